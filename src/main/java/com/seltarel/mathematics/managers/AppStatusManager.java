package com.seltarel.mathematics.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.seltarel.mathematics.activitys.login.LoginActivity;
import com.seltarel.mathematics.utils.ActivityManager;

/**
 * Knows the screen in front, and starts the app over at the login screen when the server asks
 * for a new login.
 */
public class AppStatusManager {
    private static final AppStatusManager INSTANCE = new AppStatusManager();
    private String currentActivityName;
    private Context appContext;

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivityName = activity.getClass().getName();
        // The application context, so this singleton keeps no finished screen alive.
        appContext = activity.getApplicationContext();
    }

    public String getCurrentActivityName() {
        return currentActivityName;
    }

    /**
     * Closes every screen and opens LoginActivity.
     */
    public void reInitApp() {
        // Closes all screens first; appContext is null until some screen has resumed.
        ActivityManager.INSTANCE.exit();
        Intent intent = new Intent(appContext, LoginActivity.class);
        // NEW_TASK is required to start from a non-activity context; CLEAR_TASK drops whatever
        // remains in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appContext.startActivity(intent);
    }
}
