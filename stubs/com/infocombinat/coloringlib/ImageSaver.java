// Stand-in for the coloring library's ImageSaver (not served): reads a bitmap that the app saved
// under a file name in one of its private directories.
package com.infocombinat.coloringlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageSaver {
    private final Context context;
    private String fileName;
    private String directoryName;

    public ImageSaver(Context context) {
        this.context = context;
    }

    public ImageSaver setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ImageSaver setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
        return this;
    }

    /**
     * The saved bitmap, or null when there is none.
     */
    public Bitmap load() {
        File file = new File(context.getDir(directoryName, Context.MODE_PRIVATE), fileName);
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
