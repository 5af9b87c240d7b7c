/*
 * Every public method ends in makeGradientDrawable, which sets the fill and the corners; the
 * stroke variants then add a border of the given width and color.
 */
package com.hk1949.gdd.factory;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Rectangles with a fill, corner radii (top left, top right, bottom right, bottom left) and an
 * optional stroke.
 */
public class DrawableFactory {

    public static Drawable makeStrokeGradientDrawable(int fillColor, float topLeft, float topRight,
                                                      float bottomRight, float bottomLeft, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = makeGradientDrawable(fillColor, topLeft, topRight, bottomRight, bottomLeft);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * Uses one radius for all four corners; for example, radius 8 with stroke 2 gives equal
     * rounded corners and a 2-pixel border.
     */
    public static Drawable makeStrokeGradientDrawable(int fillColor, float radius, int strokeWidth, int strokeColor) {
        return makeStrokeGradientDrawable(fillColor, radius, radius, radius, radius, strokeWidth, strokeColor);
    }

    public static Drawable makeNoStrokeGradientDrawable(int fillColor, float topLeft, float topRight,
                                                        float bottomRight, float bottomLeft) {
        return makeGradientDrawable(fillColor, topLeft, topRight, bottomRight, bottomLeft);
    }

    private static GradientDrawable makeGradientDrawable(int fillColor, float topLeft, float topRight,
                                                         float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        // setCornerRadii takes eight values, an x and a y radius per corner, in the order
        // top-left, top-right, bottom-right, bottom-left. Each corner gets its value twice, so it
        // is a circular arc; for example, radii 10, 10, 0, 0 round only the top two corners.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }
}
