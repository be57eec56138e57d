package ir.tapsell.plus.network;

import android.content.Context;

import com.google.gson.Gson;

import ir.tapsell.plus.config.ConfigManager;

import ir.tapsell.plus.SdkUtils;
import ir.tapsell.plus.model.AdNetworkListModel;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.LocationEuropean;
import ir.tapsell.plus.model.SdkConfigurationModel;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.WaterfallReportModel;
import ir.tapsell.plus.model.WaterfallRequestModel;
import ir.tapsell.plus.TapsellLogger;

import ir.tapsell.sdk.sentry.model.SentryEventPayload;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The WebServices is an abstract class that holds webservice requests.
 */
public abstract class WebServices {
	/**
	 * HttpLoggingInterceptor Level is a constant defining the severity of a particular log message.
	 */
	private static final HttpLoggingInterceptor.Level LOG_LEVEL = HttpLoggingInterceptor.Level.NONE;
	/**
	 * OkHttpClient interface  is the object for processing webservice calls(requests) for web connections.
	 */
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.addInterceptor(new HttpLoggingInterceptor().setLevel(LOG_LEVEL))
			.addInterceptor(new RequestInterceptor())
			.build();
	/**
	 * MediaType is the object that provides a layered format.
	 */
	private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
	/**
	 * Handler for webservice calls whose response is ignored.
	 */
	private static final ResponseWithErrorHandling<Void, DefaultErrorModel> voidHandler = new VoidResponseHandler();


	/**
	 * This method send error reports.
	 *
	 * @param errorMessage This is the message of error.
	 * @param errorType This is a tag for error report.
	 */
	public static void sendErrorReport(Context context, String errorMessage, String errorType) {
		TapsellLogger.logInfo(false,"WebServices","sendErrorReport");
		Request request = new Request.Builder()
				.url("https://api.adsdk.example/v2/sdk-error-log")
				.post(RequestBody.create(JSON_MEDIA_TYPE, new Gson().toJson(SdkUtils.createErrorReport(context, errorMessage, errorType))))
				.build();
		// Fire and forget: voidHandler drops the result, including any failure.
		client.newCall(request).enqueue(voidHandler);
	}

	/**
	 * This method checks location is European or not.
	 *
	 * @param responseHandler This is the response from the server.
	 */
	public static void getEuropeanLocation(ResponseWithErrorHandling<LocationEuropean, DefaultErrorModel> responseHandler) {
		TapsellLogger.logInfo(false,"WebServices","getSdkConfigurations");
		Request request = new Request.Builder()
				.url("https://api.adsdk.example/v2/location/european")
				.get()
				.build();
		// enqueue returns at once. The handler is called later on an OkHttp worker thread, not on
		// the caller's thread.
		client.newCall(request).enqueue(responseHandler);
	}

	/**
	 * This method send report.
	 *
	 * @param requestId This is the ID of the request.
	 * @param reportAdModel This is the information of report ad.
	 */
	public static void sendImpressionReport(String requestId, WaterfallReportModel reportAdModel) {
		TapsellLogger.logInfo(false,"WebServices", "send report");
		String path = "event/impression/{requestId}";
		// requestId is substituted into the path as is. A null requestId makes replace throw
		// NullPointerException before any call is made.
		Request request = new Request.Builder()
				.url("https://plus.adsdk.example/" + path.replace("{requestId}", requestId))
				.post(RequestBody.create(JSON_MEDIA_TYPE, new Gson().toJson(reportAdModel)))
				.build();
		client.newCall(request).enqueue(voidHandler);
	}

	/**
	 * This method gets list of ad network.
	 *
	 * @param sdkKey This is the key of SDK.
	 * @param responseHandler This is the response from the server.
	 */
	public static void getAdNetworkList(String sdkKey, ResponseWithErrorHandling<AdNetworkListModel, DefaultErrorModel> responseHandler) {
		TapsellLogger.logInfo(false,"WebServices","get ad network list");
		// Example: sdkKey "k1" gives the path "k1/ids". The body is the session's adNetworkIds as
		// JSON. The version headers repeat those in getWaterfall and getSdkConfiguration and must
		// be changed together.
		Request request = new Request.Builder()
				.url("https://plus.adsdk.example/" + "{appId}/ids".replace("{appId}", sdkKey))
				.header("platform", "android")
				.header("sdk-version-name", "2.2.6")
				.header("sdk-version-code", String.valueOf(200200699))
				.post(RequestBody.create(JSON_MEDIA_TYPE, new Gson().toJson(ConfigManager.getInstance().adNetworkIds)))
				.build();
		client.newCall(request).enqueue(responseHandler);
	}

