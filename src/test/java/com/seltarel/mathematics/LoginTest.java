/*
 * Drives LoginActivity and MainActivity under Robolectric against a BackendStandIn that setUp
 * creates anew for each test. The tests cover a login form with a missing field, a rejected
 * password, and a successful login that stores the token and member record through SPUtil and
 * starts MainActivity. They also check the redirect to login when Mine is opened without a token.
 * Outcomes are read from the latest toast, isFinishing, stored preferences and the next started
 * intent.
 */
package com.seltarel.mathematics;

import static com.seltarel.mathematics.Support.click;
import static com.seltarel.mathematics.Support.settleUntil;
import static com.seltarel.mathematics.Support.start;
import static com.seltarel.mathematics.Support.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.seltarel.lib_base.utils.SPUtil;
import com.seltarel.mathematics.activitys.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // This runs before any activity is built, because its first call sets the host properties
        // that requests use.
        Support.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loginStoresTokenAndMemberThenOpensMain() throws Exception {
        Activity login = start(LoginActivity.class, new Intent());
        type(login, R.id.phoneEt, Support.MOBILE);
        click(login, R.id.loginClick);
        // The toast is asserted without settling, so the check for a missing password answers
        // synchronously.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.passwordEt, "wrong");
        click(login, R.id.loginClick);
        // The wrong password goes to the server, so the error toast is waited for; the screen must
        // then still be open.
        settleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.passwordEt, Support.PASSWORD);
        click(login, R.id.loginClick);
        // Finishing marks a successful login; the token and member record are read only after it,
        // and the next start must be MainActivity.
        settleUntil(login::isFinishing);
        assertTrue(SPUtil.getString(app, "apptoken", "apptoken_key").length() > 0);
        assertTrue(SPUtil.getString(app, "MEMBER", "MEMBER_KEY").contains(Support.MOBILE));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTokenMineLeadsToLogin() throws Exception {
        // Only a member record is saved and no token, so opening Mine must clear that record,
        // finish MainActivity and start LoginActivity with the relogin toast.
        SPUtil.save(app, "MEMBER", "MEMBER_KEY", "{}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.mineTab);
        settleUntil(main::isFinishing);
        assertNull(SPUtil.getString(app, "MEMBER", "MEMBER_KEY"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());

        // on the login screen itself a relogin answer does not open it again
        Activity login = start(LoginActivity.class, next);
        // mineData is called without a token while LoginActivity is the open screen; after
        // settling, that screen stays and nothing new is started.
        new com.seltarel.mathematics.net.Api(login).mineData(t -> { });
        Support.settle();
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
