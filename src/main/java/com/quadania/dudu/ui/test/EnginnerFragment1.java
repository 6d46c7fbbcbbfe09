/*
 * Builds a plain-text diagnostics report and shows it in a single TextView. getTextString writes
 * one "name = value" line per item into a PrintWriter over a StringWriter. The items are package
 * version info, AppConsts flags, string resources, manifest meta-data and the push manager's tag
 * result, alias and tags. They also include values looked up through DuduJniHelper, OS build and
 * screen metrics, and the signing signature from getSignString.
 */
package com.quadania.dudu.ui.test;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.app.AppConsts;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.base.DuduV4Fragment;
import com.quadania.dudu.core.jni.DuduJniHelper;
import com.quadania.dudu.core.push.DuduPushManager;
import com.quadania.dudu.core.push.PushTagInfo;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Set;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.util.McApkUtil;

public class EnginnerFragment1 extends DuduV4Fragment {


	@ViewInject(R.id.tv_text)
	TextView tvText;

	@Override
	protected int getLayoutId() {
		return R.layout.fm_engineer_1;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		InjectHelper.init(this, contentView);
		// Any exception thrown while building the report discards the partial text, for example
		// NameNotFoundException from getApplicationInfo. Only the fixed error line is then shown.
		try {
			tvText.setText(getTextString());
		} catch (Exception e) {
			tvText.setText("Get data error.");
		}

	}

	String getTextString() throws Exception {
		PackageManager pm = context.getPackageManager();
		// GET_META_DATA is needed for info.metaData to be filled in. Without that flag metaData is
		// null and the two JPUSH lines are skipped by the guard below.
		ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA);
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println("DuduVersionCode = " + McApkUtil.getVersionCode(context));
		pw.println("DuduVersionName = " + McApkUtil.getVersionName(context));
		pw.println("LOGCAT = " + AppConsts.LOGCAT);
		pw.println("LOG2FILE = " + AppConsts.LOG2FILE);
		pw.println("ENGINEER_MODEL = " + AppConsts.ENGINEER_MODEL);
		pw.println("umeng_app_key = " + getString(R.string.umeng_app_key));
		pw.println("umeng_app_channel = "
				+ getString(R.string.umeng_app_channel));
		pw.println("build_type = " + getString(R.string.build_type));
		if (info != null && info.metaData != null) {
			pw.println("JPUSH_APPKEY = "
					+ info.metaData.getString("JPUSH_APPKEY"));
			pw.println("JPUSH_CHANNEL = "
					+ info.metaData.getString("JPUSH_CHANNEL"));
		}
		pw.println("push set result = "
				+ DuduPushManager.getInstance().isTagSuccess());
		pw.println("push alias = " + DuduPushManager.getInstance().getAlias());
		// Each tag is printed through its toString between the braces. A null set here would
		// throw, and the whole report would fall back to init's error text.
		Set<PushTagInfo> set = DuduPushManager.getInstance().getPushTagInfos();
		pw.println("push tags = {");
		for (PushTagInfo pti : set) {
			pw.println(pti.toString());
		}
		pw.println("}");
		
		
		pw.println();
		// Each lookup passes the section "Server", a key and the file name imsetup.ini, which is
		// the same file name that EnginnerFragment2 edits. The returned text is printed as it is.
		DuduJniHelper helper = new DuduJniHelper();
		String server = "Server";
		String imsetup = "imsetup.ini";
		pw.println("FLServerAddressTelecom = "+helper.GetPrivateProfileString(server, "FLServerAddressTelecom", imsetup));
		pw.println("FLServerPortTelecom = "+helper.GetPrivateProfileString(server, "FLServerPortTelecom", imsetup));
		pw.println("IDLoginAddressTelecom = "+helper.GetPrivateProfileString(server, "IDLoginAddressTelecom", imsetup));
		pw.println("IDLoginPortTelecom = "+helper.GetPrivateProfileString(server, "IDLoginPortTelecom", imsetup));
		pw.println("verifyAddressTelecom = "+helper.GetPrivateProfileString(server, "verifyAddressTelecom", imsetup));
		pw.println("verifyPortTelecom = "+helper.GetPrivateProfileString(server, "verifyPortTelecom", imsetup));
		
		pw.println("game = "+helper.GetPrivateProfileString(server, "game", imsetup));
		pw.println("zone = "+helper.GetPrivateProfileString(server, "zone", imsetup));
		pw.println();
		pw.println("Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
		pw.println("Build.VERSION.CODENAME = " + Build.VERSION.CODENAME);
		pw.println("Build.VERSION.INCREMENTAL = "
				+ Build.VERSION.INCREMENTAL);
		pw.println("Build.VERSION.RELEASE = " + Build.VERSION.RELEASE);
		pw.println("SCREEN_WIDTH = " + AppContext.SCREEN_WIDTH);
		pw.println("SCREEN_HEIGHT = " + AppContext.SCREEN_HEIGHT);
		pw.println("DIMEN_DPI = " + AppContext.DIMEN_DPI);
		pw.println("DIMEN_RATE = " + AppContext.DIMEN_RATE);
		pw.println();
		pw.println("SIGN = " + getSignString());
		// A StringWriter keeps its content after close, so the report can still be read from sw
		// afterwards.
		try {
			sw.close();
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sw.toString();
	}

	/**
	 * Returns the installed package's first signature as hex text via Signature.toCharsString. It
	 * returns an empty string when the package lookup fails or no signatures are present, and only
	 * the first entry is shown even if there are several.
	 */
	String getSignString() {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (info != null) {
			Signature[] signs = info.signatures;
			if (signs != null && signs.length > 0) {
				return signs[0].toCharsString();
			}
		}
		return "";
	}
	
	
}
