// Stand-in for android-pdf-viewer's util.Constants: the rendering quality settings the app tunes.
package com.github.barteksc.pdfviewer.util;

public class Constants {

    public static float THUMBNAIL_RATIO = 0.3f;

    public static float PART_SIZE = 256;
}
