/*
 * Declares a single callback, onWebDetectUnknowDomain, which receives a url string.
 */
package com.galdador.oner.view;

public interface ServRuleView{
    void onWebDetectUnknowDomain(String url);
}
