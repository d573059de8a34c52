/*
 * Holds two mutable statics; a change affects every reader in the process.
 */
package app.pdf;

/**
 * Thumbnail quality ratio and render part size of the PDF viewer.
 */
public class PdfViewConfig {

    public static float qualityRatio = 0.3f;

    public static float partSize = 256f;
}
