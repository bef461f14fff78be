/*
 * Shows a landscape, full-screen form for changing a nickname and password. onCreate reads the
 * account name, nickname and password extras, takes the application handler from MyApp, stores
 * scale factors in GameConfig, wires focus and click listeners, and scales every view from
 * dimension resources. The OK button validates input, shows a progress dialog and starts a
 * ModifySubmitThread. The dice button shows a dialog and starts a ModifyNicknameFetchThread, while
 * cancel closes the screen and sends message 201 to the application handler. Both threads and the
 * focus listeners receive this activity.
 */
package com.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;
import com.umeng.analytics.MobclickAgent;

/** 修改界面 */
public class ModifyActivity extends Activity implements OnClickListener {
	
  /**
   * Private and only ever made invisible in this class.
   */
  private TextView autoNicknameLabel;  //自动分配的昵称
  private ImageView nicknameIcon;
  private ImageView passwordIcon;
  private ImageView repeatPasswordIcon;
  
  /** App handler, send and receive message. */
  static Handler appHandler = null;

  /** 确认按钮 */
  private ImageButton okButton;
  private ImageButton cancelButton;
  private ImageButton randomNicknameButton;  //自动获取昵称的筛子
  EditText nicknameEdit;      //昵称
  EditText passwordEdit;      //密码
  EditText repeatPasswordEdit; //重复输入密码

  
  /**
   * These three are set from the intent extras and stay null when an extra is missing.
   */
  String name;   //账号
  String nickname;  //昵称
  String password;  //密码
  /**
   * All three start hidden in onCreate, and check1Icon is hidden again each time the dice button
   * is pressed.
   */
  ImageView check1Icon;
  ImageView check2Icon;
  ImageView check3Icon;
  
  /**
   * Created at the end of onCreate by ModifyHandler, so it is null before then.
   */
  Handler handler;
  
  ProgressDialog progressDialog; //进度条
  String fetchedNickname; 
  
  //显示进度条
  private void showProgressDialog( final String msg ) {
	  // Closes any dialog still open before making a new one, so repeated clicks do not stack
	  // dialogs; touches outside do not close it.
	  if( null != progressDialog ) {
		  progressDialog.cancel();
		  progressDialog.dismiss();
		  progressDialog = null;
	  }
	  progressDialog = new ProgressDialog( ModifyActivity.this );
	  progressDialog.setCanceledOnTouchOutside( false );
	  progressDialog.setMessage( msg );
	  progressDialog.show();
  }

  /**
   * Forgets the dialog without dismissing it; callers that need it gone must dismiss it
   * themselves.
   */
  void clearProgressDialog() {
	  progressDialog = null;
  }
  
