// Stand-in for MarkyMark's Contentful flavour (M2Mobi MarkyMark, JitPack only): the block rules of the
// markdown Contentful articles use - headings, paragraphs, bullet and numbered lists, images on their own line.
package com.solvilin.client.contentful

class ContentfulFlavor {
    enum class Kind { Heading, Paragraph, Bullet, Numbered, Image }

    // text: the block's inline markdown (or an image's alt text); level: heading level or list number
    data class Block(val kind: Kind, val text: String, val level: Int = 0, val url: String = "")

    fun blocks(markdown: String): List<Block> {
        val blocks = ArrayList<Block>()
        val paragraph = StringBuilder()
        fun flush() {
            if (paragraph.isNotBlank()) blocks.add(Block(Kind.Paragraph, paragraph.toString().trim()))
            paragraph.clear()
        }
        for (raw in markdown.replace("\r", "").lines()) {
            val line = raw.trim()
            val heading = HEADING.matchEntire(line)
            val image = IMAGE.matchEntire(line)
            val bullet = BULLET.matchEntire(line)
            val numbered = NUMBERED.matchEntire(line)
            when {
                heading != null -> { flush(); blocks.add(Block(Kind.Heading, heading.groupValues[2], heading.groupValues[1].length)) }
                image != null -> { flush(); blocks.add(Block(Kind.Image, image.groupValues[1], url = image.groupValues[2])) }
                line.isEmpty() || RULE.matches(line) -> flush()
                bullet != null -> { flush(); blocks.add(Block(Kind.Bullet, bullet.groupValues[1])) }
                numbered != null -> { flush(); blocks.add(Block(Kind.Numbered, numbered.groupValues[2], numbered.groupValues[1].toInt())) }
                else -> paragraph.append(line.removePrefix(">").trim()).append(if (raw.endsWith("  ")) "\n" else " ")
            }
        }
        flush()
        return blocks
    }

    companion object {
        private val HEADING = Regex("(#{1,6})\\s+(.*?)\\s*#*")
        private val IMAGE = Regex("!\\[([^]]*)]\\((\\S+?)(?:\\s+\"[^\"]*\")?\\)")
        private val BULLET = Regex("[-*+]\\s+(.*)")
        private val NUMBERED = Regex("(\\d{1,9})[.)]\\s+(.*)")
        private val RULE = Regex("([-*_])(\\s*\\1){2,}")
    }
}
