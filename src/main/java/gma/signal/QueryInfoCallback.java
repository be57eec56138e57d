/*
 * Adapts the result of GMA query-info generation to a SignalCallback. On success it passes the
 * stored placement id, the query string and the full QueryInfo; on failure it passes the error
 * text on unchanged.
 */
package gma.signal;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import scarsignals.SignalCallback;

public class QueryInfoCallback extends QueryInfoGenerationCallback {

    private SignalCallback callback;
    /**
     * Kept so that a success can be reported for the placement that asked for it.
     */
    private String placementId;

    public QueryInfoCallback(String placementId, SignalCallback callback) {
        this.placementId = placementId;
        this.callback = callback;
    }

    @Override
    public void onFailure(String error) {
        callback.onFailure(error);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        callback.onSignalGenerated(placementId, queryInfo.getQuery(), queryInfo);
    }
}
