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

	final PhoneMajiongActivity activity;
	public FuDaiDialog(final PhoneMajiongActivity c,Context context) {
		super(context,R.style.Theme_dialog);
		activity=c;
		Logger.log("fudai-->"+"FuDaiDialog");
		RelativeLayout r=(RelativeLayout)RelativeLayout.inflate(c, R.layout.loginseverial, null);
		setContentView(r);
		Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (GameConfig.scaleX*c.getResources().getDimension(R.dimen.dialogbg_width));
        p.height = (int) (GameConfig.scaleY*c.getResources().getDimension(R.dimen.dialogbg_height));          
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
		Button closeButton=(Button)r.findViewById(R.id.close);
		closeButton.setOnClickListener(new DismissClickListener(this));
		TextView accountText=(TextView)r.findViewById(R.id.account_dialog);//账号id
		TextView dayText=(TextView)r.findViewById(R.id.day_dialog);//签到天数
		activity.statusText=(TextView)r.findViewById(R.id.money_dialog);//钱数
		TextView onedayMoneyText=(TextView)r.findViewById(R.id.onedayshow);
		onedayMoneyText.setText("1000");
		TextView twodayMoneyText=(TextView)r.findViewById(R.id.twodayshow);
		twodayMoneyText.setText("2000");
		TextView threedayMoneyText=(TextView)r.findViewById(R.id.threedayshow);
		threedayMoneyText.setText("4000");
		TextView fourdayMoneyText=(TextView)r.findViewById(R.id.fourdayshow);
		fourdayMoneyText.setText("6000");
		TextView fivedayMoneyText=(TextView)r.findViewById(R.id.fivedayshow);
		fivedayMoneyText.setText("8000");
		if(activity.player.account!=null){
			accountText.setText(activity.player.account);//账号id
		}
		else{
			accountText.setText(activity.username);//账号id
		}
		Logger.log("fudai-->"+"signInResult%10="+activity.recordCount%10+" showDialogMoney="+activity.pendingMessage);
		dayText.setText(""+activity.recordCount%10);//签到天数
		activity.statusText.setText(activity.pendingMessage);//钱数
		ImageView[] iv=new ImageView[5];
		iv[0]=(ImageView)r.findViewById(R.id.oneday_dialog);
		iv[1]=(ImageView)r.findViewById(R.id.twoday_dialog);
		iv[2]=(ImageView)r.findViewById(R.id.threeday_dialog);
		iv[3]=(ImageView)r.findViewById(R.id.fourday_dialog);
		iv[4]=(ImageView)r.findViewById(R.id.fiveday_dialog);
		for(byte i=0;i<iv.length;i++){
		iv[i].setImageResource(activity.dayIconsOff[i]);
		}
		ImageView[] iv1=new ImageView[5];
		iv1[0]=(ImageView)r.findViewById(R.id.haveGetOneday);
		iv1[1]=(ImageView)r.findViewById(R.id.haveGetTwoday);
		iv1[2]=(ImageView)r.findViewById(R.id.haveGetThreeday);
		iv1[3]=(ImageView)r.findViewById(R.id.haveGetFourday);
		iv1[4]=(ImageView)r.findViewById(R.id.haveGetFiveday);
		if(activity.signedIn==false){
			for(byte i=0;i<activity.recordCount%10;i++){
				iv[i].setImageResource(activity.dayIconsOn[i]);
				if(i>0){
				iv1[i-1].setImageResource(R.drawable.haveget);
				}
			}
		}
		else{
			for(byte i=0;i<activity.recordCount%10;i++){
				iv[i].setImageResource(activity.dayIconsOn[i]);
				iv1[i].setImageResource(R.drawable.haveget);
			}
		}
		Button lingquButton=(Button)r.findViewById(R.id.lingqu_dialog);//领取
		lingquButton.setOnClickListener(new RewardClaimListener(this, iv1));
		Resources res=c.getResources();
		RelativeLayout.LayoutParams ll=null;
		//x轴位置
		int canshu=0;
		int x=0;
		int y=0;
		int width=0;
		int height=0;
		ll=(RelativeLayout.LayoutParams)closeButton.getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.dialogclose_top));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.dialogclose_left));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.dialogclose_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.dialogclose_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0); 
		
		ll=(RelativeLayout.LayoutParams)accountText.getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.dialogaccount_top));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.dialogaccount_left));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.dialogaccount_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.dialogaccount_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0); 
		
		ll=(RelativeLayout.LayoutParams)dayText.getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.daynum_top));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.daynum_left));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.daynum_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.daynum_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0); 
		
		ll=(RelativeLayout.LayoutParams)activity.statusText.getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.jinbinum_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.jinbinum_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.jinbinum_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.jinbinum_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0); 
		
		ll=(RelativeLayout.LayoutParams)iv[0].getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.oneday_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.oneday_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.oneday_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.oneday_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0); 
		
		ll=(RelativeLayout.LayoutParams)onedayMoneyText.getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.onedayshow_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.onedayshow_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.onedayshow_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.onedayshow_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0); 
		
		ll=(RelativeLayout.LayoutParams)twodayMoneyText.getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.twodayshow_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.twodayshow_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.twodayshow_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.twodayshow_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0); 
		
		ll=(RelativeLayout.LayoutParams)iv[1].getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.twoday_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.twoday_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.twoday_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.twoday_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0); 
		
		ll=(RelativeLayout.LayoutParams)iv[2].getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.threeday_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.threeday_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.threeday_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.threeday_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0); 
		
		ll=(RelativeLayout.LayoutParams)threedayMoneyText.getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.threedayshow_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.threedayshow_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.threedayshow_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.threedayshow_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0); 
		
		ll=(RelativeLayout.LayoutParams)iv[3].getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.fourday_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.fourday_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.fourday_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.fourday_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0); 
		
		ll=(RelativeLayout.LayoutParams)fourdayMoneyText.getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.fourdayshow_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.fourdayshow_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.fourdayshow_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.fourdayshow_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0); 
		
		ll=(RelativeLayout.LayoutParams)iv[4].getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.fiveday_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.fiveday_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.fiveday_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.fiveday_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0);
		
		ll=(RelativeLayout.LayoutParams)fivedayMoneyText.getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.fivedayshow_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.fivedayshow_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.fivedayshow_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.fivedayshow_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0); 
		
		ll=(RelativeLayout.LayoutParams)lingquButton.getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.lingqu_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.lingqu_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.lingqu_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.lingqu_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0);
		
		ll=(RelativeLayout.LayoutParams)iv1[0].getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegetone_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegetone_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegetone_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegetone_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0); 
		
		ll=(RelativeLayout.LayoutParams)iv1[1].getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegettwo_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegettwo_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegettwo_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegettwo_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0); 
		
		ll=(RelativeLayout.LayoutParams)iv1[2].getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegetthree_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegetthree_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegetthree_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegetthree_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0); 
		
		ll=(RelativeLayout.LayoutParams)iv1[3].getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegetfour_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegetfour_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegetfour_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegetfour_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0);
		
		ll=(RelativeLayout.LayoutParams)iv1[4].getLayoutParams();
		canshu=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegetfive_margintop));//上边距
		x=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegetfive_marginleft));
		width=(int) (GameConfig.scaleX*res.getDimension(R.dimen.havegetfive_width));
		height=(int) (GameConfig.scaleY*res.getDimension(R.dimen.havegetfive_height));
		ll.width=width;//宽度
		ll.height=height;
		ll.setMargins(x, canshu, 0, 0);
}
}
