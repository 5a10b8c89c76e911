package com.calrevia.itf;

/**
 * 广告接口
 */
public interface IAdvertisement {
	
	public static enum LOG_LEVEL {
		L_NONE, L_DEBUG, L_VERBOSE
	}
	
	/**
	 * Names read width by height, for example _SIZE_320x50 is 320 by 50. Mixed x and X are part of
	 * the names.
	 */
	public static enum ADV_SIZE {
		_SIZE_320x48, _SIZE_320x250, _SIZE_728X90, _SIZE_468X60, _SIZE_120X600, _SIZE_320x50
	};
	
	/** 
	 *初始化广告模块
	 * @param  p 初始化参数，参数格式为  p="Key1:Value1,Key2:Value2"
	 * "ADVPLATENABLED:CypDragon|xxxx" starup CypDragon ADV module
	 * "ADVERID_CYPDRAGON:xxxxxxx"   
	 * "isVideoOritationVertical:True" - "False" 
	 * */
	public void Init(String p);
	
	/**
	 * 使用位置信息调整广告类型
	 * */
	public void SetLocationWithLatitudeAndLogitude();
	
	/**
	 * 客户自定义调整，来自客户端的位置信息
	 * */
	public void SetLocationCustom(String province, String city, String area);
	
	/**
	 * 创建广告
	 * @param locationX,locationY,width,height 位置或大小（像素）
	 * @param sizeFlag 广告规格（请参考 ADV_SIZE_320x48……）  
	 * @param cs_ud_map 容器对象
	 */
	public void CreateBanner(int locationX, int locationY, int width,
			int height, ADV_SIZE sizeFlag, String cs_ud_map);
	/**
	 * Same as above, but the size comes as a string instead of ADV_SIZE.
	 */
	public void CreateBanner(int locationX, int locationY, int width,
			int height, String ADV_SIZE_String, String cs_ud_map);
	
	/**
	 * 清除广告
	 * */
	public void RemoveBanner();
	
	/**
	 * 设置自动刷新时间间隔函数
	 * @param retryInterval 重试间隔
	 * */
	public void BannerRefresh(int retryInterval);

	/**
	 * 设置LOG级别
	 * @param level 
	 * NONE DEBUG VERBOSE
	 * */
	public void SetLogLevel(LOG_LEVEL level);
	/**
	 * String form of SetLogLevel for callers that cannot pass the enum.
	 */
	public void SetLogLevelByString(String level);
	
	/**
	 * 获取设备标识符
	 * 
	 * @return 手机设备标识符
	 */
	public String GetIDFA();
	public String GetIMEI();
}
