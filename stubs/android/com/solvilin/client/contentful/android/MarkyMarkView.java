// Stand-in for MarkyMark's MarkyMarkView (M2Mobi MarkyMark, JitPack only): a vertical layout showing the views its
// MarkyMark renders from the markdown it is given. Java, so callers can use both setMarkdown(..) and `.markdown =`.
package com.solvilin.client.contentful.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solvilin.client.contentful.core.MarkyMark;

public class MarkyMarkView extends LinearLayout {
    private MarkyMark<View> markyMark;
    private String markdown = "";

    public MarkyMarkView(Context context) {
        this(context, null);
    }

    public MarkyMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public MarkyMark<View> getMarkyMark() {
        return markyMark;
    }

    public void setMarkyMark(MarkyMark<View> markyMark) {
        this.markyMark = markyMark;
        render();
    }

    public String getMarkdown() {
        return markdown;
    }

    public void setMarkdown(String markdown) {
        this.markdown = markdown == null ? "" : markdown;
        render();
    }

    private void render() {
        removeAllViews();
        if (markyMark == null) return;
        for (View view : markyMark.parseMarkdown(markdown)) {
            addView(view);
        }
    }
}
