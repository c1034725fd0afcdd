/*
 * Fetches the page at youdBoxLink, which StreamLinksLoader sets, and stores one attribute of a
 * selected element as dirStreamLink. An invalid link or a failed request leaves dirStreamLink
 * unchanged.
 */
package com.android.movies.activities

import com.joom.paranoid.`Deobfuscator$app$Release` as Deobfuscator

import org.jsoup.Jsoup

class YoudBoxLinkLoader(private val activity: DetailsActivity) {
    suspend operator fun invoke() {
        try {
            val document = Jsoup.connect(activity.youdBoxLink)
                .header(
                    Deobfuscator.getString(-31624574383889L),
                    Deobfuscator.getString(-31817847912209L)
                )
                .maxBodySize(0).timeout(60000)
                .ignoreHttpErrors(true).ignoreContentType(true).get()

            // If nothing matches the selector, attr() returns an empty string, which replaces any
            // earlier dirStreamLink.
            activity.dirStreamLink = document.select(Deobfuscator.getString(-31762013337361L))
                .attr(Deobfuscator.getString(-31800668043025L))
        } catch (_: Exception) {
        }
    }
}
