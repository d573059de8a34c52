/*
 * Callback for FAQ web links to a domain that is not recognized.
 */
package com.galdador.oner.view;

public interface FaqView {
    void onWebDetectUnknowDomain(final String url);
}
