/*
 * Builds the encoded query string for a request from plain text. The constructor Base64-encodes
 * the text, then stores two URL-encoded entries in map: "param" from AuthCodeUtil.encode of the
 * Base64 text, and "seqno" from AuthCodeUtil.encode of that text's Checksum. getIptParam joins the
 * entries as key=value pairs separated by &.
 */
package com.galdador.oner.base.intra;

import app.common.AppUtils;
import app.common.AuthCodeUtil;

import com.galdador.oner.base.BaseModel;
import com.ndk.util.Checksum;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

// base input parameter(IptParam)
public class BaseIptParam extends BaseModel {
    public Map<String, String> map;

    public BaseIptParam(String plainTxt) {
        String base64Str = AppUtils.encodeBase64(plainTxt);

        try {
            map = new HashMap<>();
            map.put("param", URLEncoder.encode(AuthCodeUtil.encode(base64Str), "UTF-8"));
            map.put("seqno", URLEncoder.encode(AuthCodeUtil.encode(Checksum.getChecksum(base64Str)), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getIptParam() {
        // map is public and a caller can set it to null; the result is then an empty string.
        if (map == null) return "";

        int count = 0;
        StringBuffer sb = new StringBuffer();

        // HashMap keeps no order, so param and seqno can come out in either order.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (count == 0)
                sb.append(String.format("%s=%s", entry.getKey(), entry.getValue()));
            else
                sb.append(String.format("&%s=%s", entry.getKey(), entry.getValue()));
            count++;
        }
        return sb.toString();
    }

}
