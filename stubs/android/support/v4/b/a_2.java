/*
 * Stand-in for the support library's colour helper under its obfuscated name, which no registry
 * serves: it hands on to the platform's Color.luminance.
 */
package android.support.v4.b;

import android.graphics.Color;

public class a_2 {

    private a_2() {
    }

    /**
     * @return the relative luminance of the colour, from 0 for black to 1 for white
     */
    public static double a(int color) {
        return Color.luminance(color);
    }
}
