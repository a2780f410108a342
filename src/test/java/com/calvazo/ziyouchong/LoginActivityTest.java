/*
 * Robolectric tests of SMS-code login. A phone number asks for a code, the code from StandIn's
 * recorded SMS is typed in, and login must open TabActivity, finish LoginActivity and store the
 * session. Other cases check that bad numbers send no SMS and that a missing or wrong code keeps
 * the user on the screen.
 */
package com.calvazo.ziyouchong;

import android.content.Intent;
import android.widget.EditText;

import bean.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import preference.CommonPreference;
import support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginActivity as SplashActivity opens it, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity act;

    @Before
    public void setUp() {
        StandIn.server();
        act = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    private String askCode(final String tel) {
        type(R.id.et_phone, tel);
        act.findViewById(R.id.btn_get_code).performClick();
        // Both the recorded code and the toast must be present, so the screen has shown its reply
        // before the test goes on.
        StandIn.waitFor(() -> StandIn.server().lastSmsCode(tel) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return StandIn.server().lastSmsCode(tel);
    }

    @Test
    public void theCodeSentBySmsLogsInAndOpensTheMap() {
        String code = askCode("13900005001");
        type(R.id.et_code, code);
        act.findViewById(R.id.btn_login).performClick();
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the started Intent for the assertions after
        // the wait.
        StandIn.waitFor(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null);
        assertEquals(TabActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(act.isFinishing());
        assertTrue(CommonPreference.getBooleanValue("isLogin", false));
        assertEquals("13900005001", CommonPreference.getStringValue("UserName", ""));
        assertEquals("13900005001", UserBean.getUserBean().getMobile());
        assertEquals("13900005001", UserBean.getUserBean().getUsername());
        // The id the app stored must match the id the API returns for a Login post with the same
        // number.
        assertEquals(StandIn.post(http.Urls.Login, "tel", "13900005001").get("id").getAsString(), UserBean.getUserBean().getId());
    }

    @Test
    public void emptyOrMalformedNumbersAreRefusedWithoutAnSms() {
        int sent = StandIn.server().sentSms().size();
        act.findViewById(R.id.btn_get_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Seven digits first, then eleven digits starting with 2. Both are refused, the second
        // through the login button, and at the end the SMS count must not have grown.
        type(R.id.et_phone, "1390000");
        act.findViewById(R.id.btn_get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_phone, "23900005002");
        act.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, StandIn.server().sentSms().size());
    }

    @Test
    public void aMissingOrWrongCodeDoesNotLogIn() {
        String code = askCode("13900005003");
        act.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Only the sixth character changes: a digit goes up by one and 9 wraps to 0, so "123459"
        // becomes "123450" and the typed code differs from the sent one.
        type(R.id.et_code, code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : (char) (code.charAt(5) + 1)));
        act.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(act).getNextStartedActivity());
        assertFalse(act.isFinishing());
        assertFalse(CommonPreference.getBooleanValue("isLogin", false));
    }
}
