/*
 * Submits the feedback form off the main thread. It reads and trims the content and phone fields
 * and rejects blank content. It then posts a signed form to the feedback server, retrying if no
 * stream comes back. Each stage is reported to the activity's handler as a what 4 message whose
 * arg1 picks the action. On the failure and success paths it also dismisses and clears the
 * activity's progress dialog itself, and after success it finishes the activity.
 */
package com.login;

import android.os.Message;

import com.fendatia.util.Digest;
import com.fendatia.util.GameConfig;
import com.fendatia.util.GameUtils;
import com.util.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

final class FeedbackSubmitThread extends Thread
{
	final FeedbackActivity feedbackActivity;

	FeedbackSubmitThread(FeedbackActivity activity)
	{
		feedbackActivity = activity;
	}

	@Override
	public final void run()
	{
		String content = feedbackActivity.contentEdit.getText().toString();
		String userName = feedbackActivity.userName;
		content = content.trim();
		String phone = feedbackActivity.phoneEdit.getText().toString().trim();
		// This one Message is sent at most once on any path: either for blank content or for the
		// server's answer.
		Message message = new Message();
		message.what = 4;
		// A result of 1 sends arg1 2, which shows the toast and clears the content field. Only 0
		// goes on to submit; any other value ends the thread silently.
		byte result = FeedbackActivity.isBlank(content);
		if (1 == result)
		{
			message.obj = "\u53CD\u9988\u5185\u5BB9\u4E0D\u80FD\u4E3A\u7A7A,\u8BF7\u8F93\u5165\u53CD\u9988\u4FE1\u606F";
			message.arg1 = 2;
			feedbackActivity.handler.sendMessage(message);
			return;
		}
		if (0 == result)
		{
			Map parameters = new HashMap();
			parameters.put("game", GameConfig.gameId);
			parameters.put("uid", userName);
			parameters.put("cont", content);
			// The signature covers game id, user name and content, then the key constant; the
			// phone number is sent but not signed. For example, game id 7, user "u" and content
			// "hi" digest "7uhi" followed by the key.
			String signature = Digest.digest((new StringBuilder(String.valueOf(GameConfig.gameId))).append(userName)
					.append(content).append("FEEDBACK_SIGN_KEY_PLACEHOLDER").toString());
			parameters.put("msg", signature);
			parameters.put("tel", phone);
			Logger.log((new StringBuilder("\u52A0\u5BC6\u540E\u7684msg =")).append(signature)
					.append("\u7528\u6237\u540D").append(userName).toString());
			Logger.log((new StringBuilder("\u5185\u5BB9")).append(content).toString());
			Message progressMessage = new Message();
			progressMessage.arg1 = 1;
			progressMessage.what = 4;
			// This is a separate Message with arg1 1, so the progress dialog opens before the
			// blocking post starts.
			feedbackActivity.handler.sendMessage(progressMessage);
			InputStream is = GameUtils.postForm("http://m.gameserver.example/feedback/feedback.php", parameters, "UTF-8");
			int i = 0;
			// retry until a stream arrives; the counter is checked before it is incremented
			do
			{
				if (is != null)
					break;
				// Because i is compared before it is incremented, the loop gives up with i == 7 after
				// six more posts.
				if (i++ > 5)
					break;
				is = GameUtils.postForm("http://m.gameserver.example/feedback/feedback.php", parameters, "UTF-8");
			} while (true);
			// When every retry fails, the dialog is closed with no toast, so the user sees no
			// reason.
			if (is == null)
			{
				if (feedbackActivity.progressDialog != null)
				{
					feedbackActivity.progressDialog.cancel();
					feedbackActivity.progressDialog.dismiss();
					feedbackActivity.clearProgressDialog();
				}
			} else
			{
				String response = GameUtils.readStreamAsString(is);
				Logger.log((new StringBuilder("\u53CD\u9988\u6536\u5230\u4FE1\u606F\uFF01")).append(response).toString());
				// The first character is the status: '0' for failure, with the reason from index 2
				// onward; '1' for success. Any other character leaves the dialog open. An empty
				// response is a failure.
				char ch = response.length() > 0 ? response.charAt(0) : '0';
				Logger.log((new StringBuilder("regstate = ")).append(ch).toString());
				if ('0' == ch)
				{
					try
					{
						// Waits three seconds with the dialog still up before the result toast is
						// sent.
						Thread.sleep(3000L);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					// For a response of "0:busy" the reason is "busy"; a bare "0" gives an empty
					// reason.
					String err = response.length() > 2 ? response.substring(2, response.length()) : "";
					message.obj = (new StringBuilder("\u63D0\u4EA4\u5931\u8D25   \u5931\u8D25\u539F\u56E0 : ")).append(err)
							.toString();
					// Here arg1 4 only shows the toast, so both input fields keep their text for
					// another try.
					message.arg1 = 4;
					feedbackActivity.handler.sendMessage(message);
					if (feedbackActivity.progressDialog != null)
					{
						feedbackActivity.progressDialog.cancel();
						feedbackActivity.progressDialog.dismiss();
						feedbackActivity.clearProgressDialog();
					}
				} else
				if ('1' == ch)
				{
					try
					{
						Thread.sleep(3000L);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					message.obj = "\u63D0\u4EA4\u6210\u529F";
					message.arg1 = 4;
					feedbackActivity.handler.sendMessage(message);
					if (feedbackActivity.progressDialog != null)
					{
						feedbackActivity.progressDialog.cancel();
						feedbackActivity.progressDialog.dismiss();
						feedbackActivity.clearProgressDialog();
					}
					try
					{
						// After the success toast is posted, this waits two seconds before closing
						// the activity.
						Thread.sleep(2000L);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					feedbackActivity.finish();
					return;
				}
			}
		}
	}
}
