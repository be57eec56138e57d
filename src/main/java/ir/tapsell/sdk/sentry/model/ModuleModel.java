/*
 * Empty model for a modules list entry, carrying no fields.
 */
package ir.tapsell.sdk.sentry.model;

public class ModuleModel {
}
