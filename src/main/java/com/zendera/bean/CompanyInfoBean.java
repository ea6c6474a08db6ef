/*
 * Plain data holder for a company introduction, with public fields and no checks.
 */
package com.zendera.bean;

/**
 * 企业简介: 公司简介, 企业文化, 联系人与发布时间.
 */
public final class CompanyInfoBean {
	public int id;
	public String companyProfile;
	public String corporateCulture;
	public String linkman;
	public String time;
}
