/*
 * Full-screen landscape payment hall where the user picks a top-up channel or buys a membership
 * grade, after which the chosen item goes to a payment flow. onCreate reads the user name and
 * grade from the launching intent, fills the grade and month tables, works out the carrier from
 * the subscriber ID and shows the channel screen. Each screen is inflated on first use, kept in a
 * field and swapped in with setContentView, so onClick dispatches by comparing view IDs with
 * whichever buttons exist so far. Goods come from the static lists in PayConfig and the PayManager
 * shop list. Results arrive through onActivityResult, and finishWithResult closes the hall with
 * result code 1000.
 */
package com.evrevan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.login.R;
import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;
import com.umeng.analytics.MobclickAgent;
import com.evrevan.shop.CoinPayTask;
import com.evrevan.shop.ShopConfigLoader;
import com.evrevan.network.PayManager;
import com.evrevan.pay.GoodsPurchaseFlow;
import com.evrevan.payment.PurchaseFlow;

import java.util.HashMap;
import java.util.List;

public class PayHallActivity extends Activity implements View.OnClickListener, OnBuyListener {
    /**
     * Static pointer to the live activity. onCreate sets it and onDestroy clears it, so it is null
     * whenever no pay hall exists.
     */
    public static PayHallActivity instance = null;

    private RelativeLayout payTypeLayout;// 充值/购买会员的主选择界面
    private RelativeLayout goodListLayout; // 每一种充值方式下的商品列表界面
    private RelativeLayout cardPayLayout; // 点击神州行充值，选择的充值面板

    private LinearLayout noGoodLayout; // 点击充值中的充值卡时，服务器返回不存在任何可用的充值商品的项
    private RelativeLayout buyLayout;// 点击充值中的充值卡时，服务器返回存在可用的充值商品的项
    private ListView goodListView;// 显示充值的商品列表
    private ShopListAdapter goodsAdapter;// 商品列表的适配器

    /**
     * Channel buttons that onClick maps to actions: pay1 opens the carrier SMS list, pay2 opens
     * goods list 2, pay3 starts a CoinPayTask, pay4 opens the card form and pay5 refreshes the
     * PayManager shop.
     */
    private ImageButton pay1Button;
    private ImageButton pay2Button;
    private ImageButton pay3Button;
    private ImageButton pay4Button;
    private ImageButton pay5Button;
    private ImageButton backButton;
    private ImageButton closeButton;
    private ImageButton cardPayBackButton;
    private ImageButton buyMemberButton;
    private Button buyButton;

    private EditText cardNumEdit;
    private EditText cardPwdEdit;

    // 商品列表的标题和无商品时的提示
    private TextView goodListTitle;
    private TextView noGoodsTip;

    // 判断玩家当前状态是购买会员还是购买炫彩豆(充值)
    private RelativeLayout buyCoinLayout;
    private RelativeLayout buyMemberLayout;

    // 根据当前的服务商类型来每次初始化的时候进行隐藏或者显示相应的项目
    private int carrierType = 0;

    private RadioGroup monthGroup; // 定义一个存储月份的radiogroup

    private TextView descText1; // 描述信息区域的条目1
    private TextView descText2; // 描述信息区域的条目2
    private TextView descText3; // 描述信息区域的条目3
    private TextView moneyText;// 描述信息区域的应付金额显示

    private LinearLayout coinCenterLayout; // 充值中心
    private LinearLayout memberCenterLayout; // 会员中心

    String userName;
    /**
     * Grade taken from the intent extra "grade". The value 0 shows the non-member label, and any
     * other value shows gradeNames[userGrade-1].
     */
    private int userGrade;
    /**
     * Built in onCreate as a PurchaseResultHandler and passed to the goods order flow, the coin
     * task and the card purchase flow so they can report back.
     */
    Handler callbackHandler;
    /**
     * Created on the first pay3 click and then reused, so later clicks call start() on the same
     * task.
     */
    private CoinPayTask coinPayTask;
    public Handler uiHandler = new PayHallMessageHandler(this);
    
