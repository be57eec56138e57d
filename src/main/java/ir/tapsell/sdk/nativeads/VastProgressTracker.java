/*
 * Turns player progress ticks into VAST tracking pings for a video ad. The player calls onProgress
 * with the current position and total duration. The tracker reads the playback percentage from the
 * shared VideoAdController and forwards it to the optional progress listener. Only while the
 * player is playing, it also stores the percentage in the ad model and fires start, quartile and
 * custom progress tracker URLs through the controller. Reported flags and removed entries live in
 * the ad's VastTrackingData, so each of these trackers fires at most once per tracking data
 * object, even across tracker instances.
 */
package ir.tapsell.sdk.nativeads;

import ir.tapsell.sdk.models.responseModels.subModels.KeyValuePair;
import ir.tapsell.sdk.models.responseModels.subModels.VastTrackingData;
import ir.tapsell.sdk.nativeads.views.videoplayer.ProgressCallback;

import java.util.Iterator;

class VastProgressTracker implements ProgressCallback {
    final VideoAdController controller;
    /**
     * May be null; then no percentage is forwarded, but tracking still runs.
     */
    final TapsellNativeVideoAdProgressListener listener;

    VastProgressTracker(VideoAdController videoAdController, TapsellNativeVideoAdProgressListener tapsellVideoAdListener) {
        this.controller = videoAdController;
        this.listener = tapsellVideoAdListener;
    }

    @Override
    public void onProgress(int currentMillis, int totalDuration) {
        // The percentage comes from the controller (position over duration, truncated), not from
        // the totalDuration argument, and it is 0 until the player is prepared.
        int currentPercentage = this.controller.getCurrentPercentage();
        if (this.listener != null) {
            this.listener.onNativeAdProgress(this.controller.adModel.getAdSuggestion().getSuggestionId().toString(), currentPercentage);
        }
        // Everything below is skipped while paused or buffering, so the model's stored percentage
        // and all trackers advance only during actual playback.
        if (this.controller.videoPlayer.isPlaying()) {
            this.controller.adModel.setCurrentPercentage(currentPercentage);
            if (!(this.controller.adModel.getAdSuggestion() == null || this.controller.adModel.getAdSuggestion().getCreative() == null || this.controller.adModel.getAdSuggestion().getCreative().getVastTrackingData() == null)) {
                VastTrackingData vastTrackingData = this.controller.adModel.getAdSuggestion().getCreative().getVastTrackingData();
                // Start fires on the first playing tick, since the percentage is never below 0. A
                // flag is set only after its URLs are sent, so a null or empty URL list leaves the
                // flag unset and is simply checked again on each tick.
                if (currentPercentage >= 0 && !vastTrackingData.isStartTrackerReported() && vastTrackingData.getStartTrackerUrls() != null && !vastTrackingData.getStartTrackerUrls().isEmpty()) {
                    this.controller.fireStartTrackers(vastTrackingData.getStartTrackerUrls());
                    this.controller.adModel.getAdSuggestion().getCreative().getVastTrackingData().setStartTrackerReported(true);
                }
                // Thresholds use >=, so one tick can fire several groups in a single call; for
                // example, a first playing tick at 52% fires start, first quartile and midpoint
                // together.
                if (currentPercentage >= 25 && !vastTrackingData.isFirstQuartileTrackerReported() && vastTrackingData.getFirstQuartileTrackerUrls() != null && !vastTrackingData.getFirstQuartileTrackerUrls().isEmpty()) {
                    this.controller.fireFirstQuartileTrackers(vastTrackingData.getFirstQuartileTrackerUrls());
                    this.controller.adModel.getAdSuggestion().getCreative().getVastTrackingData().setFirstQuartileTrackerReported(true);
                }
                if (currentPercentage >= 50 && !vastTrackingData.isMidpointTrackerReported() && vastTrackingData.getMidpointTrackerUrls() != null && !vastTrackingData.getMidpointTrackerUrls().isEmpty()) {
                    this.controller.fireMidpointTrackers(vastTrackingData.getMidpointTrackerUrls());
                    this.controller.adModel.getAdSuggestion().getCreative().getVastTrackingData().setMidpointTrackerReported(true);
                }
                if (currentPercentage >= 75 && !vastTrackingData.isThirdQuartileTrackerReported() && vastTrackingData.getThirdQuartileTrackerUrls() != null && !vastTrackingData.getThirdQuartileTrackerUrls().isEmpty()) {
                    this.controller.fireThirdQuartileTrackers(vastTrackingData.getThirdQuartileTrackerUrls());
                    this.controller.adModel.getAdSuggestion().getCreative().getVastTrackingData().setThirdQuartileTrackerReported(true);
                }
                if (!(vastTrackingData.getProgressTrackingUrls() == null || vastTrackingData.getProgressTrackingUrls().isEmpty())) {
                    // Offsets are HH:MM:SS.mmm, HH:MM:SS or a percentage; each reached tracker fires once and is removed.
                    Iterator<KeyValuePair<String, String>> it = vastTrackingData.getProgressTrackingUrls().iterator();
                    while (it.hasNext()) {
                        KeyValuePair<String, String> keyValuePair = it.next();
                        // Null pairs or null offsets are skipped and stay in the list.
                        if (!(keyValuePair == null || keyValuePair.getFirst() == null)) {
                            if (!keyValuePair.getFirst().matches("[0-9]{2}:[0-9]{2}:[0-9]{2}\\.[0-9]{3}")) {
                                if (!keyValuePair.getFirst().matches("[0-9]{2}:[0-9]{2}:[0-9]{2}")) {
                                    // An offset that matches none of the three forms is never
                                    // fired and is kept.
                                    if (!keyValuePair.getFirst().matches("[0-9]+%")) {
                                        continue;
                                    } else if (currentPercentage < Integer.parseInt(keyValuePair.getFirst().replace("%", ""))) {
                                        continue;
                                    }
                                } else {
                                    String[] split = keyValuePair.getFirst().split(":");
                                    // Clock offsets are compared against the currentMillis
                                    // argument and fire only once it is strictly past them:
                                    // "00:01:05" is 65,000 ms, so it fires at 65,001 ms or later.
                                    if (currentMillis <= (((Integer.parseInt(split[0]) * 3600) * 1000) + (((Integer.parseInt(split[1]) * 60) * 1000) + (Integer.parseInt(split[2]) * 1000)))) {
                                        continue;
                                    }
                                }
                            } else {
                                String[] timeAndMillis = keyValuePair.getFirst().split("\\.");
                                String[] time = timeAndMillis[0].split(":");
                                int millis = Integer.parseInt(timeAndMillis[1]);
                                // Same as the clock case, with the millisecond part added:
                                // "00:00:05.250" is 5,250 ms.
                                if (currentMillis <= (((Integer.parseInt(time[0]) * 3600) * 1000) + (((Integer.parseInt(time[1]) * 60) * 1000) + ((Integer.parseInt(time[2]) * 1000) + millis)))) {
                                    continue;
                                }
                            }
                            // The second value of the pair is the URL; a null URL is ignored by
                            // fireUrl, but the entry is still removed.
                            this.controller.fireUrl(keyValuePair.getSecond());
                            it.remove();
                        }
                    }
                }
            }
        }
    }
}
