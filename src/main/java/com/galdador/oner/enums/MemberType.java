/*
 * Maps member types to int codes and string resource ids. getType scans values() for the code and
 * returns Topup when none matches, so getType(5) gives Topup. getName returns the resource id, not
 * the text.
 */
package com.galdador.oner.enums;

import com.galdador.oner.R;

// read:monthly-rent buy:top-up both
public enum MemberType {


    Topup(0, R.string.mem_type_0),
    MonthlyRent(1,R.string.mem_type_1),
    Both(2,R.string.mem_type_2),// 购买&订阅
    Guest(3,R.string.mem_type_3)// 游客
    ;

    public int val;
    public int resName;

    MemberType(int val, int resName) {
        this.val = val;
        this.resName = resName;
    }

    public int getVal() {
        return val;
    }
    public static MemberType getType(int memType){
        for (MemberType type:values()
             ) {
            if (type.getVal() == memType) return type;
        }
        return Topup;
    }

    public int getName() {
        return resName;
    }
}
