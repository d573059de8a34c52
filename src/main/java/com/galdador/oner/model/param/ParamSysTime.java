/*
 * Extends BaseParam without adding any fields or methods of its own.
 */
package com.galdador.oner.model.param;

import com.galdador.oner.base.intra.BaseParam;

public class ParamSysTime extends BaseParam {
}
