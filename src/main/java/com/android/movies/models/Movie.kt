/*
 * Scrapes movie cards from HTML: each div.ml-item element yields its link, title and poster, where
 * the poster is read from a plain img or from an img nested in a picture tag.
 */
package com.android.movies.models

import com.fcannizzaro.ksoup.IKsoup
import com.fcannizzaro.ksoup.delegates.bindAttr
import com.fcannizzaro.ksoup.delegates.bindLink
import com.fcannizzaro.ksoup.delegates.bindText

class Movie : IKsoup("div.ml-item") {
    val movieLink by bindLink("a")
    val moviePoster by bindAttr("a>img","data-lazy-src")
    val moviePosterAlt by bindAttr("a>picture>img","data-lazy-src")
    val movieTitle by bindText("a")
}
