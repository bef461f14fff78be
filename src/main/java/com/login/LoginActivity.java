/*
 * Drives a landscape game login screen. It sizes every widget to the display, fills the login form
 * from accounts saved in local preferences, and starts PhoneMajiongActivity for a typed, trial or
 * newly registered account. onCreate runs initViews (which ends in loadLocalInfo), then
 * adjustLayout, then creates messageHandler and starts LoginInitThread. The order matters because
 * adjustLayout and loadLocalInfo read views that initViews binds. The byte loginState is shared by
 * the version check, the download callbacks, the back key and the login and trial buttons, which
 * refuse to proceed unless it is 2. onStop drops the cached account data and onRestart reloads it.
 */
package com.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import com.account.AccountAdapter;
import com.account.AccountListener;
import com.priledor.GameSettings;
import com.fendatia.util.DownloadCallback;
import com.fendatia.util.Digest;
import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;
import com.fendatia.util.UpdateTask;
import com.fendatia.util.VersionChecker;
import com.aldenia.checkcode.register.ProgressManager;
import com.aldenia.checkcode.register.RegisterListener;
import com.zalneren.PrefsStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener and as the target of the interface callbacks below (account
 * picking and deletion, download progress, cancel, registration result). All of these write the
 * same fields, so state set by one path is seen by the others.
 */
public class LoginActivity extends Activity implements View.OnClickListener, AccountListener, DownloadCallback, RegisterListener {
    /**
     * Three status marks on the registration form. They are bound only on the first
     * register-button click, so they stay null until then, and they are hidden again on every
     * register show and cancel.
     */
    ImageView checkIcon1, checkIcon2, checkIcon3;

    /**
     * Update helper used only in states 3 and 4 to re-show its progress or prompt dialog. It is
     * null-checked before each use, and onStop and onDestroy clear it.
     */
    UpdateTask updater;

    /**
     * Map of saved username to stored password value, read from the "uInfo" preference group.
     * loadLocalInfo removes the "lastname" entry so only account entries remain. An empty or blank
     * stored value means the password was not remembered.
     */
    Map localAccounts;
    ProgressDialog progressDialog;
    /**
     * Created in onCreate only when the network is available. checkUpdate, saveCredentials,
     * deleteAccount and the register OK button post to it by message code. onDestroy nulls it.
     */
    Handler messageHandler;
    private TextView versionText;

    /**
     * Filled by checkUpdate from the first two tokens of the server reply. lowVersion is later
     * compared against the local 4.1 in onCancel.
     */
    String latestVersion;
    String lowVersion;
    /**
     * Keys of localAccounts in map iteration order. loadLocalInfo builds it only when there are
     * two or more accounts, and only while it is still null. onStop clears it so the next load
     * rebuilds it. selectAccount and deleteAccount receive positions in this list.
     */
    List<String> accountList;

    /**
     * Account picker dialog opened by the account-manager button. selectAccount dismisses it and
     * sets it to null, so it must be open whenever that callback fires.
     */
    AlertDialog accountDialog;
    AccountAdapter accountAdapter;
    /**
     * Username to preselect. It is read from the "lastname" entry and replaced by the first list
     * key when it is absent from the list. Account selection and each login attempt overwrite it.
     */
    private String lastUsername;

    private RelativeLayout rootLayout;
    /**
     * Registration panel, looked up on the first register click and reused afterwards.
     */
    RelativeLayout registerLayout;

    String fetchedNickname;
    String noticeContent;

    /**
     * Preference store for the "uInfo2" group, which holds a pending registration under
     * register_name, nickname and register_pwd. onRegisterFailed clears those three keys.
     */
    PrefsStore registerStore;

    /**
     * Snapshot of the "uInfo2" group taken in onCreate, used only to test which registration keys
     * exist.
     */
    Map registerInfo;


    /**
     * Preference store for the "uInfo" account group. loadLocalInfo creates it lazily, and onStop
     * nulls it so the next loadLocalInfo makes a new one.
     */
    PrefsStore accountStore;
    private ImageView loginBgImage;
    private ImageView login1BgImage;

    private ImageView registerBgImage;
    private ImageView zhImage;
    private ImageView mimaImage;
    EditText usernameEdit;
    EditText passwordEdit;
    ImageButton accountManagerButton;
    TextView savePwdView;
    private ImageView savePwdImage;
    private TextView autoLoginView;
    private TextView autoLoginTextView;
    RelativeLayout loginPanel;
    private RelativeLayout noticeBg;
    ImageButton backButton;
    private ImageView logoImage;
    private ImageView beautyImage;
    private RelativeLayout loginPartLayout;

    /**
     * Remember-password checkbox state. The g drawable is shown while it is true and gzk while it
     * is false; loadLocalInfo, selectAccount and the login_savepwd click all keep this mapping.
     */
    boolean rememberPassword = false;
    private boolean autoLogin = true;
    /**
     * 2:登录 1:检测更新 3:更新中 4:等待选择是否更新 5:等待安装更新包
     */
    byte loginState = 2;

    /**
     * Cleared when registration succeeds or fails and on each register input error. The trial
     * button starts TryGameThread only while this is false.
     */
    boolean tryGameStarting = false;
    /**
     * Guards initViews and adjustLayout so views are bound and scaled once. onCreate clears it
     * after the first build.
     */
    boolean firstLoad = true;

    private boolean firstRegisterShow = true;

    /**
     * Pending registration values loaded from "uInfo2" in onCreate and used to prefill the
     * registration form. Each stays an empty string when its key is missing.
     */
    String registerUsername = "";
    String registerNickname = "";
    String registerPassword = "";
    /**
     * Both become true in onCreate only when all three saved registration values are non-empty.
     */
    boolean nicknameAccepted = false;
    boolean usernameAccepted = false;
    /**
     * Credentials of the account just registered, stored by saveCredentials after the game
     * activity is started.
     */
    String registeredUsername = "";
    String registeredPassword = "";
    /**
     * When true, the trial button launches the game directly with tryUsername and tryPassword.
     * Otherwise it shows a progress dialog and may start TryGameThread.
     */
    boolean tryGameReady = false;
    String tryUsername = "";
    String tryPassword = "";

    /**
     * Static reference to the latest instance, assigned at the start of onCreate.
     */
    public static Activity instance = null;

    private ImageButton registerButton;
    private ImageButton tryGameButton;
    private ImageButton secondRegisterButton;
    private ImageButton secondLoginButton;
    private ImageButton loginButton;
    RelativeLayout buttonPanel;

    EditText hiddenEditText;
    EditText registerUsernameEdit;
    EditText registerNicknameEdit;
    EditText registerPasswordEdit;

    private ImageView nicknameIcon;
    private ImageView usernameIcon;
    private ImageView passwordIcon;
    private ImageView repeatPasswordIcon;
    private ImageButton registerOkButton;
    private ImageButton registerCancelButton;
    private ImageButton diceButton;

    private ImageView musicButton;

    TextView noticeText;
    private ImageButton noticeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        if (registerStore == null) {
            registerStore = new PrefsStore(this);
        }

        // Each registration value is read only if its key exists in the snapshot, so a missing key
        // leaves the field as the empty string declared above.
        registerInfo = registerStore.getAll("uInfo2");
        if (registerInfo.containsKey("register_name")) {
            registerUsername = registerStore.getString("register_name", "uInfo2");
        }
        if (registerInfo.containsKey("nickname")) {
            registerNickname = registerStore.getString("nickname", "uInfo2");
        }
        if (registerInfo.containsKey("register_pwd")) {
            registerPassword = registerStore.getString("register_pwd", "uInfo2");
        }

