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

class StrmzzRipper(context: Context) : WebView(context) {

    val strmzzId = Deobfuscator.getString(-47034917041937L)
    private val jsGetVideoSrc = Deobfuscator.getString(-44419281958673L)
    private val jsVideoJsPlayButtonClick = Deobfuscator.getString(-45673412409105L)

    private val emptyBAIS = ByteArrayInputStream(Deobfuscator.getString(-47060686845713L).toByteArray())

    @Suppress("DEPRECATION", "ReplaceWithEnum")
    private val blocked = WebResourceResponse(
        Deobfuscator.getString(-46858823382801L), Deobfuscator.getString(-46751449200401L), emptyBAIS
    )

    private var xlink: String by Delegates.observable(Deobfuscator.getString(-46794398873361L)) { _, _, newValue ->
        _xtLink.postValue(newValue)
        loadUrl(Deobfuscator.getString(-44320497710865L))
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
            Deobfuscator.getString(-46927542859537L),
            Deobfuscator.getString(-46536700835601L),
            false
        )

        webViewClient = object : WebViewClient() {

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                view!!.evaluateJavascript(jsVideoJsPlayButtonClick) {}

                view.evaluateJavascript(jsGetVideoSrc) {
                    if (it.contains(strmzzId)) {
                        xlink = it
                            .replace(Deobfuscator.getString(-44676979996433L), Deobfuscator.getString(-44668390061841L), false)
                            .replace(Deobfuscator.getString(-44672685029137L), Deobfuscator.getString(-44698454832913L), false)
                    }
                }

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
                    xlink = Deobfuscator.getString(-44367742351121L)
                    super.onDestroy(owner)
                }
            }
        )
    }

    // Requests whose URL contains any of these fragments get an empty response
    private fun toBlock(url: String) =
        url.contains(Deobfuscator.getString(-46540995802897L)) ||
                url.contains(Deobfuscator.getString(-46476571293457L)) ||
                url.contains(Deobfuscator.getString(-46506636064529L)) ||
                url.contains(Deobfuscator.getString(-46678434756369L)) ||
                url.contains(Deobfuscator.getString(-46717089462033L)) ||
                url.contains(Deobfuscator.getString(-46631190116113L)) ||
                url.contains(Deobfuscator.getString(-46300477634321L)) ||
                url.contains(Deobfuscator.getString(-46214578288401L)) ||
                url.contains(Deobfuscator.getString(-46403556849425L)) ||
                url.contains(Deobfuscator.getString(-46321952470801L)) ||
                url.contains(Deobfuscator.getString(-48198853179153L)) ||
                url.contains(Deobfuscator.getString(-48143018604305L)) ||
                url.contains(Deobfuscator.getString(-48336292132625L)) ||
                url.contains(Deobfuscator.getString(-48254687754001L)) ||
                url.contains(Deobfuscator.getString(-48284752525073L)) ||
                url.contains(Deobfuscator.getString(-47898205468433L)) ||
                url.contains(Deobfuscator.getString(-47829485991697L)) ||
                url.contains(Deobfuscator.getString(-48035644421905L))

    fun rip(url: String) = loadUrl(url)

}
