// Stand-in for an ad network a game names in its config: records every call it receives;
// GetIDFA and GetIMEI are AAdvertisement's own.
package standin;

import android.content.Context;

import com.calrevia.itf.AAdvertisement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each instance adds itself to created when built and writes every overridden call into calls as
 * Calls.of text, so BannerRefresh(30) is kept as "BannerRefresh(30)".
 */
public class StandinAdvertisement extends AAdvertisement {
    public static final List<StandinAdvertisement> created = Collections.synchronizedList(new ArrayList<StandinAdvertisement>());
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public StandinAdvertisement(Context c) {
        super(c);
        created.add(this);
    }

    @Override
    public void Init(String initparam) { calls.add(Calls.of("Init", initparam)); }

    @Override
    public void SetLocationWithLatitudeAndLogitude() { calls.add(Calls.of("SetLocationWithLatitudeAndLogitude")); }

    @Override
    public void SetLocationCustom(String province, String city, String area) {
        calls.add(Calls.of("SetLocationCustom", province, city, area));
    }

    @Override
    public void CreateBanner(int x, int y, int width, int height, ADV_SIZE adv_size_, String bannerid) {
        calls.add(Calls.of("CreateBanner", x, y, width, height, adv_size_, bannerid));
    }

    @Override
    public void RemoveBanner() { calls.add(Calls.of("RemoveBanner")); }

    @Override
    public void BannerRefresh(int retryInterval) { calls.add(Calls.of("BannerRefresh", retryInterval)); }

    @Override
    public void SetLogLevel(LOG_LEVEL level) { calls.add(Calls.of("SetLogLevel", level)); }
}
