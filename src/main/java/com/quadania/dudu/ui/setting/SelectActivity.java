/*
 * A reusable single-choice list screen. The caller passes a SelectParam under EXTRA_SELECT. If the
 * param is missing or fails valiate, the activity cancels with a toast. Otherwise it shows the
 * title and items and highlights the preselected index. Tapping a row finishes with RESULT_OK and
 * the tapped index under EXTRA_RESULT_POSITION.
 */
package com.quadania.dudu.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.base.BaseLvAdapter;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.ui.UIHelper;
import com.quadania.dudu.ui.module.TitleModule;

import java.io.Serializable;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.util.McToastUtil;

public class SelectActivity extends DuduActivity {

	
	public static String	EXTRA_SELECT = "select";
	public static String	EXTRA_RESULT_POSITION = "result_position";
	
	TitleModule		titleModule;
	SelectParam		sp;
	@ViewInject(R.id.lv)
	ListView		listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select);
		InjectHelper.init(this, this);
		
		Intent it = getIntent();
		sp = (SelectParam) it.getSerializableExtra(EXTRA_SELECT);
		// Any bad param ends the screen before the adapter exists, so getCount and getView can
		// index items without checks.
		if(sp == null || !sp.valiate()){
			//如果参数不对，直接返回
			setResult(Activity.RESULT_CANCELED);
			McToastUtil.show("参数传递错误");
			finish();
			return;
		}
		
		titleModule = new TitleModule(activity, sp.title);
		LvAdapter adapter = new LvAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
	}
	
	/**
	 * The adapter also acts as the item-click listener, which is why it is passed to both
	 * setAdapter and setOnItemClickListener.
	 */
	class LvAdapter extends BaseLvAdapter{

		@Override
		public int getCount() {
			return sp.items.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so both branches set the drawable and the colour; otherwise a
			// reused row could keep the check mark from another position.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.item_select, null);
			}
			
			TextView tv = (TextView)convertView;
			tv.setText(sp.items[position]);
			
			if(position == sp.select){
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_select_check, 0);
				tv.setTextColor(Color.parseColor("#45c6fc"));
				
			}else{
				tv.setTextColor(Color.parseColor("#5f5f5f"));
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				
			}
			
			
			
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			Intent it = new Intent();
			// The position is the 0-based index into items, the same scale as SelectParam.select.
			it.putExtra(EXTRA_RESULT_POSITION, position);
			setResult(Activity.RESULT_OK, it);
			finish();
			UIHelper.doBackAnim(activity);
		}
		
	};
	
	/**
	 * 按层传送数据
	 *
	 */
	public static class SelectParam implements Serializable{

		private static final long	serialVersionUID	= 1L;
		public String	title;
		public String[]	items;
		public int		select;
		
		/**
		 * Returns true only when items is non-null and non-empty and select is a valid index. With
		 * three items, select 0 to 2 passes, while 3 or -1 fails. The do/while(false) lets each
		 * failed check break out with ret still false.
		 */
		public boolean valiate(){
			boolean ret = false;
			do{
				if(items == null || items.length == 0){
					break;
				}
				if(select < 0 || (select >= items.length)){
					break;
				}
				
				ret = true;
			}while(false);
			
			return ret;
		}
	}

}
