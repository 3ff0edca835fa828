/*
 * TextView that replaces its typeface at construction with an Open Sans font loaded from the app's
 * assets: the bold file when the style value equals Typeface.BOLD, the regular file for every
 * other value.
 */
package com.ixtenix.android.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithCustomFont extends TextView {

    public TextViewWithCustomFont(Context context) {
        super(context);
        applyFontStyle(Typeface.NORMAL);
    }

    public TextViewWithCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the integer android:textStyle attribute from the XML, falling back to NORMAL when
        // it is absent.
        applyFontStyle(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL));
    }

    public TextViewWithCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFontStyle(defStyle);
    }

    public void applyFontStyle(int fontStyle) {
        // The comparison is exact, so a combined value such as BOLD|ITALIC (3) does not equal BOLD
        // (1) and gets the regular font.
        if (fontStyle == Typeface.BOLD)
            super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/opensans_bold.ttf"));
        else
            super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/opensans_regular.ttf"));
    }
}
