// Stand-in for MarkyMark's Android renderer (M2Mobi MarkyMark, JitPack only): makes one view per markdown block -
// headings, paragraphs and list items as TextViews with bold, italic and link spans, images as ImageViews.
package com.solvilin.client.contentful.android

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solvilin.client.contentful.ContentfulFlavor
import com.solvilin.client.contentful.ContentfulFlavor.Kind
import com.solvilin.client.contentful.GlideImageLoader
import com.solvilin.client.contentful.core.MarkyMark

object MarkyMarkAndroid {
    private val INLINE = Regex(
        "\\[([^]]+)]\\((\\S+?)(?:\\s+\"[^\"]*\")?\\)|\\*\\*(.+?)\\*\\*|(?<!\\w)__(.+?)__(?!\\w)|\\*(.+?)\\*|(?<!\\w)_(.+?)_(?!\\w)"
    )
    private val HEADING_SIZES = floatArrayOf(24f, 22f, 20f, 18f, 16f, 16f)

    @JvmStatic
    fun getMarkyMark(context: Context, flavor: ContentfulFlavor, imageLoader: GlideImageLoader): MarkyMark<View> =
        MarkyMark { markdown -> flavor.blocks(markdown).map { render(context, it, imageLoader) } }

    private fun render(context: Context, block: ContentfulFlavor.Block, imageLoader: GlideImageLoader): View {
        if (block.kind == Kind.Image) {
            val image = ImageView(context)
            image.adjustViewBounds = true
            image.contentDescription = block.text
            image.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            imageLoader.load(image, block.url)
            return image
        }
        val text = TextView(context)
        text.setPadding(0, 0, 0, (8 * context.resources.displayMetrics.density).toInt())
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (block.kind == Kind.Heading) HEADING_SIZES[block.level - 1] else 16f)
        if (block.kind == Kind.Heading) text.setTypeface(text.typeface, Typeface.BOLD)
        val prefix = when (block.kind) {
            Kind.Bullet -> "\u2022  "
            Kind.Numbered -> "${block.level}. "
            else -> ""
        }
        text.text = SpannableStringBuilder(prefix).append(inline(block.text))
        text.movementMethod = LinkMovementMethod.getInstance()
        return text
    }

    // Links, bold and italic, nested as written
    fun inline(text: String): CharSequence {
        val out = SpannableStringBuilder()
        var last = 0
        for (match in INLINE.findAll(text)) {
            out.append(text, last, match.range.first)
            val g = match.groupValues
            val start = out.length
            val span: Any = when {
                g[1].isNotEmpty() -> { out.append(inline(g[1])); URLSpan(g[2]) }
                g[3].isNotEmpty() || g[4].isNotEmpty() -> { out.append(inline(g[3] + g[4])); StyleSpan(Typeface.BOLD) }
                else -> { out.append(inline(g[5] + g[6])); StyleSpan(Typeface.ITALIC) }
            }
            out.setSpan(span, start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            last = match.range.last + 1
        }
        return out.append(text, last, text.length)
    }
}
