/*
 * Runs the phone mahjong client inside one landscape activity, taking the player from the loading
 * screen through the room hall to a seated game. onCreate scales layouts to the screen, shows the
 * wait screen, starts the login, network-polling and audio threads, and builds the settings,
 * record, chat and extension popups in advance. dealMessage decodes each server packet into one
 * reused ActionMessage and dispatches on its command code. Login, room-list, reconnect, seating
 * and coin results update fields and post "what" codes to the static handler. Every other command
 * goes to the GameView once clientState is 60. clientState (50 hall, 60 in game), player,
 * socketClient and GameConfig.sendIndex are shared with the background threads, all outgoing
 * packets pass through sendBytes, and releaseAndFinish stops timers, drops references and ends the
 * activity.
 */
package com.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.a.RoomAdapter;
import com.priledor.ActionMessage;
import com.priledor.GameSettings;
import com.priledor.RoomInfo;
import com.c.ChatPopup;
import com.zalneren.PrefsStore;
import com.player.RoomList;
import com.player.ResultInfo;
import com.net.SocketClient;
import com.net.SocketListener;
import com.fendatia.util.DeskTimer;
import com.fendatia.util.Digest;
import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;
import com.fendatia.util.TimerListener;
import com.fendatia.util.SoundPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

/**
 * Implements the socket, timer and game callbacks itself, so one instance receives disconnects,
 * timer steps, heartbeat ticks and GameView requests. Some of these only post handler messages or
 * send packets; others build dialogs or toggle popups directly.
 */
public class PhoneMajiongActivity extends Activity implements SocketListener,TimerListener,GameListener{
   
    /**
     * Cleared only by releaseAndFinish. The login-success branch checks it before scheduling the
     * delayed room-list request, so a torn-down activity does not queue that task.
     */
    boolean activityAlive = true;
    private SeekBar volumeSeekBar;  //音量调节
    private TextView volumeLabel;
    private CheckBox bgMusicCheckBox;  //背景音乐开关
    private CheckBox bgEffectCheckBox;  //游戏音效开关
    /**
     * Volatile because the default branch of dealMessage spins on this field and clientState,
     * waiting for the game view to appear while the state is 60. A successful seat result sets the
     * state to 60 and setHallState sets it back to 50.
     */
    volatile GameView gameView; //游戏视图对象
    volatile byte clientState = 50;  //主线程状态：50大厅，60游戏中
    RoomList roomModel;//房间数据
    /**
     * Cancelled and reset to zero elapsed whenever a login, room-info or seat reply arrives, and
     * again in onTimeout before the prompt is posted.
     */
    DeskTimer waitTimer;
    byte chatSeat;
    /**
     * Created only after the first successful login, with this activity as its callback. It is
     * stopped only through releaseAndFinish.
     */
    DeskTimer reconnectTimer;
    /**
     * Every incoming packet is written into this one object. A reference kept from an earlier
     * packet therefore sees the newer values once the next packet is decoded.
     */
    ActionMessage lastMessage;
    SoundPlayer soundPlayer;
    /**
     * Filled from the login reply. dealMessage also stores each packet's index in fanCount and
     * creates the object if it is still null, and the reconnect request reads winScore, fanCount
     * and loseScore back out of it.
     */
    ResultInfo player; //玩家信息对象
    String signInMoney;
    
    int[] dayIconsOn ={ //签到时需要
			R.drawable.oneday,
			R.drawable.twoday,
			R.drawable.threeday,
			R.drawable.fourday,
			R.drawable.fiveday	
			};
	int[] dayIconsOff ={
			R.drawable.nooneday,
			R.drawable.notwoday,
			R.drawable.nothreeday,
			R.drawable.nofourday,
			R.drawable.nofiveday	
			};
      /**
       * Set to the current time for every decoded packet, whatever its command.
       */
      long lastMsgTime;

    RoomAdapter roomAdapter; //房间适配器
    int galleryPosition = 0;
    View settingView = null;     //游戏菜单
    PopupWindow settingsPopup;   //游戏菜单小窗口
    /**
     * Holds '\0' until the "tryaccount" extra sets it. The code treats '1' as the trial case: the
     * login reply then keeps the password, and the back key offers the nickname and password
     * dialog. clearTryAccount sets it to '0'.
     */
    char tryAccount = '\0';  //试玩账号
    boolean rememberPwd;
    boolean exitOnDestroy = false;  //销毁时是否结束进程
    boolean firstInitHall = true;  //首次初始化大厅
    View recordView = null;
    PopupWindow recordPopup;
    /**
     * Static, so threads and listener classes reach it through the class. onCreate replaces it
     * with a new MessageHandler and releaseAndFinish sets it to null.
     */
    static Handler handler;   //主线程消息类
    boolean awaitingRoomEntry = false;
    private TextView firstContent;
    private TextView secondContent;
    private TextView thirdContent;
    private TextView forthContent;
    private TextView firstHead;
    private TextView secondHead;
    private TextView thirdHead;
    private TextView forthHead;
    private TextView firstFinal;
    private TextView secondFinal;
    private TextView thirdFinal;
    private TextView forthFinal;
    private ScrollView scrollView; //战绩滚动区域
    private ImageButton closeButton;   //战绩窗口关闭按钮
    /**
     * Set by showScores and read by showRecordPopup, which indexes entries 0 to 11. At least
     * twelve lines must be stored before the popup is shown.
     */
    private StringBuffer[] recordLines;   //战绩信息
    int signInDays = 0;
    
    //扩展界面控制+分享
    View extendView = null; //扩展按钮界面
    PopupWindow extendPopup;  //扩展小窗口
    private ImageView twoCodeImage; //扩展外的二维码图片
    private ImageButton extendInfoButton;  //扩展外的分享按钮
    private ImageButton extendCloseButton;  //扩展外的关闭按钮
    boolean roomInfoReceived = false;
	boolean listLoaded = false;
	
	//聊天窗口设置
	private View chatView = null;
	ChatPopup chatPopup;   //聊天小窗口
	
    int hallPageIndex=0;
    GridView roomGridView; // 房间列表实现
    /**
     * Rooms concatenated page by page in ascending type order, so the order can differ from the
     * server order kept in roomModel.rooms.
     */
    ArrayList<RoomInfo> allRoomInfos; // 所有房间信息
    ViewPager guidePager; // 房间所在切屏实现
    ArrayList<View> roomViews; //房间列表页面
    /**
     * Distinct gameType values of the loaded rooms, sorted ascending. Page i in roomViews holds
     * the rooms whose type equals entry i.
     */
    ArrayList roomTypes; //房间游戏类型
    Gallery hallGallery;
    ImageView gameLogoImage;  //游戏logo图片
    ImageView accountImage;  //头像图片
    TextView accountText; //账号
    TextView moneyText;  //用户具体金币数
    ImageButton shopButton; //商城按钮
    ImageButton leftMoveButton; //向左按钮
    ImageButton rightMoveButton; //向右按钮
    ImageButton treasureButton; //福袋按钮
    ImageView treasureIcon;  
    ImageButton switchAccountButton; //切换账号按钮
    Button extendButton; //扩展按钮
    Button feedbackButton; //反馈按钮
    Button musicButton; //背景音乐按钮
    RelativeLayout hallLayout;
    private boolean extraFlag = false;
    ImageView roomImage;
        
   //自动登录相关设置
    ImageView loginAnimView1,loginAnimView2;  //自动登录小方块
    AnimationDrawable animDrawable;
    AnimationDrawable anim1Drawable,anim2Drawable;  //小方块图形设置
    TextView waitText;   //自动登录提醒
    /**
     * Number of rooms on each page, in the same order as roomTypes and roomViews.
     */
    ArrayList<Integer> roomCounts;
    ProgressDialog progressDialog;
    MyApp app; //应用对象
    EditText nameInput;  //用户名称
	EditText pwdInput;   //用户密码
	String username = "";  //用户名
	String userPassword = "";  //用户密码
	/**
	 * The device id after being passed through Digest twice.
	 */
	String deviceKey = ""; //设备号摘要
	Thread keepAliveThread;  //心跳数据包
	SocketClient socketClient;  //连接服务器对象
	boolean signedIn = false;  //签到标识
	TextView statusText;     //状态信息
	byte roomStep;
	PopupWindow infoPopup;
    