	/**
	 * This method gets waterfall model.
	 *
	 * @param sdkKey This is the key of SDK.
	 * @param zoneId This refers to zone ID.
	 * @param requestBody This refers to body of request.
	 * @param responseHandler This is the response from the server.
	 */
	public static void getWaterfall(String sdkKey, String zoneId, WaterfallRequestModel requestBody, ResponseWithErrorHandling<WaterfallModel, DefaultErrorModel> responseHandler) {
		TapsellLogger.logInfo(false,"WebServices","get water fall");
		// Example: sdkKey "k1" and zoneId "z9" give "waterfall/k1/z9". OkHttp rejects a null
		// header value, so getUserId must return non-null or building the request throws.
		Request request = new Request.Builder()
				.url("https://plus.adsdk.example/" + "waterfall/{appId}/{zoneId}".replace("{appId}", sdkKey).replace("{zoneId}", zoneId))
				.header("user-id", ConfigManager.getInstance().getUserId())
				.header("sdk-version-name", "2.2.6")
				.header("sdk-version-code", String.valueOf(200200699))
				.post(RequestBody.create(JSON_MEDIA_TYPE, new Gson().toJson(requestBody)))
				.build();
		client.newCall(request).enqueue(responseHandler);
	}

	/**
	 * This method send report of sentry event.
	 *
	 * @param sentryEvent This refers to event of sentry.
	 * @param sentryUrl This refers to url of sentry.
	 * @param sentryAuth This refers to auth of sentry.
	 */
	public static void sendSentryEvent(SentryEventPayload sentryEvent, String sentryUrl, String sentryAuth) {
		TapsellLogger.logInfo(false,"WebServices", "sending sentry event payload");
		// The URL and auth header come straight from the caller. OkHttp throws
		// IllegalArgumentException for a malformed URL before anything is sent.
		Request request = new Request.Builder()
				.url(sentryUrl)
				.header("X-Sentry-Auth", sentryAuth)
				.post(RequestBody.create(JSON_MEDIA_TYPE, new Gson().toJson(sentryEvent)))
				.build();
		client.newCall(request).enqueue(voidHandler);
	}

	/**
	 * This method send report of request.
	 *
	 * @param requestId This is the ID of the request.
	 * @param reportAdModel This is the information of report ad.
	 */
	public static void sendRequestEvent(String requestId, WaterfallReportModel reportAdModel) {
		TapsellLogger.logInfo(false,"WebServices", "sendRequestEvents() Called.");
		// Same path scheme as the impression report, but under event/request.
		String path = "event/request/{requestId}";
		Request request = new Request.Builder()
				.url("https://plus.adsdk.example/" + path.replace("{requestId}", requestId))
				.post(RequestBody.create(JSON_MEDIA_TYPE, new Gson().toJson(reportAdModel)))
				.build();
		client.newCall(request).enqueue(voidHandler);
	}

	/**
	 * This method gets SDK configuration.
	 *
	 * @param secretKey This is the secret key sent with the request.
	 * @param responseHandler This is the response from the server.
	 */
	public static void getSdkConfiguration(String secretKey, ResponseWithErrorHandling<SdkConfigurationModel, DefaultErrorModel> responseHandler) {
		TapsellLogger.logInfo(false,"WebServices","getSdkConfigurations");
		// The key is sent in the query string rather than in a header or the path.
		String path = "https://plus.adsdk.example/config?secretKey=" + secretKey;

		Request request = new Request.Builder()
				.url(path)
				.header("content-type", "application/json")
				.header("platform", "android")
				.header("sdk-version-name", "2.2.6")
				.header("sdk-version-code", String.valueOf(200200699))
				.get()
				.build();
		client.newCall(request).enqueue(responseHandler);
	}
}
