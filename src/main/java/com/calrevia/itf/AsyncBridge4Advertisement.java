/*
 * Lets callers on any thread queue setup, location, banner and log calls onto the main thread
 * through one Handler, where they run one at a time. The two getters skip the queue and answer at
 * once.
 */
package com.calrevia.itf;

import android.content.Context;
import android.os.Handler;

/**
 * Forwards each void IAdvertisement call to the wrapped object on the context's main looper, in
 * the order posted; GetIDFA and GetIMEI are answered by the wrapped object at once.
 */
public class AsyncBridge4Advertisement implements IAdvertisement {

	private final IAdvertisement bridgeItf;
	private final Handler _msg_handler;

	public AsyncBridge4Advertisement(Context ctx, IAdvertisement sdkItf) {
		bridgeItf = sdkItf;
		// Using ctx.getMainLooper ties the handler to the main thread, whatever thread builds the
		// bridge.
		_msg_handler = new Handler(ctx.getMainLooper());
	}

	private void post(final Runnable r) {
		// Exception is caught inside the posted task, so a failing call prints its stack trace and
		// later queued calls still run. The caller never sees the failure.
		_msg_handler.post(() -> {
			try {
				r.run();
			} catch (Exception ne) {
				ne.printStackTrace();
			}
		});
	}

	@Override
	public void Init(String p) {
		post(() -> bridgeItf.Init(p));
	}

	@Override
	public void SetLocationWithLatitudeAndLogitude() {
		post(() -> bridgeItf.SetLocationWithLatitudeAndLogitude());
	}

	@Override
	public void SetLocationCustom(String province, String city, String area) {
		post(() -> bridgeItf.SetLocationCustom(province, city, area));
	}

	@Override
	public void CreateBanner(int locationX, int locationY, int width, int height,
			ADV_SIZE sizeFlag, String cs_ud_map) {
		post(() -> bridgeItf.CreateBanner(locationX, locationY, width, height, sizeFlag, cs_ud_map));
	}

	@Override
	public void CreateBanner(int locationX, int locationY, int width, int height,
			String ADV_SIZE_String, String cs_ud_map) {
		post(() -> bridgeItf.CreateBanner(locationX, locationY, width, height, ADV_SIZE_String, cs_ud_map));
	}

	@Override
	public void RemoveBanner() {
		post(() -> bridgeItf.RemoveBanner());
	}

	@Override
	public void BannerRefresh(int retryInterval) {
		post(() -> bridgeItf.BannerRefresh(retryInterval));
	}

	@Override
	public void SetLogLevel(LOG_LEVEL level) {
		post(() -> bridgeItf.SetLogLevel(level));
	}

	@Override
	public void SetLogLevelByString(String level) {
		post(() -> bridgeItf.SetLogLevelByString(level));
	}

	@Override
	public String GetIDFA() {
		// Runs on the caller's thread, ahead of any queued calls. GetIDFA called right after Init
		// sees the wrapped object before its Init has run.
		return bridgeItf.GetIDFA();
	}

	@Override
	public String GetIMEI() {
		return bridgeItf.GetIMEI();
	}
}
