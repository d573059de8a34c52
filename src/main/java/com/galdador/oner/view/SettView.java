/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.galdador.oner.view;

public interface SettView{
}
