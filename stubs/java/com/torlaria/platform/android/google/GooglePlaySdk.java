package com.torlaria.platform.android.google;
// SKELETON
import android.app.Activity;
import com.android.billingclient.api.SkuDetails;
import java.util.List;
public class GooglePlaySdk {
    public interface QuerySkuListener { void onFinished(int responseCode, List<SkuDetails> skuDetailsList); }
    private static final GooglePlaySdk instance = new GooglePlaySdk();
    public static GooglePlaySdk getInstance() { return instance; }
    public void getSkuDetails(Activity activity, List<String> skuList, String skuType, QuerySkuListener listener) {}
}
