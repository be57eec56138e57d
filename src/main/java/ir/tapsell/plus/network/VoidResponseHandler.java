/*
 * Response handler whose success, error and failure callbacks all do nothing. Its direct
 * superclass names Void and DefaultErrorModel, and the base constructor reads these two types by
 * reflection.
 */
package ir.tapsell.plus.network;

import ir.tapsell.plus.model.DefaultErrorModel;

import okhttp3.Call;

class VoidResponseHandler extends ResponseWithErrorHandling<Void, DefaultErrorModel> {

    @Override
    public void onErrorRequest(Call call, DefaultErrorModel defaultErrorModel) {

    }

    @Override
    public void onResponseRequest(Call call, Void aVoid) {

    }

    @Override
    public void onFailureRequest(Call call, Throwable e) {

    }
}
