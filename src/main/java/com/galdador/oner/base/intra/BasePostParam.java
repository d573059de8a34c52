/*
 * Turns the seqno and param strings into a request body. getHashMapParam builds a new HashMap on
 * each call, and setEssentialParam fills it with both values after AuthCodeUtil.encode and URL
 * encoding. getParam then joins those entries as key=value pairs separated by &. It returns that
 * joined string, not the param field. The stored fields stay unencoded, so getSeqno returns the
 * raw value, and each getParam call encodes again.
 */
package com.galdador.oner.base.intra;

import app.common.AuthCodeUtil;

import com.galdador.oner.base.BaseModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

// oner system post parameter(param)
public class BasePostParam extends BaseModel {

    public String seqno = "";
    public String param = "";

    private void setEssentialParam(Map<String, String> map) {
        try {
            map.put("seqno", URLEncoder.encode(AuthCodeUtil.encode(seqno), "UTF-8"));
            map.put("param", URLEncoder.encode(AuthCodeUtil.encode(param), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public Map<String, String> getHashMapParam() {
        Map<String, String> map = new HashMap<String, String>();
        setEssentialParam(map);
        return map;
    }

    public String getParam() {
        Map<String, String> map = getHashMapParam();
        int count = 0;
        StringBuffer sb = new StringBuffer();
        // Entry order follows HashMap, so seqno and param may appear in either order.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (count == 0)
                sb.append(String.format("%s=%s", entry.getKey(), entry.getValue()));
            else
                sb.append(String.format("&%s=%s", entry.getKey(), entry.getValue()));
            count++;

        }
        return sb.toString();
    }

    public String getSeqno() {
        return seqno;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setSeqno(String seqno) {
        this.seqno = seqno;
    }

}
