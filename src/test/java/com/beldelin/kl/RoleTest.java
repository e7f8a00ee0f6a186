/*
 * Drives the role and server queries from the game side: SubmitData parses a JSON role into the
 * platform's role bundle, while GetServerList and GetIpInfo answer through UnitySendMessage lines
 * read with last(). Answers come from the TorlaRia stub, set per key with a code and a body. With
 * none set, the server list reports an empty list and the ip query reports an error.
 */
package com.beldelin.kl;

import static com.beldelin.kl.Unity.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.beldelin.smsy.MainActivity;
import com.torlaria.platform.android.BeldelinProxy;
import com.torlaria.platform.android.TorlaRia;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoleTest {
    @Test
    public void submitDataHandsTheRoleBundleToThePlatform() throws Exception {
        MainActivity a = Unity.start();
        a.SubmitData("{\"roleId\":\"9\",\"roleLevel\":12,\"roleCTime\":\"1700000000123\",\"gameName\":\"other\"}");
        // last() idles the main looper, so the submission posted there has run before the bundle
        // is read.
        last();
        Bundle role = BeldelinProxy.getInstance().getRoleInfo();
        // The JSON number 12 is stored as the string "12", while the string roleCTime is parsed
        // into a long.
        assertEquals("12", role.getString("roleLevel"));
        assertEquals(1700000000123L, role.getLong("roleCTime"));
        // The gameName sent by the game is replaced by "smsy".
        assertEquals("smsy", role.getString("gameName"));
        // A roleCTime that is not a number leaves the earlier bundle in place, so roleId stays
        // "9".
        a.SubmitData("{\"roleId\":\"10\",\"roleCTime\":\"soon\"}");
        last();
        assertEquals("9", BeldelinProxy.getInstance().getRoleInfo().getString("roleId"));

        // Two roles sent from Unity's thread before the UI thread runs are submitted in turn.
        Thread unity = new Thread(() -> { a.SubmitData("{\"roleId\":\"1\"}"); a.SubmitData("{\"roleId\":\"2\"}"); });
        unity.start();
        unity.join();
        // Running one task submits only the first role; the next last() idles the looper and
        // submits the second.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("1", BeldelinProxy.getInstance().getRoleInfo().getString("roleId"));
        last();
        assertEquals("2", BeldelinProxy.getInstance().getRoleInfo().getString("roleId"));
    }

    @Test
    public void serverListAndIpInfoAnswerTheGame() throws Exception {
        MainActivity a = Unity.start();
        a.GetServerList();
        assertEquals("main GetServerListOk []", last());
        TorlaRia.setAnswer("serverlist", 0, "[{\"Id\":\"1\",\"ServerName\":\"North\",\"ServerDate\":\"2024\","
                + "\"MjCheckServer\":\"c\",\"RoleInfo\":[{\"roleId\":\"9\"}]},{\"Id\":\"2\"}]");
        a.GetServerList();
        JSONArray list = new JSONArray(last().substring("main GetServerListOk ".length()));
        JSONObject first = list.getJSONObject(0);
        assertEquals("North", first.getString("ServerName"));
        // Keys are renamed on the way back: ServerDate becomes getServerDate, MjCheckServer
        // becomes CheckServer, and the RoleInfo array is passed as a string under roleinfo.
        assertEquals("2024", first.getString("getServerDate"));
        assertEquals("c", first.getString("CheckServer"));
        assertEquals("[{\"roleId\":\"9\"}]", first.get("roleinfo"));
        // A server without RoleInfo gets no roleinfo key.
        assertFalse(list.getJSONObject(1).has("roleinfo"));
        TorlaRia.setAnswer("serverlist", 3, "down");
        a.GetServerList();
        // A non-zero code is reported with an empty list, joined by "|".
        assertEquals("main GetServerListErr 3|[]", last());

        a.GetIpInfo();
        // With no ip answer set, the error is reported with code -1.
        assertEquals("main getIpInfoErr -1|no ip info", last());
        TorlaRia.setAnswer("ip", 0, "{\"country\":\"FR\"}");
        a.GetIpInfo();
        assertEquals("main getIpInfoOk {\"country\":\"FR\"}", last());
    }
}
