package com.calrevia.itf;

/**
 * Each setter supplies one field of a payment order, and startPay starts the payment. setPrice
 * takes an int amount in RMB.
 */
public interface ICustomPayment {

	/** 
	 * 设置网游的服务名 
	 * @param name 服务名
	 * **/
	public void setBillTitle(String name);

	/** 
	 * 设置网游的规格（大小）
	 * @param name 描述 
	 *  */
	public void setBillDesc(String name);

	/** 
	 * 设置网游的订单号码
	 * **/
	public void setBillNo(String BillNo);

	/** 
	 * 网游的价格
	 * @param v RMB金额
	 * **/
	public void setPrice(int v);	
	
	/**
	 *  设置后台发来的合作者编号和用户账号 
	 * @param _PartnerId 合作者编号
	 * @param _SellerId 用户账号
	 */
	public void setPartnerId(String _PartnerId, String _SellerId);

	/** 
	 * 设置RSA
	 * @param rsa_private 传入私钥  
	 * @param rsa_public 传入公钥
	 * **/
	public void setRSAKey(
			String rsa_private,
			String rsa_public) ;


	/** 
	 * 设置支付或网银地址
	 * **/
	public void setRequestURL(String url);
	
	public void setNotifyURL(String notifyUrl);

	/** 
	 * 设置测试环境
	 * **/
	public void setTestEnv(boolean v) ;
	
	/** 启动支付 **/
	public void startPay();
	
}
