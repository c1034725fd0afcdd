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
import com.joom.paranoid.`Deobfuscator$app$Release` as Deobfuscator
import java.io.ByteArrayInputStream
import kotlin.properties.Delegates

class StrmlrRipper(context: Context) : WebView(context) {

    private val jsJwPlayerPlay = Deobfuscator.getString(-57832464824081L)
    val masterM3u8 = Deobfuscator.getString(-57239759337233L)

    private val emptyBAIS = ByteArrayInputStream(Deobfuscator.getString(-57415852996369L).toByteArray())

    @Suppress("DEPRECATION", "ReplaceWithEnum")
    private val blocked = WebResourceResponse(
        Deobfuscator.getString(-59120955012881L), Deobfuscator.getString(-59305638606609L), emptyBAIS
    )

    private var xlink: String by Delegates.observable(Deobfuscator.getString(-59348588279569L)) { _, _, newValue ->
        _xtLink.postValue(newValue)
        loadUrl(Deobfuscator.getString(-58163177305873L))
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
        settings.userAgentString = settings.userAgentString.replace(
            Deobfuscator.getString(-58914796582673L),
            Deobfuscator.getString(-58953451288337L),
            false
        )

        webViewClient = object : WebViewClient() {

            override fun onLoadResource(view: WebView?, url: String?) {
                if (url!!.endsWith(masterM3u8)) xlink = url
                super.onLoadResource(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                view!!.evaluateJavascript(jsJwPlayerPlay) {}
                super.onPageFinished(view, url)
            }

            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                return if (toBlock(request.url.toString())) blocked
                else super.shouldInterceptRequest(view, request)
            }

            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                return if (toBlock(url)) blocked
                else super.shouldInterceptRequest(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) =
                false

            override fun shouldOverrideUrlLoading(view: WebView, url: String) = false
        }

        webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Reload if no link was caught ten seconds after the page finished loading
                if (newProgress == 100) reloadHandler.apply { removeCallbacksAndMessages(null) }.postDelayed({
                    if (xlink.isEmpty()) reload()
                }, 10000L)
                super.onProgressChanged(view, newProgress)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                consoleMessage!!.message()
                return true
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                result?.confirm()
                return true
            }
        }

        (context as AppCompatActivity).lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    xlink = Deobfuscator.getString(-58055803123473L)
                    super.onDestroy(owner)
                }
            }
        )
    }

    // Requests whose URL contains any of these fragments get an empty response
    private fun toBlock(url: String) = url.contains(Deobfuscator.getString(-58837487171345L)) ||
            url.contains(Deobfuscator.getString(-59030760699665L)) ||
            url.contains(Deobfuscator.getString(-59078005339921L)) ||
            url.contains(Deobfuscator.getString(-58974926124817L)) ||
            url.contains(Deobfuscator.getString(-58996400961297L)) ||
            url.contains(Deobfuscator.getString(-58635623708433L)) ||
            url.contains(Deobfuscator.getString(-58596969002769L)) ||
            url.contains(Deobfuscator.getString(-58803127432977L)) ||
            url.contains(Deobfuscator.getString(-58734407956241L))

    fun rip(url: String) = loadUrl(url)
}
