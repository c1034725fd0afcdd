// Stand-in for the load-more adapter library: the wrapped adapter's rows plus a footer row.
package me.simple.loadmoreadapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class LoadMoreAdapter private constructor(
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onLoadMore: (() -> Unit)? = null
    private var loading = false
    private var noMore = false

    init {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                notifyItemRangeChanged(positionStart, itemCount)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                notifyItemRangeInserted(positionStart, itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                notifyItemRangeRemoved(positionStart, itemCount)
        })
    }

    /** Called when the footer shows while more may come, once until finishLoadMore(). */
    fun setOnLoadMoreListener(listener: () -> Unit) {
        onLoadMore = listener
    }

    fun finishLoadMore() {
        loading = false
    }

    fun noMoreData() {
        noMore = true
        loading = false
        notifyItemChanged(adapter.itemCount)
    }

    override fun getItemCount() = adapter.itemCount + 1

    override fun getItemViewType(position: Int) =
        if (position == adapter.itemCount) FOOTER else adapter.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == FOOTER) {
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                gravity = Gravity.CENTER
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}
        } else adapter.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position != adapter.itemCount) return adapter.onBindViewHolder(holder, position)
        (holder.itemView as TextView).text = if (noMore) "No more data" else "Loading"
        if (!noMore && !loading) {
            loading = true
            // the listener changes the list, which RecyclerView refuses while it binds
            holder.itemView.post { onLoadMore?.invoke() }
        }
    }

    companion object {
        private const val FOOTER = Int.MIN_VALUE

        @Suppress("UNCHECKED_CAST")
        fun wrap(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) =
            LoadMoreAdapter(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
    }
}
