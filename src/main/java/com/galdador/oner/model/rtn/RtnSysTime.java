/*
 * Adds nothing to BaseRtn; it serves only as its own reply type.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;

import java.io.Serializable;

public class RtnSysTime extends BaseRtn implements Serializable {}
