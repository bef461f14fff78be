package com.c;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fendatia.util.GameConfig;
import com.login.MyApp;
import com.login.PhoneMajiongActivity;
import com.login.R;

/**
 * The in-game chat window: the list of canned phrases (GameConfig.shortMessages). Tapping one
 * closes the window and asks the hall handler (what 400) to send it, with its 1-based index.
 */
public final class ChatPopup implements AdapterView.OnItemClickListener {
	private final PhoneMajiongActivity activity;
	private final PopupWindow popupWindow;

	public ChatPopup(PhoneMajiongActivity activity, View chatView) {
		this.activity = activity;
		popupWindow = new PopupWindow(chatView, (int) (560 * GameConfig.xZoom), (int) (480 * GameConfig.yZoom));
		ListView phraseList = (ListView) chatView.findViewById(R.id.chat_phrases);
		phraseList.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, GameConfig.shortMessages));
		phraseList.setOnItemClickListener(this);
	}

	public final PopupWindow getPopupWindow() {
		return popupWindow;
	}

	/** The view the window is shown over: the screen it belongs to. */
	public final View getAnchorView() {
		return activity.getWindow().getDecorView();
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popupWindow.dismiss();
		Handler handler = ((MyApp) activity.getApplication()).getHandler();
		if (handler != null) {
			Message msg = new Message();
			msg.what = 400;
			msg.obj = GameConfig.shortMessages[position];
			msg.arg1 = position + 1;
			handler.sendMessage(msg);
		}
	}
}
