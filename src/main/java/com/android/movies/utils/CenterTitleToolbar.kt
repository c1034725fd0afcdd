/*
 * Toolbar that re-centers its title on every layout pass. After the normal layout, it takes a
 * TextView child and shifts it sideways so the title's midpoint meets the toolbar's midpoint.
 */
package com.android.movies.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

class CenterTitleToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = androidx.appcompat.R.attr.toolbarStyle
):Toolbar(context, attrs, defStyle) {

    /**
     * Reused buffer for window coordinates, so layout passes don't allocate.
     */
    private var mLocation = IntArray(2)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        var title:TextView? = null
        for(i in 0 until childCount){
            val view = getChildAt(i)
            // With several TextView children, the last one wins.
            if(view is TextView) title =view
        }

        title?.run {
            getLocationInWindow(mLocation) //Get current coordinates in current window
            // Window x is compared with half the toolbar width, so the toolbar is taken to start
            // at window x 0. Example: width 400, title at x 72, width 100 gives -72+200-50 = 78.
            val titleX = -mLocation[0] + (this@CenterTitleToolbar.width/2) - (width/2)
            // The measured location already includes the earlier shift, so the offset becomes 0
            // once the title is centered.
            translationX = translationX + titleX //Translate to put it on the center
        }
    }
}
