/*
 * Checks that email and phone binding succeed only with the code sent back in the request reply,
 * and that an account can be inherited by a password tied to its role id, after which the user
 * code is saved as an image.
 */
package com.beldelin.kl;

import static com.beldelin.kl.Unity.call;
import static com.beldelin.kl.Unity.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.beldelin.smsy.MainActivity;
import com.torlaria.platform.android.TorlaRia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {
    @Test
    public void bindsEmailAndPhoneOnlyWithTheSentCode() throws Exception {
        MainActivity a = Unity.start();
        // Each row gives the code request, its reply, the bind call, its reply, the bound check
        // and the address.
        String[][] ways = {{"getEmailCode", "GetEmailInfoOk", "bindEmailCode", "BindEmailOk", "isBindEmailForGame", "a@b.c"},
                {"getMobileCode", "GetMobileCodeOk", "bindMobilephone", "BindMobileOk", "isBindForGame", "5550100"}};
        for (String[] w : ways) {
            call(a, w[0], w[5]);
            String sent = last();
            // The reply has the form "0#code"; the code after '#' is used below.
            assertTrue(sent, sent.startsWith("main " + w[1] + " 0#"));
            call(a, w[2], w[5], "000");
            // A wrong code sends -1#wrong code and leaves the address unbound.
            assertEquals("main " + w[3] + " -1#wrong code", last());
            assertEquals(false, call(a, w[4]));
            call(a, w[2], w[5], sent.substring(sent.indexOf('#') + 1));
            assertEquals("main " + w[3] + " 0#" + w[5], last());
            assertEquals(true, call(a, w[4]));
        }
    }

    @Test
    public void inheritsTheAccountByPasswordAndSavesTheUserCode() throws Exception {
        MainActivity a = Unity.start();
        TorlaRia.setAnswer("login", 0, AccountTest.USER);
        a.Login();
        // The password is issued for r1, so r2 is refused.
        a.getInheritPwd("r1");
        String pwd = last().substring("main GetInheritPwdOK ".length());
        TorlaRia.logout("bye");
        a.setInheritByPwd(pwd, "r2");
        assertEquals("main LoginError -1|wrong password", last());
        a.setInheritByPwd(pwd, "r1");
        assertTrue(last().contains("LoginSuccess {\"klsso\":\"tok\""));

        a.getUserCode();
        String path = last().substring("main GetUsercodeOK ".length());
        // The user code is written to jp_usercode.png in the files directory, 64 pixels wide.
        assertEquals(a.getFilesDir() + "/jp_usercode.png", path);
        assertEquals(64, BitmapFactory.decodeFile(path).getWidth());
    }
}
