/*
 * Shared helpers for the Robolectric tests. startBackend runs one BackendStandIn at a time on a
 * port fixed by the first call, and settleUntil pumps the main looper with short sleeps until a
 * condition holds. start, follow, type, click and row act on screens as a user would. logIn and
 * call are built on settleUntil: logIn waits for the stored token, and call waits for an Answer
 * callback, so startBackend must run before either.
 */
package com.seltarel.mathematics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.seltarel.lib_base.funinterfaces.IBaseRequestImp;
import com.seltarel.lib_base.utils.SPUtil;
import com.seltarel.stub.BackendStandIn;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;

/** Runs the app's screens under Robolectric against the backend stand-in. */
final class Support {
    static final String MOBILE = "13800000000";
    static final String PASSWORD = "123456";
    /**
     * The port is zero until the first start, then holds that backend's port so every later
     * instance reuses it.
     */
    private static int port;
    static BackendStandIn backend;

    /** A fresh stand-in, always on the port that Urls was pointed at when it was first read. */
    static BackendStandIn startBackend() throws Exception {
        // The previous instance is stopped before a new one binds the same port.
        if (backend != null) {
            backend.stop();
        }
        backend = new BackendStandIn(port);
        // On the first call, the port is read back from the digits after the URL's last colon, so
        // a URL ending in :41234 gives 41234. Both host properties are set only then, and later
        // backends on that port keep them valid.
        if (port == 0) {
            port = Integer.parseInt(backend.url().replaceAll(".*:", ""));
            System.setProperty("mathapp.host", backend.url());
            System.setProperty("mathapp.stats.host", backend.url());
        }
        return backend;
    }

    /** Drains the main looper while background work (OkHttp, Glide) finishes, until done holds. */
    static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // There are at most 200 rounds of idle plus 25 ms sleep, about five seconds, before the
        // final idle and the "timed out" assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    static void settle() throws InterruptedException {
        // The counter makes the condition true on its eleventh check, so settle runs ten
        // idle-and-sleep rounds, about 250 ms, then a last idle.
        int[] rounds = {0};
        settleUntil(() -> ++rounds[0] > 10);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that from last started, as Android would. */
    static Activity follow(Activity from) throws Exception {
        // The intent is consumed here, and asSubclass throws if the started class is not an
        // Activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The row's view, scrolled into sight. */
    static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Scrolling and then idling lays the row out so that its holder exists; a row not yet laid
        // out would have no holder to return.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Logs in through LoginActivity, as a user would. */
    static void logIn() throws Exception {
        Activity login = start(com.seltarel.mathematics.activitys.login.LoginActivity.class, new Intent());
        type(login, R.id.phoneEt, MOBILE);
        type(login, R.id.passwordEt, PASSWORD);
        click(login, R.id.loginClick);
        // The wait is on a non-null stored token, not on the login screen finishing.
        settleUntil(() -> SPUtil.getString(RuntimeEnvironment.getApplication(), "apptoken", "apptoken_key") != null);
    }

    /** The answer of one Api call. */
    static final class Answer<T> implements IBaseRequestImp<T> {
        /**
         * done is set by either callback; on an error, value stays null while errorCode and
         * errorMsg are filled.
         */
        T value;
        Integer errorCode;
        String errorMsg;
        boolean done;

        @Override
        public void onRequestSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onRequestError(int code, String msg) {
            errorCode = code;
            errorMsg = msg;
            done = true;
        }
    }

    /**
     * The request must pass the answer to an Api call. call then waits until a callback fires,
     * failing on the settle timeout, and returns the answer whether it succeeded or failed.
     */
    static <T> Answer<T> call(Consumer<Answer<T>> request) throws InterruptedException {
        Answer<T> answer = new Answer<>();
        request.accept(answer);
        settleUntil(() -> answer.done);
        return answer;
    }
}
