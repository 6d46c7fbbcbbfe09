/*
 * Polls once a second on its own thread to check whether the app's process is in the foreground
 * and, when it is not, asks DuduNotificationManager to show the app notification. startWatch
 * spawns the thread. stopWatch clears isRun, which ends the loop at the next check after the
 * current sleep. The flag passed to showAppNotification depends on whether a notification is
 * already shown and on AppContext.isAutoLoginBySystem.
 */
package com.quadania.dudu.core.thread;

import android.app.ActivityManager;
import android.content.Context;

import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.core.manager.DuduNotificationManager;

import java.util.List;

public class WatchAppThread implements Runnable {
	ActivityManager activityManager;
	String packageName;
	boolean isRun=true;
	public WatchAppThread(Context context)
	{
		activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);  	
		packageName=context.getPackageName();
	}
	public void startWatch()
	{
		new Thread(this).start();
		
	}
	public void stopWatch()
	{
		isRun=false;
	}

	@Override
	public void run() {
		try{
			while(isRun)
			{
				Thread.sleep(1000);
				if(isAppOnForeground()==false){
					// When a notification is already showing, it is shown again with false only
					// under system auto-login, and the tick ends there; otherwise it is shown with
					// true only when not under system auto-login.
					if (DuduNotificationManager.getInstance().isShowNotification) {
						if(AppContext.getInstance().isAutoLoginBySystem())
						{
							DuduNotificationManager.getInstance().showAppNotification(false);
						
						}
						continue;
					}
					if(!AppContext.getInstance().isAutoLoginBySystem())
					{
						DuduNotificationManager.getInstance().showAppNotification(true);
					}
				}
			}
		}catch (Exception e) {
			// Any exception, including an interrupt during the sleep, ends the watcher
			// permanently.
			e.printStackTrace();
		}
	}
		private boolean isAppOnForeground() {
			
	         
	        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	        if (appProcesses == null)
	            return false; 
	         
	        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
	           
	            // Matches process names against the package name and requires
	            // IMPORTANCE_FOREGROUND; a null process list counts as background.
	            if (appProcess.processName.equals(packageName)
	                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { 
	                return true;
	             }
	        }
	        return false;
	    }
}
