// Stand-in for the ksoup binding library, on the served jsoup: each value is read from the first
// match of css under the bound element, and is null when nothing matches.
package com.fcannizzaro.ksoup.delegates

import com.fcannizzaro.ksoup.IKsoup
import kotlin.properties.ReadOnlyProperty
import org.jsoup.nodes.Element

private fun bind(css: String, read: (Element) -> String) =
    ReadOnlyProperty<IKsoup, String?> { model, _ -> model.element?.selectFirst(css)?.let(read) }

/** The absolute href of the first match. */
fun bindLink(css: String) = bind(css) { it.absUrl("href") }

fun bindAttr(css: String, attr: String) = bind(css) { it.attr(attr) }

/** The trimmed text of the first match. */
fun bindText(css: String) = bind(css) { it.text().trim() }
