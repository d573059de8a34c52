/*
 * Origins of the step page: the step activity or the base activity.
 */
package com.galdador.oner.enums.from;

public enum StepFragFrom {
    StepActivity,
    BaseActivity,
}
