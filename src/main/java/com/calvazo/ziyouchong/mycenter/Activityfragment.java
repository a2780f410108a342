/*
 * Shows the list returned by TabActivity.getActivities() in a ListView. Tapping a row opens
 * WebActivity for that row's address, unless the row's status is 2, in which case a short
 * "expired" toast is shown instead.
 */
package com.calvazo.ziyouchong.mycenter;

import adapter.ActivityAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import bean.ActivityBean;

import com.calvazo.ziyouchong.R;
import com.calvazo.ziyouchong.TabActivity;
import com.calvazo.ziyouchong.WebActivity;

import java.util.ArrayList;

public class Activityfragment extends Fragment {
    private ListView listView;
    private ActivityAdapter adapter;
    /**
     * Starts as an empty list, but onCreateView replaces it with whatever
     * TabActivity.getActivities() returns, and the click handler reads from that list.
     */
    private ArrayList<ActivityBean> listData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        listData = TabActivity.getActivities();
        // When the list is empty no adapter is set, so the ListView has no rows and the click
        // listener attached below never fires.
        if(listData.size()!=0){
            System.out.println(listData.size()+"size");
            adapter = new ActivityAdapter(getActivity(), listData);
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listData directly, which is valid because the adapter was
                // built from this same list.
                if(listData.get(position).getStatus()==2){
                    Toast.makeText(getActivity(),"活动已经过期",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(getActivity(),WebActivity.class);
                    intent.putExtra("title","活动详情");
                    // WebActivity gets a title, an "activity" extra of 1 and, under "url", the
                    // row's getUadder value.
                    intent.putExtra("activity",1);
                    intent.putExtra("url",listData.get(position).getUadder());
                    startActivity(intent);
                }
            }
        });
        return view;
    }


}