    // 保存6个会员图标的引用
    private ImageView memberImages[] = new ImageView[6];
    /**
     * Keys 0 to 5 (zero-based grade) map to a String[4]: three description lines, then the monthly
     * price in yuan as a decimal string that Integer.valueOf parses at purchase time.
     */
    private HashMap gradeInfo = new HashMap();
    /**
     * Maps the radio position 0 to 3 in monthGroup to 1, 2, 3 or 6 months. The key is the child
     * position, not the view ID.
     */
    private SparseArray monthOptions = new SparseArray(); // 充值月份对应参数
    /**
     * Entry i names grade i+1 and lines up with gradeInfo key i.
     */
    private String gradeNames[] = new String[6];
    /**
     * Zero-based index into gradeInfo and gradeNames for the highlighted member icon.
     * initPayButtons starts it at 2.
     */
    private int selectedGrade = 0;
    
    
    private TextView gradeText; // 显示当前用户的会员等级

    /**
     * 显示充值选项界面
     */
    private void showPayTypeView() {
        // The first call inflates and wires the layout. Later calls only reattach the cached view,
        // so the grade label, selected tab and checked month keep their last state.
        if (null == payTypeLayout) {

            payTypeLayout = (RelativeLayout) getLayoutInflater().inflate(
                    R.layout.paytype, null);
            setContentView(payTypeLayout);
            // 获取界面资源
            descText1 = (TextView) findViewById(R.id.testDesc1);
            descText2 = (TextView) findViewById(R.id.testDesc2);
            descText3 = (TextView) findViewById(R.id.testDesc3);
            moneyText = (TextView) findViewById(R.id.moneyShow);
            gradeText = (TextView) findViewById(R.id.textGrade);
            // For example, userGrade 3 shows gradeNames[2], the third name.
            if (userGrade == 0) {
                gradeText.setText("您当前是  芸芸众生");
            } else {
                gradeText.setText("您当前是  " + gradeNames[userGrade-1]);
            }
            
            // 初始化充值面板上的按钮
            initPayButtons();

            buyCoinLayout = (RelativeLayout) findViewById(R.id.layout_buyCoin);
            buyMemberLayout = (RelativeLayout) findViewById(R.id.layout_buyMember);

            // 设置初始的充值还是购买会员的初始状态
            buyCoinLayout.setBackgroundResource(R.drawable.select_down);
            buyMemberLayout.setBackgroundResource(R.drawable.select_normal);

            // onClick handles both tabs by view ID and swaps coinCenterLayout and
            // memberCenterLayout.
            buyCoinLayout.setOnClickListener(this);
            buyMemberLayout.setOnClickListener(this);

            // 获取切换的两个主要界面
            coinCenterLayout = (LinearLayout) findViewById(R.id.linear_coin_center);
            memberCenterLayout = (LinearLayout) findViewById(R.id.linear_member_center);

            // The coin panel starts visible and the membership panel hidden, which matches the tab
            // backgrounds set above.
            coinCenterLayout.setVisibility(View.VISIBLE);
            memberCenterLayout.setVisibility(View.GONE);

            // 设置默认选中开通一个月
            monthGroup = (RadioGroup) findViewById(R.id.monthGroup);
            // Child 0 is one month in monthOptions, so a purchase defaults to one month.
            RadioButton monthOneButton = (RadioButton) monthGroup.getChildAt(0);
            monthOneButton.setChecked(true);

        } else {
            // Reattaches the same view tree, so every view found earlier stays valid.
            setContentView(payTypeLayout);
        }
    }

