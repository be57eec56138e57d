/*
 * Checks the show-parameter validation and the HTTP response handler's branches.
 * checkShowParameters returns an error model whose message names the first failing check, in the
 * order response id, ad type, SDK platform, listener. The native and standard banner parameters
 * add checks on their holder and container. A recording subclass of ResponseWithErrorHandling
 * shows which callback a given status code and body reach.
 */
package ir.tapsell.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.FrameLayout;

import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.SdkPlatform;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.show.NativeAdShowParameter;
import ir.tapsell.plus.model.show.ShowParameter;
import ir.tapsell.plus.model.show.StandardBannerShowParameter;
import ir.tapsell.plus.network.ResponseWithErrorHandling;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The show parameter checks and the response handler's branches that every job goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * A listener that overrides nothing, which is enough to pass the non-null listener check.
     */
    private final AdShowListener listener = new AdShowListener() {
    };

    private static String check(ShowParameter parameter) {
        // String.valueOf turns a null message, meaning no error, into "null", which the passing
        // native case compares against.
        return String.valueOf(parameter.checkShowParameters().getMessage());
    }

    @Test
    public void showParametersAreCheckedInOrder() {
        // Each case fixes the fields checked earlier so that the next check is the one that fails.
        // A blank id such as " " counts as invalid, and UNKNOWN is not accepted as an ad type.
        assertEquals("Response Id is not Valid!", check(new ShowParameter(null, " ", null, null)));
        assertEquals("Ad Type is not Valid!", check(new ShowParameter(null, "r", AdTypeEnum.UNKNOWN, null)));
        assertEquals("SDK Platform is not Valid!", check(new ShowParameter(null, "r", AdTypeEnum.INTERSTITIAL, null)));
        assertEquals("AdShowListener Should not be null!", check(new ShowParameter(null, "r", AdTypeEnum.INTERSTITIAL, SdkPlatform.Unity)));
        assertFalse(new ShowParameter(listener, "r", AdTypeEnum.INTERSTITIAL, SdkPlatform.Unity).checkShowParameters().hasError());
    }

    @Test
    public void nativeAndBannerParametersCheckTheirHolderAndContainer() {
        // A native ad on Android fails without a holder, while the same parameters on Unity pass,
        // so the holder is required on Android but not on Unity.
        assertEquals("adHolder should not be null!", check(new NativeAdShowParameter(listener, "r", AdTypeEnum.NATIVE_BANNER, SdkPlatform.Android, null)));
        assertEquals("null", check(new NativeAdShowParameter(listener, "r", AdTypeEnum.NATIVE_BANNER, SdkPlatform.Unity, null)));
        // A standard banner needs a container even on Unity, and that container must have no child
        // views.
        assertEquals("adContainer should not be null!", check(new StandardBannerShowParameter(listener, "r", AdTypeEnum.STANDARD_BANNER, SdkPlatform.Unity, null)));
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        container.addView(new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("adContainer should not have child!", check(new StandardBannerShowParameter(listener, "r", AdTypeEnum.STANDARD_BANNER, SdkPlatform.Unity, container)));
    }

    /** Records which callback the handler chose. */
    static class Handler extends ResponseWithErrorHandling<WaterfallModel, DefaultErrorModel> {
        /**
         * Starts as "nothing" so a response that reaches no callback can be told apart from one
         * that does.
         */
        String got = "nothing";

        @Override
        public void onResponseRequest(Call call, WaterfallModel model) {
            got = "response " + model.getRequestId();
        }

        @Override
        public void onErrorRequest(Call call, DefaultErrorModel error) {
            got = "error " + error.message;
        }

        @Override
        public void onFailureRequest(Call call, Throwable e) {
            got = "failure";
        }
    }

    private static String handle(int code, String body) {
        Handler handler = new Handler();
        // Builds the response by hand and passes a null Call, so these paths must not touch the
        // call.
        handler.onResponse(null, new Response.Builder().request(new Request.Builder().url("https://plus.adsdk.example/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("m")
                .body(body == null ? null : ResponseBody.create(MediaType.get("application/json"), body)).build());
        return handler.got;
    }

    @Test
    public void responsesGoToTheCallbackTheirStatusAndBodyCallFor() {
        // Worked cases: a 200 with JSON parses into the model; a 404 parses the error body; a 304,
        // or a 200 with no body, reaches no callback; a 200 whose body is not JSON goes to
        // onFailureRequest.
        assertEquals("response r-1", handle(200, "{\"requestId\":\"r-1\"}"));
        assertEquals("error no zone", handle(404, "{\"message\":\"no zone\"}"));
        assertEquals("nothing", handle(304, "{}"));
        assertEquals("nothing", handle(200, null));
        assertEquals("failure", handle(200, "not json"));
    }
}
