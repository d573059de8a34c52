package com.util.common;

import lib.base.common.log.Logger;

public class ParserUtil {

    public static class ParseResult{
        public AppAct action = AppAct.NONE;
        public String firstText = "";
        public String secondText = "";
        public String thirdText = "";
        public String fourthText = "";
    }

    public enum AppAct{
        NONE  ("NONE"),
        NONE_ACT   ("NONE_ACT");

        public String val;

        private AppAct(String v) {
            val = v;
        }

        public String getVal() {
            return val;
        }

        /**
         * Compares lower-cased values, so "none" and "NONE" both match NONE; any name that matches
         * no value maps to NONE_ACT, not NONE.
         */
        public static AppAct getVal(String _val) {
            for (AppAct ver : AppAct.values()) {
                if (ver.getVal().toLowerCase().equals(_val.toLowerCase()))
                    return ver;
            }
            return NONE_ACT;
        }
    }

    public static ParseResult parse(String appAction){
        ParseResult rst = new ParseResult();
        // This check is case-sensitive, while the split below ignores case.
        if(!appAction.contains("AppAction?"))
            return rst;
        String[] ary = appAction.split("(?i)AppAction\\?");
        // A string ending in the marker splits into one element, because split drops trailing
        // empty strings, so the default result is returned.
        if(ary.length < 2)
            return rst;
        String command = ary[1];
        String sub;
        // Without '&' the whole command is the action name; otherwise only the part before the
        // first '&'.
        if (!command.contains("&"))
            sub = command;
        else {
            sub = command.substring(0, command.indexOf("&"));
        }
        String op = AppAct.getVal(sub) + "<<";
        switch(AppAct.getVal(sub)) {
            case NONE:
                break;
            case NONE_ACT:
                rst.action = AppAct.NONE_ACT;
                return rst;
        }
        Logger.concat(command, " << ").append(rst.action).append(" ").append(rst.firstText).append(" ").append(rst.secondText).append(" ").append(rst.thirdText).toString();
        return rst;
    }
}
