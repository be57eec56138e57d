/*
 * Adds a final error message to an ad model; sendRequestError builds one with a null response id.
 */
package ir.tapsell.plus.model;

public class TapsellPlusErrorModel extends TapsellPlusAdModel {
    public final String errorMessage;

    public TapsellPlusErrorModel(String responseId, String zoneId, String errorMessage) {
        super(responseId, zoneId);
        this.errorMessage = errorMessage;
    }
}
