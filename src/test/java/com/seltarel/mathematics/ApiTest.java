/*
 * Robolectric tests that drive Api against a backend started fresh in setUp for each test. Each
 * check passes an Answer to one Api method through Support.call and reads value on success, or
 * errorCode and errorMsg on failure. Error codes are the server's own codes, -1 when there is no
 * answer, or the HTTP status for downloads. Tests that need a session call logIn first.
 */
package com.seltarel.mathematics;

import static com.seltarel.mathematics.Support.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.seltarel.lib_base.net.BaseBack;
import com.seltarel.lib_base.utils.SPUtil;
import com.seltarel.mathematics.Support.Answer;
import com.seltarel.mathematics.beans.CollectBean;
import com.seltarel.mathematics.beans.CommunityBean;
import com.seltarel.mathematics.beans.LoginBean;
import com.seltarel.mathematics.beans.ObjectBean;
import com.seltarel.mathematics.beans.PlayBean;
import com.seltarel.mathematics.beans.PlayDetailBean;
import com.seltarel.mathematics.beans.SwitchBean;
import com.seltarel.mathematics.net.Api;
import com.seltarel.mathematics.net.Urls;
import com.seltarel.stub.BackendStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Api's calls against the backend stand-in, grouped by purpose. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private BackendStandIn backend;
    private Application app;
    private Api api;

    @Before
    public void setUp() throws Exception {
        backend = Support.startBackend();
        app = RuntimeEnvironment.getApplication();
        api = new Api(app);
    }

    /**
     * Logs in with the Support account and saves the returned token in the preference file and key
     * that Request.newRequest reads, so every later call in the test sends it.
     */
    private void logIn() throws Exception {
        LoginBean login = call((Answer<LoginBean> a) -> api.toLogin(Support.MOBILE, Support.PASSWORD, a)).value;
        SPUtil.save(app, "apptoken", "apptoken_key", login.getToken());
    }

    @Test
    public void registerLogInAndFindPassword() throws Exception {
        String mobile = "13911112222";
        // Type 1 is sent before registering and type 2 before the password reset. backend.smsCode
        // reads the code the backend made for that number.
        call((Answer<BaseBack> a) -> api.sendCode(mobile, 1, a));
        String code = backend.smsCode(mobile);
        // Appending "1" gives a code that differs from the sent one, so registering fails with the
        // server's message; the right code then gives 200.
        assertEquals("验证码错误", call((Answer<BaseBack> a) -> api.toRegister(mobile, code + "1", "pw1", a)).errorMsg);
        assertEquals(200, call((Answer<BaseBack> a) -> api.toRegister(mobile, code, "pw1", a)).value.getCode());
        call((Answer<BaseBack> a) -> api.sendCode(mobile, 1, a));
        assertEquals("该手机号已注册", call((Answer<BaseBack> a) -> api.toRegister(mobile, backend.smsCode(mobile), "pw3", a)).errorMsg);

        Answer<LoginBean> wrong = call((Answer<LoginBean> a) -> api.toLogin(mobile, "pw2", a));
        // A wrong password comes back as server code 400 through onFailedCall, not as -1.
        assertEquals(Integer.valueOf(400), wrong.errorCode);
        assertEquals(mobile, call((Answer<LoginBean> a) -> api.toLogin(mobile, "pw1", a)).value.getUser().getMobile());

        // A reset without a checked code fails, here for user id "2".
        assertEquals("请先验证手机号", call((Answer<BaseBack> a) -> api.forgetPassWord("2", "pw2", a)).errorMsg);
        call((Answer<BaseBack> a) -> api.sendCode(mobile, 2, a));
        String userId = call((Answer<ObjectBean> a) ->
                api.checkCode(mobile, backend.smsCode(mobile), a)).value.getUser_id();
        call((Answer<BaseBack> a) -> api.forgetPassWord(userId, "pw2", a));
        // After the reset the old password fails with 400, and the new one gives a non-empty
        // token.
        assertEquals(Integer.valueOf(400), call((Answer<LoginBean> a) -> api.toLogin(mobile, "pw1", a)).errorCode);
        assertTrue(call((Answer<LoginBean> a) -> api.toLogin(mobile, "pw2", a)).value.getToken().length() > 0);
    }

    @Test
    public void broadcastsCollectionsCommentsAndTheSwitch() throws Exception {
        // The two pages of the course list hold 4 and then 2 courses, and page 2 reports itself as
        // the last, so there are 6 courses in all.
        assertEquals(4, call((Answer<PlayBean> a) -> api.playList(1, a)).value.getData().size());
        PlayBean second = call((Answer<PlayBean> a) -> api.playList(2, a)).value;
        assertEquals(2, second.getData().size());
        assertEquals(2, second.getLast_page());
        // An unknown course id is an error with the server's message, not an empty bean.
        assertEquals("课程不存在", call((Answer<PlayDetailBean> a) -> api.playDetail("12345", a)).errorMsg);
        assertEquals("1", call((Answer<SwitchBean> a) -> api.bgSwitch(a)).value.getValue());

        logIn();
        CollectBean collected = call((Answer<CollectBean> a) -> api.collectData(1, a)).value;
        assertEquals("499", collected.getData().get(0).getId());
        assertEquals("503", collected.getData().get(1).getId());

        assertEquals("评论内容不能为空", call((Answer<BaseBack> a) -> api.pushComment("499", " ", a)).errorMsg);
        call((Answer<BaseBack> a) -> api.pushComment("499", "讲得好", a));
        // The new comment is expected third and last. It carries a nickname that pushComment never
        // sent, so the server takes it from the token's user.
        List<CommunityBean.DataBean> comments = call((Answer<List<CommunityBean.DataBean>> a) -> api.commentList("499", 1, a)).value;
        assertEquals(3, comments.size());
        assertEquals("讲得好", comments.get(2).getContent());
        assertEquals("小明同学", comments.get(2).getNickname());
    }

    @Test
    public void uploadThenDownload() throws Exception {
        File picture = new File(app.getCacheDir(), "avatar.png");
        // Arbitrary bytes, compared byte for byte after the round trip.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3};
        Files.write(picture.toPath(), bytes);
        // upload takes a file path and answers with one server path. The download below fetches
        // that path appended to Urls.IMG_HOST.
        List<String> paths = call((Answer<List<String>> a) -> api.upload(picture.getPath(), a)).value;
        assertEquals(1, paths.size());

        File dir = new File(app.getFilesDir(), "pictures");
        // The test never creates files/pictures, yet it expects the download to arrive there with
        // a .nomedia file beside it.
        File saved = call((Answer<File> a) -> api.download(Urls.IMG_HOST + paths.get(0), dir.getPath(), "a.png", a)).value;
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        assertTrue(new File(dir, ".nomedia").exists());
        // A missing picture gives HTTP status 404 from downLoadGet, since a download is not read
        // as an envelope.
        assertEquals(Integer.valueOf(404), call((Answer<File> a) -> api.download(Urls.IMG_HOST + "/uploads/none.png", dir.getPath(), "b.png", a)).errorCode);
    }

    @Test
    public void noAnswerIsAnError() throws Exception {
        // With the backend stopped, the connection fails and Request's onFailure reports
        // CODE_NET_ERROR, which is -1.
        backend.stop();
        assertEquals(Integer.valueOf(-1), call((Answer<SwitchBean> a) -> api.bgSwitch(a)).errorCode);
    }

    @Test
    public void billingAnswersUnpaid() throws Exception {
        logIn();
        // Both pay calls and setVip come back as errors with 未支付. getAllVip succeeds, and its data
        // is the JSON text that getData makes from the raw element.
        assertEquals("未支付", call((Answer<BaseBack> a) -> api.setWxPay("device-1", "30", "会员", a)).errorMsg);
        assertEquals("未支付", call((Answer<BaseBack> a) -> api.setZfbPay("device-1", "30", "会员", a)).errorMsg);
        assertEquals("未支付", call((Answer<BaseBack> a) -> api.setVip("1", a)).errorMsg);
        assertEquals("{\"is_vip\":0}", call((Answer<BaseBack> a) -> api.getAllVip("device-1", a)).value.getData());
    }

    @Test
    public void statisticsAreRecorded() throws Exception {
        // The order and download statistics are expected in call order. Only the order sends a
        // price, so the download entry has none.
        call((Answer<BaseBack> a) -> api.statisticsOrder("u1", "com.seltarel.mathematics", "30", "market", "wx", a));
        call((Answer<BaseBack> a) -> api.downLoadStatistics("u1", "com.seltarel.mathematics", "market", a));
        assertEquals(2, backend.statistics().size());
        assertEquals("post_order", backend.statistics().get(0).get("path"));
        assertEquals("30", backend.statistics().get(0).get("price"));
        assertEquals("download_statistics", backend.statistics().get(1).get("path"));
        assertNull(backend.statistics().get(1).get("price"));
    }
}