        // Only a complete saved triple counts as accepted. For example, name "a", nickname "b" and
        // an empty password leave both flags false.
        if (!registerUsername.equals("") && !registerNickname.equals("") && !registerPassword.equals("")) {
            nicknameAccepted = true;
            usernameAccepted = true;
        }

        Logger.log("infoControl2  = " + registerStore + "register_name  =  " + registerUsername + "nickname = " + registerNickname);

        // Refreshes the analytics agent's online parameters and turns on its debug logging.
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.setDebugMode(true);

        // Window features must be requested before setContentView, which is called further down;
        // requesting them after content is set makes the platform throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Without a network, nothing is inflated, no handler is created and no thread starts. The
        // dialog's two buttons are handled by RetryClickListener and ExitClickListener.
        if (!GameUtils.isNetworkAvailable(this)) {
            new AlertDialog.Builder(this).setTitle("网络错误").setMessage("网络连接失败，请确认网络连接").setPositiveButton("确定", new RetryClickListener(this))
                    .setNegativeButton("取消", new ExitClickListener(this)).show();
        } else {
            // 获取当前屏幕的宽高
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int scrWidth = dm.widthPixels;
            int scrHeight = dm.heightPixels;
            // Swaps the values so scrWidth always holds the shorter side and scrHeight the longer,
            // whatever orientation the display reports at this moment.
            if (scrWidth > scrHeight) {
                int tmp = scrWidth;
                scrWidth = scrHeight;
                scrHeight = tmp;
            }

            // 计算缩放倍数
            GameConfig.scaleX = GameConfig.xZoom = (float) (scrHeight / 1280.0);
            // The long side is measured against 1280 and the short side against 720. A 1920x1080
            // display gives xZoom 1.5 and yZoom 1.5. An 800x480 display gives xZoom 0.625 and
            // yZoom about 0.667.
            GameConfig.scaleY = GameConfig.yZoom = (float) (scrWidth / 720.0);

            // curMode becomes 1 only when both factors are below 1; 800x480 qualifies. The next
            // check overrides it with 0 when the long side is at most 480 or the short side at
            // most 320, as with 480x320. Otherwise curMode keeps the value GameConfig already
            // holds.
            if (GameConfig.xZoom < 1.0 && GameConfig.yZoom < 1.0) {
                GameConfig.curMode = 1;
            }

            if (scrHeight <= 480 || scrWidth <= 320) {
                GameConfig.curMode = 0;
            }

            Logger.log("xZoom=" + GameConfig.xZoom + " yZoom=" + GameConfig.yZoom + " CUR_MODE=" + GameConfig.curMode);

            LayoutInflater inflater = getLayoutInflater();
            // The login layout is inflated as the content view. The registration panel is part of
            // the same view tree and is found later by id.
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.login, null);
            setContentView(rootLayout);

            // initViews must run before adjustLayout, because adjustLayout reads the layout params
            // of the views that initViews binds.
            if (firstLoad) {

                firstLoad = false;

                initViews();
                adjustLayout();
            }

            // The handler exists before the worker starts, so posted messages have a target. The
            // progress dialog cannot be cancelled by the user, so the screen stays blocked until
            // code dismisses it; checkUpdate does so on each of its exit paths.
            messageHandler = new LoginHandler(this);

