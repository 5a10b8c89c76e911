/*
 * Declares the statistics calls a game makes. They cover setup of standalone mode, logging and app
 * and channel IDs, then account details. They also cover login, registration, mission, currency,
 * purchase, item-use and payment events, plus pause and resume. Account type and gender can be set
 * either from the nested enums or from strings, through paired setters. The factory creates one
 * unwrapped instance.
 */
package com.calrevia.itf;

public interface IStatisticalData {

	/**
	 * TYPE1 to TYPE10 are generic slots with no fixed meaning in this code.
	 */
	public static enum GameAccountType {
		// enums for ME
		ANONYMOUS, REGISTERED, SINA_WEIBO, QQ, QQ_WEIBO, ND91,
		// enums for TalkingGame
		TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9, TYPE10
	}

	public static enum GameGender {
		UNKNOW, MALE, FEMALE
	}

	boolean isStandaloneGame();

	void setStandaloneGame(boolean v);

	void setLogEnable(boolean enableLog);

	void initStatisticalGame(String appID, String channelId);

	void initAppCPA(String appID, String channelId);

	void initAccount(String userName);

	/** 当账号被登录时统计一次 **/
	void onLogin(String userName);

	/** 当账号被创建时统计一次 **/
	void onRegister(String userName);

	void setAccountGameServer(String server);

	void setAccountType(GameAccountType accountType);

	void setAccountTypeByString(String type);

	void setAccountGender(GameGender gender);

	void setAccountGenderByString(String sGender);

	void setAccountAge(int age);

	void setAccountName(String name);

	void setAccountLevel(int to_level);

	void onAccountMissionBegin(String missionId);

	void onAccountMissionCompleted(String missionId);

	void onAccountMissionFailed(String missionId, String reason);

	void onAccountCurrencyReward(double RewardAmount, String currencyType);

	void onAccountPurchase(String name, int number, double price);

	void onAccountUse(String item, int amount);

	void onPay(String orderId, String item, int amount, String type);

	void onGamePause();

	void onGameResume();

	/**
	 * Takes every order field in one call, with money amounts as doubles and game currency as a
	 * long.
	 */
	void accountPay(String uid, String oid, String goodsid, String goodsname,
			double goodsprice, String goodstype, double paymoney,
			long gamecurrency, String paytype, String paydesc,
			String platformOriginal, String pid, int zoneId, String sourceid);
}
