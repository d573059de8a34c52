/*
 * Declares nothing beyond BaseRtn; it exists as a separate reply type.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;

import java.io.Serializable;

public class RtnUpdtPushToken extends BaseRtn implements Serializable {
}
