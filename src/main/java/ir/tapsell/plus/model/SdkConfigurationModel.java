package ir.tapsell.plus.model;

/**
 * The SDK configuration the config request answers; nothing reads a field of it yet.
 */
public class SdkConfigurationModel {
}