    // 初始化充值面板的界面元素
    private void initPayButtons() {
        // Each findViewById here depends on payTypeLayout being the current content view, so this
        // method runs only from showPayTypeView after setContentView.
        pay1Button = (ImageButton) findViewById(R.id.pay1);
        pay1Button.setOnClickListener(this);
        if (carrierType == 0) {
            // 未识别运营商时隐藏短信充值
            pay1Button.setVisibility(View.GONE);
        }

        pay2Button = (ImageButton) findViewById(R.id.pay2);
        pay2Button.setOnClickListener(this);

        pay3Button = (ImageButton) findViewById(R.id.pay3);
        pay3Button.setOnClickListener(this);

        pay4Button = (ImageButton) findViewById(R.id.pay4);
        pay4Button.setOnClickListener(this);

        pay5Button = (ImageButton) findViewById(R.id.pay5);
        pay5Button.setOnClickListener(this);

        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        
        buyMemberButton = (ImageButton)findViewById(R.id.imgBuyMember);
        buyMemberButton.setOnClickListener(this);
        
        // 根据用户的当前等级禁用购买高级会员
        if(userGrade > 1){
            // A user above grade 1 starts with the pressed-look background and a buy button that
            // cannot be clicked. Selecting an icon in onClick checks this again against the chosen
            // grade.
            buyMemberButton.setBackgroundResource(R.drawable.open_member_press);
            buyMemberButton.setClickable(false);
        }
        
        memberImages[0] = (ImageView) findViewById(R.id.member1);
        memberImages[1] = (ImageView) findViewById(R.id.member2);
        memberImages[2] = (ImageView) findViewById(R.id.member3);
        memberImages[2].setBackgroundResource(R.drawable.member_select);
        // Preselects the third icon (key 2) and shows its texts; for example, its price "20" is
        // shown as "20元/月".
        String [] gradeDesc = (String [])gradeInfo.get(2) ;
        selectedGrade = 2;
        descText1.setText(gradeDesc[0]);
        descText2.setText(gradeDesc[1]);
        descText3.setText(gradeDesc[2]);
        moneyText.setText(gradeDesc[3] + "元/月");
        
        memberImages[2].setBackgroundResource(R.drawable.member_select);
        memberImages[3] = (ImageView) findViewById(R.id.member4);
        memberImages[4] = (ImageView) findViewById(R.id.member5);
        memberImages[5] = (ImageView) findViewById(R.id.member6);
        // Listeners are attached only after all six slots are filled, because the fallback loop in
        // onClick calls getId() on every element.
        for(int i = 0; i< memberImages.length ; i++){
            memberImages[i].setOnClickListener(this);
        }
    }

    /**
     * Public way back to the channel screen, which is reused if it was already built.
     */
    public final void openPayTypes() {
        showPayTypeView();
    }

