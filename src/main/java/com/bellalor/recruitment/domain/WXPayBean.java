/*
 * Payment prepay parameters read via Gson: seven strings, each exposed by a getter.
 */
package com.bellalor.recruitment.domain;

import com.google.gson.annotations.SerializedName;

/**
 * 描述:微信支付预下单参数
 */
public class WXPayBean {
    private String appId;
    private String partnerId;
    private String prepayId;
    /**
     * The JSON key is package, a reserved Java word, so this annotation maps it onto packageX;
     * without it, Gson would look for a key named packageX and leave the field null.
     */
    @SerializedName("package")
    private String packageX;
    private String nonceStr;
    private String timeStamp;
    private String paySign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPaySign() {
        return paySign;
    }
}
