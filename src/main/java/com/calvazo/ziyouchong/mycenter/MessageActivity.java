/*
 * Hosts the message centre: a ViewPager linked to a TabLayout, with two fragments. The first is a
 * MessageFragment fed with the message list from the intent extra "data_message", and the second
 * is an Activityfragment. It extends FragmentActivity and wires its own title text and back
 * button. The activity stays registered with the default EventBus from onCreate to onDestroy, and
 * it closes itself whenever an ActivityClass event arrives.
 */
package com.calvazo.ziyouchong.mycenter;

import adapter.FragmentMessageAdapter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvazo.ziyouchong.R;

import java.util.ArrayList;
import java.util.List;

import message.ActivityClass;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.DisplayUtil;

public class MessageActivity extends FragmentActivity {

    private TextView tv_title;
    private ImageButton btn_left;
    private ViewPager viewPager;
    private TabLayout tab_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        EventBus.getDefault().register(this);
        // initData must run before initView, because the pager adapter is built over the fragment
        // list that initData fills.
        initData();
        initView();
    }
    private FragmentMessageAdapter adapter;
    private List<Fragment> list=new ArrayList<>();

    private void initView() {
        btn_left= (ImageButton) findViewById(R.id.btn_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("消息中心");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tab_layout= (TabLayout) findViewById(R.id.tab_layout);
        // The TabLayout's first child is taken to be the strip of tab views; dividers are drawn
        // between the tabs, inset by 15dp converted to pixels.
        LinearLayout linearLayout=(LinearLayout) tab_layout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.tab_line));
        linearLayout.setDividerPadding(DisplayUtil.dp2px(this,15));

        viewPager= (ViewPager) findViewById(R.id.viewPager);
        // With two pages, a limit of one keeps both fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(1);
        adapter=new FragmentMessageAdapter(getSupportFragmentManager(), list);

        viewPager.setAdapter(adapter);
        tab_layout.setupWithViewPager(viewPager);
    }

    private void initData() {
        ArrayList listData= (ArrayList) getIntent().getSerializableExtra("data_message");
        Bundle bundle=new Bundle();
        // The list is wrapped again under the same key so that MessageFragment reads it back from
        // its arguments.
        bundle.putSerializable("data_message",listData);
        MessageFragment fragment=new MessageFragment();
        fragment.setArguments(bundle);
        list.add(fragment);
        Activityfragment activityfragment=new Activityfragment();
        list.add(activityfragment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void  onEventBusResult(ActivityClass ac)
    {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in onCreate, so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
