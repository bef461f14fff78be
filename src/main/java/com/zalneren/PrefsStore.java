/*
 * Wraps SharedPreferences and keeps one file open at a time. Each call names the file, and a name
 * different from the last one reloads that file in private mode and discards the cached editor.
 * Writes reuse that editor and commit at once.
 */
package com.zalneren;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class PrefsStore {
	private Context context;
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;
	private String prefsName = null;

	public PrefsStore(Context context) {
		this.context = context;
	}

	public final Map getAll(String name) {
		// name must not be null, since equals is called on it. The assignment inside the call
		// records the new name before the file loads.
		if (this.prefs == null || !name.equals(this.prefsName)) {
			this.prefs = this.context.getSharedPreferences(this.prefsName = name, Context.MODE_PRIVATE);
			this.editor = null;
		}
		return this.prefs.getAll();
	}

	public final void setBoolean(String key, Boolean value,
			String name) {
		if (this.prefs == null || !name.equals(this.prefsName)) {
			this.prefs = this.context.getSharedPreferences(this.prefsName = name, Context.MODE_PRIVATE);
			this.editor = null;
		}
		if (this.editor == null)
			this.editor = this.prefs.edit();
		// A null value throws NullPointerException when it is unboxed.
		this.editor.putBoolean(key, value.booleanValue());
		// commit writes to storage before returning, so the caller waits on disk I/O.
		this.editor.commit();
	}

	public final void remove(String key, String name) {
		if (this.prefs == null || !name.equals(this.prefsName)) {
			this.prefs = this.context.getSharedPreferences(this.prefsName = name, Context.MODE_PRIVATE);
			this.editor = null;
		}
		if (this.editor == null)
			this.editor = this.prefs.edit();
		this.editor.remove(key);
		this.editor.commit();
	}

	public final void setString(String key, String value,String name) {
		if (this.prefs == null || !name.equals(this.prefsName)) {
			this.prefs = this.context.getSharedPreferences(this.prefsName = name, Context.MODE_PRIVATE);
			this.editor = null;
		}
		if (this.editor == null)
			this.editor = this.prefs.edit();
		this.editor.putString(key, value);
		this.editor.commit();
	}

	public final String getString(String key, String name) {
		if (this.prefs == null || !name.equals(this.prefsName)) {
			this.prefs = this.context.getSharedPreferences(this.prefsName = name, Context.MODE_PRIVATE);
			this.editor = null;
		}
		// Returns null when the key is absent.
		return this.prefs.getString(key, null);
	}
}
