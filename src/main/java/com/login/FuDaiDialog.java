/*
 * Builds the sign-in reward dialog, and all of the work happens in the constructor. It inflates
 * the layout and sizes the window, then fills in the account, the day count within the cycle, the
 * money text and five fixed daily amounts. It then switches day icons and claimed marks on from
 * the activity's sign-in state. Each child view is sized and placed by multiplying a dimension
 * resource by GameConfig.scaleX for widths and left margins, or by GameConfig.scaleY for heights
 * and top margins. The close button hands off to DismissClickListener. The claim button hands off
 * to RewardClaimListener, which gets the same claimedMarks array and the money view shared through
 * activity.statusText.
 */
package com.login;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendatia.util.GameConfig;
import com.util.Logger;

/**
 * 福袋页面
 */
public final class FuDaiDialog extends Dialog {

	/**
	 * RewardClaimListener reads the sign-in state, the progress dialog and the money text through
	 * this field as dialog.activity.
	 */
	final PhoneMajiongActivity activity;
	public FuDaiDialog(final PhoneMajiongActivity activity,Context context) {
		super(context,R.style.Theme_dialog);
		this.activity=activity;
		Logger.log("fudai-->"+"FuDaiDialog");
		// Inflated with no parent, so this RelativeLayout becomes the content view as is. The
		// LayoutParams casts further down need each placed view's parent to be a RelativeLayout.
		RelativeLayout layout=(RelativeLayout)RelativeLayout.inflate(activity, R.layout.loginseverial, null);
		setContentView(layout);
		Window dialogWindow = getWindow();
        WindowManager.LayoutParams windowParams = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // getDimension returns pixels for this display, and the int cast truncates: scaleX 1.5
        // times a 401 px dimension is 601.5, stored as 601.
        windowParams.width = (int) (GameConfig.scaleX*activity.getResources().getDimension(R.dimen.dialogbg_width));
        windowParams.height = (int) (GameConfig.scaleY*activity.getResources().getDimension(R.dimen.dialogbg_height));          
        windowParams.gravity = Gravity.CENTER;
        // Passing the edited attributes back through setAttributes applies the new size and
        // gravity to the window.
        dialogWindow.setAttributes(windowParams);
		Button closeButton=(Button)layout.findViewById(R.id.close);
		// Closing only dismisses the dialog and leaves the sign-in state unchanged.
		closeButton.setOnClickListener(new DismissClickListener(this));
		TextView accountText=(TextView)layout.findViewById(R.id.account_dialog);//账号id
		TextView dayText=(TextView)layout.findViewById(R.id.day_dialog);//签到天数
		// Kept on the activity rather than locally so the money text can be rewritten after a
		// claim. Each new dialog replaces the reference that an earlier one left there.
		activity.statusText=(TextView)layout.findViewById(R.id.money_dialog);//钱数
		TextView onedayMoneyText=(TextView)layout.findViewById(R.id.onedayshow);
		// The five daily amounts are fixed literals here and are not read from the activity.
		onedayMoneyText.setText("1000");
		TextView twodayMoneyText=(TextView)layout.findViewById(R.id.twodayshow);
		twodayMoneyText.setText("2000");
		TextView threedayMoneyText=(TextView)layout.findViewById(R.id.threedayshow);
		threedayMoneyText.setText("4000");
		TextView fourdayMoneyText=(TextView)layout.findViewById(R.id.fourdayshow);
		fourdayMoneyText.setText("6000");
		TextView fivedayMoneyText=(TextView)layout.findViewById(R.id.fivedayshow);
		fivedayMoneyText.setText("8000");
		// Shows the player's account when it is set, otherwise the login user name.
		if(activity.player.account!=null){
			accountText.setText(activity.player.account);//账号id
		}
		else{
			accountText.setText(activity.username);//账号id
		}
		Logger.log("fudai-->"+"signInResult%10="+activity.signInDays%10+" showDialogMoney="+activity.signInMoney);
		// Only the last decimal digit of signInDays is shown, so 13 shows 3. The string
		// concatenation makes setText take text instead of treating the int as a resource id.
		dayText.setText(""+activity.signInDays%10);//签到天数
		activity.statusText.setText(activity.signInMoney);//钱数
		// Icons and marks are stored in day order, index 0 for day one, because the loops below
		// and RewardClaimListener index them by day count.
		ImageView[] dayIcons=new ImageView[5];
		dayIcons[0]=(ImageView)layout.findViewById(R.id.oneday_dialog);
		dayIcons[1]=(ImageView)layout.findViewById(R.id.twoday_dialog);
		dayIcons[2]=(ImageView)layout.findViewById(R.id.threeday_dialog);
		dayIcons[3]=(ImageView)layout.findViewById(R.id.fourday_dialog);
		dayIcons[4]=(ImageView)layout.findViewById(R.id.fiveday_dialog);
		// Every icon starts on its off image; the loops below switch the first signInDays%10 of
		// them to the on image.
		for(byte i=0;i<dayIcons.length;i++){
		dayIcons[i].setImageResource(activity.dayIconsOff[i]);
		}
		ImageView[] claimedMarks=new ImageView[5];
		claimedMarks[0]=(ImageView)layout.findViewById(R.id.haveGetOneday);
		claimedMarks[1]=(ImageView)layout.findViewById(R.id.haveGetTwoday);
		claimedMarks[2]=(ImageView)layout.findViewById(R.id.haveGetThreeday);
		claimedMarks[3]=(ImageView)layout.findViewById(R.id.haveGetFourday);
		claimedMarks[4]=(ImageView)layout.findViewById(R.id.haveGetFiveday);
		// If signInDays%10 is 3 and the reward is not yet claimed, days one to three light up but
		// only days one and two get marks, leaving day three open. Once signed in, all three are
		// marked. Both loops index five-element arrays, so signInDays%10 is expected to be 0 to 5.
		if(activity.signedIn==false){
			for(byte i=0;i<activity.signInDays%10;i++){
				dayIcons[i].setImageResource(activity.dayIconsOn[i]);
				if(i>0){
				claimedMarks[i-1].setImageResource(R.drawable.haveget);
				}
			}
		}
		else{
			for(byte i=0;i<activity.signInDays%10;i++){
				dayIcons[i].setImageResource(activity.dayIconsOn[i]);
				claimedMarks[i].setImageResource(R.drawable.haveget);
			}
		}
		Button lingquButton=(Button)layout.findViewById(R.id.lingqu_dialog);//领取
		// The listener gets the marks array so it can set the current day's mark after a non-zero
		// server status.
		lingquButton.setOnClickListener(new RewardClaimListener(this, claimedMarks));
		// Fetched once and reused by every placement block below.
		Resources res=activity.getResources();
		RelativeLayout.LayoutParams params=null;
		//x轴位置
		int top=0;
		// These locals are overwritten by each block, so every block assigns all four before using
		// them.
		int x=0;
		int y=0;
		int width=0;
		int height=0;
		// Each block edits the view's own layout params in place, sets width and height, and sets
		// left and top margins with zero right and bottom. No setLayoutParams call is made; the
		// new values are read when the freshly inflated views are first laid out.
		params=(RelativeLayout.LayoutParams)closeButton.getLayoutParams();
		// Top margin and height scale by scaleY, and left margin and width by scaleX, matching how
		// the window itself was sized. For example, scaleX 2 and a 30 px left dimension give a 60
		// px margin.
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.dialogclose_top));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.dialogclose_left));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.dialogclose_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.dialogclose_height));
		params.width=width;//宽度
		params.height=height;
		// setMargins takes left, top, right and bottom in that order, and only left and top carry
		// values.
		params.setMargins(x, top, 0, 0); 
		
		params=(RelativeLayout.LayoutParams)accountText.getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.dialogaccount_top));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.dialogaccount_left));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.dialogaccount_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.dialogaccount_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0); 
		
		// Box for the day count, which holds one digit because only signInDays%10 is shown.
		params=(RelativeLayout.LayoutParams)dayText.getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.daynum_top));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.daynum_left));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.daynum_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.daynum_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0); 
		
		// Placed through activity.statusText, the same money view that was stored on the activity
		// above.
		params=(RelativeLayout.LayoutParams)activity.statusText.getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.jinbinum_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.jinbinum_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.jinbinum_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.jinbinum_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0); 
		
		// Block order does not matter, since each block touches only its own view's params; that
		// is why day icon and amount blocks can stay interleaved.
		params=(RelativeLayout.LayoutParams)dayIcons[0].getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.oneday_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.oneday_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.oneday_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.oneday_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0); 
		
		params=(RelativeLayout.LayoutParams)onedayMoneyText.getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.onedayshow_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.onedayshow_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.onedayshow_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.onedayshow_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0); 
		
		params=(RelativeLayout.LayoutParams)twodayMoneyText.getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.twodayshow_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.twodayshow_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.twodayshow_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.twodayshow_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0); 
		
		params=(RelativeLayout.LayoutParams)dayIcons[1].getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.twoday_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.twoday_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.twoday_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.twoday_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0); 
		
		params=(RelativeLayout.LayoutParams)dayIcons[2].getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.threeday_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.threeday_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.threeday_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.threeday_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0); 
		
		params=(RelativeLayout.LayoutParams)threedayMoneyText.getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.threedayshow_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.threedayshow_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.threedayshow_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.threedayshow_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0); 
		
		params=(RelativeLayout.LayoutParams)dayIcons[3].getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.fourday_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.fourday_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.fourday_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.fourday_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0); 
		
		params=(RelativeLayout.LayoutParams)fourdayMoneyText.getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.fourdayshow_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.fourdayshow_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.fourdayshow_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.fourdayshow_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0); 
		
		params=(RelativeLayout.LayoutParams)dayIcons[4].getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.fiveday_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.fiveday_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.fiveday_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.fiveday_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0);
		
		params=(RelativeLayout.LayoutParams)fivedayMoneyText.getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.fivedayshow_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.fivedayshow_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.fivedayshow_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.fivedayshow_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0); 
		
		params=(RelativeLayout.LayoutParams)lingquButton.getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.lingqu_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.lingqu_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.lingqu_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.lingqu_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0);
		
		// The havegetone to havegetfive dimensions place claimedMarks 0 to 4, matching the day
		// order the loops above rely on.
		params=(RelativeLayout.LayoutParams)claimedMarks[0].getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegetone_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegetone_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegetone_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegetone_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0); 
		
		params=(RelativeLayout.LayoutParams)claimedMarks[1].getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegettwo_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegettwo_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegettwo_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegettwo_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0); 
		
		params=(RelativeLayout.LayoutParams)claimedMarks[2].getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegetthree_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegetthree_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegetthree_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegetthree_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0); 
		
		params=(RelativeLayout.LayoutParams)claimedMarks[3].getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegetfour_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegetfour_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegetfour_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegetfour_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0);
		
		params=(RelativeLayout.LayoutParams)claimedMarks[4].getLayoutParams();
		top=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegetfive_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegetfive_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegetfive_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegetfive_height));
		params.width=width;//宽度
		params.height=height;
		params.setMargins(x, top, 0, 0);
}
}
