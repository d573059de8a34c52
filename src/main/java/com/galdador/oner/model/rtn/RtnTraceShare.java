/*
 * An empty subclass of BaseRtn that gives this reply a distinct type.
 */
package com.galdador.oner.model.rtn;

import com.galdador.oner.base.intra.BaseRtn;

import java.io.Serializable;

public class RtnTraceShare extends BaseRtn implements Serializable {

}
