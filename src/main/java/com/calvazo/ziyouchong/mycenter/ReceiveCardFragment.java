/*
 * Lists cards in a vertical RecyclerView, built from a CardBean list and a list of ids passed in
 * the fragment's arguments. Both lists are read as soon as setArguments is called, the
 * RecyclerView is found in onCreateView and the adapter is built in onActivityCreated. While
 * registered on the EventBus, each CardBean event appends its id to list_id and redraws the list,
 * and a UseClass event closes the host activity.
 */
package com.calvazo.ziyouchong.mycenter;

import adapter.RecriverCardAdapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bean.CardBean;

import com.calvazo.ziyouchong.R;

import java.util.ArrayList;

import message.UseClass;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 领取卡列表
 */

public class ReceiveCardFragment extends Fragment{

    private RecyclerView recyclerView;
    private ArrayList<CardBean> list;
    private ArrayList<Integer> list_id;
    private RecriverCardAdapter recriverCardAdapter;

    @Override
    public void setArguments(@Nullable Bundle args) {
        // The lists are read right after the bundle is set, so "data" and "data_id" must already
        // be in it when it is passed.
        super.setArguments(args);
        list = (ArrayList) getArguments().getSerializable("data");
        list_id = (ArrayList) getArguments().getSerializable("data_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receive_card,container,false);
        initView(view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void getResult(CardBean bean){
        // Only list_id grows; list itself is unchanged and both are handed back to the adapter so
        // the rows redraw.
        list_id.add(bean.getId());
        recriverCardAdapter.updateAdapter(list, list_id);
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void getResult(UseClass uc) {
        // Any UseClass event finishes the host activity, ending this fragment with it.
        getActivity().finish();
    }

    private void initView(View view) {
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built here rather than in onCreateView, after recyclerView has been
        // found, using the lists taken in setArguments.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recriverCardAdapter = new RecriverCardAdapter(getActivity(),list, list_id);
        recyclerView.setAdapter(recriverCardAdapter);
    }
}
