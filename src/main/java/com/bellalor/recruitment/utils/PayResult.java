/*
 * Keeps only the resultStatus entry of a raw payment result map; a null map or a map without that
 * key leaves it null.
 */
package com.bellalor.recruitment.utils;

import java.util.Map;

/**
 * 支付宝支付结果，resultStatus为9000表示支付成功
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
