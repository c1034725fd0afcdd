package com.android.movies.rippers

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.joom.paranoid.`Deobfuscator$app$Release`.getString

import java.io.ByteArrayInputStream

import kotlin.properties.Delegates

class SbmbdRipper(context: Context) : WebView(context) {
    private val jsJwPlayerPlay: String = getString(-55964154050321)
    val masterM3u8: String = getString(-55062210918161)
    private val emptyBAIS: ByteArrayInputStream = ByteArrayInputStream(getString(-54980606539537).toByteArray())
    private val blocked: WebResourceResponse = WebResourceResponse(getString(-56977766332177),
        getString(-57007831103249), emptyBAIS)

    // Publishes every new link, then unloads the page and clears the cache
    private var xlink: String by Delegates.observable(getString(-56913341822737)) { _, _, new ->
        _xtLink.postValue(new)
        loadUrl(getString(-55865369802513))
        clearCache(true)
    }

    internal val _xtLink = MutableLiveData<String>()
    val xtLink: LiveData<String> = _xtLink

    // One handler, so full progress reported again replaces the pending reload instead of adding one.
    private val reloadHandler = Handler(Looper.getMainLooper())

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.databaseEnabled = true
        settings.loadWithOverviewMode = true
        settings.userAgentString = settings.userAgentString.replace(getString(-57046485808913),
            getString(-57067960645393))
        webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView?, url: String?) {
                if (url!!.contains(masterM3u8))
                    xlink = url
                super.onLoadResource(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                view!!.evaluateJavascript(jsJwPlayerPlay) {
                }
                super.onPageFinished(view, url)
            }

            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest,
            ): WebResourceResponse? =
                if (request.url.toString().toBlock()) blocked else super.shouldInterceptRequest(view, request)

            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? =
                if (url.toBlock()) blocked else super.shouldInterceptRequest(view, url)

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ) = true

            @Deprecated(message = "Deprecated in Java")
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String,
            ) = false
        }

        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(
                view: WebView,
                newProgress: Int,
            ) {
                // Reload if no stream link was caught within ten seconds of the page loading
                if (newProgress == 100) {
                    reloadHandler.apply { removeCallbacksAndMessages(null) }.postDelayed({
                        if (xlink.isEmpty())
                            reload()
                    }, 10000)
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                consoleMessage!!.message()
                return true
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                result?.confirm()
                return true
            }
        }

        (context as AppCompatActivity).lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    xlink = getString(-55912614442769)
                    super.onDestroy(owner)
                }
            }
        )
    }

    fun rip(url: String) {
        loadUrl(url)
    }

    // Requests matching any of these patterns get an empty response
    private fun String.toBlock() = contains(getString(-57072255612689)) ||
            contains(getString(-56732953196305)) ||
            contains(getString(-56625579013905)) ||
            contains(getString(-56659938752273)) ||
            contains(getString(-56836032411409)) ||
            contains(getString(-56887572018961)) ||
            contains(getString(-56419420583697)) ||
            contains(getString(-56350701106961)) ||
            contains(getString(-56556859537169))
}
