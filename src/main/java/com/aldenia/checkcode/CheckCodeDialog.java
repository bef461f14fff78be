/*
 * Runs a landscape, fullscreen screen where the user enters a phone number, requests an SMS code
 * and submits it for registration. Tapping get-code saves the number, starts a once-per-second
 * CheckCodeTimerTask on timer and launches a CodeFetchThread. Both report back by posting message
 * codes to handler, a CheckCodeHandler that updates the views on the UI thread. elapsedSeconds,
 * timer, i_phone and userStorage are shared with those helpers through package access. Submitting
 * compares the typed code with GameConfig.verifyCode and hands the code and number to
 * CheckCodeManager; cancelling notifies its listener and closes.
 */
package com.aldenia.checkcode;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneren.PrefsStore;
import com.login.R;
import com.fendatia.util.GameConfig;
import com.util.Logger;
import com.aldenia.checkcode.register.CheckCodeManager;
import com.aldenia.checkcode.register.ProgressManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.Timer;

/**
 * 用于提填写手机验证码了的类
 */
public class CheckCodeDialog extends Activity implements View.OnClickListener {
	private RelativeLayout rl_verify;
	private EditText codeInput;
	private EditText phoneInput;
	private ImageButton submitCodeButton, cancelCodeButton, getCodeButton;
	private TextView daojishi;
	Handler handler;

	// for store
	PrefsStore userStorage;
	private Map userInfo;
	String i_phone;
	Timer timer;

	/**
	 * Seconds counted so far in the resend countdown, from 0 to 60. The timer thread writes it,
	 * and CheckCodeHandler reads it to show 60 minus it.
	 */
	int elapsedSeconds = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (userStorage == null)
			userStorage = new PrefsStore(this);
		userInfo = userStorage.getAll("uInfo3");
		// A number saved by an earlier get-code tap in the uInfo3 store prefills the phone field;
		// otherwise i_phone stays null.
		if (userInfo.containsKey("register_tel")) {
			i_phone = userStorage.getString("register_tel", "uInfo3");
		}
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		rl_verify = (RelativeLayout) RelativeLayout.inflate(this,
				R.layout.checkcode, null);
		setContentView(rl_verify);

		Window window = getWindow();
		android.view.WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		// The window is an 800x480 design scaled by the GameConfig factors and centred; with both
		// factors at 1.5 it becomes 1200x720 pixels.
		float width = GameConfig.scaleX * 800.0F;
		float height = GameConfig.scaleY * 480.0F;
		params.width = (int) width;
		params.height = (int) height;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);

		// Created here on the main thread, so messages posted by the timer and fetch threads are
		// handled where views may be touched.
		handler = new CheckCodeHandler(this);
		codeInput = (EditText) rl_verify.findViewById(R.id.checkcode_ucode);
		daojishi = (TextView) findViewById(R.id.daojishi);
		phoneInput = (EditText) rl_verify.findViewById(R.id.acceptedur);
		Logger.log("在findView 中uPhonenum  = " + i_phone);
		phoneInput.setText(i_phone);
		submitCodeButton = (ImageButton) rl_verify
				.findViewById(R.id.checkcode_btn1);
		cancelCodeButton = (ImageButton) rl_verify
				.findViewById(R.id.checkcode_btn2);
		getCodeButton = (ImageButton) rl_verify.findViewById(R.id.click_getcode);

		submitCodeButton.setOnClickListener(this);
		cancelCodeButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);

	}

	/**
	 * Swaps the get-code button for the countdown text while counting, so the button cannot be
	 * tapped again until the timer task posts 204.
	 */
	public final void updateCountdown(int second, boolean isCounting) {
		if (isCounting) {
			getCodeButton.setVisibility(View.GONE);
			daojishi.setVisibility(View.VISIBLE);
			daojishi.setText(second + "秒后可再次获取");
		} else {
			daojishi.setVisibility(View.GONE);
			getCodeButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.click_getcode:
			// 获取输入的手机号
			i_phone = phoneInput.getText().toString().trim();
			// Only the length is checked: exactly 11 characters after trimming. A 10-digit entry
			// shows a toast, and nothing is saved or sent.
			if (i_phone.trim().length() != 11) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				break;
			}
			// 存储手机号
			userStorage.setString("register_tel", i_phone, "uInfo3");
			// When a countdown ends, the timer task cancels timer and sets it to null, and a
			// cancelled Timer accepts no more tasks, so a fresh one is built here.
			if (timer == null) {
				timer = new Timer();
			}
			CheckCodeTimerTask countdownTask = new CheckCodeTimerTask(this);
			// The first tick comes after one second and then one every second, while
			// CodeFetchThread runs the network request off the UI thread.
			timer.schedule(countdownTask, 1000, 1000);
			new CodeFetchThread(this).start();
			
			break;
		case R.id.checkcode_btn1:
			String i_code = codeInput.getText().toString().trim();
			i_phone = phoneInput.getText().toString().trim();
			Logger.log("点击了确认输入验证码前  ucode =  " + i_code);
			// 如果输入的验证码少于两位
			if (i_code.length() < 2) {
				Toast.makeText(this, "验证码过短,请重新输入", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Only the first two characters of the trimmed code are compared with
			// GameConfig.verifyCode, which CodeFetchThread sets to the server's reply; the full
			// trimmed code is what gets submitted.
			String code = i_code.substring(0, 2);
			Logger.log("点击了确认输入验证码后  code =  " + code);
			// 2.如果输入的验证码不正确
			if (!code.equals(GameConfig.verifyCode)) {
				Toast.makeText(this, "验证码不正确,请重新输入", Toast.LENGTH_SHORT).show();
				break;
			}

			final ProgressManager progress_mgr = ProgressManager
					.getInstance(this);
			progress_mgr.showProgress("正在加载中...");
			final CheckCodeManager uid_mgr = CheckCodeManager
					.getInstance(this);
			// handler travels with the request; CheckCodeHandler's case 2 removes the stored
			// number and closes this screen.
			uid_mgr.submitRegistration(i_code, i_phone, handler);
			break;
		case R.id.checkcode_btn2:
			// 点击了取消，取消任务
			Logger.log("点了取消context = " + this);
			CheckCodeManager manager = CheckCodeManager.getInstance(this);
			Logger.log("listener = " + manager.listener);
			// Cancel reports failure through CheckCodeManager's listener before finishing.
			manager.listener.onRegisterFailed();
			Logger.log("点了取消context 后 = " + this);
			this.finish();
			break;
		default:
			break;

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any running countdown so its task no longer posts to a destroyed screen.
		if (timer != null) {
			timer.cancel();
		}
	}

}
