/*
 * Base RecyclerView adapter whose onCreateViewHolder gives each new item view a click listener and
 * a long-click listener. Both listeners send their events back to the two callbacks held here, so
 * an owner only needs to assign itemClickAction and itemLongClickAction.
 */
package fly.coloraxy.art.paint.pixel.modules.main.library

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.main.ui.adapter.ItemClickListener
import app.main.ui.adapter.ItemLongClickListener

/**
 * <
 * 功能描述： 库界面RecyclerView的基础Adapter
 * >
 */

open class LibraryBaseRecyclerAdapter<M> : RecyclerView.Adapter<LibraryBaseRecyclerAdapter.CommonViewHolder>() {

    var itemClickAction             : ((View, Int) -> Unit)? = null
    /**
     * This must be set before any item is long-clicked, since ItemLongClickListener invokes it
     * with !!.
     */
    var itemLongClickAction         : ((View, Int) -> Boolean)? = null


    override fun getItemCount(): Int {
        TODO("Not yet implemented")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(0, parent, false)
        val viewHolder = CommonViewHolder(itemView)
        // The listeners read adapterPosition when the event fires, so a moved or rebound holder
        // reports its current position.
        itemView.setOnClickListener(ItemClickListener(this, viewHolder))
        itemView.setOnLongClickListener(ItemLongClickListener(this, viewHolder))
        return viewHolder
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
    }


    class CommonViewHolder(itemView : View): RecyclerView.ViewHolder(itemView)

}
