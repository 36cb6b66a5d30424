/*
 * Forwards an item view long click to the adapter's long-click callback, whose Boolean result
 * reports whether the event was consumed.
 */
package app.main.ui.adapter

import android.view.View
import fly.coloraxy.art.paint.pixel.modules.main.library.LibraryBaseRecyclerAdapter

class ItemLongClickListener(private val adapter: LibraryBaseRecyclerAdapter<*>, private val holder: LibraryBaseRecyclerAdapter.CommonViewHolder) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        return adapter.itemLongClickAction!!.invoke(v!!, holder.adapterPosition)
    }

}
