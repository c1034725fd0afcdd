package com.android.movies.utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A grid with as many columns of columnWidthPx as the available width holds, and at least one. */
class GridAutofitLayoutManager(context: Context, private val columnWidthPx: Int) :
    GridLayoutManager(context, 1) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        val availableWidth = width - paddingLeft - paddingRight
        if (availableWidth > 0 && columnWidthPx > 0) {
            spanCount = maxOf(1, availableWidth / columnWidthPx)
        }
        super.onLayoutChildren(recycler, state)
    }
}