  public void onClick(View v) {
	  // Only the OK, dice and cancel buttons register this listener, all in onCreate.
	  switch (v.getId()) {
	  // 点击修改
	  case R.id.imgButton_ok: {
		  // Values are read as typed; only the nickname is trimmed, and only for the blank check.
		  String nicknameString = nicknameEdit.getText().toString();
		  String newPassword = passwordEdit.getText().toString();
		  String repeatPassword = repeatPasswordEdit.getText().toString();
		  //昵称为空
		  if (nicknameString.trim().length() <= 0) {
			  // A nickname of only spaces is rejected here, but a password of spaces passes, since
			  // passwords are not trimmed.
			  GameUtils.showToast(
					  ModifyActivity.this, "用户名不能为空,请输入用户名", Toast.LENGTH_SHORT, false);
			  return;
		  }
		  //密码为空
		  if (newPassword.length() <=0 || repeatPassword.length() <= 0) {
			  // Both fields must be non-empty. Checking this before comparing means an empty
			  // repeat field gets this toast rather than the mismatch toast.
			  GameUtils.showToast( ModifyActivity.this, "密码不能为空", Toast.LENGTH_SHORT, false );
			  return;
		  }
		  //两次输入密码不一致
		  else if(newPassword.length() > 0 && repeatPassword.length() > 0){
			  // compareTo is zero only for identical strings, so the match is case-sensitive:
			  // "abc" and "ABC" are rejected.
			  if(newPassword.compareTo(repeatPassword) != 0){
				  GameUtils.showToast(
						  ModifyActivity.this, "两次输入密码不一致,请重新输入密码", Toast.LENGTH_SHORT,
						  false);
				  return;
			  }
		  }
		  // An exception from creating or starting the thread is caught and ignored, the same as
		  // in the dice branch below.
		  try{
			  // The dialog is shown before the thread starts and is not dismissed in this method.
			  showProgressDialog("正在修改用户信息...");
			  // At this point newPassword and repeatPassword are equal and non-empty, and
			  // nicknameString is non-blank but untrimmed.
			  ModifySubmitThread thread = new ModifySubmitThread( ModifyActivity.this, newPassword, repeatPassword, nicknameString );
			  thread.start();
		  }catch(Exception ex){
		  }
		  break;
	  }
	  // 自动获取取昵称的筛子
	  case R.id.imgButton_sezi: {
		  // Hides the first check mark before a new nickname is fetched.
		  check1Icon.setVisibility(View.INVISIBLE);
		  try{
			  showProgressDialog("正在获取昵称...");
			  // This method does not wait for the thread; it returns as soon as the thread starts.
			  ModifyNicknameFetchThread thread = new ModifyNicknameFetchThread( ModifyActivity.this );
			  thread.start();
		  }catch(Exception ex){
		  }
		  break;
	  }
	  // 取消
	  case R.id.imgButton_cancel: {
		  // finish() only asks for the activity to close. The method keeps running, so the message
		  // and the second finish() below still execute.
		  Logger.log( "modify-->imgButton_cancel-->finish()" );
		  finish();
		  Logger.log( "modify-->imgButton_cancel-->constol_handler" );
		  // Sends an empty message with what 201 to the application handler. appHandler is the
		  // static field assigned in onCreate from MyApp.
		  appHandler.sendEmptyMessage(201);
		  Logger.log( "modify-->imgButton_cancel-->this.finish()" );
		  finish();
		  break;
	  }
	  default:
		  break;
	  }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // These window calls must run before setContentView below.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    // Retrieve variables
    Intent intent = getIntent();
    if (intent.hasExtra("name")) {
      name = intent.getStringExtra("name");
    }
    if (intent.hasExtra("nickname")) {
      nickname = intent.getStringExtra("nickname");
    }
    if (intent.hasExtra("pwd")) {
      password = intent.getStringExtra("pwd");
    }

    // Initial App handler.
    appHandler = ( (MyApp) this.getApplication()).getHandler();

    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);

    int w_screen = dm.widthPixels;
    int h_screen = dm.heightPixels;
    // Puts the longer display side in h_screen and the shorter in w_screen, so a portrait 1080 x
    // 1920 report is treated as 1920 x 1080.
    if (h_screen < w_screen) {
      int tmp = h_screen;
      h_screen = w_screen;
      w_screen = tmp;
    }
    
    // Ratios of the long side to 1280 and the short side to 720: 1280 x 800 gives scaleX 1.0 and
    // scaleY about 1.111. The statics are shared with every other screen that sets them.
    GameConfig.scaleX = (float)(h_screen / 1280.0);
    GameConfig.scaleY = (float)(w_screen / 720.0);
    
    // Must come before the findViewById calls, which return null until a layout is set.
    setContentView(R.layout.modify);
 
    this.nicknameIcon = (ImageView)findViewById( R.id.nickname ); 
    this.passwordIcon = (ImageView)findViewById( R.id.password ); 
    this.repeatPasswordIcon = (ImageView)findViewById( R.id.repeat_password ); 
    nicknameEdit = (EditText)findViewById( R.id.edit_nickname ); 
    // Each edit box gets its own focus listener holding this activity.
    nicknameEdit.setOnFocusChangeListener(new ModifyNicknameFocusListener( this ));
    
    passwordEdit = (EditText)findViewById( R.id.edit_password );
    passwordEdit.setOnFocusChangeListener( new PasswordFocusListener( this ));
    
    repeatPasswordEdit = (EditText)findViewById( R.id.edit_repeat_password );
    repeatPasswordEdit.setOnFocusChangeListener( new PasswordConfirmFocusListener( this ));
    
    // Starts invisible, but INVISIBLE, unlike GONE, keeps the label's layout space, so the scaling
    // below still applies to it.
    this.autoNicknameLabel = (TextView)findViewById( R.id.auto_get_nickname );
    autoNicknameLabel.setVisibility( View.INVISIBLE );
    
