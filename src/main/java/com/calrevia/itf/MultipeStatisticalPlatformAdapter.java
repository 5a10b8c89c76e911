/*
 * Fans every statistics call out to a list of IStatisticalData implementations, so one caller can
 * report to several analytics channels through a single object. Implementations are registered
 * with AddItf. Each void method then forwards its arguments unchanged, in registration order, to
 * every registered implementation. The only query, isStandaloneGame, is answered by the first
 * registered implementation alone. The list is the only state the methods share, and nothing is
 * filtered or transformed between calls.
 */
package com.calrevia.itf;

import java.util.ArrayList;

//多渠道统计平台适配器
public class MultipeStatisticalPlatformAdapter implements IStatisticalData {
	/**
	 * Targets are kept in insertion order and duplicates are allowed, so adding one instance twice
	 * makes it receive every forwarded call twice.
	 */
	ArrayList<IStatisticalData> itf_collection = new ArrayList<IStatisticalData>();
	public void AddItf(IStatisticalData itf){
		// A null argument is skipped, which keeps the forwarding loops free of null checks; an
		// entry cannot be removed once added.
		if(itf!=null) itf_collection.add(itf);
	}
	@Override
	public void setLogEnable(boolean bEnable) {
		// With an empty list this method and every other forwarding method do nothing. If one
		// implementation throws, the loop ends there and the implementations after it never see
		// the call.
		for (IStatisticalData itf : itf_collection) {
			itf.setLogEnable(bEnable);
		}
	}
	@Override
	public void initAppCPA(String key, String channelName) {
		for (IStatisticalData itf : itf_collection) {
			// Each implementation receives the same key and channel name; the adapter does not
			// route values to a particular channel.
			itf.initAppCPA(key, channelName);
		}
	}
	@Override
	public void onRegister(String accountId) {
		for (IStatisticalData itf : itf_collection) {
			itf.onRegister(accountId);
		}
	}
	@Override
	public void onLogin(String accountId) {
		for (IStatisticalData itf : itf_collection) {
			itf.onLogin(accountId);
		}
	}
	@Override
	public void onPay(String userID, String orderId, int paidAmount, String orderTime) {
		for (IStatisticalData itf : itf_collection) {
			// paidAmount stays an int and orderTime stays a String; no conversion or validation
			// happens on the way through.
			itf.onPay(userID, orderId, paidAmount, orderTime);
		}
	}
	@Override
	public void initStatisticalGame(String appID, String sdkVersion) {
		for (IStatisticalData itf : itf_collection) {
			itf.initStatisticalGame(appID, sdkVersion);
		}
	}
	@Override
	public void onGameResume() {
		for (IStatisticalData itf : itf_collection) {
			itf.onGameResume();
		}
	}
	@Override
	public void onGamePause() {
		for (IStatisticalData itf : itf_collection) {
			itf.onGamePause();
		}
	}
	@Override
	public boolean isStandaloneGame() {
		// Only the first added implementation answers. Returns false when none was added.
		return itf_collection.size()>=1?itf_collection.get(0).isStandaloneGame():false;
	}
	@Override
	public void setStandaloneGame(boolean isStandaloneGame) {
		// Setting the flag reaches every implementation, but isStandaloneGame reads it back only
		// from the first one added, so that implementation alone decides the answer.
		for (IStatisticalData itf : itf_collection) {
			itf.setStandaloneGame(isStandaloneGame);
		}
	}
	@Override
	public void initAccount(String accountId) {
		for (IStatisticalData itf : itf_collection) {
			itf.initAccount(accountId);
		}
	}
	@Override
	public void setAccountType(GameAccountType accountType) {
		for (IStatisticalData itf : itf_collection) {
			itf.setAccountType(accountType);
		}
	}
	@Override
	public void setAccountTypeByString(String accountType) {
		for (IStatisticalData itf : itf_collection) {
			itf.setAccountTypeByString(accountType);
		}
	}
	@Override
	public void setAccountName(String accountName) {
		for (IStatisticalData itf : itf_collection) {
			itf.setAccountName(accountName);
		}
	}
	@Override
	public void setAccountLevel(int accountLevel) {
		for (IStatisticalData itf : itf_collection) {
			itf.setAccountLevel(accountLevel);
		}
	}
	@Override
	public void setAccountGameServer(String gameServer) {
		for (IStatisticalData itf : itf_collection) {
			itf.setAccountGameServer(gameServer);
		}
	}
	@Override
	public void setAccountGender(GameGender gender) {
		for (IStatisticalData itf : itf_collection) {
			itf.setAccountGender(gender);
		}
	}
	@Override
	public void setAccountGenderByString(String gender) {
		for (IStatisticalData itf : itf_collection) {
			itf.setAccountGenderByString(gender);
		}
	}
	@Override
	public void setAccountAge(int age) {
		for (IStatisticalData itf : itf_collection) {
			itf.setAccountAge(age);
		}
	}
	@Override
	public void accountPay(String uid, String oid, String goodsid, String goodsname, double goodsprice, String goodstype, double paymoney, long gamecurrency, String paytype,
			String paydesc, String platformOriginal, String pid, int zoneId, String sourceid) {
		// Arguments are passed in the same order as the interface declares them, so the many
		// same-typed String parameters must line up one for one with that signature.
		for (IStatisticalData itf : itf_collection) {
			itf.accountPay(uid, oid, goodsid, goodsname, goodsprice, goodstype, paymoney, gamecurrency, paytype, paydesc, platformOriginal, pid, zoneId, sourceid);
		}
	}
	@Override
	public void onAccountPurchase(String item, int number, double price) {
		for (IStatisticalData itf : itf_collection) {
			itf.onAccountPurchase(item,  number , price) ;
		}
	}
	@Override
	public void onAccountUse(String item, int number) {
		for (IStatisticalData itf : itf_collection) {
			itf.onAccountUse(item, number);
		}
	}
	@Override
	public void onAccountMissionBegin(String missionId) {
		for (IStatisticalData itf : itf_collection) {
			itf.onAccountMissionBegin( missionId) ;
		}
	}
	@Override
	public void onAccountMissionCompleted(String missionId) {
		for (IStatisticalData itf : itf_collection) {
			itf.onAccountMissionCompleted(missionId);
		}
	}
	@Override
	public void onAccountMissionFailed(String missionId, String cause) {
		for (IStatisticalData itf : itf_collection) {
			itf.onAccountMissionFailed(missionId,cause);
		}
	}
	@Override
	public void onAccountCurrencyReward(double amount, String source) {
		for (IStatisticalData itf : itf_collection) {
			itf.onAccountCurrencyReward( amount,  source);
		}
	}
}
