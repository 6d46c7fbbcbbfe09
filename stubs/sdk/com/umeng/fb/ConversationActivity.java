/*
 * Stand-in for the Umeng feedback SDK's conversation screen (com.umeng.fb.ConversationActivity), which
 * FeedbackAgent.startFeedbackActivity opens. The user types a line and sends it; the lines sent are listed
 * on the screen, and an empty line is refused with a short message. There is no feedback server: the
 * lines are kept in memory for the life of the process, as the analytics stand-in keeps its events.
 * Its views are built in code, with the platform's ids (title, list, edit, button1).
 */
package com.umeng.fb;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ConversationActivity extends Activity {

    /** The lines sent so far, oldest first. */
    static final List<String> sLines = new ArrayList<String>();

    ArrayAdapter<String> mAdapter;
    EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);

        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setText("意见反馈");
        title.setTextSize(18);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0xff2b2f36);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, pad);

        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sLines);
        list.setAdapter(mAdapter);

        mInput = new EditText(this);
        mInput.setId(android.R.id.edit);
        mInput.setHint("请输入您的意见或建议");
        Button send = new Button(this);
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        LinearLayout bottom = new LinearLayout(this);
        bottom.setPadding(pad, pad, pad, pad);
        bottom.addView(mInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(send);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    void send() {
        String line = mInput.getText().toString().trim();
        if (line.length() == 0) {
            Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The line stays in this process only, unlike the SDK's screen, which sends it to the
        // feedback server.
        sLines.add(line);
        mAdapter.notifyDataSetChanged();
        mInput.setText("");
    }
}
