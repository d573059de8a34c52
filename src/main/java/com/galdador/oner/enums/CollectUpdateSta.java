package com.galdador.oner.enums;

// collection upload status (0-not uploaded 1-uploaded)
public enum CollectUpdateSta {
    Not_Uploaded(0),
    Uploaded(1)
    ;

    /**
     * val carries the status code, and reordering the constants does not change it.
     */
    public int val;

    CollectUpdateSta(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
