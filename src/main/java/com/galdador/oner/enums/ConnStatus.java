/*
 * Lists connection outcomes with int codes: Normal is 0, NoValidResponseCode is -1, and the
 * remaining four use 901 to 904.
 */
package com.galdador.oner.enums;

public enum ConnStatus {
    NoValidResponseCode(-1),// no response code
    Normal(0),
    Cancellation(901),
    Execution(902),
    Interrupted(903),
    Timeout(904);

    public int val;

    ConnStatus(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }

}
