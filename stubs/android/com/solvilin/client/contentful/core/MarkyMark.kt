// Stand-in for MarkyMark's core class (M2Mobi MarkyMark, published on JitPack only, so not served here):
// turns a markdown text into the list of rendered items its flavour and renderer make.
package com.solvilin.client.contentful.core

class MarkyMark<T>(private val render: (String) -> List<T>) {
    fun parseMarkdown(markdown: String): List<T> = render(markdown)
}
