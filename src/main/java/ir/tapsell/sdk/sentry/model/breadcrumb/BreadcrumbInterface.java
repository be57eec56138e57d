package ir.tapsell.sdk.sentry.model.breadcrumb;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BreadcrumbInterface {
    @SerializedName("values")
    public List<String> values;
}
