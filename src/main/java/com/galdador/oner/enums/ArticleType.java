/*
 * Names the article type codes; isMagazine reports whether a raw awe_type equals MAGAZINE's value,
 * 0.
 */
package com.galdador.oner.enums;

// awe_type:0-Magazine
public enum ArticleType {
    MAGAZINE(0),
    ;

    public int val;

    ArticleType(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
    public static boolean isMagazine(int awe_type){
       return awe_type == MAGAZINE.getVal();
    }
}
