/*
 * Holds one Sentry event in the shape Gson serializes, using each field's SerializedName as its
 * JSON key. Values are set on the nested Builder, and build() then copies every builder field into
 * a new payload through the private constructor. The payload has no setters, so its fields are
 * fixed once built. Nested objects and lists are assigned by reference, not copied. A default Gson
 * instance leaves any unset (null) field out of the JSON.
 */
package ir.tapsell.sdk.sentry.model;

import com.google.gson.annotations.SerializedName;

import ir.tapsell.sdk.sentry.model.breadcrumb.BreadcrumbInterface;
import ir.tapsell.sdk.sentry.model.contexts.ContextsInterface;
import ir.tapsell.sdk.sentry.model.exception.ExceptionInterface;
import ir.tapsell.sdk.sentry.model.message.MessageInterface;
import ir.tapsell.sdk.sentry.model.sdk.SDKInterface;
import ir.tapsell.plus.model.sentry.UserModel;

import java.util.List;

/**
 * Has no accessors; its contents leave the object only through serialization or reflection.
 */
public class SentryEventPayload {
    /**
     * Uniquely identifies the event.
     */
    @SerializedName("event_id")
    private String eventId;

    /**
     * Indicates when the event was created.
     */
    @SerializedName("timestamp")
    private String timestamp;

    /**
     * The platform identifier of this event.
     */
    @SerializedName("platform")
    private String platform;

    /**
     * The record severity.
     */
    @SerializedName("level")
    private String level;

    /**
     * The logger that logged the event.
     */
    @SerializedName("logger")
    private String logger;

    /**
     * Identifies the transaction causing the event.
     */
    @SerializedName("transaction")
    private String transaction;

    /**
     * server name
     */
    @SerializedName("server_name")
    private String serverName;

    /**
     * The release version.
     */
    @SerializedName("release")
    private String release;

    /**
     * The dist.
     */
    @SerializedName("dist")
    private String dist;

    /**
     * The tags for this event.
     */
    @SerializedName("tags")
    private TagsModel tags;

    /**
     * The environment name.
     */
    @SerializedName("environment")
    private String environment;

    /**
     * Versions of the installed packages.
     */
    @SerializedName("modules")
    private List<ModuleModel> modules;

    /**
     * Extra information for this event.
     */
    @SerializedName("extra")
    private ExtraModel extra;

    /**
     * An array of strings used to dictate the deduplicating for this event.
     */
    @SerializedName("fingerprint")
    private List<String> fingerprint;

    // Interfaces

    /**
     * The Exception interface specifies that an exception occurred.
     */
    @SerializedName("exception")
    private ExceptionInterface exception;

    /**
     * The Message interface carries information about a message or log entry.
     */
    @SerializedName("message")
    private MessageInterface message;

    /**
     * The Breadcrumb interface specifies a series of application events.
     */
    @SerializedName("breadcrumbs")
    private BreadcrumbInterface breadcrumbs;

    /**
     * UserModel information about the user who triggered this event.
     */
    @SerializedName("user")
    private UserModel user;

    /**
     * The Contexts interface describes a series of additional context information.
     */
    @SerializedName("contexts")
    private ContextsInterface contexts;

    /**
     * The SDK interface describes the Sentry SDK and its configuration used to capture and transmit an event.
     */
    @SerializedName("sdk")
    private SDKInterface sdk;

    /**
     * Copies each of the twenty builder fields one for one; any field added to the payload must
     * also be added to the builder and copied here, or it will always stay null.
     */
    private SentryEventPayload(Builder builder) {
        this.eventId = builder.eventId;
        this.timestamp = builder.timestamp;
        this.platform = builder.platform;
        this.level = builder.level;
        this.logger = builder.logger;
        this.transaction = builder.transaction;
        this.serverName = builder.serverName;
        this.release = builder.release;
        this.dist = builder.dist;
        this.tags = builder.tags;
        this.environment = builder.environment;
        this.modules = builder.modules;
        this.extra = builder.extra;
        this.fingerprint = builder.fingerprint;
        this.exception = builder.exception;
        this.message = builder.message;
        this.breadcrumbs = builder.breadcrumbs;
        this.user = builder.user;
        this.contexts = builder.contexts;
        this.sdk = builder.sdk;
    }

    /**
     * Builder mutations are not synchronized, so one builder should be filled from a single
     * thread.
     */
    public static class Builder {
        /**
         * Each builder field mirrors the payload field of the same name and stays null until its
         * setter is called.
         */
        private String eventId;
        private String timestamp;
        private String platform;
        private String level;
        private String logger;
        private String transaction;
        private String serverName;
        private String release;
        private String dist;
        private TagsModel tags;
        private String environment;
        /**
         * Kept by reference: if a caller keeps editing this list after build(), the built payload
         * sees those edits.
         */
        private List<ModuleModel> modules;
        private ExtraModel extra;
        private List<String> fingerprint;
        private ExceptionInterface exception;
        private MessageInterface message;
        private BreadcrumbInterface breadcrumbs;
        private UserModel user;
        private ContextsInterface contexts;
        private SDKInterface sdk;


        /**
         * Takes a snapshot of the current values, so one builder can produce several payloads;
         * later setter calls change only payloads built afterwards, except through shared list or
         * object references.
         */
        public SentryEventPayload build() {
            return new SentryEventPayload(this);
        }

        public Builder setBreadcrumbs(BreadcrumbInterface breadcrumbs) {
            this.breadcrumbs = breadcrumbs;
            return this;
        }

        public Builder setContexts(ContextsInterface contexts) {
            this.contexts = contexts;
            return this;
        }

        public Builder setDist(String dist) {
            this.dist = dist;
            return this;
        }

        public Builder setEnvironment(String environment) {
            this.environment = environment;
            return this;
        }

        /**
         * Stores into eventId, which is serialized as event_id; the value's format is not checked.
         */
        public Builder setEventID(String eventID) {
            this.eventId = eventID;
            return this;
        }

        public Builder setException(ExceptionInterface exception) {
            this.exception = exception;
            return this;
        }

        public Builder setExtra(ExtraModel extra) {
            this.extra = extra;
            return this;
        }

        /**
         * The list is stored as given, with no copy, null check or check for duplicate entries.
         */
        public Builder setFingerprint(List<String> fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }

        /**
         * Any string is accepted; the builder does not check it against a fixed set of severity
         * names.
         */
        public Builder setLevel(String level) {
            this.level = level;
            return this;
        }

        public Builder setLogger(String logger) {
            this.logger = logger;
            return this;
        }

        public Builder setMessage(MessageInterface message) {
            this.message = message;
            return this;
        }

        public Builder setModules(List<ModuleModel> modules) {
            this.modules = modules;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setRelease(String release) {
            this.release = release;
            return this;
        }

        public Builder setSdk(SDKInterface sdk) {
            this.sdk = sdk;
            return this;
        }

        public Builder setServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder setTags(TagsModel tags) {
            this.tags = tags;
            return this;
        }

        /**
         * The timestamp is stored as a plain string, so its format is up to the caller; nothing
         * here parses or validates it.
         */
        public Builder setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setTransaction(String transaction) {
            this.transaction = transaction;
            return this;
        }

        public Builder setUser(UserModel user) {
            this.user = user;
            return this;
        }
    }
}
