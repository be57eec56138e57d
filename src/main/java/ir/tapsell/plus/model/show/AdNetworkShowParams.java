/*
 * Immutable bundle of what an ad network is handed to show an ad: the Activity, the ad response,
 * the network's zone id, the ad type, the show callback and the SDK platform. All six fields are
 * final and set once by a constructor, either from raw values or by copying another instance.
 * Subclasses add one format-specific object on top of this base by calling the copy constructor.
 */
package ir.tapsell.plus.model.show;

import android.app.Activity;

import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.SdkPlatform;

import ir.tapsell.plus.core.adnetwork.AdNetworksShowCallback;
import ir.tapsell.plus.core.adnetwork.GeneralAdResponse;

public class AdNetworkShowParams {

	private final Activity activity;
	private final GeneralAdResponse adResponse;
	private final String adNetworkZoneId;
	private final AdTypeEnum adType;
	private final AdNetworksShowCallback adNetworksShowCallback;
	private final SdkPlatform sdkPlatform;

	public AdNetworkShowParams(
			Activity activity,
			GeneralAdResponse adResponse,
			String adNetworkZoneId,
			AdTypeEnum adType,
			AdNetworksShowCallback adNetworksShowCallback,
			SdkPlatform sdkPlatform) {
		this.activity = activity;
		this.adResponse = adResponse;
		this.adNetworkZoneId = adNetworkZoneId;
		this.adType = adType;
		this.adNetworksShowCallback = adNetworksShowCallback;
		this.sdkPlatform = sdkPlatform;
	}

	public Activity getActivity() {
		return activity;
	}

	public String getAdNetworkZoneId() {
		return adNetworkZoneId;
	}

	public AdNetworksShowCallback getAdNetworksShowCallback() {
		return adNetworksShowCallback;
	}

	public GeneralAdResponse getAdResponse() {
		return adResponse;
	}

	public AdTypeEnum getAdType() {
		return adType;
	}

	public SdkPlatform getSdkPlatform() {
		return sdkPlatform;
	}

	/**
	 * Copies references through the getters, so the copy shares the same Activity, response and
	 * callback objects as the source.
	 */
	public AdNetworkShowParams(AdNetworkShowParams showParams) {
		this.activity = showParams.getActivity();
		this.adResponse = showParams.getAdResponse();
		this.adNetworkZoneId = showParams.getAdNetworkZoneId();
		this.adType = showParams.getAdType();
		this.adNetworksShowCallback = showParams.getAdNetworksShowCallback();
		this.sdkPlatform = showParams.getSdkPlatform();
	}

}
