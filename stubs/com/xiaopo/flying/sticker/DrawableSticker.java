// Stand-in for the sticker library's DrawableSticker (not served): a Drawable placed at a spot of
// the StickerView, at the Drawable's own size.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class DrawableSticker {
    private final Drawable drawable;
    private final RectF bounds = new RectF();

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    void placeAt(float centerX, float centerY) {
        float halfWidth = drawable.getIntrinsicWidth() / 2f;
        float halfHeight = drawable.getIntrinsicHeight() / 2f;
        bounds.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    boolean contains(float x, float y) {
        return bounds.contains(x, y);
    }

    void moveBy(float dx, float dy) {
        bounds.offset(dx, dy);
    }

    /**
     * Moves the sticker back inside a view of that size, as far as it fits.
     */
    void keepInside(int width, int height) {
        bounds.offset(Math.max(0, -bounds.left) - Math.max(0, bounds.right - width), 0);
        bounds.offset(0, Math.max(0, -bounds.top) - Math.max(0, bounds.bottom - height));
    }

    /**
     * The Drawable may be shared by several stickers, so its own bounds are given back.
     */
    void draw(Canvas canvas) {
        Rect previous = drawable.copyBounds();
        drawable.setBounds(Math.round(bounds.left), Math.round(bounds.top),
                Math.round(bounds.right), Math.round(bounds.bottom));
        drawable.draw(canvas);
        drawable.setBounds(previous);
    }
}
