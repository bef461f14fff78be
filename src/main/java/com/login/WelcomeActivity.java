package com.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Launcher screen: shows the login backdrop with the logo for a moment, then OpenLoginTask opens
 * LoginActivity and closes this screen.
 */
public class WelcomeActivity extends Activity {
    private static final long SPLASH_TIME = 2000L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        FrameLayout splash = new FrameLayout(this);
        splash.setBackgroundResource(R.drawable.login_backdrop);
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.login_logo);
        splash.addView(logo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(splash);

        new Handler().postDelayed(new OpenLoginTask(this), SPLASH_TIME);
    }
}