    //Activity 主函数
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole pre-hall setup runs inside one try block. An exception at any step is only
        // logged and every later step is skipped, so every field assigned after the failing
        // statement stays null for the rest of the activity's life.
        try {
        	super.onCreate(savedInstanceState); 
        	
        	   //去除标题和状态栏
        	 requestWindowFeature(Window.FEATURE_NO_TITLE);
          	// No title bar, full screen, forced landscape, and the volume keys adjust the music
          	// stream rather than the ringer.
          	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
          	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  //设置横版页面
          	setVolumeControlStream(AudioManager.STREAM_MUSIC); //控制媒体音量                             

          	  //全局动态计算手机屏幕的分辨率
      		if (GameConfig.xZoom == 0 && GameConfig.yZoom == 0) {
      			
      			// GameConfig is static and this block runs only while both zoom factors are still
      			// 0, so the scale is measured once per process against a 1280 by 720 reference.
      			DisplayMetrics dm = new DisplayMetrics(); // 测量手机屏幕参数
      			getWindowManager().getDefaultDisplay().getMetrics(dm);

      			int baseWidth = dm.widthPixels; // 获得屏幕实际宽度
      			int baseHeight = dm.heightPixels; // 获得屏幕实际高度
      			// After this swap baseHeight holds the longer side and baseWidth the shorter,
      			// whichever way the display reports them. A portrait report of 1080 by 1920 gives
      			// baseHeight 1920 and baseWidth 1080.
      			if(baseHeight < baseWidth){  //处理竖屏变横屏的屏幕切换
      				int temp = baseHeight;
      				baseHeight = baseWidth;
      				baseWidth = temp;
      			}
      			// xZoom scales the long landscape axis against 1280 and yZoom the short axis
      			// against 720. A 1920 by 1080 screen gives 1.5 and 1.5, and scaleX and scaleY
      			// receive the same values.
      			GameConfig.scaleX = GameConfig.xZoom = (float) (baseHeight / 1280.0); // 和模拟器对比一下计算分辨率的倍数
      			GameConfig.scaleY = GameConfig.yZoom = (float) (baseWidth / 720.0);
      			// curMode becomes 1 only when both axes fall below the reference; 854 by 480 gives
      			// about 0.667 and 0.667. The next test then forces 0 when the long side is at most
      			// 480 or the short side at most 320, so 480 by 320 ends at 0. A larger screen
      			// leaves curMode at whatever GameConfig already held.
      			if (GameConfig.xZoom < 1.0f && GameConfig.yZoom < 1.0f) {
      				GameConfig.curMode = 1;   
      			}	                        
      			if (baseHeight <= 480 || baseWidth <= 320) {
      				GameConfig.curMode = 0;
      			}
      			Logger.log("xZoom="+GameConfig.xZoom+" yZoom="+GameConfig.yZoom+" CUR_MODE="+GameConfig.curMode);
      		}
          	//全局动态计算手机屏幕的分辨率──完                             
          	
          	setContentView(R.layout.loginwait); //显示游戏加载界面
          	
          	 //动态扩展进度的方式尝试
        	loginAnimView1 = (ImageView)findViewById(R.id.loginAnim1);
        	loginAnimView2 = (ImageView)findViewById(R.id.loginAnim2);
        	waitText = (TextView)findViewById(R.id.waitText);
        	String[] tips={"长时间没有玩\n家入桌可以点击\n换桌试试！"
                    ,"想要进高倍底\n金房间玩的爽，\n上下左右滑滑试试吧！"
                    ,"有事要走开可\n以托管游戏！"
                    ,"登录游戏就有\n奖，看看福袋里\n有什么吧！"
                    ,"掉线了不要着\n急退出，等等看\n可以重连上！"
                    ,"想和好友一起\n玩吗，点击推广\n可以邀请朋友一起玩！"
                    ,"指尖上的麻将\n游戏，滑动就可\n出牌！"
                    ,"不知道怎么胡\n，点击规则看下吧！"
                    ,"反馈中心可以\n提出您的宝贵意见，\n那对我们很重要！"
                    ,"每天登录就有\n奖，连续登陆奖\n励更多！"
                    ,"手机和电脑山\n庄联通，旧有账\n号依然能用！"
                    ,"手机山庄不怕\n没金币！领取低\n保不用愁! "
                    ,""
                    ,"与赖子山庄用\n户无缝对接随时\n随地用手机玩麻将！"
                    ,"正宗地道内江\n本土实战打法，\n报叫查叫乐翻天！"};
        	// One tip is picked with equal chance from the array for the wait screen.
        	int index=new Random().nextInt(tips.length);
        	waitText.setText(tips[index]);
        	Intent intent = this.getIntent();  //获取该活动传递的参数
			  if(intent.hasExtra(""))
				  extraFlag = intent.getBooleanExtra("", false);
			  if(intent.hasExtra("tryaccount"))
				  tryAccount = intent.getCharExtra("tryaccount", '0');  //获取试玩账号
			  
			  // getStringExtra returns null when the extra is absent. openModifyActivity later
			  // calls substring on userPassword, so these values are expected from the starting
			  // intent.
			  username = intent.getStringExtra("username");
			  userPassword=intent.getStringExtra("userpwd");
			  if(intent.hasExtra("rember")){
					rememberPwd = intent.getBooleanExtra("rember", false);
					Logger.log("rember_pwd = "+rememberPwd);
				}
			  
			  //获取加密的设备号
			  TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		      deviceKey = Digest.digest(Digest.digest(tm.getDeviceId()));
		      
		        //设置最开始主界面显示
			  handler = new MessageHandler(this);  //消息处理
			  app = (MyApp)getApplication();
			  app.setHandler(handler);
			  roomModel = new RoomList();
			  waitTimer = new DeskTimer();
			  // The wait timer reports its steps back to this activity.
			  waitTimer.setCallback(this);
		        //设置登录显示---动画开始
			  Resources resources = this.getResources();
			  RelativeLayout.LayoutParams  waitTextParams =(RelativeLayout.LayoutParams)waitText.getLayoutParams(); //绝对布局
			  // Each margin is a dimension resource multiplied by the zoom for its axis. The top
			  // offset uses yZoom and the left offset uses xZoom.
			  int top = (int)(resources.getDimension(R.dimen.waittext_margintop)*GameConfig.yZoom);
			  int left = (int)(resources.getDimension(R.dimen.waittext_marginleft)*GameConfig.xZoom);
			  waitTextParams.setMargins(left, top, 0, 0);  //四边距离
			  
			  RelativeLayout.LayoutParams  anim1Params =(RelativeLayout.LayoutParams)loginAnimView1.getLayoutParams();
			  top = (int)(resources.getDimension(R.dimen.progressbar_margintop)*GameConfig.yZoom);
			  // The first square adds 500 reference units before scaling, so a resource margin of
			  // 100 at xZoom 1.5 places it at (100+500)*1.5 = 900 px. The second square adds 600
			  // and sits 100 units further right.
			  left = (int)((resources.getDimension(R.dimen.progressbar_marginleft)+500)*GameConfig.xZoom);
			  anim1Params.setMargins(left, top, 0, 0);  //四边距离
			  
			  RelativeLayout.LayoutParams  anim2Params =(RelativeLayout.LayoutParams)loginAnimView2.getLayoutParams();
			  top = (int)(resources.getDimension(R.dimen.progressbar_margintop)*GameConfig.yZoom);
			  left = (int)((resources.getDimension(R.dimen.progressbar_marginleft)+600)*GameConfig.xZoom);
			  anim2Params.setMargins(left, top, 0, 0);  //四边距离
			  Logger.log("loginwait-->jiazai");
			  anim1Drawable = (AnimationDrawable)loginAnimView1.getBackground(); //定义一个动画（小方块显示）
			  // The animations are started from pre-draw listeners rather than here, so they begin
			  // once their views are about to be drawn.
			  loginAnimView1.getViewTreeObserver().addOnPreDrawListener(new LoginAnim1Starter(this)); //动画监听类
			  anim2Drawable = (AnimationDrawable)loginAnimView2.getBackground(); //定义一个动画（小方块显示）
			  loginAnimView2.getViewTreeObserver().addOnPreDrawListener(new LoginAnim2Starter(this)); //动画监听类
			  //设置登录显示---动画--结束
			  
			  //启动音效
			  if(soundPlayer==null){ //初始化声音文件
	              // The player takes its music and effect switches from GameSettings and loops the
	              // hall track straight away, while the wait screen is still up.
	              soundPlayer = SoundPlayer.create(this);
	              soundPlayer.setMusicEnabled(GameSettings.music);
              	  soundPlayer.setEffectEnabled(GameSettings.sound);
	              soundPlayer.playMusic(R.raw.hall, true);
	          }
			  
			  // The audio initialisation, login and polling threads start only after the handler,
			  // app, roomModel, waitTimer and soundPlayer are all set.
			  AudioInitThread audioInitThread = new AudioInitThread(this);
			  audioInitThread.start();
			  
			  //开启线程
	          Thread loginThread = new LoginThread(this);
			  loginThread.start(); //启动线程
			 
			  // Only this thread's reference is kept in a field; releaseAndFinish later sets that
			  // reference to null.
			  keepAliveThread = new NetworkPollingThread(this);
			  keepAliveThread.start();
			  
			  //游戏内战绩
		        Resources resources2 = this.getResources();
		        // The record popup measures 1064 by 646 reference units scaled by the zoom
		        // factors. It does not take focus and closes on outside touches; the background
		        // drawable is what lets a PopupWindow react to outside touches on older Android
		        // versions.
		        recordView = this.getLayoutInflater().inflate(R.layout.zhanjipop, null);		        
		        recordPopup =new PopupWindow(recordView, (int)(1064*GameConfig.xZoom),(int) (646*GameConfig.yZoom));   
		        recordPopup.setFocusable(false);
		        recordPopup.setOutsideTouchable(true);
		        recordPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));
		        scrollView = (ScrollView)recordView.findViewById(R.id.scroll);
		        RelativeLayout.LayoutParams  scrollrp =(RelativeLayout.LayoutParams)scrollView.getLayoutParams(); //绝对布局
		        int scrollTop = (int)(resources2.getDimension(R.dimen.scroll_top)*GameConfig.yZoom);
		        int scrollLeft = (int)(resources2.getDimension(R.dimen.scroll_left)*GameConfig.xZoom);
		        // The scroll area's width, height and margins are all scaled, so the record text
		        // keeps its place on every screen size.
		        scrollrp.width = (int)(resources2.getDimension(R.dimen.scroll_width)*GameConfig.xZoom);
		        scrollrp.height = (int)(resources2.getDimension(R.dimen.scroll_height)*GameConfig.yZoom);
		        scrollrp.setMargins(scrollLeft, scrollTop, 0, 0);  //四边距离
		        
		        //关闭战绩按钮
		        closeButton = (ImageButton)recordView.findViewById(R.id.close);
		      	RelativeLayout.LayoutParams closebuttonp =(RelativeLayout.LayoutParams)closeButton.getLayoutParams();
		      	int closeleft = (int)(resources2.getDimension(R.dimen.close_left)*GameConfig.xZoom);
		      	int closeTop = (int)(resources2.getDimension(R.dimen.close_top)*GameConfig.yZoom);
		        closebuttonp.width = (int)(resources2.getDimension(R.dimen.close_width)*GameConfig.xZoom);
		        // The close button's height is multiplied by xZoom, like its width.
		        closebuttonp.height = (int)(resources2.getDimension(R.dimen.close_height)*GameConfig.xZoom);
		      	closebuttonp.setMargins(closeleft,closeTop, 0, 0);  //四边距离
		        
		        
				/******************************第一组数据设置 头名*************************/	
				firstHead =  (TextView)recordView.findViewById(R.id.firstHead);
				RelativeLayout.LayoutParams  firstheadbtn = (RelativeLayout.LayoutParams) firstHead.getLayoutParams();
				// All four heads share headTop and differ only in their column left offset. The
				// content and total labels below reuse the same four left offsets, so each column
				// lines up vertically.
				int headTop = (int)(resources2.getDimension(R.dimen.head_top)*GameConfig.yZoom);			
				int firstbgLeft= (int)(resources2.getDimension(R.dimen.firstbg_left)*GameConfig.xZoom);				
				firstheadbtn.width = (int)(resources2.getDimension(R.dimen.zhanjikuang_width)* GameConfig.xZoom);
				firstheadbtn.setMargins(firstbgLeft,headTop,0,0);
		
				
				
				/*****************************************第二组 头名*******************/
				secondHead =  (TextView)recordView.findViewById(R.id.secondHead);
				RelativeLayout.LayoutParams  secondheadbtn = (RelativeLayout.LayoutParams) secondHead.getLayoutParams();			
				int secondbgLeft= (int)(resources2.getDimension(R.dimen.secondbg_left)*GameConfig.xZoom);
				secondheadbtn.width = (int)(resources2.getDimension(R.dimen.zhanjikuang_width)* GameConfig.xZoom);
				secondheadbtn.setMargins(secondbgLeft,headTop,0,0);
		
				
				/******************************************第三组头名********************/
				
				thirdHead =  (TextView)recordView.findViewById(R.id.thirdHead);
				RelativeLayout.LayoutParams  thirdheadbtn = (RelativeLayout.LayoutParams) thirdHead.getLayoutParams();		
				int thirdbgLeft= (int)(resources2.getDimension(R.dimen.thirdbg_left)*GameConfig.xZoom);		
				thirdheadbtn.width = (int)(resources2.getDimension(R.dimen.zhanjikuang_width)* GameConfig.xZoom);
				thirdheadbtn.setMargins(thirdbgLeft,headTop,0,0);
				
				
				
				/******************************************第四组头名*********************/
				
				forthHead =  (TextView)recordView.findViewById(R.id.forthHead);
				RelativeLayout.LayoutParams  forthheadbtn = (RelativeLayout.LayoutParams) forthHead.getLayoutParams();		
				int forthbgLeft= (int)(resources2.getDimension(R.dimen.forthbg_left)*GameConfig.xZoom);		
				forthheadbtn.width = (int)(resources2.getDimension(R.dimen.zhanjikuang_width)* GameConfig.xZoom);
				forthheadbtn.setMargins(forthbgLeft,headTop,0,0);
				
				/************************************************具体数据显示*************************************************/
				
				
				/********************************第一组具体数据**********************/
				firstContent =  (TextView)recordView.findViewById(R.id.firstContent);
				RelativeLayout.LayoutParams  firstcontentbtn = (RelativeLayout.LayoutParams) firstContent.getLayoutParams();		
					
				// Content labels span twice a column box plus 20 units. A box width of 200 px at
				// xZoom 1.5 gives 1.5*2*(200+10) = 630 px, wider than the 300 px head above it.
				firstcontentbtn.width = (int)(GameConfig.xZoom*2*(resources2.getDimension(R.dimen.zhanjikuang_width)+10));
				firstcontentbtn.setMargins(firstbgLeft,headTop,0,0);
				
						
				/********************************第二组具体数据**********************/
				
				secondContent=  (TextView)recordView.findViewById(R.id.secondContent);
				RelativeLayout.LayoutParams  secondcontentbtn = (RelativeLayout.LayoutParams) secondContent.getLayoutParams();		
				
				secondcontentbtn.width = (int)(GameConfig.xZoom*2*(resources2.getDimension(R.dimen.zhanjikuang_width)+10));
				secondcontentbtn.setMargins(secondbgLeft,headTop,0,0);
				
						/********************************第三组具体数据**********************/
				
				thirdContent=  (TextView)recordView.findViewById(R.id.thirdContent);
				RelativeLayout.LayoutParams thirdcontentbtn = (RelativeLayout.LayoutParams) thirdContent.getLayoutParams();			
						
				thirdcontentbtn.width = (int)(GameConfig.xZoom*2*(resources2.getDimension(R.dimen.zhanjikuang_width)+10));
				thirdcontentbtn.setMargins(thirdbgLeft,headTop,0,0);
			
					
				/********************************第四组具体数据**********************/
				
				forthContent=  (TextView)recordView.findViewById(R.id.forthContent);
				RelativeLayout.LayoutParams  forthcontentbtn = (RelativeLayout.LayoutParams) forthContent.getLayoutParams();			
						
				forthcontentbtn.width = (int)(GameConfig.xZoom*2*(resources2.getDimension(R.dimen.zhanjikuang_width)+10));
				forthcontentbtn.setMargins(forthbgLeft,headTop,0,0);
				
				
				
				/************************************第一组Final数据总值************************/
				firstFinal=  (TextView)recordView.findViewById(R.id.firstFinal);
				RelativeLayout.LayoutParams  firstfinalbtn = (RelativeLayout.LayoutParams) firstFinal.getLayoutParams();		
				// The four total labels sit at finalTop and reuse the column left offsets and box
				// width of the heads.
				int finalTop = (int)(resources2.getDimension(R.dimen.final_top)*GameConfig.yZoom);	
				
						
				firstfinalbtn.width = (int)(resources2.getDimension(R.dimen.zhanjikuang_width)* GameConfig.xZoom);
				firstfinalbtn.setMargins(firstbgLeft,finalTop,0,0);
				
						
				/************************************第二组Final数据总值************************/
				
				secondFinal=  (TextView)recordView.findViewById(R.id.secondFinal);
				RelativeLayout.LayoutParams  secondfinalbtn= (RelativeLayout.LayoutParams) secondFinal.getLayoutParams();			
				
						
				secondfinalbtn.width = (int)(resources2.getDimension(R.dimen.zhanjikuang_width)* GameConfig.xZoom);
				secondfinalbtn.setMargins(secondbgLeft,finalTop,0,0);
			
							
				/************************************第三组Final数据总值************************/
						thirdFinal=  (TextView)recordView.findViewById(R.id.thirdFinal);
						RelativeLayout.LayoutParams thirdfinalbtn= (RelativeLayout.LayoutParams) thirdFinal.getLayoutParams();			
								
						thirdfinalbtn.width = (int)(resources2.getDimension(R.dimen.zhanjikuang_width)* GameConfig.xZoom);
						thirdfinalbtn.setMargins(thirdbgLeft,finalTop,0,0);
				
								
				/************************************第四组Final数据总值************************/
						forthFinal=  (TextView)recordView.findViewById(R.id.forthFinal);
				RelativeLayout.LayoutParams  forthfinalbtn= (RelativeLayout.LayoutParams) forthFinal.getLayoutParams();			
						
						forthfinalbtn.width = (int)(resources2.getDimension(R.dimen.zhanjikuang_width)* GameConfig.xZoom);
						forthfinalbtn.setMargins(forthbgLeft,finalTop,0,0);
				
						
				/****************************************************************************/
				
				  settingView = this.getLayoutInflater().inflate(R.layout.setting_main, null);
			      // The settings popup measures 720 by 405 reference units. The menu key in
			      // onKeyDown shows and hides it, and the back key dismisses it during a game.
			      settingsPopup =new PopupWindow(settingView, (int) (720* GameConfig.xZoom),(int) (405*GameConfig.yZoom));  
			      settingsPopup.setFocusable(false);
			      settingsPopup.setOutsideTouchable(true);
			      settingsPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));
			      
			     /****************************菜单--声音***********************/ 
			     volumeLabel =  (TextView) settingView.findViewById(R.id.volume);
			     RelativeLayout.LayoutParams  musicbtn= (RelativeLayout.LayoutParams) volumeLabel.getLayoutParams();
			     // The volume label scales only its top margin and keeps its left margin. The
			     // music checkbox below does the reverse, scaling only its left margin.
			     musicbtn.setMargins(musicbtn.leftMargin ,(int) (musicbtn.topMargin*GameConfig.yZoom), 0, 0);
			    
			     volumeSeekBar= (SeekBar) settingView.findViewById(R.id.syssetting_seekbar_volume);
			      bgMusicCheckBox = (CheckBox) settingView.findViewById(R.id.syssetting_cb_bgmusic);
			      RelativeLayout.LayoutParams  musicbtn1= (RelativeLayout.LayoutParams) bgMusicCheckBox.getLayoutParams();
			      musicbtn1.setMargins((int) (musicbtn1.leftMargin*GameConfig.xZoom ),musicbtn1.topMargin, 0, 0);
			      bgEffectCheckBox = (CheckBox) settingView.findViewById(R.id.syssetting_cb_bgeffect);
			      
			      //监听事件
			      volumeSeekBar.setProgress(soundPlayer.getVolume());	  //音量
			      bgMusicCheckBox.setChecked(GameSettings.music);	 //背景音乐
			      bgEffectCheckBox.setChecked(GameSettings.sound);	//游戏音效
			      volumeSeekBar.setOnSeekBarChangeListener(new VolumeChangeListener(this));  //设置声音控制
			      bgMusicCheckBox.setOnCheckedChangeListener(new MusicCheckedListener(this));  //设置背景音乐
			      bgEffectCheckBox.setOnCheckedChangeListener(new SoundCheckedListener(this));  //设置游戏音效
			    //初始化聊天界面
			      chatView = this.getLayoutInflater().inflate(R.layout.chat, null);
			      // The chat popup takes focus but never brings up the soft keyboard. toggleChat
			      // shows it centred on the popup's anchor view.
			      this.chatPopup = new ChatPopup(PhoneMajiongActivity.this, chatView);
			      chatPopup.getPopupWindow().setFocusable(true);
			      chatPopup.getPopupWindow().setOutsideTouchable(true);
			      chatPopup.getPopupWindow().setBackgroundDrawable(new BitmapDrawable(this.getResources()));
			      chatPopup.getPopupWindow().setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			     
			    ////初始化扩展窗口
			      extendView = this.getLayoutInflater().inflate(R.layout.tuiguang_main, null);
			      // The extension popup measures 846 by 555 reference units and ignores outside
			      // touches. It closes through its close button or through onTouchEvent on the
			      // activity.
			      extendPopup =new PopupWindow(extendView, (int) (846* GameConfig.xZoom),(int) (555* GameConfig.yZoom));  
			      extendPopup.setFocusable(true);
			      extendPopup.setOutsideTouchable(false);
			      extendPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));
			     //二维码外部展示              
			      twoCodeImage =  (ImageView) extendView.findViewById(R.id.tuiguang_twoCode);
			      RelativeLayout.LayoutParams  extendtwocodebtn= (RelativeLayout.LayoutParams) twoCodeImage.getLayoutParams();
			      extendtwocodebtn.width = (int)(getResources().getDimension(R.dimen.tuiguang_twocode_width)* GameConfig.xZoom);
			      extendtwocodebtn.height = (int)(getResources().getDimension(R.dimen.tuiguang_twocode_height)* GameConfig.yZoom);
			      // The QR image, share button and close button each take width, height and
			      // margins from their own dimension resources, scaled per axis in the same way.
			      extendtwocodebtn.setMargins((int)(getResources().getDimension(R.dimen.tuiguang_twocode_left)* GameConfig.xZoom),(int)(getResources().getDimension(R.dimen.tuiguang_twocode_top)* GameConfig.yZoom), 0, 0);
			      //内容外部展示----分享
			      extendInfoButton =(ImageButton)extendView.findViewById(R.id.tuiguang_info);
			      RelativeLayout.LayoutParams  extendinfobtn= (RelativeLayout.LayoutParams) extendInfoButton.getLayoutParams();
			      extendinfobtn.width = (int)(getResources().getDimension(R.dimen.extendinfo_button_width)* GameConfig.xZoom);
			      extendinfobtn.height = (int)(getResources().getDimension(R.dimen.extendinfo_button_height)* GameConfig.yZoom);
			      extendinfobtn.setMargins((int)(getResources().getDimension(R.dimen.extendinfo_button_left)* GameConfig.xZoom),(int)(getResources().getDimension(R.dimen.extendinfo_button_top)* GameConfig.yZoom), 0, 0);
			      // The share button opens the share-by-SMS listener.
			      extendInfoButton.setOnClickListener(new ShareSmsClickListener(this));
			    //关闭扩展按钮
			      extendCloseButton =(ImageButton)extendView.findViewById(R.id.tuiguang_close);
			      RelativeLayout.LayoutParams  extendclosebtn= (RelativeLayout.LayoutParams) extendCloseButton.getLayoutParams();
			      extendclosebtn.width = (int)(getResources().getDimension(R.dimen.extendclose_button_width)* GameConfig.xZoom);
			      extendclosebtn.height = (int)(getResources().getDimension(R.dimen.extendclose_button_height)* GameConfig.yZoom);
			      extendclosebtn.setMargins((int)(getResources().getDimension(R.dimen.extendclose_button_left)* GameConfig.xZoom),(int)(getResources().getDimension(R.dimen.extendclose_button_top)* GameConfig.yZoom), 0, 0);
			      extendCloseButton.setOnClickListener(new DismissPopupListener(this));
        } catch (Exception e) {
            Logger.log("Exception in phonemajiong onCreate");
        }
    }

    //显示大厅界面
    static void showHall(PhoneMajiongActivity activity) {
        // Switches the screen to the hall. The hall layout is inflated once and reused, and a
        // sign-in award thread starts on every call. Only the first call binds widgets and
        // listeners and scales their layout. The method ends by writing the nickname and coins
        // from player, so the login reply must have filled player before this runs.
        Logger.log("control_-->showhall");
        if (activity.hallLayout == null) {
            activity.hallLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.hall, null);
            activity.guidePager = (ViewPager) activity.hallLayout.findViewById(R.id.guidePages);
            activity.hallGallery = (Gallery) activity.hallLayout.findViewById(R.id.hallGallery);
        }
        activity.setContentView(activity.hallLayout);
        activity.startSignInAward();
        Logger.log("control_-->showhall   first_initHall=" + activity.firstInitHall + "   signed=" + activity.signedIn);
        if (activity.firstInitHall) {
            activity.firstInitHall = false;
            activity.accountImage = (ImageView) activity.findViewById(R.id.imgAccount);
            activity.accountText = (TextView) activity.findViewById(R.id.textAccount);
            activity.gameLogoImage = (ImageView) activity.findViewById(R.id.gameLogo);
            activity.moneyText = (TextView) activity.findViewById(R.id.textMoney);
            activity.leftMoveButton = (ImageButton) activity.findViewById(R.id.leftMove);
            // Both arrows stay hidden until initRoomList finds more than one room type.
            activity.leftMoveButton.setVisibility(View.INVISIBLE);
            activity.rightMoveButton = (ImageButton) activity.findViewById(R.id.rightMove);
            activity.rightMoveButton.setVisibility(View.INVISIBLE);
            activity.switchAccountButton = (ImageButton) activity.findViewById(R.id.qiehuanzhanghao);
            activity.shopButton = (ImageButton) activity.findViewById(R.id.shangcheng);
            activity.treasureButton = (ImageButton) activity.findViewById(R.id.fudai);
            activity.treasureIcon = (ImageView) activity.findViewById(R.id.fudailiang);
            activity.leftMoveButton.setOnClickListener(new PrevPageClickListener(activity));
            activity.rightMoveButton.setOnClickListener(new NextPageClickListener(activity));
            activity.switchAccountButton.setOnClickListener(new LogoutClickListener(activity));
            activity.shopButton.setOnClickListener(new PayClickListener(activity));
            activity.treasureButton.setOnClickListener(new FudaiClickListener(activity));
            activity.extendButton = (Button) activity.findViewById(R.id.extendButton);
            activity.extendButton.setOnClickListener(new AdToggleListener(activity));
            activity.feedbackButton = (Button) activity.findViewById(R.id.feedbackButton);
            activity.feedbackButton.setOnClickListener(new FeedbackClickListener(activity));
            activity.musicButton = (Button) activity.findViewById(R.id.musicButton);
            // While music is on the button shows the close-music image, and while it is off the
            // open-music image, so it shows the action a tap would take.
            if (GameSettings.music) {
                activity.musicButton.setBackgroundResource(R.drawable.closemusic);
            } else {
                activity.musicButton.setBackgroundResource(R.drawable.openmusic);
            }
            activity.musicButton.setOnClickListener(new MusicToggleListener(activity));
            activity.roomImage = (ImageView) activity.findViewById(R.id.imgRoom);
            // This hall-level adapter wraps roomModel.rooms directly and is created only once.
            // dealRoomInfoMsg posts its refresh message only when this adapter exists.
            if (activity.roomAdapter == null) {
                activity.roomAdapter = new RoomAdapter(activity, activity.roomModel.rooms);
            }
            // Each widget below gets its size and margins from dimension resources times the zoom
            // for that axis. A 100 px width at xZoom 1.5 becomes 150 px.
            Resources resources = activity.getResources();
            int top;
            int left;

            RelativeLayout.LayoutParams accountParams = (RelativeLayout.LayoutParams) activity.accountImage.getLayoutParams();
            top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.account_margintop));
            left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.account_marginleft));
            accountParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.account_width));
            accountParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.account_height));
            accountParams.setMargins(left, top, 0, 0);

            RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) activity.gameLogoImage.getLayoutParams();
            top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.gamelogo_margintop));
            left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.gamelogo_marginleft));
            logoParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.gamelogo_width));
            logoParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.gamelogo_height));
            logoParams.setMargins(left, top, 0, 0);

            RelativeLayout.LayoutParams roomParams = (RelativeLayout.LayoutParams) activity.roomImage.getLayoutParams();
            top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.room_top));
            left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.room_left));
            roomParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.room_width));
            roomParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.room_height));
            roomParams.setMargins(left, top, 0, 0);

            RelativeLayout.LayoutParams accountTextParams = (RelativeLayout.LayoutParams) activity.accountText.getLayoutParams();
            top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.textAccount_margintop));
            accountTextParams.setMargins((int) (GameConfig.xZoom
                    * resources.getDimension(R.dimen.textAccount_marginleft)), top, 0, 0);

            RelativeLayout.LayoutParams moneyParams = (RelativeLayout.LayoutParams) activity.moneyText.getLayoutParams();
            top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.textMoney_margintop));
            moneyParams.setMargins((int) (GameConfig.xZoom
                    * resources.getDimension(R.dimen.textMoney_marginleft)), top, 0, 0);

            RelativeLayout.LayoutParams musicParams = (RelativeLayout.LayoutParams) activity.musicButton.getLayoutParams();
            top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.music_margintop));
            left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.music_marginleft));
            musicParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.music_width));
            musicParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.music_height));
            musicParams.setMargins(left, top, 0, 0);

            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) activity.leftMoveButton.getLayoutParams();
            top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.leftMove_margintop));
            left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.leftMove_marginleft));
            leftParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.leftMove_width));
            leftParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.leftMove_height));
            leftParams.setMargins(left, top, 0, 0);

            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) activity.rightMoveButton.getLayoutParams();
            top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.rightMove_margintop));
            left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.rightMove_marginleft));
            rightParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.rightMove_width));
            rightParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.rightMove_height));
            rightParams.setMargins(left, top, 0, 0);

            RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) activity.switchAccountButton.getLayoutParams();
            top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.qiehuanzhanghao_margintop));
            left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.qiehuanzhanghao_marginleft));
            switchParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.qiehuanzhanghao_width));
            switchParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.qiehuanzhanghao_height));
            switchParams.setMargins(left, top, 0, 0);

            RelativeLayout.LayoutParams shopParams = (RelativeLayout.LayoutParams) activity.shopButton.getLayoutParams();
            top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.shangcheng_margintop));
            left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.shangcheng_marginleft));
            shopParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.shangcheng_width));
            shopParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.shangcheng_height));
            shopParams.setMargins(left, top, 0, 0);

            RelativeLayout.LayoutParams treasureParams = (RelativeLayout.LayoutParams) activity.treasureButton.getLayoutParams();
            top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.fudai_margintop));
            left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.fudai_marginleft));
            treasureParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.fudai_width));
            treasureParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.fudai_height));
            treasureParams.setMargins(left, top, 0, 0);

            // The lit icon copies the treasure button's position and size so it sits exactly over
            // the button.
            RelativeLayout.LayoutParams treasureIconParams = (RelativeLayout.LayoutParams) activity.treasureIcon.getLayoutParams();
            top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.fudai_margintop));
            left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.fudai_marginleft));
            treasureIconParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.fudai_width));
            treasureIconParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.fudai_height));
            treasureIconParams.setMargins(left, top, 0, 0);

            RelativeLayout.LayoutParams extendParams = (RelativeLayout.LayoutParams) activity.extendButton.getLayoutParams();
            top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.tuiguang_margintop));
            left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.tuiguang_marginleft));
            extendParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.tuiguang_width));
            extendParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.tuiguang_height));
            extendParams.setMargins(left, top, 0, 0);

            RelativeLayout.LayoutParams feedbackParams = (RelativeLayout.LayoutParams) activity.feedbackButton.getLayoutParams();
            top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_fankui_margintop));
            left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.hall_fankui_marginleft));
            feedbackParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.hall_fankui_width));
            feedbackParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.hall_fankui_height));
            feedbackParams.setMargins(left, top, 0, 0);

            RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) activity.guidePager.getLayoutParams();
            top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.page_margintop));
            left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.page_marginleft));
            pagerParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.page_width));
            pagerParams.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.page_height));
            // The pager and the gallery use their left margin as their right margin too, keeping
            // equal space on both sides.
            pagerParams.setMargins(left, top, left, 0);

            RelativeLayout.LayoutParams galleryParams = (RelativeLayout.LayoutParams) activity.hallGallery.getLayoutParams();
            top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.group_margintop));
            left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.group_marginleft));
            galleryParams.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.group_width));
            galleryParams.height = (int) (resources.getDimension(R.dimen.group_height) * GameConfig.yZoom);
            galleryParams.setMargins(left, top, left, 0);
        }
        // The nickname is written only when the login reply supplied one; the coin count is always
        // refreshed.
        if (activity.player.nickname != null) {
            activity.accountText.setText(activity.player.nickname);
        }
        activity.moneyText.setText(Long.toString(activity.player.coins));
    }

    /**
     * The only shown method that returns clientState to 50. This ends the wait loop in
     * dealMessage, which spins only while the state is 60.
     */
    static void setHallState(PhoneMajiongActivity activity) {
        activity.clientState = 50;
    }

    //按房间游戏类型分组，生成大厅房间列表
    static void initRoomList(PhoneMajiongActivity activity) {
        // Rebuilds the hall pages from roomModel.rooms. It collects the distinct game types, sorts
        // them, builds one GridView with its own RoomAdapter per type, and wires the gallery and
        // pager. It reads the arrows, gallery and pager bound in showHall, so showHall must have
        // run first.
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        activity.roomViews = new ArrayList();
        int size = activity.roomModel.rooms.size();
        activity.roomTypes = new ArrayList();
        activity.allRoomInfos = new ArrayList();
        for (byte i = 0; i < size; i++) {
            if (i == 0) {
                activity.roomTypes.add(Integer.valueOf(((RoomInfo) activity.roomModel.rooms.get(i)).gameType));
            } else {
                // misses counts the existing types that differ from this room's type, and the loop
                // stops at the first match. When every type differs, the type is appended; the
                // list then grows by one and the next comparison hits the new entry, ending the
                // loop. With types [3] and a room of type 5: j=0 misses, misses becomes 1 and
                // equals the size, so 5 is appended; j=1 compares 5 with 5 and stops.
                int misses = 0;
                for (byte j = 0; j < activity.roomTypes.size()
                        && ((RoomInfo) activity.roomModel.rooms.get(i)).gameType != ((Integer) activity.roomTypes.get(j)).intValue(); j++) {
                    misses++;
                    if (misses == activity.roomTypes.size()) {
                        activity.roomTypes.add(Integer.valueOf(((RoomInfo) activity.roomModel.rooms.get(i)).gameType));
                    }
                }
            }
        }
        // Sorting fixes the page order by ascending type regardless of server order. Types seen as
        // 7, 2, 5 give pages for 2, 5, 7.
        Collections.sort(activity.roomTypes);
        // roomViews was replaced by an empty list above, so this branch runs on every call.
        if (activity.roomViews.size() == 0) {
            activity.roomCounts = new ArrayList();
            for (byte i = 0; i < activity.roomTypes.size(); i++) {
                GridView gridView = (GridView) layoutInflater.inflate(R.layout.gridview, null);
                ArrayList rooms = new ArrayList();
                for (int j = 0; j < activity.roomModel.rooms.size(); j++) {
                    if (((Integer) activity.roomTypes.get(i)).intValue() == ((RoomInfo) activity.roomModel.rooms.get(j)).gameType) {
                        rooms.add(activity.roomModel.rooms.get(j));
                    }
                }
                // roomCounts and allRoomInfos grow in the same order as the pages, so index i in
                // each refers to the same type.
                activity.roomCounts.add(Integer.valueOf(rooms.size()));
                activity.allRoomInfos.addAll(rooms);
                gridView.setAdapter(new RoomAdapter(activity, rooms));
                gridView.setOnItemClickListener(new GridItemClickListener(activity));
                activity.roomViews.add(gridView);
            }
            // The arrows appear only with two or more pages; with a single type they stay hidden.
            if (activity.roomViews.size() > 1) {
                activity.leftMoveButton.setVisibility(View.VISIBLE);
                activity.rightMoveButton.setVisibility(View.VISIBLE);
            }
            // Gallery spacing is a dimension resource scaled by yZoom.
            int spacing = (int) (GameConfig.yZoom * activity.getResources().getDimension(R.dimen.jinbikuang_padding));
            activity.hallGallery.setSpacing(spacing);
            activity.hallGallery.setOnItemSelectedListener(new GalleryItemSelectedListener(activity));
            activity.hallGallery.setAdapter(new GalleryAdapter(activity));
            activity.guidePager.setAdapter(new ViewPagerAdapter(activity));
            activity.guidePager.setOnPageChangeListener(new PageChangeListener(activity));
            // listLoaded becomes true only after the gallery and pager adapters are attached.
            activity.listLoaded = true;
        }
    }

    static void showLowCoinsDialog(PhoneMajiongActivity activity) {
        // Tells the player their coins fell below the room minimum and they have left the game.
        // Each button routes through its own listener class.
        new AlertDialog.Builder(activity).setTitle("")
                .setMessage("您的金币不够房间下限,退出了游戏,请返回大厅!")
                .setNegativeButton("", new LeaveRoomClickListener(activity))
                .setPositiveButton("", new ReturnToHallClickListener(activity))
                .show();
    }

    static void clearTryAccount(PhoneMajiongActivity activity) {
        activity.tryAccount = '0';
    }

    static void setExitOnDestroy(PhoneMajiongActivity activity) {
        // Makes releaseAndFinish end the process with System.exit instead of only finishing the
        // activity.
        activity.exitOnDestroy = true;
    }

    //释放资源并结束界面
    static void releaseAndFinish(PhoneMajiongActivity activity) {
        // Teardown runs in a fixed order. activityAlive is cleared first so the login branch no
        // longer schedules the room-list task. The game view, socket and sound player are then
        // released, and the timers are stopped by clearing their running flag. Finally the static
        // handler and the widget references are set to null. An exception logs and skips
        // everything after it, including finish.
        try {
            Logger.log("phoneactivity ondestroy");
            activity.activityAlive = false;
            if (activity.app != null) {
                activity.app = null;
            }
            if (activity.gameView != null) {
                activity.gameView.release();
                activity.gameView = null;
            }
            if (activity.socketClient != null) {
                activity.socketClient.close();
                activity.socketClient = null;
            }
            if (activity.soundPlayer != null) {
                activity.soundPlayer.release();
                activity.soundPlayer = null;
            }
            if (activity.lastMessage != null) {
                activity.lastMessage = null;
            }
            if (activity.player != null) {
                activity.player = null;
            }
            if (activity.keepAliveThread != null) {
                activity.keepAliveThread = null;
            }
            if (activity.waitTimer != null) {
                // Each timer is stopped only through its running flag and then dropped.
                activity.waitTimer.running = false;
                activity.waitTimer = null;
            }
            if (activity.reconnectTimer != null) {
                activity.reconnectTimer.running = false;
                activity.reconnectTimer = null;
            }
            // The handler is static, so setting it to null here affects every use of it through
            // the class.
            if (handler != null) {
                handler = null;
            }
            try {
                activity.accountImage = null;
                activity.gameLogoImage = null;
                activity.accountText = null;
                activity.moneyText = null;
                activity.musicButton = null;
                activity.extendButton = null;
                activity.feedbackButton = null;
                activity.waitText = null;
                activity.loginAnimView1 = null;
                activity.loginAnimView2 = null;
                activity.leftMoveButton = null;
                activity.rightMoveButton = null;
                activity.switchAccountButton = null;
                activity.shopButton = null;
                activity.treasureButton = null;
                activity.treasureIcon = null;
                activity.roomImage = null;
            } catch (Exception e) {
                Logger.log("releaseHallControls err :" + e.toString());
            }
            activity.hallLayout = null;
            activity.settingView = null;
            activity.extendPopup = null;
            activity.extendView = null;
            activity.roomGridView = null;
            activity.guidePager = null;
            activity.hallGallery = null;
            activity.chatPopup = null;
            activity.recordView = null;
            activity.username = null;
            activity.userPassword = null;
            activity.deviceKey = null;
            System.gc();
            // With exitOnDestroy set, System.exit ends the process and finish below is never
            // reached.
            if (activity.exitOnDestroy) {
                System.exit(0);
            }
            activity.finish();
        } catch (Exception e) {
            Logger.log("Exception in phonemajiongActivity err:" + e.toString());
        }
    }
    
    //解析房间信息数据包
    private void dealRoomInfoMsg(ActionMessage message){
    	// Decodes a room-info reply. valueA gives the number of room records, valueB the game type
    	// and count a separate value. Records are taken only when valueB is 42; any other type is
    	// just logged. The wait timer is cancelled first, for accepted and rejected packets alike.
    	Logger.log("in DealRoomInfoMsg!");
        if(waitTimer != null){
            waitTimer.cancel();
            waitTimer.elapsed = 0;
        }
        
        short count = (short)message.valueA;
        short gameType = (short)message.valueB;
        short num = (short)message.count;
        Logger.log("roomNum = "+count+"gameId = "+gameType+"valueB = "+message.valueB+"num = "+num);
        if(42 == gameType){ //游戏类型符合
        	  if(roomModel.rooms != null)
              for(byte j =0 ; j<roomModel.rooms.size();j++){
      	      	   Logger.log(""+j+" roomInfo = "+((RoomInfo)roomModel.rooms.get(j)).name);
      	       }
            // Each room record is 28 bytes: a 16-byte name, then minCoins, roomId and gameType as
            // little-endian ints at offsets 16, 20 and 24. Record 2 starts at byte 56: name 56 to
            // 71, minCoins at 72, roomId at 76, gameType at 80.
            for(short i =0 ; i < count ; i++){
                RoomInfo roomInfo =  new RoomInfo();
                roomInfo.name = GameUtils.readCString(message.data, i*28+0, 16);  //读取房间名字
                Logger.log("roomName = "+roomInfo.name);
                roomInfo.minCoins = GameUtils.readIntLe(message.data, i*28+16);
                roomInfo.roomId = GameUtils.readIntLe(message.data, i*28+20);
                roomInfo.gameType = GameUtils.readIntLe(message.data, i*28+24);
           
                //同名房间只加入一次
                if(roomModel.rooms.size()>0){
                	byte j=0;
                	for(j =0; j<roomModel.rooms.size();j++){
                		if(0==((RoomInfo)roomModel.rooms.get(j)).name.compareTo(roomInfo.name))
                			break;
                	}
                	if(j==roomModel.rooms.size()){
                		roomModel.rooms.add(roomInfo);
                		roomModel.roomCount++;
                	}
                }else{
                	roomModel.rooms.add(roomInfo);
            		roomModel.roomCount++;
                }
            }
            // The refresh message 130 is posted only when the hall adapter exists and the packet's
            // count field is 0. With any other count the rooms are stored without a refresh.
            if(roomAdapter!=null && num==0){
            	  handler.sendEmptyMessage(130);
            }
            // Set for every packet of the accepted game type, even when every record was a
            // duplicate.
            roomInfoReceived=true;
        }else{
        	Logger.log("err gameid");
        }
        
    }

    static void showProgressDialog(PhoneMajiongActivity activity, String text) {
        // Any earlier dialog is cancelled and dropped before the new one is made, so only one is
        // tracked at a time. The new dialog ignores outside touches; onResume and
        // clearProgressDialog release it later.
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(text);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.show();
    }

    static void postBytes(PhoneMajiongActivity activity, byte[] data) {
        activity.sendBytes(data);
    }

    //打开修改昵称和密码界面
    static void openModifyActivity(PhoneMajiongActivity activity) {
        // Passes the username, nickname and the stored password without its first character. When
        // the login reply replaced the password with a single space, this extra becomes an empty
        // string. CLEAR_TOP clears activities above an existing ModifyActivity instance.
        Intent intent = new Intent();
        intent.putExtra("name", activity.username);
        intent.putExtra("nickname", activity.player.nickname);
        intent.putExtra("pwd", activity.userPassword.substring(1));
        intent.setClass(activity.getApplicationContext(), ModifyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    static void setAwaitingRoomEntry(PhoneMajiongActivity activity) {
        activity.awaitingRoomEntry = true;
    }

    static void showConfirmDialog(PhoneMajiongActivity activity, String text) {
        new AlertDialog.Builder(activity).setTitle("").setMessage(text)
                .setNegativeButton("", new CloseDialogListener(activity))
                .setPositiveButton("", new DismissDialogListener(activity))
                .show();
    }

    //解析服务器数据包并按命令分发
    static void dealMessage(PhoneMajiongActivity activity, byte[] data) {
        // Header fields are big-endian: targetId at 0, cmd at 2, four single bytes at 4 to 7,
        // valueA at 8, valueB at 12. Next, received.data.length payload bytes are copied from
        // offset 16. They are followed by count (int), index (little-endian short), highParam
        // (short), timestamp and checksum (ints). With a 100-byte data buffer these sit at 116,
        // 120, 122, 124 and 128. Any exception logs and drops the packet.
        try {
            ActionMessage received = activity.lastMessage;
            if (received == null) {
                received = new ActionMessage();
            }
            Logger.log("data_length = " + data.length);
            received.targetId = GameUtils.readShortBe(data, 0);
            received.cmd = GameUtils.readShortBe(data, 2);
            received.action = data[4];
            received.seat = data[5];
            received.targetSeat = data[6];
            received.tile = data[7];
            received.valueA = GameUtils.readIntBe(data, 8);
            received.valueB = GameUtils.readIntBe(data, 12);
            GameUtils.copyBytes(data, 16, received.data, 0, received.data.length);
            // Offsets after the payload depend on the data buffer's length, not on anything read
            // from the packet.
            short countOffset = (short) (received.data.length + 16);
            received.count = GameUtils.readIntBe(data, countOffset);
            short indexOffset = (short) (countOffset + 4);
            received.index = GameUtils.readShortLe(data, indexOffset);
            Logger.log("msg.index = " + received.index + "msg.index2 = " + GameUtils.readShortLe(data, indexOffset));
            short flagsOffset = (short) (indexOffset + 2);
            received.highParam = GameUtils.readShortBe(data, flagsOffset);
            short tagOffset = (short) (flagsOffset + 2);
            received.timestamp = GameUtils.readIntBe(data, tagOffset);
            received.checksum = GameUtils.readIntBe(data, (short) (tagOffset + 4));
            activity.lastMessage = received;
            short cmd = activity.lastMessage.cmd;
            short padding = activity.lastMessage.targetId;
            // A first short other than 0xFFFF is only logged and the packet is still processed.
            // Outgoing packets set targetId to -1, which has the same 16-bit pattern.
            if (65535 != (padding & 0xFFFF)) {
                Logger.log("严重错误  消息区分符不对! cmd = 0x"
                        + Integer.toHexString(cmd) + " padding = 0x" + Integer.toHexString(padding) + "index = "
                        + (int) activity.lastMessage.index);
            }
            activity.lastMsgTime = System.currentTimeMillis();
            // fanCount is overwritten with the index of every incoming packet. The reconnect
            // request later sends it back as the last index this client received.
            if (activity.player != null) {
                activity.player.fanCount = activity.lastMessage.index;
            } else {
                activity.player = new ResultInfo();
                activity.player.fanCount = activity.lastMessage.index;
            }
            Logger.log("" + cmd + "player.index = " + activity.player.fanCount);
            switch (cmd) {
                case 771:
                    {
                        ActionMessage msg = activity.lastMessage;
                        // Command 771 only produces log output, split on valueA being 1, 2 or
                        // anything else.
                        if (1 == msg.valueA) {
                            Logger.log("");
                            break;
                        }
                        if (2 == msg.valueA) {
                            Logger.log("");
                            break;
                        }
                        Logger.log("");
                        break;
                    }
                case 833:
                    {
                        //登录结果
                        ActionMessage msg = activity.lastMessage;
                        if (activity.waitTimer != null) {
                            activity.waitTimer.cancel();
                            activity.waitTimer.elapsed = 0;
                        }
                        // valueA 1 marks a successful login; any other value falls through to the
                        // error text below.
                        if (1 == msg.valueA) {
                            Logger.log("");
                            if (activity.player == null) {
                                activity.player = new ResultInfo();
                            }
                            // ruleType 1 marks the session as logged in. Heartbeats and the
                            // trial-account back-key prompt depend on it, and onDisconnect resets
                            // it to 0.
                            activity.player.ruleType = 1;
                            // loseScore holds the value logged as uid and later sent as valueA of
                            // the reconnect request. winScore comes from payload offset 0, the
                            // nickname from 32 bytes at offset 32, coins from a 64-bit
                            // little-endian value at 64, and loginFlag from payload byte 85.
                            activity.player.loseScore = msg.valueB;
                            Logger.log("player.uid = " + activity.player.loseScore);
                            activity.player.winScore = GameUtils.readIntLe(msg.data, 0);
                            activity.player.nickname = GameUtils.readCString(msg.data, 32, 32);
                            activity.player.coins = GameUtils.readLongLe(msg.data, (short) 64);
                            activity.player.account = activity.username;
                            activity.player.loginFlag = msg.data[85];
                            MobclickAgent.onEvent(activity, "login");
                            // The reconnect timer is created once per activity; later logins keep
                            // the existing one.
                            if (activity.reconnectTimer == null) {
                                activity.reconnectTimer = new DeskTimer();
                                activity.reconnectTimer.setCallback(activity);
                                activity.reconnectTimer.running = true;
                                activity.reconnectTimer.start();
                            }
                            PrefsStore prefStore = new PrefsStore(activity);
                            // Unless the account is a trial one or "remember" was set, the
                            // password is replaced by a single space before saving. The stored
                            // entry then keeps the username but not the password, and "lastname"
                            // records the username.
                            if (activity.tryAccount != '1' && !activity.rememberPwd) {
                                activity.userPassword = " ";
                            }
                            prefStore.setString(activity.username, activity.userPassword, "uInfo");
                            prefStore.setString("lastname", activity.username, "uInfo");
                            if (activity.activityAlive) {
                                // The room list is requested one second later, and only while the
                                // activity is alive; message 2 is posted straight away.
                                handler.postDelayed(new RoomListRequestTask(activity), 1000L);
                            }
                            handler.sendEmptyMessage(2);
                            break;
                        }
                        // On failure the server's text, a C string read from at most 64 payload
                        // bytes, is logged and posted as what 122 with arg2 1.
                        Logger.log(""
                                + GameUtils.readCString(msg.data, 0, GameUtils.cStringLength(msg.data, 0, 64)));
                        Message message = new Message();
                        message.what = 122;
                        message.arg2 = 1;
                        message.obj = GameUtils.readCString(msg.data, 0, GameUtils.cStringLength(msg.data, 0, 64));
                        handler.sendMessage(message);
                        break;
                    }
                case 836:
                    activity.dealRoomInfoMsg(activity.lastMessage);
                    break;
                case 837:
                    {
                        //重连结果
                        ActionMessage msg = activity.lastMessage;
                        Message message = new Message();
                        // A successful reconnect restores the ids and posts what 122 with arg2 0
                        // and an empty text.
                        if (1 == msg.valueA) {
                            Logger.log("DealReconnectMsg  1 收到重连成功返回指令！");
                            activity.player.loseScore = msg.valueB;
                            activity.player.winScore = GameUtils.readIntLe(msg.data, 0);
                            activity.player.ruleType = 1;
                            short lastIndex = GameUtils.readShortLe(msg.data, 4);
                            message.what = 122;
                            message.arg2 = 0;
                            message.obj = "";
                            handler.sendMessage(message);
                            Logger.log("last_index = " + lastIndex + "ConstVar.msg_index = " + GameConfig.sendIndex);
                            if (activity.gameView != null) {
                                Logger.log("" + activity.clientState
                                        + "  GameView.desk.deskInfo.isGameing = " + activity.gameView.engine.deskInfo.isPlaying);
                                // Missed packets are resent only while in a game with a round in
                                // play and the local sendIndex more than one ahead of the server's
                                // last index. lastIndex 40 with sendIndex 43 resends; with
                                // sendIndex 41 nothing is resent. The sending flag is set first.
                                if (60 == activity.clientState && activity.gameView.engine.deskInfo.isPlaying
                                        && GameConfig.sendIndex > lastIndex + 1) {
                                    activity.gameView.sending = true;
                                    activity.gameView.resendMissedMessages(lastIndex);
                                }
                            }
                            break;
                        }
                        // A reconnect result of 2 posts the server's text with arg2 1; any other
                        // value only logs.
                        if (2 == msg.valueA) {
                            Logger.log("DealReconnectMsg2  重连失败");
                            message.what = 122;
                            message.arg2 = 1;
                            message.obj = ""
                                    + GameUtils.readCString(msg.data, 0, GameUtils.cStringLength(msg.data, 0, 64));
                            handler.sendMessage(message);
                            break;
                        }
                        Logger.log("");
                        break;
                    }
                case 838:
                    {
                        //入座/换桌结果
                        ActionMessage msg = activity.lastMessage;
                        if (activity.waitTimer != null) {
                            activity.waitTimer.cancel();
                            activity.waitTimer.elapsed = 0;
                        }
                        // Success moves the client into the game only once. A repeated success
                        // while already at 60 changes nothing and does not restart the game music.
                        if (1 == msg.valueA) {
                            if (activity.clientState != 60) {
                                activity.clientState = 60;
                                Logger.log("msg.ValueB = " + msg.valueB);
                                handler.sendEmptyMessage(1);
                                activity.soundPlayer.playMusic(R.raw.game, true);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("game", "");
                                MobclickAgent.onEvent(activity, "game", map);
                            }
                            break;
                        }
                        // A failure in the hall posts the server's text with arg2 0 and leaves the
                        // state at 50.
                        if (50 == activity.clientState) {
                            Message message = new Message();
                            message.what = 122;
                            message.arg2 = 0;
                            message.obj = GameUtils.readCString(msg.data, 0, GameUtils.cStringLength(msg.data, 0, 64));
                            handler.sendMessage(message);
                            Logger.log(""
                                    + GameUtils.readCString(msg.data, 0, GameUtils.cStringLength(msg.data, 0, 64)));
                            break;
                        }
                        // A failure during a game releases the game view, asks the handler for the
                        // hall screen, returns to the hall music and posts a fixed message;
                        // clientState itself is not changed here.
                        if (60 == activity.clientState) {
                            if (activity.gameView != null) {
                                activity.gameView.release();
                                activity.gameView = null;
                            }
                            handler.sendEmptyMessage(2);
                            activity.soundPlayer.playMusic(R.raw.hall, true);
                            Message message = new Message();
                            message.what = 122;
                            message.arg2 = 0;
                            message.obj = "换桌失败,请在大厅重新入座!";
                            handler.sendMessage(message);
                        }
                        break;
                    }
                // Commands 839 and 848 are received and dropped without any action.
                case 839:
                case 848:
                    break;
                // The text of command 840 is read from at most 100 payload bytes and posted as
                // what 140.
                case 840:
                    {
                        ActionMessage msg = activity.lastMessage;
                        String text = GameUtils.readCString(msg.data, 0, GameUtils.cStringLength(msg.data, 0, 100));
                        Logger.log("" + text);
                        Message message = new Message();
                        message.what = 140;
                        message.obj = text;
                        handler.sendMessage(message);
                        break;
                    }
                case 849:
                    {
                        //金币变化
                        ActionMessage msg = activity.lastMessage;
                        Logger.log("ShowGetCoin valueA = " + msg.valueA + "valueB = " + msg.valueB + " coin = "
                                + GameUtils.readLongLe(msg.data, (short) 0));
                        // valueA 1 and 3 replace the coin count from a 64-bit little-endian value
                        // at payload 0. valueA 4 stores valueB in winScore, and 2 changes nothing.
                        if (1 == msg.valueA) {
                            if (activity.player != null) {
                                activity.player.coins = GameUtils.readLongLe(msg.data, (short) 0);
                            }
                        } else if (2 != msg.valueA) {
                            if (3 == msg.valueA) {
                                activity.player.coins = GameUtils.readLongLe(msg.data, (short) 0);
                            } else if (4 == msg.valueA) {
                                activity.player.winScore = msg.valueB;
                            }
                        }
                        // Any non-zero valueB is posted as what 150 with valueB in arg1, whatever
                        // valueA was.
                        if (msg.valueB != 0) {
                            Message message = new Message();
                            message.what = 150;
                            message.arg1 = msg.valueB;
                            handler.sendMessage(message);
                        }
                        break;
                    }
                default:
                    // Commands without their own case go to the game view, but only in state 60;
                    // in the hall they are dropped after logging.
                    if (activity.lastMessage.index <= 0) {
                        Logger.log("" + activity.lastMessage.index);
                    }
                    Logger.log("clientState = " + activity.clientState + "GameView = " + activity.gameView);
                    //等待游戏视图创建完成
                    while (60 == activity.clientState && activity.gameView == null) {
                        try {
                            Thread.sleep(50L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (60 == activity.clientState) {
                        activity.gameView.handleCommand(activity.lastMessage);
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.log("Exception in phoneMajiongActivity dealmsg err:" + e.toString());
        }
    }
    
    //发送失败时等待一秒再重发一次
    private void sendBytes(byte[] data){
    	// With no socket the data is dropped. If the send queue refuses the data, the caller
    	// sleeps one second and tries once more, and that second result is ignored.
    	if(socketClient!=null){
        	if(!socketClient.addSendMessage(data)){
        		try {
    				Thread.sleep(1000);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
    			socketClient.addSendMessage(data);
        	}
    	}
    }
    /**
     * Starts a new SignInAwardThread on every call. showHall calls it each time the hall is shown,
     * so each return to the hall starts another thread.
     */
    final void startSignInAward(){
	    	try{
		     	Logger.log("control_-->showhall-->signInAward");
		     	Logger.log("fudai-->signInAward");
		    	// Failures while creating or starting the thread are only logged.
		    	Thread signInThread = new SignInAwardThread(this);
		    	signInThread.start();
		        }
		        catch(Exception e){
		        	Logger.log("in signInAward thread err "+e.toString());	        	
		        }
	}

    static void clearProgressDialog(PhoneMajiongActivity activity) {
        activity.progressDialog = null;
    }

    @Override
    public final void showLowCoins() {
    	// Posts what 180.
    	handler.sendEmptyMessage(180);
    }
    
    /* 
     * 游戏内 动作提示
     */
    @Override
    public final void onTimeout(byte step) {  
	    try {	    
	    	// Step 0 is ignored. Steps 10, 20 and 30 are ignored while in a game. Otherwise the
	    	// wait timer is cancelled and what 122 is posted with the step in arg1. Other step
	    	// values are posted too, with null text.
	    	Logger.log("phonemajiong deoevent_step = "+step);
	    	if(step == 0)
	    		return;
	    	String name = null;
	    	if(10 == step){
	    		if(60 == clientState)
	    			return;
	    		else
	    		    name = "";
	    	}else if(20 == step){
	    		if(60 == clientState)
	    			return;
	    		else
	    		    name = "";
	    		     
	    	}else if(30 == step){
	    		if(60 == clientState)
	    			return;
	    		else
	    		    name = "";
	    	
	    	}
	    	
	    	if(waitTimer != null){
	        	waitTimer.cancel();
	        	waitTimer.elapsed = 0;
	        }
	    	
	    	Message msg = new Message();
	    	msg.what = 122;
	    	msg.arg1 = step;
	    	// Only step 30 sets arg2 to 1; every other posted step carries 0.
	    	if(30 == step)
	    		msg.arg2 = 1;
	    	else
	    		msg.arg2 = 0;
	    	msg.obj = name;
	    	handler.sendMessage(msg);
	    	
		} catch (Exception e) {
			Logger.log("Exception in phonemajiongActivity doEvent_step "+" err:"+e.toString());
		}
	}

   
    /* 
     * 提示对话框，isExit为0时只弹出提示
     */
    public final void showMessageDialog(String msg, byte isExit) {
    	// isExit 0 shows a short toast. Any other value shows a dialog whose listener receives
    	// that isExit value.
    	if(isExit == 0){
    		GameUtils.showToast(this, msg,Toast.LENGTH_SHORT, false);  //弹出提示框
    	}else{
	        new AlertDialog.Builder(this).setTitle("")
	        .setMessage(msg)
	        .setPositiveButton("", new ExitDialogClickListener(this, isExit)).show(); //二次确认框
    	}
    }

    /* 
     * 播放游戏音效
     */
    @Override
    public final void playSound(short rid) {
    	Logger.log("PlayGameSound  hall000 rid =   "+rid);
    	// Effects are skipped once the sound player has been released.
    	if(soundPlayer != null){
    		Logger.log("PlayGameSound  "+"hall"+' '+"rid =   "+rid);
    		soundPlayer.playEffect(rid);	}
    }

    /**
     * 暂停/恢复背景音乐
     */
    @Override
    public final void setPaused(boolean paused) { 
    	// Acts only while music is enabled, so with music switched off neither pause nor resume is
    	// called.
    	if(soundPlayer != null && GameSettings.music){
    		if(paused){
    			soundPlayer.pauseMusic();
    		}else{
    			soundPlayer.resumeMusic();
    		}
    	}

    }


    @Override
    public final void send(byte[] data) {
    	// The GameView's outgoing path, with the same single retry after one second as sendBytes.
    	Logger.log("add msg to send");
    	sendBytes(data);

    }


    /*
     * 更新战绩，isUpdate为1时带新的战绩信息
     */
    @Override
    public final void showScores(StringBuffer[] strings, int isUpdate) {	   
   	   	Logger.log("phone-->showZhanjiToHall-->isUpdate="+isUpdate);
    	// The lines are stored whatever isUpdate is.
    	this.recordLines = strings; // the sheet shows these lines for the record item (2) too
    	// What 202 is posted with isUpdate in arg1 only for 1, 2 or 3; any other value stores the
    	// lines without a message.
    	if(isUpdate == 1){
    		Message msg = new Message();
    		msg.what = 202;
    		msg.arg1 = isUpdate; 
    		handler.sendMessage(msg);
    	}else if(isUpdate == 2){
    		Message msg = new Message();
    		msg.what = 202;
    		msg.arg1 = isUpdate; 
    		handler.sendMessage(msg);
    	}else if(isUpdate == 3){
    		Message msg = new Message();
    		msg.what = 202;
    		msg.arg1 = isUpdate; 
    		handler.sendMessage(msg);
    	}
    }

    @Override
    public final void openSettings() {
    	// Posts what 203.
    	handler.sendEmptyMessage(203);
    }

    /**
     * Takes no action for idle steps.
     */
    @Override
    public final void onTimerTick(byte idleStep) {
    }
    //与服务器重连接结果
    @Override
    public final void onReconnectResult(boolean reconnect) {
    	// Builds the 837 reconnect request. valueA carries loseScore and index carries sendIndex
    	// mod 65535 without incrementing it. The payload holds winScore as a little-endian int at
    	// 0 and fanCount as a little-endian short at 4 and 5. fanCount 0x0102 gives data[4] 0x02
    	// and data[5] 0x01.
    	if(reconnect){
	        int mSeed = player.winScore;
	        short msgIndex = player.fanCount;
	        int uid = player.loseScore;
	        
	        Logger.log("发送重连指令 "+"   msg_index = "+ msgIndex);
	        ActionMessage msg = new ActionMessage();
		    msg.cmd = 837;
		    msg.targetId = -1; 
		    msg.valueA = uid;
		    msg.index = (short)(GameConfig.sendIndex%65535);
		    msg.data = GameUtils.writeIntLe(msg.data, 0, mSeed);
			 msg.data[5]=(byte) (msgIndex>>8);
			 msg.data[4]=(byte) (msgIndex);
		    byte[] msgData = GameUtils.buildPacket(msg);
		  
		 	// Each failed send sleeps one second, and index is checked after each sleep. The loop
		 	// breaks after the twelfth sleep, so at most twelve sends are made, blocking the
		 	// caller about twelve seconds. A null socket ends the loop at once.
		 	int index=0;
		 	//最多重试12次，每次间隔1秒
		 	while(socketClient!=null&&!socketClient.sendMessage(msgData)){
	        	try {
	        		Thread.sleep(1000);
	        		if(index++>10)
	        			break;
	        	} catch (InterruptedException e) {
	        		e.printStackTrace();
	        	}
	        }
	        // reconnecting is cleared whether or not a send succeeded, so heartbeats may resume.
	        if(socketClient!=null)
	        	socketClient.reconnecting = false;
		 	Logger.log("发送重连指令!");
    	}else{
   		    Logger.log("");
   		    // When the reconnect itself failed, what 122 is posted with arg2 1 and reconnecting is
   		    // cleared.
   		    Message message = new Message();
            message.what = 122;
            message.arg2 = 1;
            message.obj = "";
            handler.sendMessage(message);  
            if(socketClient!=null)	
           	   socketClient.reconnecting = false;
    	}
	}
    
    /* 
     * 游戏中确认退出到大厅
     */
    @Override
    public final void confirmExit() {
    	 // The condition reduces to being in the game state. The settings popup is closed first,
    	 // then one of two dialogs is shown depending on whether a round is in play. These dialogs
    	 // use different listener classes from the back-key dialogs in onKeyDown.
    	 if(50 != clientState && 60 == clientState){
			    if(settingsPopup != null && settingsPopup.isShowing()){
			    	settingsPopup.dismiss();
			    }
			
			    if(gameView.engine.deskInfo.isPlaying){
			    	 new AlertDialog.Builder(this).setTitle("")
				        .setMessage("您正在游戏中,退出会扣除金币,确定要退出？")
				        .setNegativeButton("", new TableBackExitGameCancelListener(this))
				        .setPositiveButton("",  new TableBackExitGameListener(this)).show();
			    }else{
			   	 	new AlertDialog.Builder(this).setTitle("")
			   	 	.setMessage("确认退出游戏到大厅？")
				 	.setNegativeButton("", new TableBackToHallCancelListener(this))
				 	.setPositiveButton("", new TableBackToHallListener(this)).show();
			    }
    	 }
    }

	/* 
     * 显示/隐藏聊天窗口
     */
    @Override
    public final void toggleChat(byte seat) {
    	// The seat is stored even when the popup cannot be shown because it has no anchor view.
    	chatSeat = seat;
    	if(chatPopup != null&& chatPopup.getAnchorView() != null){ //聊天窗口可以显示
    		if(chatPopup.getPopupWindow().isShowing())
    			chatPopup.getPopupWindow().dismiss();
    		else
                chatPopup.getPopupWindow().showAtLocation(chatPopup.getAnchorView(), Gravity.CENTER, 0, 0);
    	}
    	
    }

    /**
     * 心跳发送
     */
    @Override
    public final void onWaitDone() {
    	// A heartbeat is sent only while not reconnecting and logged in (ruleType 1). The index
    	// uses post-increment, so each heartbeat advances sendIndex. sendIndex 65535 gives index 0
    	// and 65536 gives 1.
    	if(!socketClient.reconnecting && player != null && player.ruleType == 1){ 
	        ActionMessage message = new ActionMessage();
	        message.cmd = 839;
	        message.targetId = -1;
	        message.index = (short)(GameConfig.sendIndex++ % 65535);
	        byte[] data = GameUtils.buildPacket(message);
	        sendBytes(data);
    	}
    }

    @Override
    public final void stopSounds() {
        // Stops every sound through the shared player.
        soundPlayer.stopAll();
    }

    /**
     * 与服务器断开连接
     */
    @Override
    public final void onDisconnect() {
        // Posts what 123 with the reconnecting text. Setting ruleType to 0 stops heartbeats until
        // a login or reconnect reply sets it back to 1.
        Message message = new Message();
        message.what = 123;
        message.obj = "与服务器断开连接,正在重连...";
        handler.sendMessage(message);
        player.ruleType = 0;
    }
    
	   	/**
         * 菜单键显示设置菜单，返回键确认退出
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {       
        	try {
        		// The menu key toggles the settings popup only when both the popup and the sound
        		// player exist.
        		if (KeyEvent.KEYCODE_MENU == keyCode) {
        			if(settingsPopup != null && soundPlayer != null){
        				if(!settingsPopup.isShowing()){
        					Logger.log("");
        					settingsPopup.showAtLocation(settingView, Gravity.CENTER, 0, 0);
        				}else{
        					settingsPopup.dismiss();
        					
        				}
        			}
        		}else if(keyCode == KeyEvent.KEYCODE_BACK){
        			// In the hall, a logged-in trial account gets the nickname and password
        			// prompt; everyone else gets the exit confirmation.
        			if(50 == clientState){
        				if('1' == tryAccount&&player!=null && player.ruleType == 1){ //试玩用户返回提示修改昵称和密码
        		   			 new AlertDialog.Builder(this).setTitle("")
        	                        .setMessage("是否修改个性昵称和密码?")
        	                        .setNegativeButton("", new LogoutConfirmListener(this))
        	                        .setPositiveButton("", new ExitDialogListener(this)).show();
        				}else{//返回退出。
        				    new AlertDialog.Builder(this).setTitle("")
        			             .setMessage("确认退出游戏？")
        			             .setNegativeButton("", new EmptyDialogListener(this))
        			            .setPositiveButton("", new QuitConfirmListener(this)).show();
        				}
        			}else if(60 == clientState){
        			 // In a game, back first closes the settings popup, then the record popup.
        			 // Only with neither showing does it ask about leaving, with a coin warning
        			 // while a round is in play.
        			 if(settingsPopup != null && settingsPopup.isShowing()){
        				settingsPopup.dismiss();
        			 }else if(recordPopup != null && recordPopup.isShowing()){
        				 recordPopup.dismiss();
        			 }else{
	        			    if(gameView.engine.deskInfo.isPlaying){
	        				 new AlertDialog.Builder(this).setTitle("")
	        			        .setMessage("您正在游戏中,退出会扣除金币,确定要退出？")
	        			        .setNegativeButton("", new ExitGameCancelListener(this))
	        			        .setPositiveButton("", new ExitGameConfirmListener(this)).show();
	        			    }else{
	        			   	 new AlertDialog.Builder(this).setTitle("")
	        			   	 	.setMessage("确认退出游戏到大厅？")
	        			    	 .setNegativeButton("", new ExitToHallCancelListener(this))
	        			    	 .setPositiveButton("", new ExitToHallConfirmListener(this)).show();
	        			    }
        			 }
        			}
        		}else{
        			// Menu and back are always consumed by returning true; other keys, and any
        			// exception, fall back to the default handling.
        			return super.onKeyDown(keyCode, event);
        		}
        		return true;
			} catch (Exception e) {
				Logger.log("PhoneMajiongActivity onKeyDown err:"+e.toString());
				return super.onKeyDown(keyCode, event);
			}
        }
        
        
        @Override
        protected void onPause() {
            super.onPause();
            // Pauses the music (only if enabled) and the analytics session timing.
            setPaused(true);
            MobclickAgent.onPause(this); //统计游戏时长
           
            System.out.println("onPause....................");
 
        }
        @Override
        protected void onRestart() {
        	
          	super.onRestart();
          	// Resumes the music and restores the gallery to the position last stored in
          	// galleryPosition.
          	setPaused(false);
          	if(hallGallery!=null){
      			hallGallery.setSelection(galleryPosition);
      		}
          	
          
        }
 
        @Override
        protected void onResume() {
            super.onResume();
            MobclickAgent.onResume(this);
            // A progress dialog left over from before the pause is cancelled and dropped.
            if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog.dismiss();
				progressDialog = null;
			}
          	
        }

        @Override
        protected void onStart() {
            super.onStart();
            
        }

        @Override
        protected void onStop() {
            super.onStop();
        	
         }
        
        //点击屏幕关闭扩展窗口和战绩窗口
        @Override
        public boolean onTouchEvent(MotionEvent event) {
        	// Any touch that reaches the activity closes both the extension and record popups, and
        	// the event is still passed on.
        	if(extendPopup!=null){
         	   extendPopup.dismiss();
            }
        	if(recordPopup != null){
        		recordPopup.dismiss();
        	}
 
        	return super.onTouchEvent(event);
        }
        
        
        //显示战绩界面 
        public void showRecordPopup(){
        	// Fills the record popup from recordLines: entries 0 to 3 go to the head labels, 4 to
        	// 7 to the content and 8 to 11 to the totals. It then shows the popup centred. Nothing
        	// happens when the popup was never built, and showScores must have stored the lines
        	// first.
        	if(recordPopup!=null){
        		
        		// Each head's colour comes from the branch taken: only the middle branch sets red,
        		// while the first and last both set blue.
        		String str_one=null,str_two=null,str_three=null,str_four=null;
        		
        		// 第一组 头名设置颜色
        		if(recordLines[0].toString().contains("")){
       			 firstHead.setTextColor(Color.BLUE);
       			 str_one =recordLines[0].toString().replace("", "");
       			 
       		 	}else if(recordLines[0].toString().contains("")){
	       			 firstHead.setTextColor(Color.RED);
	       			 str_one =recordLines[0].toString().replace("", "");		       			 
       		 	}else{
       			 firstHead.setTextColor(Color.BLUE);
       			 str_one =recordLines[0].toString();
       		 	}	
        		firstHead.setText(str_one);
        	
        		//第二组 头名设置颜色
        		if(recordLines[1].toString().contains("")){
        			 secondHead.setTextColor(Color.BLUE);
        			 str_two =recordLines[1].toString().replace("", "");
        			 
	        		 }else if(recordLines[1].toString().contains("")){
	        			 secondHead.setTextColor(Color.RED);
	        			 str_two =recordLines[1].toString().replace("", "");	        			 
	        		 }else{
	        			 secondHead.setTextColor(Color.BLUE);
	        			  str_two =recordLines[1].toString();
	        		 	}	
        		secondHead.setText(str_two);
        	
        			
			//第三组 头名设置颜色
        		if(recordLines[2].toString().contains("")){
        			 thirdHead.setTextColor(Color.BLUE);
        			 str_three =recordLines[2].toString().replace("", "");
        			 
        		  }else if(recordLines[2].toString().contains("")){
        			 thirdHead.setTextColor(Color.RED);
        			 str_three =recordLines[2].toString().replace("", "");       			 
        		 }else{
        			 thirdHead.setTextColor(Color.BLUE);
        			 str_three = recordLines[2].toString();
       		 }	
        		thirdHead.setText(str_three);
        			
        			
			//第四组 头名设置颜色
        	if(recordLines[3].toString().contains("")){
        		 forthHead.setTextColor(Color.BLUE);
        		 str_four =recordLines[3].toString().replace("", "");
     			 
         	 }else if(recordLines[3].toString().contains("")){
     			 forthHead.setTextColor(Color.RED);
     			 str_four =recordLines[3].toString().replace("", "");
     			 
     		 }else{
     			 forthHead.setTextColor(Color.BLUE);
     			 str_four =recordLines[3].toString();
     		 }	
        	forthHead.setText(str_four);
     								
        		//第一组 具体数据
        	firstContent.setText(recordLines[4].toString());					
        		//第二组
        	secondContent.setText(recordLines[5].toString());
        		
        		//第三组
        	thirdContent.setText(recordLines[6].toString());
        		
        		//第四组
        	forthContent.setText(recordLines[7].toString());
        		
        		
        	/*************************第一组设置****************************/
        	firstFinal.setText(recordLines[8].toString());
        		
        	/**************************第二组设置**************************/
        	secondFinal.setText(recordLines[9].toString());
        		
        	/*************************第三组设置***************************/
        	thirdFinal.setText(recordLines[10].toString());
        		
        	/************************第四组设置**************************/
        	forthFinal.setText(recordLines[11].toString());
        		
        	// The close listener is attached after the popup is shown, and set again on every
        	// call.
        	recordPopup.showAtLocation(recordView, Gravity.CENTER, 0, 0);
        	closeButton.setOnClickListener(new RecordCloseClickListener(this));
        }    
      }
}