    this.okButton = (ImageButton)findViewById( R.id.imgButton_ok );
    this.okButton.setOnClickListener( this );
    
    this.cancelButton = (ImageButton)findViewById( R.id.imgButton_cancel );
    this.cancelButton.setOnClickListener( this );
    
    this.randomNicknameButton = (ImageButton)findViewById( R.id.imgButton_sezi );
    this.randomNicknameButton.setOnClickListener( this );
    
    this.check1Icon = (ImageView)findViewById( R.id.check1 );
    this.check2Icon = (ImageView)findViewById( R.id.check2 );
    this.check3Icon = (ImageView)findViewById( R.id.check3 );
    
    this.check1Icon.setVisibility( View.INVISIBLE );
    this.check2Icon.setVisibility( View.INVISIBLE );
    this.check3Icon.setVisibility( View.INVISIBLE );
    
    Resources resources = getResources();
    LayoutParams lp;
    int top = 0, left = 0;
    // Each block below casts to RelativeLayout.LayoutParams, so the parent must be a
    // RelativeLayout. It scales a pixel dimension and truncates, so a 40 px height with scaleY
    // 1.111 becomes 44.
    lp = (LayoutParams) nicknameIcon.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.modify_nickname_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.modify_nickname_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.modify_nickname_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.modify_nickname_height));
    // Only the left and top margins are applied, with right and bottom left at zero. The params
    // are edited in place before the first layout pass.
    lp.setMargins(left, top, 0, 0);
    
    lp = (LayoutParams) nicknameEdit.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.modify_edit1_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.modify_edit1_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.modify_edit1_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.modify_edit1_height));
    lp.setMargins(left, top, 0, 0);
    
    lp = (LayoutParams) passwordIcon.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.modify_psword_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.modify_psword_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.modify_psword_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.modify_psword_height));
    lp.setMargins(left, top, 0, 0);
    
    lp = (LayoutParams) passwordEdit.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.modify_edit2_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.modify_edit2_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.modify_edit2_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.modify_edit2_height));
    lp.setMargins(left, top, 0, 0);
    
    lp = (LayoutParams) repeatPasswordIcon.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.modify_reapeat_psword_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.modify_reapeat_psword_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.modify_reapeat_psword_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.modify_reapeat_psword_height));
    lp.setMargins(left, top, 0, 0);
    
    lp = (LayoutParams) repeatPasswordEdit.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.modify_edit3_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.modify_edit3_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.modify_edit3_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.modify_edit3_height));
    lp.setMargins(left, top, 0, 0);
    
    lp = (LayoutParams) okButton.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.modify_confirm_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.modify_confirm_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.modify_confirm_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.modify_confirm_height));
    lp.setMargins(left, top, 0, 0);
    
    lp = (LayoutParams) cancelButton.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.modify_cancel_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.modify_cancel_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.modify_cancel_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.modify_cancel_height));
    lp.setMargins(left, top, 0, 0);
    
    lp = (LayoutParams) randomNicknameButton.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.modify_sezi_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.modify_sezi_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.modify_sezi_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.modify_sezi_height));
    lp.setMargins(left, top, 0, 0);
    
    lp = (LayoutParams) autoNicknameLabel.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.modify_label_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.modify_label_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.modify_label_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.modify_label_height));
    lp.setMargins(left, top, 0, 0);
    
    // The check icons are sized and placed even while hidden, so showing one later needs no layout
    // change.
    lp = (LayoutParams) check1Icon.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.modify_check1_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.modify_check1_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.modify_check1_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.modify_check1_height));
    lp.setMargins(left, top, 0, 0);
    
    lp = (LayoutParams) check2Icon.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.modify_check2_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.modify_check2_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.modify_check2_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.modify_check2_height));
    lp.setMargins(left, top, 0, 0);
    
    lp = (LayoutParams) check3Icon.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.modify_check3_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.modify_check3_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.modify_check3_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.modify_check3_height));
    lp.setMargins(left, top, 0, 0);
    
    // Create handler to process message.
    handler = new ModifyHandler(this );
  }

@Override
public void onPause() {
	// The analytics pause and resume calls follow the activity lifecycle, each after the matching
	// super call.
	super.onPause();
	 MobclickAgent.onPause(this);
}

@Override
public void onResume(){
	  super.onResume();
	  MobclickAgent.onResume(this);
}



}
