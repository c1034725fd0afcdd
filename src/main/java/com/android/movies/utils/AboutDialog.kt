/*
 * Shows a titleless, centered dialog with a half-dimmed backdrop; it is inflated from the about
 * layout and closes on back or an outside tap.
 */
package com.android.movies.utils

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import com.android.movies.databinding.AboutDialogBinding

class AboutDialog(context: Context) : Dialog(context) {
     init {
        // Must come before setContentView, which would otherwise make the window feature request
        // throw.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window?.setGravity(Gravity.CENTER)
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        this.window?.setDimAmount(0.5f)
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)
        val binding = AboutDialogBinding.inflate(LayoutInflater.from(context))
        this.setContentView(binding.root)
     }
}
