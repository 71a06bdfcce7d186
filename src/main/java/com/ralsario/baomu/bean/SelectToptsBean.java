package com.ralsario.baomu.bean;

/**
 * Fields are public and accessed directly; there are no getters or setters.
 */
public class SelectToptsBean {

	/**
	 * 弹窗提示信息
	 */
	public String msg;
	
	/**
	 * 当前订单状态
	 */
	public int orderState;
	
	/**
	 * 当前订单状态字符串显示
	 */
	public String orderStateStr;
	
	/**
	 * 可以 点击文字,跳转地址
	 */
	public String url;
	
	/**
	 * 点击文字URL 文字内容
	 */
	public String urlMsg;
	

	
}
