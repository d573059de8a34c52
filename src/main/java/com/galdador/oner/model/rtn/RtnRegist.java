/*
 * Adds no fields or methods to BaseRtn; it only names a distinct reply type.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;

import java.io.Serializable;

public class RtnRegist extends BaseRtn implements Serializable {}
