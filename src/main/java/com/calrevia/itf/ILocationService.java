package com.calrevia.itf;

/**
 * GPS及基站定位接口，实现本接口功能前值得把需要的LBS服务商的SDK导入！<br>
 * 需要注意的基站数据，是实际上通过基站得到的经纬度数据！是一个二次开发的过程。<br>
 */

public interface ILocationService {

	/**
	 * 判断当前位置信息是否已经加载完成
	 * 
	 * @return 如果位置信息加载完成返回true,否则返回false
	 */
	boolean onLoaded();

	/**
	 * 判断是否为合法位置数
	 */
	boolean isLegalLocation();

	/**
	 * 获取最新的经度
	 */
	double getLongitude();

	/**
	 * 获取最新的纬度
	 */
	double getLatitude();

	/**
	 * 加载存储数据
	 */
	void load();

	/**
	 * 卸载存储数据
	 */
	void unload();

	/**
	 * 启动定位功能,启动后应间隔一定时间轮询显示状态
	 */
	void startLocating();

	/**
	 * 停止定位功能
	 */
	void stopLocating();
}
