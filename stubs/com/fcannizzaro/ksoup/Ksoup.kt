// Stand-in for the ksoup binding library, on the served jsoup.
package com.fcannizzaro.ksoup

import org.jsoup.nodes.Element

class Ksoup(private val root: Element) {
    /** One new instance of the prototype's class for each element under root that its selector matches. */
    fun <T : IKsoup> fromList(prototype: T): List<T> = root.select(prototype.selector).map {
        prototype.javaClass.getDeclaredConstructor().newInstance().apply { element = it }
    }
}
