/*
 * Shows a full-screen dialog that lists text items above a cancel button, and reports the chosen
 * row index or a cancel through a callback. setItems and the cancel text are stored first. create
 * then inflates the layout, binds the views, attaches the list adapter that reads the shared data
 * list, and sizes the window to fill the screen. When isFirstTitle is set, row 0 is drawn as a
 * transparent header and clicks on it are ignored.
 */
package com.quadania.dudu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.base.BaseLvAdapter;

import java.util.ArrayList;
import java.util.List;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

/**
 * 一些菜单对话框
 */
@SuppressWarnings("deprecation")
public class MenuDialog{

    public MenuDialog(Context context) {
        this.context = context;
    }

    @ViewInject(id = R.id.listview)
    ListView listView;

    @ViewInject(id = R.id.btn_dialog_cancel)
    Button btnCancnel;

    View contentView;
    LvAdapter adapter;

    Dialog dialog;
    /**
     * 取消按钮的文本
     */
    String cancelText;
    /**
     * 第一个item是否不是按钮，只是标题
     */
    boolean isFirstTitle;
    Context context;

    /**
     * This no-op default lets the list and cancel handlers call the callback without checking for
     * null.
     */
    OnItemSelectCallback onItemSelectCallback = new OnItemSelectCallback() {
        @Override
        public void onItemSelect(MenuDialog dialog, int position) {
        }
        @Override
        public void onCancel(MenuDialog dialog) {}
        
    };

    /**
     * Both the adapter and getItem read this list, so a position passed to the callback indexes
     * straight into it.
     */
    List<String> data = new ArrayList<String>();

    public Dialog create() {
        contentView = View.inflate(context, R.layout.dialog_menu, null);
        InjectHelper.init(this, contentView);
        btnCancnel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Cancel notifies the callback and then dismisses; item clicks leave the dialog
                // open for the callback to close.
                onItemSelectCallback.onCancel(MenuDialog.this);
                dialog.dismiss();
            }
        });
        if (cancelText != null) {
            btnCancnel.setText(cancelText);
        }
        adapter = new LvAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        dialog = new Dialog(context, R.style.AppTheme_FullScrDialog);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        // The window size is overridden after setContentView so the dialog covers the whole screen
        // instead of wrapping its content.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return dialog;
    }

    public void setItems(String[] items) {
        setItems(items, false);
    }

    /**
     * Replaces any earlier items; the title flag applies to whichever string ends up at index 0.
     */
    public void setItems(String[] items, boolean isFirstTitle) {
        this.isFirstTitle = isFirstTitle;
        data.clear();
        for (String i : items) {
            data.add(i);
        }
    }

    public List<String> getItems() {
        return data;
    }

    public String getItem(int position) {
        return data.get(position);
    }

    public void setCancelButtonText(String cancel) {
        this.cancelText = cancel;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public OnItemSelectCallback getOnItemSelectCallback() {
        return onItemSelectCallback;
    }

    public void setOnItemSelectCallback(OnItemSelectCallback onItemSelectCallback) {
        this.onItemSelectCallback = onItemSelectCallback;
    }

    public interface OnItemSelectCallback {
        public void onItemSelect(MenuDialog dialog, int position);
        public void onCancel(MenuDialog dialog);
    }

    class LvAdapter extends BaseLvAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given, so every branch below sets a background
            // to overwrite the old row's background.
            TextView tv = (TextView) (convertView == null ? View.inflate(context,
                    R.layout.item_dialog_menu_lv, null) : convertView);
            tv.setText(data.get(position));
            // Picks a background by position. A single item gets the all background. With three
            // items, row 0 gets top (or transparent when it is a title), row 1 gets the plain
            // middle background, and row 2 gets bottom.
            if (data.size() < 2) {
                tv.setBackgroundResource(R.drawable.list_item_menu_bg_all);
            } else if (position == 0) {
                if (isFirstTitle) {
                    tv.setBackgroundColor(context.getResources().getColor(
                            R.color.transparent));
                } else {
                    tv.setBackgroundResource(R.drawable.list_item_menu_bg_top);
                }
            } else if (position == data.size() - 1) {
                tv.setBackgroundResource(R.drawable.list_item_menu_bg_bottom);
            } else {
                tv.setBackgroundResource(R.drawable.list_item_menu_bg);
            }
            return tv;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position,
                long id) {
            // Row 0 reaches the callback only when it is a real option. Other positions pass
            // through unchanged, so with a title at 0 the first real option reports position 1.
            if (position == 0) {
                if (!isFirstTitle) {
                    onItemSelectCallback.onItemSelect(MenuDialog.this, position);
                }
            } else {
                onItemSelectCallback.onItemSelect(MenuDialog.this, position);
            }
        }

    }

}
