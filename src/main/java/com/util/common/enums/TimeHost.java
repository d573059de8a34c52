/*
 * Names a fixed set of time server hosts, and offers a static in-place shuffle of a list of them
 * driven by one lazily created, shared Random.
 */
package com.util.common.enums;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public enum TimeHost {
    HOST10("wwv.nist.gov"),
    HOST11("time-a.timefreq.bldrdoc.gov"),
    HOST12("time-b.timefreq.bldrdoc.gov"),
    HOST13("time-c.timefreq.bldrdoc.gov"),
    HOST14("time.nist.gov"),
    HOST15("utcnist.colorado.edu"),
    HOST16("utcnist2.colorado.edu"),
    ;
    public String val;

    private TimeHost(String val) {
        this.val = val;
    }

    public static Random random;

    public static void shuffle(List<TimeHost> list) {
        if (TimeHost.random == null) {
            TimeHost.random = new Random();
        }
        int count = list.size();
        // For three items, index 2 swaps with nextInt(3), then index 1 with nextInt(2); lists of
        // size 0 or 1 are left untouched.
        for (int i = count; i > 1; i--) {
            swap(list, i - 1, TimeHost.random.nextInt(i));
        }
    }

    public static void swap(List<TimeHost> list, int i, int j) {
        Collections.swap(list, i, j);
    }

    public String getHost(){
        return val;
    }
}
