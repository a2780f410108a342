/*
 * Displays the message list handed over in its arguments and opens MessageInfoActivity for the
 * tapped item. The arguments are read as soon as they are set, so the list is in place before
 * onCreateView builds the adapter. Tapping an unread message marks it read in memory and through
 * SpUtil under its id, posts the bean on the default EventBus and refreshes the rows before
 * opening the detail screen.
 */
package com.calvazo.ziyouchong.mycenter;

import adapter.MessageAdapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import bean.MessageBean;

import com.calvazo.ziyouchong.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import util.SpUtil;

public class MessageFragment extends Fragment {

    private ListView listView;
    private LinearLayout layout_nothing;
    private String mPageNo = "aaa";
    private ArrayList<MessageBean> listData = new ArrayList<>();
    private MessageAdapter adapter;
    private AlertDialog shareDialog;
    private int postion;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        System.out.println("argument");
        // This replaces the initial empty list with the caller's list stored under the key
        // "data_message".
        listData=(ArrayList<MessageBean>) getArguments().getSerializable("data_message");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_message,container,false);
        listView = (ListView) view.findViewById(R.id.list);
        // An empty list gets no adapter, so the ListView shows no rows and adapter stays null.
        if(listData.size()!=0){
            System.out.println(listData.size()+"size");
            adapter=new MessageAdapter(getActivity(),listData);
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first tap on an unread item saves, posts and refreshes; later taps just
                // open the details.
                if(!listData.get(position).isRead()){
                    listData.get(position).setRead(true);
                    SpUtil.setisRead(listData.get(position).getId(),true);
                    System.out.println("onclick");
                    EventBus.getDefault().post(listData.get(position));
                    adapter.notifyDataSetChanged();
                }
                Intent intent=new Intent(getActivity(),MessageInfoActivity.class);
                // MessageInfoActivity reads it back under "message".
                intent.putExtra("message", listData.get(position));
                startActivity(intent);
            }
        });
        return view;
    }

}
