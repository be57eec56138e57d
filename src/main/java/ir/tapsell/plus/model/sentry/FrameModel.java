package ir.tapsell.plus.model.sentry;

/**
 * One frame of a sentry stack trace; no caller fills one yet.
 */
public class FrameModel {
}
