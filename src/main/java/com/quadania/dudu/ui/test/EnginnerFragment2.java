/*
 * Lets the user view and replace the text of imsetup.ini in the app's private file storage. init
 * reads the file on a ThreadWorker thread and posts the text to the EditText on the UI thread. The
 * save button writes the EditText's content back synchronously and then shows a toast. A missing
 * file or a read error leaves the field empty, and a failed open on save is ignored.
 */
package com.quadania.dudu.ui.test;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduV4Fragment;
import com.quadania.dudu.core.thread.ThreadWorker;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.talmerio.mycommons.android.annotation.OnClick;
import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.util.McToastUtil;

public class EnginnerFragment2 extends DuduV4Fragment {
	static final String FILE_NAME = "imsetup.ini";
	@ViewInject(R.id.editText1)
	EditText editText;
	@OnClick(R.id.btn_save)
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			save();
			McToastUtil.show("保存成功，请重启应用，使配置生效");
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.fm_engineer_2;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		InjectHelper.init(this, contentView);
		ThreadWorker.execute(new Runnable() {
			@Override
			public void run() {
				load();
			}
		});

	}

	void load() {
		try {
			FileInputStream fis = context.openFileInput(FILE_NAME);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String line;
			final StringWriter sw = new StringWriter();
			// readLine drops line endings, so each line is rejoined with "\n" whatever separator
			// the file used.
			while ((line = br.readLine()) != null) {
				sw.write(line + "\n");
			}
			br.close();
			sw.close();
			// The EditText may only be touched on the UI thread, so the finished text is handed
			// over through runOnUiThread.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					editText.setText(sw.toString());

				}
			});
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

	}

	void save() {
		try {
			// MODE_PRIVATE truncates any existing file, so the whole text in the field replaces
			// the old content.
			FileOutputStream fos = context.openFileOutput(FILE_NAME,
					Context.MODE_PRIVATE);
			PrintWriter pw = new PrintWriter(fos);
			pw.println(editText.getText().toString());
			pw.close();
		} catch (FileNotFoundException e) {
		}
	}

}
