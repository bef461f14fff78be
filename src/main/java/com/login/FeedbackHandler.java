/*
 * Turns the feedback submit thread's messages with what 4 into actions on the activity, with arg1
 * choosing the action; any other what or arg1 value is ignored.
 */
package com.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fendatia.util.GameUtils;

final class FeedbackHandler extends Handler
{
	final FeedbackActivity feedbackActivity;

	FeedbackHandler(FeedbackActivity activity)
	{
		feedbackActivity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 4:
			// Values 2 and 3 also empty and focus the content or phone field so it can be retyped,
			// while 4 only shows the toast text carried in obj.
			switch (msg.arg1)
			{
			case 1:
				feedbackActivity.showProgressDialog("\u6B63\u5728\u63D0\u4EA4,\u8BF7\u7A0D\u5019...");
				break;

			case 2:
				GameUtils.showToast(feedbackActivity, (String) msg.obj, Toast.LENGTH_SHORT, true);
				feedbackActivity.contentEdit.setText("");
				feedbackActivity.contentEdit.requestFocus();
				break;

			case 3:
				GameUtils.showToast(feedbackActivity, (String) msg.obj, Toast.LENGTH_SHORT, true);
				feedbackActivity.phoneEdit.setText("");
				feedbackActivity.phoneEdit.requestFocus();
				break;
				
			case 4:
				GameUtils.showToast(feedbackActivity, (String) msg.obj, Toast.LENGTH_SHORT, true);
				break;
			}
			break;

		default:
			break;
		}
	}
}
