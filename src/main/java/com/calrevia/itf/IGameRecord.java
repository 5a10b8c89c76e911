package com.calrevia.itf;

/**
 * 游戏录像接口
 * */
public interface IGameRecord {
	
	/**
	 * 初始化游戏录像
	 * @param appKey 相关KEY
	 * @param params 额外参数
	 * */
	void Init(String appKey, String params);
	
	/**
	 * 开始录屏
	 * */
	void StartRecording();
	
	/**
	 * 停止录屏
	 * */
	void StopRecording();
	
	/**
	 * 暂停录屏
	 * */
	void PauseRecording();
	
	/**
	 * Resumes recording after PauseRecording. AsyncBridge4GameRecord posts this call like all the
	 * others.
	 */
	public void ResumeRecording();
	
	/**
	 * 显示或隐藏控制栏
	 * */
	void ShowControlBar(boolean isShow);
	
	/**
	 * 显示小视频库
	 * */
	void ShowVideoStore();
	
	/**
	 * 显示游戏福利中心
	 * */
	void ShowWelfareCenter();
	
	/**
	 * 显示玩家俱乐部
	 * */
	void ShowPlayerClub();
}
