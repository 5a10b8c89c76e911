// Stand-in for an analytics service a game names in its config: records every call it receives.
package standin;

import android.content.Context;

import com.calrevia.itf.IStatisticalData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each instance joins created when built and appends every call to calls in Calls.of form, getters
 * included, so isStandaloneGame leaves an entry too. standaloneGame starts false and holds only
 * what setStandaloneGame last gave. Doubles print as Java writes them, so onAccountPurchase("gem",
 * 2, 0.99) is kept as "onAccountPurchase(gem,2,0.99)".
 */
public class StandinStatistics implements IStatisticalData {
    public static final List<StandinStatistics> created = Collections.synchronizedList(new ArrayList<StandinStatistics>());
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private boolean standaloneGame;

    public StandinStatistics(Context c) {
        created.add(this);
    }

    @Override
    public boolean isStandaloneGame() {
        calls.add(Calls.of("isStandaloneGame"));
        return standaloneGame;
    }

    @Override
    public void setStandaloneGame(boolean v) {
        calls.add(Calls.of("setStandaloneGame", v));
        standaloneGame = v;
    }

    @Override
    public void setLogEnable(boolean enableLog) { calls.add(Calls.of("setLogEnable", enableLog)); }

    @Override
    public void initStatisticalGame(String appID, String channelId) { calls.add(Calls.of("initStatisticalGame", appID, channelId)); }

    @Override
    public void initAppCPA(String appID, String channelId) { calls.add(Calls.of("initAppCPA", appID, channelId)); }

    @Override
    public void initAccount(String userName) { calls.add(Calls.of("initAccount", userName)); }

    @Override
    public void onLogin(String userName) { calls.add(Calls.of("onLogin", userName)); }

    @Override
    public void onRegister(String userName) { calls.add(Calls.of("onRegister", userName)); }

    @Override
    public void setAccountGameServer(String server) { calls.add(Calls.of("setAccountGameServer", server)); }

    @Override
    public void setAccountType(GameAccountType accountType) { calls.add(Calls.of("setAccountType", accountType)); }

    @Override
    public void setAccountTypeByString(String type) { calls.add(Calls.of("setAccountTypeByString", type)); }

    @Override
    public void setAccountGender(GameGender gender) { calls.add(Calls.of("setAccountGender", gender)); }

    @Override
    public void setAccountGenderByString(String sGender) { calls.add(Calls.of("setAccountGenderByString", sGender)); }

    @Override
    public void setAccountAge(int age) { calls.add(Calls.of("setAccountAge", age)); }

    @Override
    public void setAccountName(String name) { calls.add(Calls.of("setAccountName", name)); }

    @Override
    public void setAccountLevel(int to_level) { calls.add(Calls.of("setAccountLevel", to_level)); }

    @Override
    public void onAccountMissionBegin(String missionId) { calls.add(Calls.of("onAccountMissionBegin", missionId)); }

    @Override
    public void onAccountMissionCompleted(String missionId) { calls.add(Calls.of("onAccountMissionCompleted", missionId)); }

    @Override
    public void onAccountMissionFailed(String missionId, String reason) { calls.add(Calls.of("onAccountMissionFailed", missionId, reason)); }

    @Override
    public void onAccountCurrencyReward(double RewardAmount, String currencyType) {
        calls.add(Calls.of("onAccountCurrencyReward", RewardAmount, currencyType));
    }

    @Override
    public void onAccountPurchase(String name, int number, double price) { calls.add(Calls.of("onAccountPurchase", name, number, price)); }

    @Override
    public void onAccountUse(String item, int amount) { calls.add(Calls.of("onAccountUse", item, amount)); }

    @Override
    public void onPay(String orderId, String item, int amount, String type) { calls.add(Calls.of("onPay", orderId, item, amount, type)); }

    @Override
    public void onGamePause() { calls.add(Calls.of("onGamePause")); }

    @Override
    public void onGameResume() { calls.add(Calls.of("onGameResume")); }

    @Override
    public void accountPay(String uid, String oid, String goodsid, String goodsname, double goodsprice, String goodstype,
            double paymoney, long gamecurrency, String paytype, String paydesc, String platformOriginal, String pid,
            int zoneId, String sourceid) {
        calls.add(Calls.of("accountPay", uid, oid, goodsid, goodsname, goodsprice, goodstype, paymoney, gamecurrency,
                paytype, paydesc, platformOriginal, pid, zoneId, sourceid));
    }
}
