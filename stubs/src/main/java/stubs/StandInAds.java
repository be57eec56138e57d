/*
 * Helper of the ad network stand-ins (not outside code): what a stand-in network serves comes from
 * the ad server stand-in's data file, under GET https://plus.adsdk.example/stand-in/NETWORK/ZONE
 * (query: the request's flags, e.g. npa=1). A 200 answer is the ad (a JSON object: adId, title,
 * description, callToAction, iconUrl, imageUrl, landingUrl...); any other answer is a failure
 * with its status as the code and the body's "message" (or the body) as the message.
 */
package stubs;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class StandInAds {
  /** Receives the fetched ad or the failure, on the main thread. */
  public interface Result {
    void onAd(JsonObject ad);

    void onFail(int code, String message);
  }

  public static void fetch(String network, String zoneId, String query, Result result) {
    new Thread(() -> {
      int code;
      String body;
      try {
        HttpURLConnection c = (HttpURLConnection) new URL("https://plus.adsdk.example/stand-in/"
            + network + "/" + zoneId + (TextUtils.isEmpty(query) ? "" : "?" + query)).openConnection();
        code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
      } catch (Exception e) {
        code = -1;
        body = String.valueOf(e);
      }
      final int status = code;
      final String text = body;
      later(() -> {
        JsonObject json = null;
        try {
          json = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException notJson) {
          // a plain text body
        }
        if (status == 200 && json != null) {
          result.onAd(json);
        } else {
          result.onFail(status, json != null && json.has("message") ? json.get("message").getAsString() : text);
        }
      });
    }).start();
  }

  /** A string field of a served ad, or null. */
  public static String text(JsonObject ad, String name) {
    return ad.has(name) && !ad.get(name).isJsonNull() ? ad.get(name).getAsString() : null;
  }

  /** Runs a stand-in's later event (an answer, an ad closing) on the main thread, after this one. */
  public static void later(Runnable event) {
    new Handler(Looper.getMainLooper()).post(event);
  }

  /** Prints what a stand-in was told, so a run shows it. */
  public static void print(String line) {
    System.out.println("[stand-in] " + line);
  }
}
