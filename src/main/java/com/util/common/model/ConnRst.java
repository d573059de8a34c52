/*
 * Holds the result of a connection as plain fields: a response code that starts at 0, the raw
 * response bytes, null until set, and a string form that starts empty.
 */
package com.util.common.model;

import com.galdador.oner.base.BaseModel;

public class ConnRst extends BaseModel {
    public int responseCode = 0;
    public byte[] bytes;
    public String strInputStream = "";

    /**
     * Returns the stored array itself.
     */
    public byte[] getInputStream() {
        return bytes;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getStrInputStream() {
        return strInputStream;
    }

    public void setInputStream(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setStrInputStream(String strInputStream) {
        this.strInputStream = strInputStream;
    }
}
