/*
 * Pauses and resumes the VoiceEngine around phone calls. On each phone-state broadcast, onReceive
 * reads the current call state and sends it to mHandlerPhone as an empty message whose what is the
 * state. The handler then maps that state to Pause or Continue.
 */
package com.quadania.dudu.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.quadania.dudu.VoiceEngine;

import org.talmerio.mycommons.android.log.McLog;

public class DuduTelephonReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		McLog.md(this,"onReceive");
		// phone call state changed
		if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			int state = telephony.getCallState();
			// The raw TelephonyManager constant becomes the message code; any value other than the
			// three handled states is ignored by the switch.
			mHandlerPhone.sendEmptyMessage(state);
		}
	}
	
	
	/**
	 * Created with each receiver instance and bound to the looper of the thread that constructs
	 * it, so the engine calls run there and not inside onReceive.
	 */
	public Handler mHandlerPhone = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// call ended: resume voice, otherwise pause it
			case TelephonyManager.CALL_STATE_IDLE:
				VoiceEngine.getInstance().Continue();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				VoiceEngine.getInstance().Pause();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				// Ringing also pauses, so voice stops before the call is answered.
				VoiceEngine.getInstance().Pause();
			}
		}
	};
}
