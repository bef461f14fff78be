/*
 * Sets up the app at start. It builds the data folder path on external storage, publishes it as
 * GameConfig.dataDir and creates the folder if it is missing. It then loads the saved music and
 * sound switches into GameSettings, turning each on when it has no saved value. It also holds a
 * Handler that other code can set and read.
 */
package com.login;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.zalneren.PrefsStore;
import com.priledor.GameSettings;
import com.fendatia.util.GameConfig;
import com.util.Logger;

import java.io.File;
import java.util.Map;

public class MyApp extends Application  
{
	 String storagePath = null;
	 String folderName = "almelor";
	 
	 private Handler handler = null;

    public final Handler getHandler() {
		return handler;
	}


	public final void setHandler(Handler handler) {
		this.handler = handler;
	}


	@Override
    public void onCreate()
    {
        super.onCreate();
        /****************下面的代码是创建目录****************/
        try
        {
        	File SD = Environment.getExternalStorageDirectory();
        	Log.v("loc", "SDFile.getAbsolutePath():" + SD.getAbsolutePath());
        	
        	// For example, a root of /sdcard gives /sdcard/almelor/ for both dataDir and
        	// storagePath.
        	storagePath = SD.getAbsolutePath() + File.separator;
        	GameConfig.dataDir = storagePath + folderName + File.separator;
        	storagePath += folderName + File.separator;
            File LogDir = new File(storagePath);

            if (!LogDir.exists())
            {
                // A failed mkdirs leaves no log entry; only success is logged.
                boolean rsultdir = LogDir.mkdirs();
                if (rsultdir)
                {
                    Log.v("loc", "In Make_path 创建目录成功    目录:" + storagePath);
                }
            }
        }
        catch (Exception e)
        {
            // Errors here are only logged, so the settings below still load.
            Log.v("loc", "In Service Make_Path err:" + e.toString());
        }
        
        //读取保存的音乐和音效设置
		PrefsStore prefsStore = new PrefsStore(this);
		Map<String, Object> recordMap = prefsStore.getAll("record");
		if (recordMap.containsKey("music"))
		{
			// The stored value is cast to Boolean; when a key is absent, that setting defaults to
			// true.
			GameSettings.music = (Boolean)recordMap.get("music");
			Logger.log("musicFlag = " + GameSettings.music);
		}
		else
		{
			GameSettings.music = true;
		}
		if (recordMap.containsKey("sound"))
		{
			GameSettings.sound = (Boolean)recordMap.get("sound");
			Logger.log("gameSoundFlag = " + GameSettings.sound);
		}
		else
		{
			GameSettings.sound = true;
		}
    }
	@Override
	public void onLowMemory()
	{
		Logger.log("in application onLowMemory!");
		super.onLowMemory();
	}
	@Override
	public void onTerminate()
	{
		super.onTerminate();
		System.gc();
		// Ends the whole process after the framework's terminate callback.
		System.exit(0);
	}
}
