package com.dalrelio.coloringglittermermaids.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class Common {

    /**
     * The Drawable decoded from that asset, or null when it can't be read.
     */
    public static Drawable loadDrawableImageFromAsset(Context context, String path) {
        try (InputStream stream = context.getAssets().open(path)) {
            return Drawable.createFromStream(stream, null);
        } catch (IOException e) {
            return null;
        }
    }
}
