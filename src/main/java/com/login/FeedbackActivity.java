/*
 * Shows a landscape, full-screen feedback form. onCreate reads an optional user name from the
 * launching intent, stores screen scale factors in GameConfig, inflates the layout, and resizes
 * and repositions each view from dimension resources. Clicks are dispatched by view id: back
 * closes the screen, the service button opens the dialer, and commit hands this activity to a
 * FeedbackSubmitThread. The fields and dialog helpers are package-private, so other classes in
 * this package can reach them, and analytics is paused and resumed with the activity.
 */
package com.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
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

import com.fendatia.util.GameConfig;
import com.umeng.analytics.MobclickAgent;

/** 反馈界面 */
public class FeedbackActivity extends Activity implements OnClickListener {

  private ImageButton backButton;//返回键
  private ImageButton commitButton;//提交
  EditText contentEdit;//反馈内容
  EditText phoneEdit;//联系电话
  private ImageView backgroundImage;//背景图片
  private ImageButton servicePhoneButton;//客服电话
  /**
   * Assigned last in onCreate, so it is null until onCreate has finished.
   */
  Handler handler;//处理消息
  ProgressDialog progressDialog;//进度条
  String userName;//用户名

  /** Returns 1 if the text is blank, otherwise 0. */
  static byte isBlank(String s) {
    // Trims before measuring, so "   " gives 1 and " a " gives 0; a null argument throws
    // NullPointerException.
    return s.trim().length() <= 0 ? (byte) 1 : (byte) 0;
  }

  //显示进度条
  void showProgressDialog(String msg) {
    // Cancels and dismisses any earlier dialog first, so only one progress dialog is shown at a
    // time; touching outside it does not close it.
    if (progressDialog != null) {
      progressDialog.cancel();
      progressDialog.dismiss();
      progressDialog = null;
    }
    progressDialog = new ProgressDialog(this);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setMessage(msg);
    progressDialog.show();
  }

  /**
   * Only drops the reference; it does not dismiss a dialog that is still showing.
   */
  void clearProgressDialog() {
    progressDialog = null;
  }
  
  @Override
  public void onClick(View v) {
    switch(v.getId()){
    //返回键 
    case R.id.fankuiBack:{
    	finish();
        break;
    }
    //点击客服电话
    case R.id.feedback_servicePhone:{
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Uri uri = Uri.parse("tel:4000000000");
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    	break;
    }
    //提交
    case R.id.fankui_commitButton:{
        // Any exception from creating or starting the thread is caught and ignored, and no
        // progress dialog is shown here.
        try{
        	FeedbackSubmitThread thread  = new FeedbackSubmitThread(this);
        	thread.start();
        }catch(Exception ex){
        }
    	break;
    }
    default:
    	break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Window features must be requested before setContentView, which runs later in this method.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    
    
    Intent intent = getIntent();
    // userName stays null when the extra is absent.
    if(intent.hasExtra("name")){
    	userName = intent.getStringExtra("name");
    }

    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);

    int w_screen = dm.widthPixels;
    int h_screen = dm.heightPixels;
    // Swaps the values so h_screen holds the longer side and w_screen the shorter, whatever the
    // current orientation: a 720 x 1280 report becomes 1280 x 720.
    if (h_screen < w_screen) {
      int tmp = h_screen;
      h_screen = w_screen;
      w_screen = tmp;
    }
    
    // Divides the long side by 1280 and the short side by 720. A 1920 x 1080 screen gives 1.5 for
    // both, and an 854 x 480 screen gives about 0.667 for both. These are static fields, so every
    // screen running this code overwrites them.
    GameConfig.scaleX = (float)(h_screen / 1280.0);
    GameConfig.scaleY = (float)(w_screen / 720.0);
    
    setContentView(R.layout.fankui);
    
    //返回
    backButton = (ImageButton) findViewById(R.id.fankuiBack);
    backButton.setOnClickListener(this);
    //提交
    commitButton = (ImageButton) findViewById(R.id.fankui_commitButton);
    commitButton.setOnClickListener(this);
    //反馈内容
    contentEdit = (EditText) findViewById(R.id.fankui_edit_content);
    //背景图片
    backgroundImage = (ImageView) findViewById(R.id.feedback_bg);
    //客服电话
    servicePhoneButton = (ImageButton) findViewById(R.id.feedback_servicePhone);
    servicePhoneButton.setOnClickListener(this);
    //联系电话
    phoneEdit = (EditText) findViewById(R.id.fankui_edit_num);
    
    Resources resources = getResources();
    LayoutParams lp;
    int top = 0, left = 0;
    //返回
    lp = (LayoutParams) backButton.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.fankui_back_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.fankui_back_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.fankui_back_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.fankui_back_height));
    // Only the left and top margins are set. The params object is changed in place before the
    // first layout, so no setLayoutParams call is needed.
    lp.setMargins(left, top, 0, 0);
    //背景图片
    lp = (LayoutParams) backgroundImage.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.feedback_bg_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.feedback_bg_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.feedback_bg_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.feedback_bg_height));
    lp.setMargins(left, top, 0, 0);
    //客服电话
    lp = (LayoutParams) servicePhoneButton.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.fankui_servicePhone_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.fankui_servicePhone_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.fankui_servicePhone_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.fankui_servicePhone_height));
    lp.setMargins(left, top, 0, 0);
    //反馈内容
    lp = (LayoutParams) contentEdit.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.fankui_content_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.fankui_content_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.fankui_content_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.fankui_content_height));
    lp.setMargins(left, top, 0, 0);
    //联系电话
    lp = (LayoutParams) phoneEdit.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.fankui_phoneNum_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.fankui_phoneNum_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.fankui_phoneNum_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.fankui_phoneNum_height));
    lp.setMargins(left, top, 0, 0);
    //提交
    lp = (LayoutParams) commitButton.getLayoutParams();
    top = (int) (GameConfig.scaleY * resources
        .getDimension(R.dimen.fankui_commit_margintop));
    left = (int) (GameConfig.scaleX * resources
        .getDimension(R.dimen.fankui_commit_marginleft));
    lp.width = (int) (GameConfig.scaleX * getResources().getDimension(R.dimen.fankui_commit_width));
    lp.height = (int) (GameConfig.scaleY * getResources().getDimension(R.dimen.fankui_commit_height));
    lp.setMargins(left, top, 0, 0);
    
    // Create handler to process message.
    handler = new FeedbackHandler(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Paired with MobclickAgent.onResume in onResume, so analytics follows when this screen is in
    // the foreground.
    MobclickAgent.onPause(this);
  }
  
  @Override
  public void onResume(){
	  super.onResume();
	  MobclickAgent.onResume(this);
  }

}
