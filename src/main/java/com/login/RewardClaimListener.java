/*
 * Handles the sign-in dialog's claim button. If today's reward is unclaimed, it posts a signed
 * form on a background thread, retrying while no response arrives. Back on the UI thread it closes
 * the progress dialog and shows the server's message; on success it ticks the current day's mark
 * and starts the award. If the reward was already claimed, it only closes the progress dialog and
 * says so. Either way the money text is refreshed and the dialog closed without waiting for the
 * server.
 */
package com.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fendatia.util.Digest;
import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

final class RewardClaimListener implements View.OnClickListener{
	private final ImageView[] claimedMarks;
	final FuDaiDialog dialog;
	RewardClaimListener(FuDaiDialog dialog,final ImageView[] claimedMarks){
		this.dialog=dialog;
		this.claimedMarks=claimedMarks;
	}
	@Override
	public final void onClick(View v) {
		Logger.log("fudai-->"+"点击了领取按钮");
		PhoneMajiongActivity.showProgressDialog(dialog.activity, "正在领取,请稍候...");
		if(dialog.activity.signedIn==false){
			Map<String, String> params = new HashMap<String, String>();	
			String cap=GameConfig.cap;
			params.put("uid", dialog.activity.username);
			params.put("sorn", "1");
			params.put("cap", GameConfig.cap);		
			// msg is a Digest of the user name, the "1" also sent as sorn, cap and a fixed suffix.
			// Changing any of these fields means changing the digest input too.
			params.put("msg", Digest.digest(dialog.activity.username+"1"+cap+"SIGN_SALT_PLACEHOLDER"));
			// Posts off the UI thread, then shows the answer on it.
			new Thread() {
				@Override
				public void run() {
					InputStream stream =GameUtils.postForm("http://game.example:81/signin/getjb.php", params, "UTF-8");
					// Allows one first attempt plus up to six retries. tries reaches 7 on the
					// seventh null answer and the loop breaks, leaving stream null.
					byte tries=0;
					while(stream==null){
						tries+=1;
						if(tries>6){
							break;
						}
						stream =GameUtils.postForm("http://game.example:81/signin/getjb.php", params, "UTF-8");
					}
					final String response=stream==null ? null : GameUtils.readStreamAsString(stream);
					dialog.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(response==null){
								if(dialog.activity.progressDialog != null){
								    dialog.activity.progressDialog.cancel();
								    dialog.activity.progressDialog.dismiss();
								    PhoneMajiongActivity.clearProgressDialog(dialog.activity);
								}
							}
							else{
								Logger.log("getMoney-->"+response);
								if(dialog.activity.progressDialog != null){
									dialog.activity.progressDialog.cancel();
									dialog.activity.progressDialog.dismiss();
									PhoneMajiongActivity.clearProgressDialog(dialog.activity);
								}
								// The first character is a status; substring(2) drops it and the
								// character after it to leave the message. On '0' only the message
								// is shown.
								if(response.charAt(0)=='0'){
									Toast.makeText(dialog.activity, response.substring(2), Toast.LENGTH_SHORT).show();
								}
								else{
									Toast.makeText(dialog.activity, response.substring(2), Toast.LENGTH_SHORT).show();
									// Marks the current day at index signInDays%10 minus one, so
									// day 3 sets claimedMarks[2]; this needs that value to be 1 to
									// 5.
									claimedMarks[(dialog.activity.signInDays%10)-1].setImageResource(R.drawable.haveget);
									dialog.activity.startSignInAward();
									if(dialog.activity.animDrawable!=null){
									dialog.activity.animDrawable.stop();
									dialog.activity.treasureIcon.setBackgroundResource(0);
									}
								}
							}
						}
					});
				}
			}.start();
				}
			else{
				if(dialog.activity.progressDialog != null){
				    dialog.activity.progressDialog.cancel();
				    dialog.activity.progressDialog.dismiss();
				    PhoneMajiongActivity.clearProgressDialog(dialog.activity);
				}
				Toast.makeText(dialog.activity, "^_^您今日的奖励已领取！", Toast.LENGTH_SHORT).show();
				}
			// Runs as soon as the thread starts, before any answer. The dialog is therefore
			// dismissed while the request is pending, and the later callback edits views of the
			// closed dialog.
			dialog.activity.statusText.setText(dialog.activity.signInMoney);
			dialog.dismiss();
			}

}
