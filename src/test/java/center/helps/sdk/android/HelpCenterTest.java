/*
 * Checks that the help center first reports an error, then, after a language and a role's JSON are
 * set, answers with the help center id, the language and the role's fields.
 */
package center.helps.sdk.android;

import static org.junit.Assert.assertTrue;

import com.beldelin.smsy.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {
	/**
	 * The newest log line under tag zyx that starts with ShowUserCenter, or null when there is
	 * none; each later match overwrites the earlier one, so the last one wins.
	 */
	private static String lastAnswer() {
		String answer = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zyx"))
			if (item.msg.startsWith("ShowUserCenter")) answer = item.msg;
		return answer;
	}

	@Test
	public void showHelpCenterHandsTheSubmittedRoleToTheHelpCenter() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.ShowHelpCenter();
		assertTrue(lastAnswer().startsWith("ShowUserCenter err:"));

		a.setLang("de");
		a.SubmitData("{\"roleId\":\"7\",\"roleName\":\"Ann\",\"roleLevel\":12,\"vipLevel\":\"3\",\"zoneName\":\"Z1\"}");
		a.ShowHelpCenter();
		String answer = lastAnswer();
		assertTrue(answer, answer.startsWith("ShowUserCenter retcode=0,retmsg=placeholder-helpcenter-id|de|"));
		assertTrue(answer, answer.contains("roleName=Ann") && answer.contains("roleLevel=12") && answer.contains("zoneName=Z1"));
	}
}
