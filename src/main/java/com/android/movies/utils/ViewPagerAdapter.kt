/*
 * Serves prebuilt fragments to a ViewPager2 by index. createFragment returns the same stored
 * instance for a position rather than building a new one.
 */
package com.android.movies.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** One page per fragment, in the order given. */
class ViewPagerAdapter(activity: FragmentActivity, private val fragments: List<Fragment>) :
    FragmentStateAdapter(activity) {

    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position]
}
