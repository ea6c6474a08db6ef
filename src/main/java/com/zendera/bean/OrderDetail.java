/*
 * Holds a UnionPay order reply as public String fields, one per reply key; every field stays null
 * until something sets it.
 */
package com.zendera.bean;

/**
 * 银联下单应答 (data.resmap): tn 为交易流水号, orderNo 为商户订单号.
 */
public final class OrderDetail {
	public String amount;
	public String respCode;
	public String tn;
	public String state;
	public String txnSubType;
	public String version;
	public String signMethod;
	public String certId;
	public String encoding;
	public String channelType;
	public String respMsg;
	public String signature;
	public String orderNo;
	public String accessType;
	public String merId;
}
