// Stand-in for the sticker library's StickerView (not served): a FrameLayout that draws its
// stickers over its children and lets a finger drag the sticker that it touches.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    private final List<DrawableSticker> stickers = new ArrayList<>();
    private boolean locked;
    private boolean constrained;
    private DrawableSticker dragged;
    private float lastX;
    private float lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The library's delete, zoom and flip handles; this stand-in draws none.
     */
    public void configDefaultIcons() {
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /**
     * Puts the sticker in the middle of the view, over the stickers already there.
     */
    public void addSticker(DrawableSticker sticker) {
        sticker.placeAt(getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        invalidate();
    }

    /**
     * The view as drawn: background, children and stickers.
     */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (DrawableSticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragged = locked ? null : stickerAt(event.getX(), event.getY());
            lastX = event.getX();
            lastY = event.getY();
        }
        return dragged != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragged == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragged.moveBy(event.getX() - lastX, event.getY() - lastY);
            if (constrained) {
                dragged.keepInside(getWidth(), getHeight());
            }
            lastX = event.getX();
            lastY = event.getY();
            invalidate();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragged = null;
        }
        return true;
    }

    /**
     * The topmost sticker under that point, or null.
     */
    private DrawableSticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }
}
