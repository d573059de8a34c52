/*
 * Callbacks for a PDF article: closing it, and download and load results as bytes.
 */
package com.galdador.oner.view;

public interface ArticlePdfView {
    void onCloseClick();

    void onDwnDataComplete(byte[] bs);
    void onDwnDataFailed(String pdfUrl);
    void onLoadDataComplete(byte[] bs);
    void onLoadDataFailed();
}
