/*
 * Holds the tag values attached to an event, serialized by Gson under the keys given in
 * SerializedName. Values are set on the Builder, then build() copies all five fields into a new
 * instance that has no setters.
 */
package ir.tapsell.sdk.sentry.model;

import com.google.gson.annotations.SerializedName;

public class TagsModel {
    @SerializedName("app_id")
    private String appId;

    /**
     * appTarget is a primitive int, so it is never null: if setAppTarget is not called, Gson still
     * writes app_target as 0.
     */
    @SerializedName("app_target")
    private int appTarget;

    @SerializedName("brand")
    private String brand;

    @SerializedName("tapsell_sdk_platform")
    private String sdkPlatform;

    @SerializedName("tapsell_sdk_version")
    private String sdkVersion;

    /**
     * Copies each builder field; a builder can be reused, and each build() takes its current
     * values.
     */
    private TagsModel(Builder builder) {
        appId = builder.appId;
        appTarget = builder.appTarget;
        brand = builder.brand;
        sdkPlatform = builder.sdkPlatform;
        sdkVersion = builder.sdkVersion;
    }

    public static class Builder {
        private String appId;
        private int appTarget;
        private String brand;
        private String sdkPlatform;
        private String sdkVersion;


        public TagsModel build() {
            return new TagsModel(this);
        }

        public Builder setAppID(String appID) {
            this.appId = appID;
            return this;
        }

        public Builder setAppTarget(int appTarget) {
            this.appTarget = appTarget;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setSdkPlatform(String sdkPlatform) {
            this.sdkPlatform = sdkPlatform;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }


    }
}
