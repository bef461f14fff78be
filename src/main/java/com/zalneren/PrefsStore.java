package com.zalneren;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class PrefsStore {
	private Context context;
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;
	private String prefsName = null;

	public PrefsStore(Context paramContext) {
		this.context = paramContext;
	}

	public final Map getAll(String paramName) {
		if (this.prefs == null || !paramName.equals(this.prefsName)) {
			this.prefs = this.context.getSharedPreferences(this.prefsName = paramName, 0);
			this.editor = null;
		}
		return this.prefs.getAll();
	}

	public final void setBoolean(String paramKey, Boolean paramBoolean,
			String paramName) {
		if (this.prefs == null || !paramName.equals(this.prefsName)) {
			this.prefs = this.context.getSharedPreferences(this.prefsName = paramName, 0);
			this.editor = null;
		}
		if (this.editor == null)
			this.editor = this.prefs.edit();
		this.editor.putBoolean(paramKey, paramBoolean.booleanValue());
		this.editor.commit();
	}

	public final void remove(String paramKey, String paramName) {
		if (this.prefs == null || !paramName.equals(this.prefsName)) {
			this.prefs = this.context.getSharedPreferences(this.prefsName = paramName, 0);
			this.editor = null;
		}
		if (this.editor == null)
			this.editor = this.prefs.edit();
		this.editor.remove(paramKey);
		this.editor.commit();
	}

	public final void setString(String paramKey, String paramValue,String paramName) {
		if (this.prefs == null || !paramName.equals(this.prefsName)) {
			this.prefs = this.context.getSharedPreferences(this.prefsName = paramName, 0);
			this.editor = null;
		}
		if (this.editor == null)
			this.editor = this.prefs.edit();
		this.editor.putString(paramKey, paramValue);
		this.editor.commit();
	}

	public final String getString(String paramKey, String paramName) {
		if (this.prefs == null || !paramName.equals(this.prefsName)) {
			this.prefs = this.context.getSharedPreferences(this.prefsName = paramName, 0);
			this.editor = null;
		}
		return this.prefs.getString(paramKey, null);
	}
}
