/*
 * Extends BaseRtn without adding anything, giving this reply its own type.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;

import java.io.Serializable;

public class RtnResetPwd extends BaseRtn implements Serializable {}
