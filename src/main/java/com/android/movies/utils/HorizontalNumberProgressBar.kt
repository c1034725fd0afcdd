/*
 * Draws a thin two-colour progress line with the percentage written at the point where the filled
 * part ends. Colours, text size, bar heights and the gap around the text come from styleable
 * attributes with density-scaled defaults, and are read once in init. onMeasure sets the height to
 * the tallest of the text and the two bars. onDraw works out every position from progress on each
 * draw, and the progress setter asks for a redraw.
 */
package com.android.movies.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.android.movies.R

/**
 * A horizontal progress bar with its percentage written at the reached end: the reached part,
 * the text, then the unreached part.
 */
class HorizontalNumberProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** 0 to 100. */
    var progress = 0
        set(value) {
            // Out-of-range values are clamped, so 130 becomes 100 and -5 becomes 0. Every set
            // redraws, even when the value is unchanged.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    private val reachedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val unreachedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val reachedBarHeight: Float
    private val unreachedBarHeight: Float
    private val textOffset: Float
    private val textVisible: Boolean

    init {
        val density = resources.displayMetrics.density
        // The typed array must be recycled after the last read, which is why every attribute is
        // read here before a.recycle().
        val a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalNumberProgressBar, defStyleAttr, 0)
        reachedPaint.color = a.getColor(R.styleable.HorizontalNumberProgressBar_progress_reached_color, ContextCompat.getColor(context, R.color.primary_500))
        unreachedPaint.color = a.getColor(R.styleable.HorizontalNumberProgressBar_progress_unreached_color, Color.rgb(204, 204, 204))
        textPaint.color = a.getColor(R.styleable.HorizontalNumberProgressBar_progress_text_color, ContextCompat.getColor(context, R.color.primary_500))
        textPaint.textSize = a.getDimension(R.styleable.HorizontalNumberProgressBar_progress_text_size, 10 * density)
        reachedBarHeight = a.getDimension(R.styleable.HorizontalNumberProgressBar_progress_reached_bar_height, 2 * density)
        unreachedBarHeight = a.getDimension(R.styleable.HorizontalNumberProgressBar_progress_unreached_bar_height, 1 * density)
        textOffset = a.getDimension(R.styleable.HorizontalNumberProgressBar_progress_text_offset, 3 * density)
        // Only an attribute value of 0, which is also the default, shows the text. Any other value
        // hides it, and onDraw then leaves no room for the text.
        textVisible = a.getInt(R.styleable.HorizontalNumberProgressBar_progress_text_visibility, 0) == 0
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Text height is descent minus ascent, because ascent is negative. With ascent -9 and
        // descent 3 the text needs 12 px, which outweighs the default 2 dp and 1 dp bars at low
        // density.
        val height = maxOf(textPaint.descent() - textPaint.ascent(), reachedBarHeight, unreachedBarHeight)
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize((height + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val centerY = height / 2f
        val text = "$progress%"
        // The text slot includes textOffset on both sides, so the bars stop one gap short of the
        // label on each side.
        val textWidth = if (textVisible) textPaint.measureText(text) + 2 * textOffset else 0f
        // Only the width left after the text slot is shared out by progress, so the label never
        // runs past right. For example, 300 px between the paddings, a 40 px slot and progress 50
        // put reachedEnd at left + 130.
        val reachedEnd = left + (right - left - textWidth) * progress / 100
        canvas.drawRect(left, centerY - reachedBarHeight / 2, reachedEnd, centerY + reachedBarHeight / 2, reachedPaint)
        if (textVisible) {
            // The baseline is moved by half of descent plus ascent so the glyphs are centred
            // vertically on centerY.
            canvas.drawText(text, reachedEnd + textOffset, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        }
        // The unreached bar starts after the text slot. At 100 it starts at right and draws
        // nothing. With the text hidden, textWidth is 0 and the two bars meet.
        canvas.drawRect(reachedEnd + textWidth, centerY - unreachedBarHeight / 2, right, centerY + unreachedBarHeight / 2, unreachedPaint)
    }
}