    // 打开商品列表界面
    public final void showGoodList(int payType) {
        // Drops the previous adapter. A new one is built below only when the chosen list has
        // items.
        if (goodsAdapter != null) {
            goodsAdapter = null;
        }

        if (goodListLayout == null) {
            // 初始化
            goodListLayout = (RelativeLayout) getLayoutInflater().inflate(
                    R.layout.goodlist, null);
            // setContentView has to come first, because the findViewById calls that follow search
            // the current content view.
            setContentView(goodListLayout);

            // 查找控件
            goodListView = (ListView) findViewById(R.id.goodList);
            closeButton = (ImageButton) findViewById(R.id.close);
            closeButton.setOnClickListener(this);
            goodListTitle = (TextView) findViewById(R.id.goodList_title);
            noGoodsTip = (TextView) findViewById(R.id.noGoods_Tip);
        } else {
            // 界面已经生成，直接显示
            setContentView(goodListLayout);
        }

        // goodListType tags the adapter and comes back as paytype in onBuy: 1 to 3 for the carrier
        // SMS lists, 4 for payType 2, 5 for card goods and 6 for the PayManager shop list.
        List showGoodList = null;
        int goodListType = 0;

        // When carrierType is 0, payType 1 matches no inner branch, so the list stays null and the
        // no-goods tip is shown.
        if (1 == payType) {
            if (1 == carrierType) {
                showGoodList = PayConfig.mobileSmsGoods;
                goodListTitle.setText("移动短信充值");
                goodListType = 1;
            } else if (2 == carrierType) {
                showGoodList = PayConfig.unicomSmsGoods;
                goodListTitle.setText("联通短信充值");
                goodListType = 2;
            } else if (3 == carrierType) {
                showGoodList = PayConfig.telecomSmsGoods;
                goodListTitle.setText("电信短信充值");
                goodListType = 3;
            }
        } else if (2 == payType) {
            showGoodList = PayConfig.alipayGoods;
            goodListTitle.setText("支付宝充值");
            goodListType = 4;
        } else if (3 == payType) {
            showGoodList = PayConfig.cardGoods;
            goodListTitle.setText("神州行充值");
            goodListType = 5;
        } else if (4 == payType) {
            showGoodList = PayManager.getInstance().shopList;
            goodListTitle.setText("微信充值");
            goodListType = 6;
        }

        // A null list and an empty list both end up showing the no-goods tip.
        if (showGoodList != null && showGoodList.size() > 0) {
            noGoodsTip.setVisibility(View.GONE);
            goodListView.setVisibility(View.VISIBLE);

            // The adapter reports taps to this activity's onBuy with the item index and
            // goodListType.
            goodsAdapter = new ShopListAdapter(this, showGoodList, goodListType);
            goodsAdapter.setBuyListener(this);
            goodListView.setAdapter(goodsAdapter);
        } else {
            goodListView.setVisibility(View.GONE);
            noGoodsTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onBuy(int goodIndex,int paytype) {
    	// goodIndex indexes the same list the adapter showed for this paytype. Cases 1 to 3 start
    	// the external payment with that item's prize and a callback for the carrier, case 4
    	// starts an order flow that reports to callbackHandler, and case 6 asks PayManager for an
    	// order. Values with no case are ignored.
    	Logger.log("paytype = " + paytype);
    	switch(paytype){
    	case 1:
    		GameUtils.getInstance().startPay(this, GameConfig.appId, GameConfig.gameId+"", "0", ((ShopItem) PayConfig.mobileSmsGoods.get(goodIndex)).prize, userName, new MobilePayCallback(this));
    		break;
    	case 2:
    		GameUtils.getInstance().startPay(this, GameConfig.appId, GameConfig.gameId+"", "0", ((ShopItem) PayConfig.unicomSmsGoods.get(goodIndex)).prize, userName, new UnicomPayCallback(this));
    		break;
    	case 3:
    		GameUtils.getInstance().startPay(this, GameConfig.appId, GameConfig.gameId+"", "0", ((ShopItem) PayConfig.telecomSmsGoods.get(goodIndex)).prize, userName, new TelecomPayCallback(this));
    		break;
    	case 4:
    		new GoodsPurchaseFlow(this, userName, goodIndex, callbackHandler).startOrder();
    		break;
    	case 6:
            PayManager.getInstance().requestOrder(userName, goodIndex);
    		break;
    	}
    	
    }

    /**
     * 支付完成，返回结果并关闭界面
     * 
     * @param successed 购买是否成功
     */
    public final void finishWithResult(boolean successed) {
        // The extra "result" is 0 on success and 1 on failure, sent under result code 1000.
        // onActivityResult reads the same convention from child screens.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", (successed ? 0 : 1));
        setResult(1000, resultIntent);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        Logger.log("---lx payhallactivity onactivityresult requestCode = " + requestCode + ", resultCode = " + resultCode );
        
        // For request code 1000, a result of 0 closes this hall as successful. Anything else,
        // including 1 when the extra is missing, shows the errorstr extra in a toast and keeps the
        // hall open.
        if (requestCode == 1000) {
            if (data != null) {
                int curresult = data.getIntExtra("result", 1);
                if (curresult == 0) {
                    finishWithResult(true);
                } else {
                    String curerr = data.getStringExtra("errorstr");
                    Toast.makeText(this, curerr + ",购买失败", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Every other request code is forwarded to PayManager together with the returned
            // intent, which may be null.
            PayManager.getInstance().onPayResult(data);
        }             
    }

    @Override
    public void onClick(View v) {
        // Each branch checks its field for null before comparing IDs, because screens are inflated
        // on first use and buttons on screens not yet shown are still null. The first matching
        // branch wins.
        int clickedId = v.getId();

        if (pay1Button != null && clickedId == pay1Button.getId()) {// *短信充值
            Logger.log("短信充值");
            showGoodList(1);

        } else if (pay2Button != null && clickedId == pay2Button.getId()) {// *支付宝充值
            Logger.log("支付宝充值");
            showGoodList(2);

        } else if (pay3Button != null && clickedId == pay3Button.getId()) {
            if(coinPayTask==null){
                coinPayTask = new CoinPayTask(this, userName, callbackHandler);
            }
            coinPayTask.start();

        } else if (pay4Button != null && clickedId == pay4Button.getId()) {// *神州行充值卡充值*
            Logger.log("神州行充值卡充值");
            // The first visit inflates the card form and finds its fields. Later visits clear the
            // number and password before reattaching the form.
            if (cardPayLayout == null) {
                cardPayLayout = (RelativeLayout) getLayoutInflater().inflate(
                        R.layout.cardpay, null);
                setContentView(cardPayLayout);

                noGoodLayout = (LinearLayout) findViewById(R.id.linear_noGood);
                buyLayout = (RelativeLayout) findViewById(R.id.linear_buy);

                buyButton = (Button) findViewById(R.id.buy);
                buyButton.setOnClickListener(this);

                cardPayBackButton = (ImageButton) findViewById(R.id.cardpay_back);
                cardPayBackButton.setOnClickListener(this);

                cardNumEdit = (EditText) findViewById(R.id.cardnum);
                cardPwdEdit = (EditText) findViewById(R.id.cardpwd);

            } else {
                cardNumEdit.setText("");
                cardPwdEdit.setText("");

                setContentView(cardPayLayout);
            }

            // Only the presence of card goods is checked here. The form is shown when the list has
            // items, and the no-goods panel when it does not.
            List cardGoods = PayConfig.cardGoods;

            if ((cardGoods != null) && (cardGoods.size() > 0)) {
                noGoodLayout.setVisibility(View.GONE);
                buyLayout.setVisibility(View.VISIBLE);
            } else {
                noGoodLayout.setVisibility(View.VISIBLE);
                buyLayout.setVisibility(View.GONE);
            }
            
        } else if (pay5Button != null && clickedId == pay5Button.getId()) {// 微信充值
            Logger.log("lx 微信充值");
            // pay5 only refreshes the PayManager shop. It opens no list here.
            PayManager.getInstance().refreshShop();
        } else if (backButton != null && clickedId == backButton.getId()) {// 关闭充值大厅
            this.finish();
        } else if (closeButton != null && clickedId == closeButton.getId()) {// 关闭商品列表
            // 切换界面，不是移除
            setContentView(payTypeLayout);
        } else if (buyCoinLayout != null && clickedId == buyCoinLayout.getId()) {// 切换到充值商品界面
            // 需要判断coincenterlayout的可见性，
            if (coinCenterLayout.getVisibility() != View.VISIBLE) {
                // 切换到充值的显示界面
                coinCenterLayout.setVisibility(View.VISIBLE);
                memberCenterLayout.setVisibility(View.GONE);

                buyCoinLayout.setBackgroundResource(R.drawable.select_down);
                buyMemberLayout.setBackgroundResource(R.drawable.select_normal);
            }

        } else if (buyMemberLayout != null
                && clickedId == buyMemberLayout.getId()) {
            // 切换到购买会员的界面

            if (memberCenterLayout.getVisibility() != View.VISIBLE) {
                // 切换到购买会员的显示界面
                memberCenterLayout.setVisibility(View.VISIBLE);
                coinCenterLayout.setVisibility(View.GONE);

                buyCoinLayout.setBackgroundResource(R.drawable.select_normal);
                buyMemberLayout.setBackgroundResource(R.drawable.select_down);
            }
        } else if(buyMemberButton != null && clickedId == buyMemberButton.getId()){
            /*
             * 需要分别获取月份以及相应的商品id
             */
            int checkId = monthGroup.getCheckedRadioButtonId();
            // Finds the position of the checked radio button among monthGroup's children. That
            // position, not the view ID, is the key into monthOptions.
            int index;
            for(index = 0 ;index < monthGroup.getChildCount(); index++){
                if(checkId == monthGroup.getChildAt(index).getId()){
                    break;
                }
            }
            String membersMonth = String.valueOf(monthOptions.get(index));
            String grade = gradeNames[selectedGrade];
            // The total is months times the monthly price. For example, index 2 (three months)
            // with grade index 3 (price "50") gives 3 * 50 = 150.
            int prize = ((int)monthOptions.get(index))* Integer.valueOf(((String [])gradeInfo.get(selectedGrade))[3]);
            Logger.log("开通会员月份为:" + membersMonth + " 选中的会员为:" + grade+"总花费:"+prize);
            
            String message = "您确定要购买"+String.valueOf(monthOptions.get(index))+"个月的【"+gradeNames[selectedGrade]
                    +"】总共花费￥"+ (((int)monthOptions.get(index))*Integer.valueOf(((String [])gradeInfo.get(selectedGrade))[3])) +"元";
            // These four strings go to the confirm listener: monthly price, grade name, month
            // count and the one-based grade, so selectedGrade 2 is sent as "3".
            String gradeName = gradeNames[selectedGrade];
            String grades = ((String [])gradeInfo.get(selectedGrade))[3];
            String months = String.valueOf(monthOptions.get(index));
            String gradestr = String.valueOf( selectedGrade+1);
            
            // 显示当前提示给用户，并且设置默认Button
            new AlertDialog.Builder(this)
            .setTitle("会员购买提示")
            .setMessage(message)
            .setNegativeButton("取消", new DismissClickListener(this))
            .setPositiveButton("确认",
                    new ConfirmPurchaseListener(this, grades, gradeName, months, gradestr))
                    .show();
        } else if(cardPayBackButton!= null && clickedId == cardPayBackButton.getId()){
            // 需要返回充值中心
            setContentView(payTypeLayout);
        } else if(buyButton!=null && clickedId == buyButton.getId()){
            //通过神州行充值卡来进行充值
            String cardNum = cardNumEdit.getText().toString();
            String cardPwd = cardPwdEdit.getText().toString();
            
            boolean hasContent = false;
            // Both fields have to be non-blank after trimming, but the untrimmed text is what gets
            // passed on.
            if(cardNum != null && cardPwd != null){
                if(cardNum.trim().length() > 0 &&
                   cardPwd.trim().length() > 0){
                    hasContent = true;
                }
            }
            if (hasContent) {
                // The card purchase reports its outcome through callbackHandler, not through a
                // return value.
                PurchaseFlow purchaseFlow = new PurchaseFlow(this, userName,
                        callbackHandler, cardNum, cardPwd);
                purchaseFlow.startRequest();
            } else {
                Toast.makeText(this, "卡号或者密码不能为空", Toast.LENGTH_SHORT).show();
            }
            
        } else {
            // 判断点击的是否是会员栏目
            boolean isMember = false;
            // Fallback: any other ID is checked against the six member icons, and a click that
            // matches none of them does nothing.
            for(int i = 0; i < memberImages.length ; i++){
                if(clickedId == memberImages[i].getId()){
                    isMember = true;
                    break;
                }
            }
            
            if(isMember){
                Logger.log("click member!");
                // 更新选中会员等级的描述信息，并且选中
                for(int i = 0; i< memberImages.length ; i++){
                    // The clicked icon is highlighted and its texts and price are loaded, while
                    // the other five go back to the normal background.
                    if(clickedId == memberImages[i].getId()){
                        String [] gradeDesc = (String []) gradeInfo.get(i);
                        selectedGrade = i;
                        descText1.setText(gradeDesc[0]);
                        descText2.setText(gradeDesc[1]);
                        descText3.setText(gradeDesc[2]);
                        moneyText.setText(gradeDesc[3] + "元/月");
                        Logger.log("i = " + i + " grade = " + userGrade);
                        memberImages[i].setBackgroundResource(R.drawable.member_select);
                        
                        // 当前等级高于所选会员等级时禁用购买按钮
                        if(userGrade > selectedGrade+1){
                            // Buying is blocked only when the user's grade is above the clicked
                            // one. For example, userGrade 3 blocks indices 0 and 1 but allows
                            // index 2 (grade 3) and above.
                            buyMemberButton.setBackgroundResource(R.drawable.open_member_press);
                            buyMemberButton.setClickable(false);
                        } else{
                            buyMemberButton.setBackgroundResource(R.drawable.open_member);
                            buyMemberButton.setClickable(true);
                        }
                    } else{
                        memberImages[i].setBackgroundResource(R.drawable.member_normal);
                    }
                }
                
            } 
        }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any setContentView, and showPayTypeView calls
        // setContentView further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Set before PayManager.initShopList(instance) below, which receives this reference.
        instance = this;

        Intent intent = getIntent();
        // Without these extras, userName stays null and userGrade stays 0.
        if (intent.hasExtra("uname")) {
            userName = intent.getStringExtra("uname");
        }

        if (intent.hasExtra("grade")) {
            userGrade = intent.getIntExtra("grade", -1);
        }
        Logger.log("server grade = " + userGrade);

        // Created before any click can start a purchase flow that needs it.
        callbackHandler = new PurchaseResultHandler(this);

        // 根据不同的档次来初始化信息，共6个会员档次
        String initiateGrade[] = new String[4];

        // Each grade gets its own new String[4], so the map entries never share an array. Slot 3
        // holds the monthly price.
        initiateGrade[0] = "1.立即赠送:100000金币";
        initiateGrade[1] = "2.白色vip标志,炫彩会员昵称";
        initiateGrade[2] = "3.未赢牌有10%几率开奖(香烟)";
        initiateGrade[3] = "5";
        gradeInfo.put(0, initiateGrade);

        initiateGrade = new String[4];
        initiateGrade[0] = "1.立即赠送:200000金币";
        initiateGrade[1] = "2.金色vip标志,炫彩会员昵称";
        initiateGrade[2] = "3.未赢牌有15%几率开奖(香烟)";
        initiateGrade[3] = "10";
        gradeInfo.put(1, initiateGrade);

        initiateGrade = new String[4];
        initiateGrade[0] = "1.立即赠送:400000金币";
        initiateGrade[1] = "2.白银vip标志,炫彩会员昵称";
        initiateGrade[2] = "3.未赢牌有20%几率开奖(香烟)";
        initiateGrade[3] = "20";
        gradeInfo.put(2, initiateGrade);

        initiateGrade = new String[4];
        initiateGrade[0] = "1.立即赠送:1000000金币";
        initiateGrade[1] = "2.黄金vip标志,炫彩会员昵称";
        initiateGrade[2] = "3.未赢牌有30%几率开奖(香烟)";
        initiateGrade[3] = "50";
        gradeInfo.put(3, initiateGrade);

        initiateGrade = new String[4];
        initiateGrade[0] = "1.立即赠送:2000000金币";
        initiateGrade[1] = "2.蓝钻vip标志,炫彩会员昵称";
        initiateGrade[2] = "3.未赢牌有40%几率开奖(香烟)";
        initiateGrade[3] = "100";
        gradeInfo.put(4, initiateGrade);
        
        initiateGrade = new String[4];
        initiateGrade[0] = "1.立即赠送:10000000金币";
        initiateGrade[1] = "2.紫钻vip标志,炫彩会员昵称";
        initiateGrade[2] = "3.未赢牌有50%几率开奖(香烟)";
        initiateGrade[3] = "500";
        gradeInfo.put(5, initiateGrade);
        
        // Keys are radio positions 0 to 3 in monthGroup.
        monthOptions.put(0, 1);
        monthOptions.put(1, 2);
        monthOptions.put(2, 3);
        monthOptions.put(3, 6);
        // Name order has to match the gradeInfo keys, because both are indexed by selectedGrade.
        gradeNames[0] = "初级会员";
        gradeNames[1] = "高级会员";
        gradeNames[2] = "白银会员";
        gradeNames[3] = "黄金会员";
        gradeNames[4] = "铂金会员";
        gradeNames[5] = "钻石会员";
        
        // Copies the ratios from GameConfig into the shared PayConfig statics each time the hall
        // is created.
        PayConfig.ratioFirst = GameConfig.ratioFirst; 
        PayConfig.ratioSecond = GameConfig.ratioSecond;
        
        // 获取当前的服务商
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(
                Context.TELEPHONY_SERVICE));

        // Stays 0 when the service or subscriber ID is unavailable or the prefix is not listed,
        // and 0 hides the SMS button.
        int carrierId = 0;

        if (telephonyManager != null) {
            // Returns the unique subscriber ID, for example, the IMSI for a GSM
            // phone. Return null if it is unavailable.
            String subId = telephonyManager.getSubscriberId();

            if (subId != null) {
                // The prefix groups map to carrierType 1, 2 or 3, which picks the SMS list and
                // title in showGoodList.
                if (subId.startsWith("46000") || subId.startsWith("46002")
                        || subId.startsWith("46007")) {
                    carrierId = 1;
                } else if (subId.startsWith("46001")) {
                    carrierId = 2;
                } else if (subId.startsWith("46003")) {
                    carrierId = 3;
                }
            }
        }

        // Has to be set before showPayTypeView, because initPayButtons reads it to hide pay1.
        carrierType = carrierId;

        // 显示充值类型
        showPayTypeView();
        
        // weixin 充值列表
        PayManager.getInstance().initShopList(instance);

        // Skipped once PayConfig.orderList holds a value.
        if (null == PayConfig.orderList) {
            // 从服务器加载商城配置
            ShopConfigLoader loadConfig = new ShopConfigLoader(this);
            String urlList[] = new String[2];
            urlList[0] = "http://func.shop.example:81/gameshop_test.xml";

            loadConfig.load(urlList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static pointer so it never refers to a destroyed activity.
        instance = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the call in onResume below, so the analytics agent sees each pause and
        // resume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
