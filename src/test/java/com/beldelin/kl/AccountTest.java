/*
 * Follows the account calls the game makes. Before any login answer is set, Login, ShowUserCenter
 * and bindAccount each report a cancelled login. After TorlaRia.setAnswer supplies a user,
 * autologin sends LoginSuccess with that user's fields under new names. Bind results, a failed
 * relogin and logout then each send their own message.
 */
package com.beldelin.kl;

import static com.beldelin.kl.Unity.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldelin.smsy.MainActivity;
import com.torlaria.platform.android.TorlaRia;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The keys map as follows: AccessToken to klsso, Uname to username, UserId to userid,
     * IsNewUser to isnew, GameArea to last_gamearea.
     */
    static final String USER = "{\"AccessToken\":\"tok\",\"Uname\":\"ann\",\"UserId\":\"7\",\"IsNewUser\":true,\"GameArea\":\"eu\"}";

    @Test
    public void initAndLoginAnswerTheGame() throws Exception {
        MainActivity a = Unity.start();
        assertTrue(a.sdkinitFlag);
        a.Login();
        assertEquals("main LoginCancel login cancelled", last());
        a.ShowUserCenter();
        assertEquals("main LoginCancel login cancelled", last());
        a.bindAccount();
        assertEquals("main LoginCancel login cancelled", last());

        TorlaRia.setAnswer("login", 0, USER);
        a.autologin();
        String sent = last();
        assertTrue(sent, sent.startsWith("main LoginSuccess "));
        // 18 is the length of "main LoginSuccess ", so the rest is the user JSON.
        JSONObject user = new JSONObject(sent.substring(18));
        assertEquals("tok", user.getString("klsso"));
        assertEquals("ann", user.getString("username"));
        assertEquals("7", user.getString("userid"));
        assertTrue(user.getBoolean("isnew"));
        assertEquals("eu", user.getString("last_gamearea"));
        assertFalse(user.has("last_areas"));
        assertEquals("7", Unity.proxy(a).login_info_entity.getUserId());
        assertTrue(a.CheckUid("7"));

        TorlaRia.setAnswer("bind", 0, "bound");
        a.bindAccount();
        assertEquals("main bindAccounOK 0", last());
        // Bind code 0 sends bindAccounOK 0; code 2 sends bindNeedRestart with the answer text.
        TorlaRia.setAnswer("bind", 2, "restart");
        a.bindAccount();
        assertEquals("main bindNeedRestart restart", last());

        // A failed relogin sends "code|message", clears the stored login, and CheckUid then fails.
        TorlaRia.setAnswer("login", 5, "denied");
        a.ShowReLogin();
        assertEquals("main LoginError 5|denied", last());
        assertNull(Unity.proxy(a).login_info_entity);
        assertFalse(a.CheckUid("7"));
        assertEquals("", a.getOfficialName());

        TorlaRia.logout("bye");
        assertEquals("main LoginOut bye", last());
    }
}
