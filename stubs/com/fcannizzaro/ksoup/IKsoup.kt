// Stand-in for the ksoup binding library, on the served jsoup: a model class names the CSS
// selector of its elements, and its delegates read from the one element it is bound to.
package com.fcannizzaro.ksoup

import org.jsoup.nodes.Element

abstract class IKsoup(val selector: String) {
    internal var element: Element? = null
}
