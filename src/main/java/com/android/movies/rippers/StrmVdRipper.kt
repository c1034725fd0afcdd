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

class StrmVdRipper(context: Context) : WebView(context) {

    private val jsVideoJsPlayButtonClick: String = getString(-60130272327441)
    val masterM3u8: String = getString(-61354338006801)
    private val emptyBAIS: ByteArrayInputStream = ByteArrayInputStream(getString(-61564791404305).toByteArray())
    private val blocked: WebResourceResponse = WebResourceResponse(getString(-61070870165265),
        getString(-61255553758993), emptyBAIS)

    // Publishes every new link, then unloads the page and clears the cache
    private var xlink: String by Delegates.observable(getString(-61264143693585)) { _, _, new ->
        _xtLink.postValue(new)
        loadUrl(getString(-60031488079633))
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
        settings.userAgentString = settings.userAgentString.replace(getString(-60864711735057),
            getString(-60869006702353))
        webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView?, url: String?) {
                if (url!!.endsWith(masterM3u8))
                    xlink = url
                super.onLoadResource(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                view!!.evaluateJavascript(jsVideoJsPlayButtonClick) {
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
            ) = true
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
                    xlink = getString(-60353610626833)
                    super.onDestroy(owner)
                }
            }
        )
    }

    fun rip(url: String) {
        loadUrl(url)
    }

    // Requests matching any of these patterns get an empty response
    private fun String.toBlock() = contains(getString(-60753042585361)) ||
            contains(getString(-60980675852049)) ||
            contains(getString(-60993560753937)) ||
            contains(getString(-60890481538833)) ||
            contains(getString(-60946316113681)) ||
            contains(getString(-60585538860817)) ||
            contains(getString(-60512524416785)) ||
            contains(getString(-60718682846993)) ||
            contains(getString(-60649963370257))
}
