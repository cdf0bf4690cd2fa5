/*
 * Exercises the Mine tab while logged in. openMine restarts BackendStandIn, logs in through the
 * login form, builds MainActivity, drops the starts recorded during setup and opens Mine. The
 * profile tests change data on the server through Api or the edit screen, then pause and resume
 * MainActivity and wait for the new text or avatar, so they need Mine to reload when it resumes.
 * The remaining tests check where each row leads, the cache clear, the feedback mail intent and
 * the about screen.
 */
package com.seltarel.mathematics;

import static com.seltarel.mathematics.Support.call;
import static com.seltarel.mathematics.Support.click;
import static com.seltarel.mathematics.Support.follow;
import static com.seltarel.mathematics.Support.settleUntil;
import static com.seltarel.mathematics.Support.start;
import static com.seltarel.mathematics.Support.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarel.lib_base.net.BaseBack;
import com.seltarel.mathematics.Support.Answer;
import com.seltarel.mathematics.activitys.EditMineDataActivity;
import com.seltarel.mathematics.activitys.FeedBackActivity;
import com.seltarel.mathematics.activitys.HistoryActivity;
import com.seltarel.mathematics.activitys.SettingActivity;
import com.seltarel.mathematics.activitys.VersionActivity;
import com.seltarel.mathematics.net.Api;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab and the screens that its rows open, logged in to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * The controller is kept so a test can pause and resume MainActivity and make Mine fetch its
     * data again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMine() throws Exception {
        Support.startBackend();
        Support.logIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // This discards the starts recorded while MainActivity was set up, so
        // getNextStartedActivity in a test sees only the starts caused by its own clicks.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.mineTab);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileAndAvatarComeFromTheServer() throws Exception {
        // The profile arrives asynchronously, so the test waits for the name and reads the intro
        // line only after it.
        settleUntil(() -> text(main, R.id.mineNameTv).equals("小明同学"));
        assertEquals("爱学数学的三年级学生", text(main, R.id.mineInfoTv));

        // A bundled drawable is copied into the cache as head.png so that upload has a real image
        // file to send.
        File picture = new File(main.getCacheDir(), "head.png");
        try (java.io.InputStream png = main.getResources().openRawResource(R.drawable.resource_1)) {
            Files.write(picture.toPath(), png.readAllBytes());
        }
        Api api = new Api(main);
        // The first returned path is saved as the avatar through editMineData; each call blocks
        // until its callback fires.
        String path = call((Answer<List<String>> a) -> api.upload(picture.getPath(), a)).value.get(0);
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("avatar", path);
        call((Answer<BaseBack> a) -> api.editMineData(map, a));

        ImageView head = main.findViewById(R.id.mineHeadImg);
        // The drawable shown before the resume is kept, so the wait requires a non-null drawable
        // that differs from it.
        Drawable before = head.getDrawable();
        controller.pause().resume();
        settleUntil(() -> head.getDrawable() != null && head.getDrawable() != before);
    }

    @Test
    public void editProfileSavesAndMineShowsItOnReturn() throws Exception {
        click(main, R.id.editClick);
        Activity edit = follow(main);
        assertTrue(edit instanceof EditMineDataActivity);
        settleUntil(() -> text(edit, R.id.nicknameEt).equals("小明同学"));

        // A nickname of only a space is treated as empty: a toast appears and the edit screen
        // stays open.
        type(edit, R.id.nicknameEt, " ");
        click(edit, R.id.saveClick);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        type(edit, R.id.nicknameEt, "小红");
        type(edit, R.id.introductionEt, "喜欢几何");
        click(edit, R.id.saveClick);
        // Saving finishes the edit screen after the server answers; Mine shows the new values only
        // after it is paused and resumed.
        settleUntil(edit::isFinishing);
        controller.pause().resume();
        settleUntil(() -> text(main, R.id.mineNameTv).equals("小红"));
        assertEquals("喜欢几何", text(main, R.id.mineInfoTv));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        // The two arrays pair up by index. Robolectric's getNextStartedActivity removes the intent
        // it returns, so each iteration reads only the start caused by its own click.
        int[] rows = {R.id.historyClick, R.id.feedbackClick, R.id.aboutUsClick, R.id.settingClick};
        Class<?>[] screens = {HistoryActivity.class, FeedBackActivity.class, VersionActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // The file sits in a nested folder, so the clear must remove subdirectories too and leave
        // the cache directory itself empty.
        File cached = new File(main.getCacheDir(), "dir/file.tmp");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1});
        click(main, R.id.clearClick);
        assertEquals(0, main.getCacheDir().list().length);
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());

        // The rating row starts a VIEW intent with a market URI for the app's own package.
        click(main, R.id.encourageClick);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.seltarel.mathematics", market.getDataString());
    }

    @Test
    public void feedbackGoesToTheMailbox() {
        Activity feedback = start(FeedBackActivity.class, new Intent());
        // Submitting an empty field only shows a toast; no mail intent is started.
        click(feedback, R.id.submitClick);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(feedback).getNextStartedActivity());

        type(feedback, R.id.feedbackEt, "希望多一些练习题");
        click(feedback, R.id.submitClick);
        // The typed text travels as EXTRA_TEXT in a SENDTO intent with a mailto URI.
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mathapp.example", mail.getDataString());
        assertEquals("希望多一些练习题", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        // VersionActivity fills its name and version labels without any request.
        Activity about = start(VersionActivity.class, new Intent());
        assertEquals("小学数学", text(about, R.id.appNameTv));
        assertEquals("版本 1.0.0", text(about, R.id.versionTv));
    }
}
