/*
 * Downloads the movie page once and copies one attribute from each host's selector into the
 * matching link field on the activity. The fields are set one by one, so an exception partway
 * through leaves the later fields with their earlier values. Both the exception and the partly
 * filled state are silent.
 */
package com.android.movies.activities

import com.joom.paranoid.`Deobfuscator$app$Release` as Deobfuscator

import org.jsoup.Jsoup

class StreamLinksLoader(private val activity: DetailsActivity) {
    suspend operator fun invoke() {
        try {
            // Uses the same request settings as DescriptionLoader, with the header name and value
            // taken from encoded strings.
            val document = Jsoup.connect(activity.movieUrl)
                .header(
                    Deobfuscator.getString(-32019711375121L),
                    Deobfuscator.getString(-31938106996497L)
                )
                .maxBodySize(0).timeout(60000)
                .ignoreHttpErrors(true).ignoreContentType(true).get()


            // attr() reads the first matching element that has the attribute and returns an empty
            // string when none does, so a missing host leaves the field empty rather than null.
            activity.streamLareLink = document.select(activity.streamLareLink_cssSelector)
                .attr(Deobfuscator.getString(-32157150328593L))

            activity.streamVidLink = document.select(activity.streamVidLink_cssSelector)
                .attr(Deobfuscator.getString(-34046935938833L))

            activity.upStreamLink = document.select(activity.upStreamLink_cssSelector)
                .attr(Deobfuscator.getString(-33600259340049L))

            activity.sbembedLink = document.select(activity.sbembedLink_cssSelector)
                .attr(Deobfuscator.getString(-33291021694737L))

            activity.voeSxLink = document.select(activity.voeSxLink_cssSelector)
                .attr(Deobfuscator.getString(-33114928035601L))

            activity.fileMoonLink = document.select(activity.fileMoonLink_cssSelector)
                .attr(Deobfuscator.getString(-34991828743953L))

            activity.streamzLink = document.select(activity.streamzLink_cssSelector)
                .attr(Deobfuscator.getString(-35090612991761L))

            // fileMoonLink and youdBoxLink feed FlmnLinkLoader and YoudBoxLinkLoader, so this must
            // complete before those run.
            activity.youdBoxLink = document.select(activity.youdBoxLink_cssSelector)
                .attr(Deobfuscator.getString(-34897339463441L))

        } catch (_: Exception) {
        }
    }
}
