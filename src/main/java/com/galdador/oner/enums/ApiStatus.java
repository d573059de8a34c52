package com.galdador.oner.enums;

/**
 * Codes are compared as strings. Two constants share E089, so that code alone cannot tell a buy
 * mismatch from a rent mismatch.
 */
public enum ApiStatus {

    Success("S000") // [status]接口调用成功
    ,Fail("E001") // [status]接口调用失败
    ,Exceed_Login_Limit("D001") // [status]超过登录试错上限
    , BuyMemPointInconsistent("E089") // “购买”会员点与手机APP内会员点不一致
    , RentMemPointInconsistent("E089") // “租阅”会员点与手机APP内会员点不一致
    , PromoMemPointInconsistent("E090") // 新会员推广活动   // 会员点不一致
    , BuyPointInconsistent("E091") //购买  // 点数与APP上不一致
    , RentPointInconsistent("E092") // 租阅  // 点数与APP上不一致
    , PromoPointInconsistent("E093") // 新会员推广活动     // 点数不一致
    , UnLogin("E048") // [status]未登入
    ,AccountNotFound("E009") // 无此账号
    ;

    public String val;

    ApiStatus(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }

}
