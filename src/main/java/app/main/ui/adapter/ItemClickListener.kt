/*
 * Forwards an item view click to the adapter's optional click callback, with the view and the
 * holder's current adapter position.
 */
package app.main.ui.adapter

import android.view.View
import fly.coloraxy.art.paint.pixel.modules.main.library.LibraryBaseRecyclerAdapter

class ItemClickListener(private val adapter: LibraryBaseRecyclerAdapter<*>, private val holder: LibraryBaseRecyclerAdapter.CommonViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.itemClickAction?.invoke(v!!, holder.adapterPosition)
    }
}
