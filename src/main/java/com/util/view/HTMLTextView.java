/*
 * Renders its text as HTML. Every setText call parses the string with Html.fromHtml, in legacy
 * mode on API 24 and above. Each constructor then re-applies the current text once more.
 */
package com.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HTMLTextView extends AppCompatTextView {

    public HTMLTextView(Context context) {
        super(context);
        applyHtmlText();
    }

    public HTMLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyHtmlText();
    }

    public HTMLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyHtmlText();
    }

    /**
     * 將目前的文字內容套用為 HTML 格式。
     */
    private void applyHtmlText() {
        setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(getText().toString(), Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(getText().toString()));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null value becomes an empty string, so fromHtml never receives null.
        if (text == null) {
            text = "";
        }
        // Plain text is parsed as well, so any '<' or '&' in it is read as markup.
        super.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(text.toString(), Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(text.toString()), type);
    }
}
