/*
 * One public field, message, which is null until something sets it.
 */
package ir.tapsell.plus.model;

/**
 * The body of an error answer of the server.
 */
public class DefaultErrorModel {
    public String message;
}
