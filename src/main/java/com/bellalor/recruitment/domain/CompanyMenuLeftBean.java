package com.bellalor.recruitment.domain;

/**
 * 描述:企业订单数量（仅作 ApiService.getOrderNum 的返回类型）
 */
public class CompanyMenuLeftBean {
}
