package com.torlaria.platform.android.google;

import android.app.Activity;

import com.android.billingclient.api.SkuDetails;
import com.torlaria.platform.android.TorlaRia;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform SDK's Google Play Billing service: billing is not rebuilt. A product
 * query answers TorlaRia.setAnswer("sku", code, json), json being a JSON array of Play's product
 * details, of which the requested ones come back as billing 4.0.0 SkuDetails; by default the list
 * is empty.
 */
public class GooglePlaySdk {
    public interface QuerySkuListener { void onFinished(int responseCode, List<SkuDetails> skuDetailsList); }
    private static final GooglePlaySdk instance = new GooglePlaySdk();
    public static GooglePlaySdk getInstance() { return instance; }

    public void getSkuDetails(Activity activity, final List<String> skuList, String skuType, final QuerySkuListener listener) {
        TorlaRia.answer("sku", new TorlaRia.DialogListener() {
            @Override
            public void onComplete(int retCode, String retMsg) {
                List<SkuDetails> details = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(retCode == 0 ? retMsg : "[]");
                    for (int i = 0; i < array.length(); i++) {
                        SkuDetails sku = new SkuDetails(array.getJSONObject(i).toString());
                        if (skuList.contains(sku.getSku())) details.add(sku);
                    }
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                listener.onFinished(retCode, details);
            }
        });
    }
}
