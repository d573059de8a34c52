/*
 * Maps genders to int codes 0 to 3; getGender scans values() for a matching code and falls back to
 * NONE, so an unknown code such as 7 becomes NONE.
 */
package com.galdador.oner.enums;

public enum Gender {
    NONE(0),
    MALE(1),
    FEMALE(2),
    OTHER(3)
    ;

    public int val;

    Gender(int val) {
        this.val = val;
    }

    public static Gender getGender(int genderVal) {
        for (Gender gender : values()) {
            if (gender.getVal() == genderVal) {
                return gender;
            }
        }
        return NONE;
    }

    public int getVal() {
        return val;
    }
}
