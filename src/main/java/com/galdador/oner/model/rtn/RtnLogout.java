/*
 * Carries only what BaseRtn declares; it adds no fields of its own.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;

import java.io.Serializable;

public class RtnLogout extends BaseRtn implements Serializable {
}
