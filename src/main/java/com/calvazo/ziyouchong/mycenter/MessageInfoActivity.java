/*
 * Shows the title and details of the MessageBean received as the intent extra "message" in two
 * text views, under a fixed screen title.
 */
package com.calvazo.ziyouchong.mycenter;

import android.os.Bundle;
import android.widget.TextView;

import bean.MessageBean;

import com.calvazo.ziyouchong.BaseActivity;
import com.calvazo.ziyouchong.R;

public class MessageInfoActivity extends BaseActivity {

    private TextView tv_title,tv_content;
    private MessageBean messageBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info);
        // initView must come first, because initData writes into the text views that initView
        // looks up and would otherwise hit null views.
        initView();
        initData();
    }



    @Override
    public void initView() {
        super.initView();
        setTitle("详情");
        tv_title= (TextView) findViewById(R.id.tv_content_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    private void initData() {
        messageBean= (MessageBean) getIntent().getSerializableExtra("message");
        tv_title.setText(messageBean.getTitle());
        tv_content.setText(messageBean.getDetails());
    }

}
