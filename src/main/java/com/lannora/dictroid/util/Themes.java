package com.lannora.dictroid.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

public class Themes {

    private Themes() {
    }

    public enum Theme {
        DAY, NIGHT;

        /**
         * @param context a context wrapped in this theme
         * @return the primary text colour that the context's theme resolves
         */
        public int getTextColor(Context context) {
            TypedArray attributes = context.obtainStyledAttributes(
                    new int[]{android.R.attr.textColorPrimary});
            try {
                return attributes.getColor(0, Color.DKGRAY);
            } finally {
                attributes.recycle();
            }
        }
    }
}