            showProgressDialog("正在检测更新!");
            new LoginInitThread(this).start();
        }

    }

    /**
     * Binds every login-screen view and registers this activity as their click listener. It sets
     * the starting visibility: login panel, back button, account-manager button and auto-login
     * controls are hidden. It ends by calling loadLocalInfo, which may reveal the login panel and
     * account-manager button again.
     */
    final void initViews() {

        loginBgImage = (ImageView) this.findViewById(R.id.login_bg);
        login1BgImage = (ImageView) this.findViewById(R.id.login1_bg);
        zhImage = (ImageView) this.findViewById(R.id.login_zh_image);
        mimaImage = (ImageView) this.findViewById(R.id.login_mima_image);

        usernameEdit = (EditText) this.findViewById(R.id.login_userName);
        passwordEdit = (EditText) this.findViewById(R.id.login_passWord);

        accountManagerButton = (ImageButton) this.findViewById(R.id.login_imgButton_accountManager);
        accountManagerButton.setOnClickListener(this);

        // loadLocalInfo shows this button again only when two or more saved accounts exist.
        accountManagerButton.setVisibility(View.INVISIBLE);

        savePwdView = (TextView) this.findViewById(R.id.login_savepwd);

        savePwdView.setOnClickListener(this);

        savePwdImage = (ImageView) this.findViewById(R.id.login_savepwd_img);
        autoLoginView = (TextView) this.findViewById(R.id.login_auto);
        autoLoginView.setOnClickListener(this);

        autoLoginTextView = (TextView) this.findViewById(R.id.login_txt_auto);
        // The auto-login controls stay hidden; their flag changes only through clicks on
        // login_auto.
        autoLoginTextView.setVisibility(View.INVISIBLE);
        autoLoginView.setVisibility(View.INVISIBLE);

        loginButton = (ImageButton) this.findViewById(R.id.login_imgButton_login);
        loginButton.setOnClickListener(this);

        registerButton = (ImageButton) this.findViewById(R.id.login_imgButton_register);
        registerButton.setOnClickListener(this);

        tryGameButton = (ImageButton) this.findViewById(R.id.login_imgButton_tryGame);
        tryGameButton.setOnClickListener(this);

        secondRegisterButton = (ImageButton) this.findViewById(R.id.login_imgButton_register1);
        secondRegisterButton.setOnClickListener(this);

        secondLoginButton = (ImageButton) this.findViewById(R.id.login_imgButton_login1);
        secondLoginButton.setOnClickListener(this);

        buttonPanel = (RelativeLayout) this.findViewById(R.id.buttonKuang);

        logoImage = (ImageView) this.findViewById(R.id.laizilogo);

        beautyImage = (ImageView) this.findViewById(R.id.meinv);

        noticeButton = (ImageButton) this.findViewById(R.id.gonggaoButton);
        noticeButton.setOnClickListener(this);
        noticeBg = (RelativeLayout) this.findViewById(R.id.gonggaobuttonbg);
        // Both the notice button and its background panel toggle the panel, but only the button
        // loads content.
        noticeBg.setOnClickListener(this);

        backButton = (ImageButton) this.findViewById(R.id.kuaisuBack);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.INVISIBLE);

        // The login panel starts hidden behind buttonPanel. The first press of a login button
        // reveals it, unless loadLocalInfo already did so because accounts are saved.
        loginPanel = (RelativeLayout) this.findViewById(R.id.loginKuang);
        loginPanel.setVisibility(View.INVISIBLE);

        noticeText = (TextView) this.findViewById(R.id.show);

        loginPartLayout = (RelativeLayout) this.findViewById(R.id.loginPart);

        musicButton = (ImageButton) this.findViewById(R.id.musicButton);
        // closemusic is shown while GameSettings.music is true and openmusic while it is false.
        // The musicButton click flips the flag and keeps the same mapping.
        if (GameSettings.music) {
            musicButton.setBackgroundResource(R.drawable.closemusic);
        } else {
            musicButton.setBackgroundResource(R.drawable.openmusic);
        }
        musicButton.setOnClickListener(this);

        versionText = (TextView) this.findViewById(R.id.version);
        // The same literal 4.1 is what checkUpdate and onCancel compare the server versions
        // against.
        versionText.setText("版本号:4.1");

        loadLocalInfo();
    }

    /**
     * Fills the login form from the "uInfo" group. With any account saved, it shows the login
     * panel in place of the button panel. With two or more accounts, it builds accountList and the
     * adapter, picks lastUsername and shows the account-manager button. With exactly one, it uses
     * that entry directly. Any exception is logged and swallowed, leaving the form as it was.
     */
    private void loadLocalInfo() {
        try {
            if (accountStore == null) {
                accountStore = new PrefsStore(this);
            }

            localAccounts = accountStore.getAll("uInfo");
            // The "lastname" entry records the last username rather than an account. It is taken
            // out of the map before the map is counted and listed, and its value is then read
            // separately.
            if (localAccounts.containsKey("lastname")) {
                localAccounts.remove("lastname");
            }

            lastUsername = accountStore.getString("lastname", "uInfo");
            Logger.log("size = " + localAccounts.size());
            if (localAccounts != null && !localAccounts.isEmpty()) {
                if (localAccounts.size() > 0) {
                    loginPanel.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.INVISIBLE);
                    buttonPanel.setVisibility(View.INVISIBLE);
                }

                if (localAccounts.size() > 1) {
                    if (accountList == null) {
                        // The capacity argument is only a sizing hint; every key is added. Three
                        // saved accounts yield a three-item list.
                        accountList = new ArrayList(localAccounts.size() - 1);
                        for (Iterator it = localAccounts.entrySet().iterator(); it.hasNext();) {
                            Map.Entry entry = (Map.Entry) it.next();
                            accountList.add((String) entry.getKey());
                        }

                    }

                    // The adapter is created once per list and kept until onStop clears both, so
                    // it always shows the list it was built with.
                    if (accountList != null && accountAdapter == null) {
                        accountAdapter = new AccountAdapter(this, accountList);
                        accountAdapter.setListener(this);
                    }

                    // Keeps the recorded last username if it is still among the saved accounts.
                    // Otherwise it falls back to the first key in map iteration order.
                    if ((lastUsername != null) && (accountList.contains(lastUsername))) {

                    } else {
                        lastUsername = accountList.get(0);
                    }

                    usernameEdit.setText(lastUsername);

                    // An empty or blank stored value means the password was not remembered: the
                    // field is cleared and the box unchecked. Otherwise the field shows the mask
                    // ********, which the login click recognises and replaces with the stored
                    // value instead of digesting the typed text.
                    if (localAccounts.containsKey(lastUsername)) {
                        savedPassword = (String) localAccounts.get(lastUsername);
                        if (savedPassword.trim().compareTo("") == 0) {
                        	passwordEdit.setText("");
                            savePwdView.setBackgroundDrawable(getResources().getDrawable(R.drawable.gzk));
                            rememberPassword = false;
                        } else {
                        	passwordEdit.setText("********");
                            savePwdView.setBackgroundDrawable(getResources().getDrawable(R.drawable.g));
                            rememberPassword = true;
                        }
                    } else {
                    	passwordEdit.setText("");
                    }

                    accountManagerButton.setVisibility(View.VISIBLE);
                } else {
                	// Exactly one account: savedPassword briefly holds the username from the only
                	// entry, then is overwritten with that entry's stored value.
                	Iterator<Map.Entry> iterator = localAccounts.entrySet().iterator();
                    Map.Entry entry = iterator.next();
                    savedPassword = (String) entry.getKey();
                    usernameEdit.setText(savedPassword);

                    savedPassword = (String) localAccounts.get(savedPassword);
                    if (savedPassword.trim().compareTo("") == 0) {
                    	passwordEdit.setText("");
                        savePwdView.setBackgroundDrawable(getResources().getDrawable(R.drawable.gzk));
                        rememberPassword = false;
                    } else {
                    	passwordEdit.setText("********");
                        savePwdView.setBackgroundDrawable(getResources().getDrawable(R.drawable.g));
                        rememberPassword = true;
                    }
                }

            } else {
                // No saved accounts and the login panel already visible: the back button is shown
                // so the user can return to the button panel.
                if (localAccounts != null && localAccounts.isEmpty() && loginPanel.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.VISIBLE);

                }
            }

        } catch (Exception e) {
            Logger.log("Exception in getLocalInfo  err:" + e.toString());
        }

    }

    /**
     * Scales each login-screen view by the factors computed in onCreate. Width and left margin use
     * xZoom, height and top margin use yZoom; each is the view's dimension resource times the
     * factor, truncated to int, with right and bottom margins set to 0. A 200 px width with xZoom
     * 0.625 becomes 125. The params are changed in place without requesting a relayout, so this
     * relies on running before the first layout pass, as onCreate arranges.
     */
    public final void adjustLayout() {

        Resources resources = this.getResources();

        RelativeLayout.LayoutParams loginpageBg_pram = (RelativeLayout.LayoutParams) loginBgImage.getLayoutParams();

        int margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.db_margintop));
        int margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.db_marginleft));

        loginpageBg_pram.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.db_width));
        loginpageBg_pram.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.db_height));
        loginpageBg_pram.setMargins(margin_left, margin_top, 0, 0);

        RelativeLayout.LayoutParams login1pageBg_pram = (RelativeLayout.LayoutParams) login1BgImage.getLayoutParams();

        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.db1_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.db1_marginleft));

        login1pageBg_pram.width = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.db1_width));
        login1pageBg_pram.height = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.db1_height));
        login1pageBg_pram.setMargins(margin_left, margin_top, 0, 0);

        // 账号文字图片
        RelativeLayout.LayoutParams zhImage_pram = (RelativeLayout.LayoutParams) zhImage.getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.zh_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.zh_marginleft));

        zhImage_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.zh_width));
        zhImage_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.zh_height));
        zhImage_pram.setMargins(margin_left, margin_top, 0, 0);

        // 密码文字图片
        RelativeLayout.LayoutParams mimaImage_pram = (RelativeLayout.LayoutParams) mimaImage.getLayoutParams();
        // The password label image takes its size and position from the nicknameinput dimensions.
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.nicknameinput_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.nicknameinput_marginleft));

        mimaImage_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.nicknameinput_width));
        mimaImage_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.nicknameinput_height));
        mimaImage_pram.setMargins(margin_left, margin_top, 0, 0);

        // 账号文本框
        RelativeLayout.LayoutParams usernameEdit_pram = (RelativeLayout.LayoutParams) usernameEdit.getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.wbk_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.wbk_marginleft));

        usernameEdit_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.wbk_width));
        usernameEdit_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.wbk_height));
        usernameEdit_pram.setMargins(margin_left, margin_top, 0, 0);

        // 密码文本框
        RelativeLayout.LayoutParams passwordEdit_pram = (RelativeLayout.LayoutParams) passwordEdit.getLayoutParams();
        // The password field takes its size and position from the nickname dimensions.
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.nickname_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.nickname_marginleft));

        passwordEdit_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.nickname_width));
        passwordEdit_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.nickname_height));
        passwordEdit_pram.setMargins(margin_left, margin_top, 0, 0);

        // 账号管理器按钮
        RelativeLayout.LayoutParams managerBtn_pram = (RelativeLayout.LayoutParams) accountManagerButton.getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.accountManager_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.accountManager_marginleft));

        managerBtn_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.accountManager_width));
        managerBtn_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.accountManager_height));
        managerBtn_pram.setMargins(margin_left, margin_top, 0, 0);

        // 记住密码选项
        RelativeLayout.LayoutParams savePwdView_pram = (RelativeLayout.LayoutParams) savePwdView.getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.gzk_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.gzk_marginleft));

        savePwdView_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.gzk_width));
        savePwdView_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.gzk_height));
        savePwdView_pram.setMargins(margin_left, margin_top, 0, 0);

        // 记住密码选项前面的复选框
        RelativeLayout.LayoutParams savePwdImage_pram = (RelativeLayout.LayoutParams) savePwdImage.getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.savepwdimg_top));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.savepwdimg_left));

        savePwdImage_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.savepwdimg_width));
        savePwdImage_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.savepwdimg_height));
        savePwdImage_pram.setMargins(margin_left, margin_top, 0, 0);

        // 自动登录选项
        RelativeLayout.LayoutParams autoLoginView_pram = (RelativeLayout.LayoutParams) autoLoginView.getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.gzk1_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.gzk1_marginleft));

        autoLoginView_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.gzk1_width));
        autoLoginView_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.gzk1_height));
        autoLoginView_pram.setMargins(margin_left, margin_top, 0, 0);

        // 自动登录选项文字标签
        RelativeLayout.LayoutParams autoLoginTextView_pram = (RelativeLayout.LayoutParams) autoLoginTextView.getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.zddl_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.zddl_marginleft));

        autoLoginTextView_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.zddl_width));
        autoLoginTextView_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.zddl_height));
        autoLoginTextView_pram.setMargins(margin_left, margin_top, 0, 0);

        // 登录按钮
        RelativeLayout.LayoutParams loginButton_pram = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.deng_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.deng_marginleft));

        loginButton_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.deng_width));
        loginButton_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.deng_height));
        loginButton_pram.setMargins(margin_left, margin_top, 0, 0);

        // 注册按钮
        RelativeLayout.LayoutParams registerButton_pram = (RelativeLayout.LayoutParams) registerButton.getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.zhu_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.zhu_marginleft));

        registerButton_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.zhu_width));
        registerButton_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.zhu_height));
        registerButton_pram.setMargins(margin_left, margin_top, 0, 0);

        // 游客试玩按钮
        RelativeLayout.LayoutParams tryGameButton_pram = (RelativeLayout.LayoutParams) tryGameButton.getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.youkeshiwan_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.youkeshiwan_marginleft));

        tryGameButton_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.youkeshiwan_width));
        tryGameButton_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.youkeshiwan_height));
        tryGameButton_pram.setMargins(margin_left, margin_top, 0, 0);

        // 再次注册按钮
        RelativeLayout.LayoutParams secondRegisterButton_pram = (RelativeLayout.LayoutParams) secondRegisterButton
                .getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.zhuce1_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.zhuce1_marginleft));

        secondRegisterButton_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.zhuce1_width));
        secondRegisterButton_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.zhuce1_height));
        secondRegisterButton_pram.setMargins(margin_left, margin_top, 0, 0);

        // 再次登录按钮
        RelativeLayout.LayoutParams secondLoginButton_pram = (RelativeLayout.LayoutParams) secondLoginButton.getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.denglu1_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.denglu1_marginleft));

        secondLoginButton_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.denglu1_width));
        secondLoginButton_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.denglu1_height));
        secondLoginButton_pram.setMargins(margin_left, margin_top, 0, 0);

        // 游戏公告
        RelativeLayout.LayoutParams noticeButton_pram = (RelativeLayout.LayoutParams) noticeButton.getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.gonggao_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.gonggao_marginleft));

        noticeButton_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.gonggao_width));
        noticeButton_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.gonggao_height));
        noticeButton_pram.setMargins(margin_left, margin_top, 0, 0);

        // 返回按钮
        RelativeLayout.LayoutParams backButton_pram = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.kuaisuback_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.kuaisuback_marginleft));

        backButton_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.kuaisuback_width));
        backButton_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.kuaisuback_height));
        backButton_pram.setMargins(margin_left, margin_top, 0, 0);

        // Logo图标
        RelativeLayout.LayoutParams logoImage_pram = (RelativeLayout.LayoutParams) logoImage.getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.laizilogo_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.laizilogo_marginleft));

        logoImage_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.laizilogo_width));
        logoImage_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.laizilogo_height));
        logoImage_pram.setMargins(margin_left, margin_top, 0, 0);

        // 美女图片
        RelativeLayout.LayoutParams beautyImage_pram = (RelativeLayout.LayoutParams) beautyImage.getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.meinv_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.meinv_marginleft));

        beautyImage_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.meinv_width));
        beautyImage_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.meinv_height));
        beautyImage_pram.setMargins(margin_left, margin_top, 0, 0);

        // 公告背景图片
        RelativeLayout.LayoutParams noticebg_pram = (RelativeLayout.LayoutParams) noticeBg.getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.gonggaobg_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.gonggaobg_marginleft));

        noticebg_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.gonggaobg_width));
        noticebg_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.gonggaobg_height));
        noticebg_pram.setMargins(margin_left, margin_top, 0, 0);

        // 公告内容文本框
        RelativeLayout.LayoutParams noticeText_pram = (RelativeLayout.LayoutParams) noticeText.getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.webView_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.webView_marginleft));

        noticeText_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.webView_width));
        noticeText_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.webView_height));
        noticeText_pram.setMargins(margin_left, margin_top, 0, 0);

        // 背景音乐按钮
        RelativeLayout.LayoutParams musicButton_pram = (RelativeLayout.LayoutParams) musicButton.getLayoutParams();
        margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.musicButton_margintop));
        margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.musicButton_marginleft));

        musicButton_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.musicButton_width));
        musicButton_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.musicButton_height));
        musicButton_pram.setMargins(margin_left, margin_top, 0, 0);

    }

    // 检测版本更新: 服务器返回 "最新版本 最低版本 [更新信息]"
    void checkUpdate() {
        // Parses the server reply and leaves loginState at 2, except when a newer version is
        // announced; every exit path dismisses the progress dialog. With reply "4.1 4.0", 4.1 >=
        // 4.1 gives state 2. With "4.2 4.0 notes", 4.1 < 4.2, so message what=1 carrying "notes"
        // is posted and this method leaves the state at 1.
        try {
            // While the state is 1, the login and trial buttons refuse to proceed and the back key
            // calls onCancel.
            loginState = 1;
            new VersionChecker();
            String versionInfo = VersionChecker.fetchVersionInfo();
            Logger.log("versionInfo = " + versionInfo);
            if (versionInfo != null) {
                // The reply is split on single spaces. Two spaces in a row produce an empty token,
                // which Float.valueOf rejects when it falls in the first two positions, sending
                // control to the catch below.
                String[] info = versionInfo.split(" ");
                if (info.length > 1) {
                    Logger.log("info[0] = " + info[0] + " info[1] = " + info[1] + "current_version = 4.1");
                    info[0] = info[0].trim();
                    info[1] = info[1].trim();
                    latestVersion = info[0];
                    lowVersion = info[1];
                    // A version of 0 in either position ends the check in state 2 without
                    // prompting.
                    if (Float.compare(Float.valueOf(latestVersion).floatValue(), 0.0F) == 0
                            || Float.compare(Float.valueOf(lowVersion).floatValue(), 0.0F) == 0) {
                        Logger.log("获取更新内容不合法!");
                        loginState = 2;
                        if (progressDialog != null) {
                            progressDialog.cancel();
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        return;
                    }
                    // The versions are compared as floats, so "4.10" equals 4.1 and does not count
                    // as newer, while "4.11" does.
                    if (info[0] != null && Float.compare(Float.valueOf("4.1"), Float.valueOf(latestVersion)) >= 0) {
                        loginState = 2;
                    } else if (info[2] != null) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = info[2];
                        messageHandler.sendMessage(message);
                    }
                } else {
                    loginState = 2;
                }
            } else {
                // No reply at all posts message what=2 and returns the state to 2.
                messageHandler.sendEmptyMessage(2);
                loginState = 2;
            }
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            // Any exception here, including a non-numeric version token, ends the check in state 2
            // so login is not held back.
            Logger.log("Exception in checkUpdate err: " + e.toString());
            loginState = 2;
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Replaces any open progress dialog with a new one. The old dialog is cancelled and dismissed
     * first, so at most one exists. The new dialog ignores back presses and outside touches until
     * code dismisses it.
     */
    void showProgressDialog(String content) {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }

        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(content);
        progressDialog.show();
    }

    /**
     * Receives a position in accountList when an account is picked in the dialog. It fills the
     * username and sets the mask and checkbox from the stored value, as loadLocalInfo does, then
     * closes the dialog. An account missing from localAccounts gets an empty field and an
     * unchecked box.
     */
    @Override
    public final void selectAccount(int position) {
        lastUsername = this.accountList.get(position);
        this.usernameEdit.setText(this.lastUsername);
        if (this.localAccounts.containsKey(this.lastUsername)) {
            this.savedPassword = ((String) this.localAccounts.get(this.lastUsername));
            if (this.savedPassword.trim().compareTo("") != 0) {
                this.passwordEdit.setText("********");
                this.savePwdView.setBackgroundDrawable(getResources().getDrawable(R.drawable.g));
                this.rememberPassword = true;
            } else {
                this.passwordEdit.setText("");
                this.savePwdView.setBackgroundDrawable(getResources().getDrawable(R.drawable.gzk));
                this.rememberPassword = false;
            }
        } else {
            this.passwordEdit.setText("");
            this.savePwdView.setBackgroundDrawable(getResources().getDrawable(R.drawable.gzk));
            this.rememberPassword = false;
        }
        accountDialog.dismiss();
        accountDialog = null;
    }


    /**
     * Runs after a successful registration. It waits 5000 ms on the calling thread, then starts
     * the game with the new username and tryaccount '0'. It then records the credentials, logs a
     * "register" analytics event, hides the registration progress and posts what=202.
     */
    @Override
    public final void saveCredentials(String username, String pwd) {
        tryGameStarting = false;
        try {
            Thread.sleep(5000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, PhoneMajiongActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("username", username);
        intent.putExtra("tryaccount", '0');
        intent.putExtra("rember", true);
        // A char plus a String concatenates, so the extra is a String starting with 0: the
        // password digested twice, the same form a typed login sends.
        intent.putExtra("userpwd", '0'+ Digest.digest(Digest.digest(pwd)));
        LoginActivity.this.startActivity(intent);
        this.registeredUsername = username;
        this.registeredPassword = pwd;

        //友盟
        MobclickAgent.onEvent(this,"register");

        ProgressManager.getInstance(this).hideProgress();
        messageHandler.sendEmptyMessage(202);
    }

    /**
     * Opens the system wireless settings screen with request code 0. A failure to start it is
     * ignored.
     */
    public final void openWirelessSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Removes the account at this accountList position from the "uInfo" store, then posts what=100
     * with the position boxed in obj. accountList, localAccounts and the adapter are not changed
     * here.
     */
    @Override
    public final void deleteAccount(int position) {
        this.accountStore.remove(this.accountList.get(position), "uInfo");
        Message message = new Message();
        message.obj = Integer.valueOf(position);
        message.what = 100;
        this.messageHandler.sendMessage(message);
    }

    /**
     * Decides whether an update may be skipped. If the server minimum is above 4.1, as with
     * lowVersion "4.2", it shows a toast, sleeps 2000 ms on the calling thread and finishes the
     * activity. Otherwise, as with "4.0", loginState returns to 2. A null lowVersion, as after
     * onStop, makes Float.valueOf throw, and the catch also sets state 2.
     */
    @Override
    public final void onCancel() {
        try {
            Logger.log("low_version = " + this.lowVersion + " ConstVar.Version + 4.1");
            if (Float.valueOf(this.lowVersion).floatValue() > Float.valueOf("4.1").floatValue()) {
                GameUtils.showToast(this, "本地版本号低于当前最低版本号,必须更新客户端", Toast.LENGTH_LONG, true);
                Thread.sleep(2000L);
                finish();
                return;
            }

            this.loginState = 2;
        } catch (Exception errFinish) {
            Logger.log("Exception in closeLogin err: " + errFinish.toString());
            this.loginState = 2;
        }
    }

    /**
     * State 3: login and trial clicks show the download progress instead of proceeding.
     */
    @Override
    public final void onDownloadStart() {
        this.loginState = 3;
    }

    /**
     * State 5: login and trial clicks only tell the user to install the downloaded package.
     */
    @Override
    public final void onComplete() {
        this.loginState = 5;
    }

    /**
     * Clears the saved registration triple in "uInfo2", so the next onCreate neither prefills the
     * form nor marks the name and nickname accepted.
     */
    @Override
    public final void onRegisterFailed() {
        tryGameStarting = false;
        registerStore.remove("register_name", "uInfo2");
        registerStore.remove("nickname", "uInfo2");
        registerStore.remove("register_pwd", "uInfo2");
    }

    /**
     * Stored value for the currently selected account, taken from localAccounts by loadLocalInfo
     * and selectAccount. The login click sends it when the password field still shows the mask.
     * onStop and onDestroy set it to null.
     */
    String savedPassword = "aaaa";
    /**
     * Dispatches every click by view id. Login and trial clicks are gated by loginState. The
     * login, register, cancel and back buttons switch between the button panel, the login panel
     * and the registration panel. The remaining ids toggle settings or start worker threads.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.musicButton:
                if (GameSettings.music) {
                    GameSettings.music = false;
                    musicButton.setBackgroundResource(R.drawable.openmusic);
                } else {
                    GameSettings.music = true;
                    musicButton.setBackgroundResource(R.drawable.closemusic);
                }
                break;

            case R.id.gonggaoButton:
                // Only the hidden-to-visible transition starts AnnouncementLoader, so each opening
                // fetches the notice again and closing fetches nothing.
                if (noticeBg.getVisibility() == View.VISIBLE) {
                    noticeBg.setVisibility(View.GONE);
                } else {
                    noticeBg.setVisibility(View.VISIBLE);

                    try {
                        new AnnouncementLoader(this, "http://m.notice.example/notice/notice.php?game=neij&nid=0").start();
                    } catch (Exception ev) {
                        Logger.log("在公告显示中捕捉到异常!");
                        ev.printStackTrace();
                    }
                    Logger.log("公告按钮被点击，显示公告");
                }

                break;

            case R.id.gonggaobuttonbg:
                if (noticeBg.getVisibility() == View.VISIBLE) {
                    noticeBg.setVisibility(View.GONE);
                } else {
                    noticeBg.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.login_savepwd:
                // Flips the remember flag and its drawable. This only affects the "rember" extra
                // sent with the next login, not the stored accounts.
                if (rememberPassword) {
                    savePwdView.setBackgroundDrawable(getResources().getDrawable(R.drawable.gzk));
                    rememberPassword = false;
                } else {
                    savePwdView.setBackgroundDrawable(getResources().getDrawable(R.drawable.g));
                    rememberPassword = true;
                }
                break;
            case R.id.login_auto:
                if (autoLogin) {
                    autoLoginView.setBackgroundDrawable(getResources().getDrawable(R.drawable.g));
                    autoLogin = false;
                } else {
                    autoLoginView.setBackgroundDrawable(getResources().getDrawable(R.drawable.gzk));
                    autoLogin = true;
                }
                break;

            case R.id.login_imgButton_accountManager:
                // Without an adapter, which exists only when two or more accounts are saved,
                // nothing opens. The dialog's positive button has no listener of its own.
                if (accountAdapter != null) {
                    Logger.log(new StringBuilder("adapter.num = ").append(accountAdapter.accounts.size()).toString());
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("请选择用户名:");

                    ListView lv = new ListView(this);
                    lv.setAdapter(accountAdapter);
                    builder.setView(lv);

                    builder.setPositiveButton("返回上级", null);
                    accountDialog = builder.create();

                    accountDialog.show();
                }
                break;

            case R.id.login_imgButton_login1:
            case R.id.login_imgButton_login:

                System.out.println("login ...." + loginPanel.getVisibility() + "..0");

                // The first press from the button panel only reveals the login form and returns.
                // The back button appears only when no accounts are saved. A press with the form
                // already visible attempts a login.
                if (loginPanel.getVisibility() != View.VISIBLE) {
                    loginPanel.setVisibility(View.VISIBLE);
                    if (localAccounts != null && localAccounts.isEmpty()) {
                        backButton.setVisibility(View.VISIBLE);
                    }

                    if (accountList != null && accountList.size() == 0) {
                        backButton.setVisibility(View.VISIBLE);
                    }
                    buttonPanel.setVisibility(View.INVISIBLE);

                    return;
                }

                // Only state 2 lets a login through. States 3 and 4 also re-show the updater's
                // progress or prompt dialog.
                if (1 == loginState) {
                    GameUtils.showToast(this, "正在检测更新!", Toast.LENGTH_LONG, true);
                    return;
                } else if (3 == loginState) {
                    GameUtils.showToast(this, "正在更新!", Toast.LENGTH_LONG, true);
                    if (updater != null) {
                        updater.showDownloadProgress();
                    }
                    return;
                } else if (4 == loginState) {
                    GameUtils.showToast(this, "请选择是否更新!", Toast.LENGTH_LONG, true);
                    if (updater != null) {
                        updater.showUpdatePrompt();
                    }
                    return;
                } else if (5 == loginState) {
                    GameUtils.showToast(this, "请安装更新包后重新登陆安装包在sd卡whmj文件夹里面,如不能安装请先卸载本版本", Toast.LENGTH_LONG, true);
                    return;
                }

                String name = usernameEdit.getText().toString();
                String pwd = passwordEdit.getText().toString();

                Logger.log("name = " + name);
                // errorId is declared here but also assigned in the register OK case, because all
                // cases of a switch share one scope; that case depends on this declaration. For
                // the same reason the trial case names its intent trialIntent.
                int errorId = 0;
                // Whitespace-only input counts as empty: a name of two spaces is rejected and the
                // field cleared before refocusing.
                if (name.trim().length() <= 0) {
                    errorId = 1;
                } else if (pwd.trim().length() <= 0) {
                    errorId = 2;
                }
                if (1 == errorId) {
                    GameUtils.showToast(this, "用户名不能为空,请输入用户名", Toast.LENGTH_LONG, false);
                    usernameEdit.setText("");
                    usernameEdit.requestFocus();

                    return;
                } else if (2 == errorId) {
                    GameUtils.showToast(this, "用户密码不能为空,请输入密码", Toast.LENGTH_LONG, false);
                    passwordEdit.setText("");
                    passwordEdit.requestFocus();
                    return;
                }

                lastUsername = name;

                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, PhoneMajiongActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("username", name);
                intent.putExtra("rember", rememberPassword);
                // The mask means the field was filled from storage, so the stored value is sent
                // instead of digesting the mask. A 32-character stored value gets a '0' prefix and
                // becomes 33 characters, with tryaccount '0'. A stored value already starting with
                // 1 is sent unchanged, with tryaccount '1'.
                if (pwd.compareTo("********") == 0) {
                		if(32 == savedPassword.length()){
                			savedPassword = '0'+ savedPassword;
                		}
                    intent.putExtra("userpwd", savedPassword);
                    intent.putExtra("tryaccount", savedPassword.charAt(0));
                } else {
                    // Typed passwords are digested twice and prefixed with '0', the same form
                    // saveCredentials sends.
                    intent.putExtra("userpwd", '0'+ Digest.digest(Digest.digest(pwd)));
                    intent.putExtra("tryaccount", '0');
                }
                LoginActivity.this.startActivity(intent);
                break;

            case R.id.login_imgButton_tryGame:
                if (1 == loginState) {
                    // Same loginState gate as the login case; the duration 1 is the value of
                    // Toast.LENGTH_LONG.
                    GameUtils.showToast(this, "正在检测更新!", 1, true);
                    return;
                } else if (3 == loginState) {
                    GameUtils.showToast(this, "正在更新!", 1, true);
                    if (updater != null) {
                        updater.showDownloadProgress();
                    }
                    return;
                } else if (4 == loginState) {
                    GameUtils.showToast(this, "请选择是否更新!", 1, true);
                    if (updater != null) {
                        updater.showUpdatePrompt();
                    }
                    return;
                } else if (5 == loginState) {
                    GameUtils.showToast(this, "请安装更新包后重新登陆.安装包在sd卡whmj文件夹里面,如不能安装请先卸载本版本", 1, true);
                    return;
                }

                // With trial credentials already available, the game starts at once with
                // tryaccount '1', try true and a password digested twice with a '1' prefix. The
                // credentials are also passed to TrialAccountNotifier.sendTrialAccountSms before
                // the activity starts.
                if (tryGameReady) {
                    Intent trialIntent = new Intent();
                    trialIntent.setClass(LoginActivity.this, PhoneMajiongActivity.class);
                    trialIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    trialIntent.putExtra("username", this.tryUsername);
                    trialIntent.putExtra("tryaccount", '1');
                    trialIntent.putExtra("try", true);
                    trialIntent.putExtra("rember", true);
                    trialIntent.putExtra("userpwd", '1' + Digest.digest(Digest.digest(this.tryPassword)));
                    TrialAccountNotifier.sendTrialAccountSms(this, this.tryUsername, this.tryPassword);
                    LoginActivity.this.startActivity(trialIntent);

                } else {
                    // The progress dialog is shown in either case. TryGameThread starts only while
                    // tryGameStarting is false, so repeated taps do not start a second thread once
                    // the flag is set.
                    showProgressDialog("正在进入游戏,请稍候...");
                    if (!this.tryGameStarting) {
                        new TryGameThread(LoginActivity.this).start();
                    }
                }

                break;

            case R.id.kuaisuBack:

                // Returns from the login form to the button panel.
                backButton.setVisibility(View.GONE);
                loginPanel.setVisibility(View.GONE);
                buttonPanel.setVisibility(View.VISIBLE);

                break;

            case R.id.login_imgButton_register:
            case R.id.login_imgButton_register1:

                // Both register buttons swap the login part for the registration panel. On the
                // first show only, the panel's views are bound, prefilled from the saved
                // registration, given focus listeners and scaled.
                if (registerLayout == null) {
                    registerLayout = (RelativeLayout) findViewById(R.id.register);
                }

                loginPartLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.INVISIBLE);

                registerLayout.setVisibility(View.VISIBLE);

                if (this.firstRegisterShow) {
                    this.firstRegisterShow = false;

                    registerBgImage = (ImageView) findViewById(R.id.register_bg);
                    usernameIcon = (ImageView) findViewById(R.id.username);
                    nicknameIcon = (ImageView) findViewById(R.id.usernickname);
                    passwordIcon = (ImageView) findViewById(R.id.password);
                    repeatPasswordIcon = (ImageView) findViewById(R.id.repeat_password);

                    registerUsernameEdit = (EditText) findViewById(R.id.register_edit_username);
                    Logger.log("register_edit_username  = " + registerUsername);
                    registerUsernameEdit.setText(registerUsername);

                    // Each field's focus listener is attached only once, because this block runs
                    // once per activity instance.
                    registerUsernameEdit.setOnFocusChangeListener(new NameFocusListener(this));

                    registerNicknameEdit = (EditText) findViewById(R.id.register_edit_usernickname);
                    Logger.log("register_edit_nickname  处  nickname = " + registerNickname);
                    registerNicknameEdit.setText(registerNickname);
                    registerNicknameEdit.setOnFocusChangeListener(new NicknameFocusListener(this));

                    registerPasswordEdit = (EditText) findViewById(R.id.register_edit_password);
                    Logger.log("register_edit_pwd处  = ******");
                    registerPasswordEdit.setText(registerPassword);

                    registerPasswordEdit.setOnFocusChangeListener(new RegisterPasswordFocusListener(this));

                    registerOkButton = (ImageButton) findViewById(R.id.register_imgButton_ok);
                    registerOkButton.setOnClickListener(this);

                    registerCancelButton = (ImageButton) findViewById(R.id.register_imgButton_cancel);
                    registerCancelButton.setOnClickListener(this);

                    diceButton = (ImageButton) findViewById(R.id.shaizi);
                    diceButton.setOnClickListener(this);

                    checkIcon1 = (ImageView) findViewById(R.id.check1);

                    checkIcon2 = (ImageView) findViewById(R.id.check2);

                    checkIcon3 = (ImageView) findViewById(R.id.check3);

                    checkIcon1.setVisibility(View.INVISIBLE);
                    checkIcon2.setVisibility(View.INVISIBLE);
                    checkIcon3.setVisibility(View.INVISIBLE);

                    // Same scaling rule as adjustLayout: widths and left margins times xZoom,
                    // heights and top margins times yZoom, truncated, with right and bottom
                    // margins 0.
                    Resources resources = getResources();
                    // 注册背景图片
                    RelativeLayout.LayoutParams registerBgImage_pram = (RelativeLayout.LayoutParams) registerBgImage.getLayoutParams();
                    int margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.r_db_margintop));
                    int margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.r_db_marginleft));

                    registerBgImage_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.r_db_width));
                    registerBgImage_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.r_db_height));
                    registerBgImage_pram.setMargins(margin_left, margin_top, 0, 0);

                    // 注册界面用户名文字
                    RelativeLayout.LayoutParams usernameIcon_pram = (RelativeLayout.LayoutParams) usernameIcon.getLayoutParams();
                    margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.r_zh_margintop));
                    margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.r_zh_marginleft));

                    usernameIcon_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.r_zh_width));
                    usernameIcon_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.r_zh_height));
                    usernameIcon_pram.setMargins(margin_left, margin_top, 0, 0);

                    // 首次注册昵称
                    RelativeLayout.LayoutParams registerNicknameEdit_pram = (RelativeLayout.LayoutParams) registerNicknameEdit
                            .getLayoutParams();
                    margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.r_nickname_margintop));
                    margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.r_nickname_marginleft));

                    registerNicknameEdit_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.r_nickname_width));
                    registerNicknameEdit_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.r_nickname_height));
                    registerNicknameEdit_pram.setMargins(margin_left, margin_top, 0, 0);

                    // 首次注册用户名
                    RelativeLayout.LayoutParams registerUsernameEdit_pram = (RelativeLayout.LayoutParams) registerUsernameEdit
                            .getLayoutParams();
                    margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.r_wbk_margintop));
                    margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.r_wbk_marginleft));

                    registerUsernameEdit_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.r_wbk_width));
                    registerUsernameEdit_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.r_wbk_height));
                    registerUsernameEdit_pram.setMargins(margin_left, margin_top, 0, 0);

                    // 首次注册昵称文字
                    RelativeLayout.LayoutParams nicknameIcon_pram = (RelativeLayout.LayoutParams) nicknameIcon.getLayoutParams();
                    margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.r_nicknameinput_margintop));
                    margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.r_nicknameinput_marginleft));

                    nicknameIcon_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.r_nicknameinput_width));
                    nicknameIcon_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.r_nicknameinput_height));
                    nicknameIcon_pram.setMargins(margin_left, margin_top, 0, 0);

                    // 首次注册密码文字
                    RelativeLayout.LayoutParams passwordIcon_pram = (RelativeLayout.LayoutParams) passwordIcon.getLayoutParams();
                    margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.ma_margintop));
                    margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.ma_marginleft));

                    passwordIcon_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.ma_width));
                    passwordIcon_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.ma_height));
                    passwordIcon_pram.setMargins(margin_left, margin_top, 0, 0);

                    // 首次注册密码
                    RelativeLayout.LayoutParams registerPasswordEdit_pram = (RelativeLayout.LayoutParams) registerPasswordEdit
                            .getLayoutParams();
                    margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.wbk1_margintop));
                    margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.wbk1_marginleft));

                    registerPasswordEdit_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.wbk1_width));
                    registerPasswordEdit_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.wbk1_height));
                    registerPasswordEdit_pram.setMargins(margin_left, margin_top, 0, 0);

                    // 首次注册登录按钮
                    RelativeLayout.LayoutParams registerOkButton_pram = (RelativeLayout.LayoutParams) registerOkButton
                            .getLayoutParams();
                    margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.denglu2_margintop));
                    margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.denglu2_marginleft));

                    registerOkButton_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.denglu2_width));
                    registerOkButton_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.denglu2_height));
                    registerOkButton_pram.setMargins(margin_left, margin_top, 0, 0);

                    // 首次注册取消按钮
                    RelativeLayout.LayoutParams registerCancelButton_pram = (RelativeLayout.LayoutParams) registerCancelButton
                            .getLayoutParams();
                    margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.zhuce2_margintop));
                    margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.zhuce2_marginleft));

                    registerCancelButton_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.zhuce2_width));
                    registerCancelButton_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.zhuce2_height));
                    registerCancelButton_pram.setMargins(margin_left, margin_top, 0, 0);

                    // 首次注册生成昵称按钮
                    RelativeLayout.LayoutParams diceButton_pram = (RelativeLayout.LayoutParams) diceButton.getLayoutParams();
                    margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.zhuceshaizi_margintop));
                    margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.zhuceshaizi_marginleft));

                    diceButton_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.zhuceshaizi_width));
                    diceButton_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.zhuceshaizi_height));
                    diceButton_pram.setMargins(margin_left, margin_top, 0, 0);

                    // 注册是否成功标志一
                    RelativeLayout.LayoutParams checkIcon1_pram = (RelativeLayout.LayoutParams) checkIcon1.getLayoutParams();
                    margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.check1_margintop));
                    margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.check1_marginleft));

                    checkIcon1_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.check1_width));
                    checkIcon1_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.check1_height));
                    checkIcon1_pram.setMargins(margin_left, margin_top, 0, 0);

                    // 注册是否成功标志二
                    RelativeLayout.LayoutParams checkIcon2_pram = (RelativeLayout.LayoutParams) checkIcon2.getLayoutParams();
                    margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.check2_margintop));
                    margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.check2_marginleft));

                    checkIcon2_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.check2_width));
                    checkIcon2_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.check2_height));
                    checkIcon2_pram.setMargins(margin_left, margin_top, 0, 0);

                    // 注册是否成功标志三
                    RelativeLayout.LayoutParams checkIcon3_pram = (RelativeLayout.LayoutParams) checkIcon3.getLayoutParams();
                    margin_top = (int) (GameConfig.yZoom * resources.getDimension(R.dimen.check3_margintop));
                    margin_left = (int) (GameConfig.xZoom * resources.getDimension(R.dimen.check3_marginleft));

                    checkIcon3_pram.width = (int) (GameConfig.xZoom * getResources().getDimension(R.dimen.check3_width));
                    checkIcon3_pram.height = (int) (GameConfig.yZoom * getResources().getDimension(R.dimen.check3_height));
                    checkIcon3_pram.setMargins(margin_left, margin_top, 0, 0);
                }

                // The marks are hidden on every show, not only the first.
                checkIcon1.setVisibility(View.INVISIBLE);
                checkIcon2.setVisibility(View.INVISIBLE);
                checkIcon3.setVisibility(View.INVISIBLE);

                registerUsernameEdit.requestFocus();

                break;

            // Validates the trimmed fields in the order name, password, nickname. It reports
            // through messageHandler with what=3 and the error text in obj; arg1 is 2, 3 or 4 for
            // an empty name, password or nickname, and 10 when all are present. Name "u1",
            // password "   " and nickname "n" give arg1 3, because the password trims to empty.
            case R.id.register_imgButton_ok: {

                Editable username = registerUsernameEdit.getText();
                Editable nickname = registerNicknameEdit.getText();
                Editable password = registerPasswordEdit.getText();
                String m_name = username.toString();
                String m_nickname = nickname.toString();
                String m_pwd = password.toString();

                m_name = m_name.trim();
                m_nickname = m_nickname.trim();
                m_pwd = m_pwd.trim();

                Message registerMessage = new Message();
                registerMessage.what = 3;

                errorId = 0;
                if (m_name.trim().length() <= 0) {
                    errorId = 1;
                } else if (m_pwd.trim().length() <= 0) {
                    errorId = 2;
                } else if (m_nickname.trim().length() <= 0) {
                    errorId = 3;
                }

                if (1 == errorId) {
                    registerMessage.obj = "用户名不能为空,请输入用户名";
                    registerMessage.arg1 = 2;
                    messageHandler.sendMessage(registerMessage);
                    tryGameStarting = false;
                    return;
                } else if (2 == errorId) {
                    registerMessage.obj = "用户密码必须大于或等于6位,请输入密码";
                    registerMessage.arg1 = 3;
                    messageHandler.sendMessage(registerMessage);
                    tryGameStarting = false;
                    return;
                } else if (3 == errorId) {
                    registerMessage.obj = "用户昵称不能为空,请输入昵称";
                    registerMessage.arg1 = 4;
                    messageHandler.sendMessage(registerMessage);
                    tryGameStarting = false;
                    return;
                }

                // Valid input sends arg1 10 and leaves obj null.
                registerMessage.arg1 = 10;
                messageHandler.sendMessage(registerMessage);
                break;
            }

            case R.id.register_imgButton_cancel:
                // Hides the registration panel and restores the login part. The back button
                // reappears only when the login panel is visible and either no accounts are saved
                // or the account list is empty.
                loginPartLayout.setVisibility(View.VISIBLE);

                if (localAccounts != null && localAccounts.isEmpty() && loginPanel.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.VISIBLE);
                }

                if (accountList != null && accountList.size() == 0 && loginPanel.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.VISIBLE);
                }

                registerLayout.setVisibility(View.GONE);

                checkIcon1.setVisibility(View.INVISIBLE);
                checkIcon2.setVisibility(View.INVISIBLE);
                checkIcon3.setVisibility(View.INVISIBLE);

                // Runs only if firstLoad is still true; onCreate clears it once it has built the
                // views.
                if (firstLoad) {
                    firstLoad = false;

                    initViews();
                    adjustLayout();

                }

                break;

            case R.id.shaizi:
                try {
                    // Shows a progress dialog, then fetches a nickname on NicknameFetchThread. An
                    // exception while starting it is ignored.
                    showProgressDialog("正在获取昵称...");
                    NicknameFetchThread thread = new NicknameFetchThread(this);
                    thread.start();
                } catch (Exception ev) {

                }

                break;

            default:
                break;
        }

    }

    /**
     * Calls super.onDestroy first, inside the try. It then persists the music and sound flags to
     * the "record" group, calls Logger.init, and nulls cached data and view references. Any
     * exception is logged.
     */
    @Override
    protected void onDestroy() {

        try {
            super.onDestroy();
            Logger.log("loginActivity onDestroy");
            Logger.log("music = " + GameSettings.music + " gamesound = " + GameSettings.sound);
            // accountStore is cleared in onStop, so a fresh store writes the settings.
            PrefsStore ps = new PrefsStore(this);
            ps.setBoolean("music", GameSettings.music, "record");
            ps.setBoolean("sound", GameSettings.sound, "record");

            Logger.init();

            updater = null;
            localAccounts = null;
            progressDialog = null;
            messageHandler = null;
            latestVersion = null;
            lowVersion = null;
            savedPassword = null;
            lastUsername = null;
            accountStore = null;
            loginBgImage = null;
            login1BgImage = null;
            zhImage = null;
            mimaImage = null;
            usernameEdit = null;
            passwordEdit = null;
            accountManagerButton = null;
            savePwdView = null;
            autoLoginView = null;
            autoLoginTextView = null;
            loginButton = null;
            registerButton = null;
            tryGameButton = null;
            secondRegisterButton = null;
            secondLoginButton = null;
            buttonPanel = null;
            noticeButton = null;
            noticeBg = null;
            loginPanel = null;
            logoImage = null;
            beautyImage = null;
            backButton = null;
            noticeText = null;
            musicButton = null;
            loginPartLayout = null;
            versionText = null;
            registerBgImage = null;
            usernameIcon = null;
            nicknameIcon = null;
            passwordIcon = null;
            repeatPasswordIcon = null;
            registerUsernameEdit = null;
            registerNicknameEdit = null;
            registerPasswordEdit = null;
            registerOkButton = null;
            registerCancelButton = null;
            diceButton = null;
            checkIcon1 = null;
            checkIcon2 = null;
            checkIcon3 = null;
            registerLayout = null;
            rootLayout = null;
        } catch (Exception errFinish) {
            Logger.log("Exception in loginActivity ondestroy err:" + errFinish.toString());
        }

    }

    /**
     * During update states 1, 3 and 4, a back press first runs onCancel, which finishes the
     * activity when the client is below the minimum version. The key event is then passed to the
     * superclass in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log("onkeydown loginState = " + loginState);
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if ((1 == loginState) || (3 == loginState) || (4 == loginState)) {
                onCancel();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives only touches that no view consumed. Such a touch hides the notice panel with
     * INVISIBLE, while the notice buttons use GONE.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (noticeBg.getVisibility() == View.VISIBLE) {
            noticeBg.setVisibility(View.INVISIBLE);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Pairs the analytics agent's session pause with the activity's pause; onResume does the same
     * for resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Logger.log("loginactivity onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Logger.log("loginactivity onResume");

    }

    /**
     * Reloads the account data that onStop dropped. If both panels exist, it shows the login part
     * and hides the registration panel, so returning from the game does not land on the
     * registration form.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadLocalInfo();

        if (loginPartLayout != null && registerLayout != null) {
            loginPartLayout.setVisibility(View.VISIBLE);
            registerLayout.setVisibility(View.GONE);

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log("loginactivity onStart");
    }

    /**
     * Drops the account data, adapter, updater and version strings. Because accountList and
     * accountAdapter are null afterwards, the next loadLocalInfo rebuilds them from the store.
     * With lowVersion null, a later onCancel takes its exception path to state 2.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.log("loginactivity onStop");
        accountStore = null;
        localAccounts = null;
        accountList = null;
        accountAdapter = null;
        updater = null;
        lowVersion = null;
        latestVersion = null;
        savedPassword = null;
    }


}
