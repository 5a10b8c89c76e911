package com.calrevia.itf;

/**
 * 各种手柄底层接口部分
 * */
public interface IGamePad {
	
	/**
	 * 释放该手柄子系统
	 * */
	void Release();
	
	/**
	 * 手机挂起时
	 * */
	void Pause();
	
	/**
	 * 手机恢复时
	 * */
	void Resume();
	
}
