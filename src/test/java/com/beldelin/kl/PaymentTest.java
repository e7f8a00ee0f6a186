/*
 * Checks that the payment calls forward the "data" object of a purchase answer to the game through
 * paycallback, and that a product query lists only the SKUs that were asked for.
 */
package com.beldelin.kl;

import static com.beldelin.kl.Unity.last;
import static org.junit.Assert.assertEquals;

import com.beldelin.smsy.MainActivity;
import com.torlaria.platform.android.TorlaRia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    @Test
    public void payAnswersPaycallbackWithItsData() {
        MainActivity a = Unity.start();
        // With no purchase answer set, the game receives paycallbackFail -1.
        a.doPay("gem", 99, "mark", 1);
        assertEquals("main paycallbackFail -1", last());
        TorlaRia.setAnswer("purchase", 0, "{\"code\":0,\"data\":{\"order\":\"o1\"}}");
        a.doPay("gem", "g1", "vip", 99, "mark", 1);
        assertEquals("main paycallback {\"order\":\"o1\"}", last());
        TorlaRia.setAnswer("purchase", 0, "{\"data\":{\"order\":\"o2\"}}");
        // Each pay call sends the answer's "data" object, whether or not the answer has a "code".
        a.dopayother3(99, "mark");
        assertEquals("main paycallback {\"order\":\"o2\"}", last());
        // a success without a "data" object, or without JSON, tells the game nothing
        a.paycallback(0, "{\"order\":\"o3\"}");
        a.paycallback(0, "paid");
        assertEquals("main paycallback {\"order\":\"o2\"}", last());
    }

    @Test
    public void productInfoListsEachSku() {
        MainActivity a = Unity.start();
        a.GetGoogleProductInfo("a|b");
        // With no SKU answer set, nothing is sent.
        assertEquals("", last());
        TorlaRia.setAnswer("sku", 0, "[" + sku("a", "$0.99") + "," + sku("b", "$1.99") + "," + sku("c", "$5") + "]");
        a.GetGoogleProductInfo("a|b|");
        // Each requested SKU found in the answer becomes "currencycode=..&price=..&sku=.."
        // followed by ']'. The empty entry after the last '|' adds nothing, and c, which wasn't
        // asked for, is left out.
        assertEquals("main GoolgeProductCallback currencycode=USD&price=$0.99&sku=a]currencycode=USD&price=$1.99&sku=b]", last());
    }

    /**
     * One SKU entry with the fields the product query reads.
     */
    static String sku(String id, String price) {
        return "{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"price\":\"" + price + "\",\"price_currency_code\":\"USD\"}";
    }
}
