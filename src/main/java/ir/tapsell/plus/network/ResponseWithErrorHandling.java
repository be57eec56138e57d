package ir.tapsell.plus.network;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The ResponseWithErrorHandling implements Callback and  handles error messages and serialization of the response.
 *
 * @param <R> This is the type of response message from server.
 * @param <E> This is the type of error message from server.
 */
public abstract class ResponseWithErrorHandling<R, E> implements Callback {
    /**
     * This is the type of error message from server.
     */
    private Type errorType;
    /**
     * This is the type of response message from server.
     */
    private Type responseType;

    /**
     * This is a constructor for ResponseWithErrorHandling class.
     * We set the value of errorType and responseType.
     */
    protected ResponseWithErrorHandling() {
        // Reads R and E from the direct superclass's type arguments: index 0 is R and index 1 is
        // E. Subclasses must therefore extend this class directly with concrete types. Extending
        // an intermediate subclass makes the cast throw, and type-variable arguments leave Gson
        // with unresolved types.
        errorType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        responseType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * This method is for handling failure webservice request.
     *
     * @param call This is the webservice request.
     * @param e This is the error of request.
     */
    @Override
    public final void onFailure(Call call, IOException e) {
        onFailureRequest(call, e);
    }
    /**
     * This method is for handling webservice response.
     *
     * @param call This is the webservice request.
     * @param response This is the webservice response.
     */
    @Override
    public void onResponse(Call call, Response response) {
        try {
            ResponseBody body = response.body();
            // A null body ends handling without calling any callback.
            if (body == null) {
                return;
            }
            // Each branch reads the body exactly once, because string() consumes it.
            if (response.isSuccessful()) {
                onResponseRequest(call, new Gson().fromJson(body.string(), responseType));
            } else if (response.code() >= 400) {
                onErrorRequest(call, new Gson().fromJson(body.string(), errorType));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            onFailureRequest(call, e);
        }
    }

    /**
     * Invoked when an error response was received.
     *
     * @param call This is the webservice request.
     * @param e Error of response
     */
    public abstract void onErrorRequest(Call call, E e);
    /**
     * Invoked when the request fails or its response cannot be handled.
     *
     * @param call This is the webservice request.
     * @param e Cause of the failure.
     */
    public abstract void onFailureRequest(Call call, Throwable e);
    /**
     * Invoked when a successful response to request of webservice arrives.
     *
     * @param call This is the webservice request.
     * @param r Deserialized response.
     */
    public abstract void onResponseRequest(Call call, R r);

}
