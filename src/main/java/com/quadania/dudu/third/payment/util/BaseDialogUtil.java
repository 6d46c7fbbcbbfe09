/*
 * Shows a titled, non-cancellable AlertDialog and forwards its buttons to a DialogOnClickListener.
 * Confirm always calls positive(); a cancel button that calls negative() exists only when isCancle
 * is true.
 */
package com.quadania.dudu.third.payment.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class BaseDialogUtil {
	public static void alertDialog(Context context,String title,String msg,boolean isCancle,final DialogOnClickListener listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title)
				.setCancelable(false)
				.setMessage(msg)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								listener.positive(dialog, id);
							}
						});
		if (isCancle) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					listener.negative(dialog, id);
				}
			});
		}
		builder.show();
	}

	public interface DialogOnClickListener{
		 public void positive(DialogInterface dialog,int id);
		 public void negative(DialogInterface dialog,int id);
	}
}
