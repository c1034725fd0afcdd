/*
 * Downloads the movie page at movieUrl, reads the plot, release, genre, cast and studio text
 * through the activity's CSS selectors, and fills the details views with it. Any exception
 * silently skips every view update. A section whose text is empty keeps its current contents and
 * visibility.
 */
package com.android.movies.activities

import android.view.View

import com.google.common.base.Splitter
import com.joom.paranoid.`Deobfuscator$app$Release` as Deobfuscator

import org.jsoup.Jsoup

class DescriptionLoader(private val activity: DetailsActivity) {
    suspend operator fun invoke() {
        try {
            // With maxBodySize(0) there is no body size limit, and the timeout is 60000 ms. Error
            // statuses and non-HTML responses are still parsed instead of throwing.
            val document = Jsoup.connect(activity.movieUrl)
                .header(
                    Deobfuscator.getString(-31538675037969L),
                    Deobfuscator.getString(-31182192752401L)
                )
                .maxBodySize(0).timeout(60000)
                .ignoreHttpErrors(true).ignoreContentType(true).get()

            // Elements.text() joins the text of every match with spaces, and gives an empty string
            // when nothing matches, which the isNotEmpty checks rely on.
            val story = document.select(activity.cssSelectorDescription).text()
            val release = document.select(activity.cssSelectorRelease).text()
            // The replacement is case-sensitive and covers every occurrence.
            val releaseDate = release.replace(
                Deobfuscator.getString(-30881545041681L),
                Deobfuscator.getString(-30920199747345L),
                false
            )
            val genres = document.select(activity.cssSelectorGenres).text()
            val stars = document.select(activity.cssSelectorStars).text()
            val studios = document.select(activity.cssSelectorStudios).text()

            // Views may only change on the main thread, so this block is posted there and may run
            // after invoke returns.
            activity.runOnUiThread {
                if (releaseDate.isNotEmpty()) {
                    activity.binding.tvRelease.text = releaseDate
                    activity.binding.fblRelease.visibility = View.VISIBLE
                }
                if (story.isNotEmpty()) {
                    activity.binding.tvStory.text = story
                    activity.binding.tvStory.visibility = View.VISIBLE
                }
                if (genres.isNotEmpty()) {
                    // Guava's Splitter neither trims nor drops empty pieces by default, so a
                    // trailing separator still produces an empty entry and its text view. Genres
                    // are lowercased, while stars and studios keep their case.
                    val genreList =
                        Splitter.on(Deobfuscator.getString(-32724086011665L)).splitToList(genres)
                    genreList.forEach {
                        activity.createAndAddText(
                            activity,
                            activity.binding.fblGenres,
                            it.lowercase(),
                            Deobfuscator.getString(-32663956469521L)
                        )
                    }
                    activity.binding.fblGenres.visibility = View.VISIBLE
                }
                if (stars.isNotEmpty()) {
                    val starList =
                        Splitter.on(Deobfuscator.getString(-32578057123601L)).splitToList(stars)
                    starList.forEach {
                        activity.createAndAddText(
                            activity,
                            activity.binding.fblStars,
                            it,
                            Deobfuscator.getString(-32187215099665L)
                        )
                    }
                    activity.binding.fblStars.visibility = View.VISIBLE
                }
                if (studios.isNotEmpty()) {
                    val studioList =
                        Splitter.on(Deobfuscator.getString(-32380488627985L)).splitToList(studios)
                    studioList.forEach {
                        activity.createAndAddText(
                            activity,
                            activity.binding.fblStudios,
                            it,
                            Deobfuscator.getString(-31972466734865L)
                        )
                    }
                    activity.binding.fblStudios.visibility = View.VISIBLE
                }
            }
        } catch (_: Exception) {
        }
    }
}
