/*
 * Fans every IAdvertisement call out to each registered implementation, in the order added with
 * AddItf. Void calls go to all of them. The two identifier getters ask only the first one and
 * return null when none is registered.
 */
package com.calrevia.itf;

import java.util.ArrayList;

public class MultipeAdvPlatformAdapter implements IAdvertisement {
	/**
	 * Duplicates are allowed, so an implementation added twice receives each call twice.
	 */
	ArrayList<IAdvertisement> itf_collection = new ArrayList<IAdvertisement>();

	public void AddItf(IAdvertisement itf) {
		itf_collection.add(itf);
	}

	@Override
	public void Init(String p) {
		// An exception from one implementation leaves the loop, so those added after it miss the
		// call.
		for (IAdvertisement itf : itf_collection) {
			itf.Init(p);
		}
	}

	@Override
	public void SetLocationWithLatitudeAndLogitude() {
		for (IAdvertisement itf : itf_collection) {
			itf.SetLocationWithLatitudeAndLogitude();
		}
	}

	@Override
	public void SetLocationCustom(String province, String city, String area) {
		for (IAdvertisement itf : itf_collection) {
			itf.SetLocationCustom(province, city, area);
		}
	}

	@Override
	public void CreateBanner(int locationX, int locationY, int width,
			int height, ADV_SIZE sizeFlag, String cs_ud_map) {
		for (IAdvertisement itf : itf_collection) {
			itf.CreateBanner(locationX, locationY, width, height, sizeFlag, cs_ud_map);
		}
	}

	@Override
	public void CreateBanner(int locationX, int locationY, int width,
			int height, String ADV_SIZE_String, String cs_ud_map) {
		for (IAdvertisement itf : itf_collection) {
			itf.CreateBanner(locationX, locationY, width, height, ADV_SIZE_String, cs_ud_map);
		}
	}

	@Override
	public void RemoveBanner() {
		for (IAdvertisement itf : itf_collection) {
			itf.RemoveBanner();
		}
	}

	@Override
	public void BannerRefresh(int retryInterval) {
		for (IAdvertisement itf : itf_collection) {
			itf.BannerRefresh(retryInterval);
		}
	}

	@Override
	public void SetLogLevel(LOG_LEVEL level) {
		for (IAdvertisement itf : itf_collection) {
			itf.SetLogLevel(level);
		}
	}
	@Override
	public void SetLogLevelByString(String level){
		for (IAdvertisement itf : itf_collection) {
			itf.SetLogLevelByString(level);
		}
	}

	@Override
	public String GetIDFA() {
		// With two registered implementations only index 0 answers; the second's value is never
		// consulted.
		return itf_collection.size()>=1?itf_collection.get(0).GetIDFA():null;
	}

	@Override
	public String GetIMEI() {
		return itf_collection.size()>=1?itf_collection.get(0).GetIMEI():null;
	}
}
