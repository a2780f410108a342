/*
 * Sends the typed keyword and the city from the intent to the charging-pile search endpoint. It
 * parses the returnData array into ChargingPointBean items and shows them in the RecyclerView.
 * Both the button and the keyboard's search key start the same search. A tapped row is read from
 * the current list and posted on EventBus before the page closes.
 */
package com.calvazo.ziyouchong;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import adapter.ChargingPointAdapter;

import bean.ChargingPointBean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import holder.OnMyItemClickListener;

import http.HttpUtils;
import http.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索充电站：在 "city" 这座城市里找名称或地址含输入词语的站。点一个站：把它发给地图页并关闭本页。
 */
public class SearchActivity extends BaseActivity {
    private EditText et_search;
    private Button btn_search;
    private RecyclerView rv_search;
    private ChargingPointAdapter adapter;
    /**
     * Each search replaces this list with a new one and hands it to the adapter, so the click
     * listener's position always indexes the rows being shown.
     */
    private List<ChargingPointBean> list = new ArrayList<>();
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("搜索充电站");
        // May be null if the starter passed no "city" extra; it is sent as "ucity" unchanged.
        city = getIntent().getStringExtra("city");
        et_search = (EditText) findViewById(R.id.et_search);
        btn_search = (Button) findViewById(R.id.btn_search);
        rv_search = (RecyclerView) findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChargingPointAdapter(this, list);
        adapter.setItemClickListener(new OnMyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Posts the ChargingPointBean object itself, so a subscriber must listen for that
                // type.
                EventBus.getDefault().post(list.get(position));
                finish();
            }
        });
        rv_search.setAdapter(adapter);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed (true). Other editor actions return false
                // so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Empty or whitespace-only input is stopped before any request, because trim() turns "  " into
     * "".
     */
    private void search() {
        String words = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(words)) {
            toast("请输入充电站名称或地址");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ucity", city);
        map.put("keyword", words);
        HttpUtils.post(this, Urls.getChargingPilesAddress, new HttpUtils.callback() {
            @Override
            public void result(String json) {
                final List<ChargingPointBean> found = new ArrayList<>();
                JsonObject json_data = new JsonParser().parse(json).getAsJsonObject();
                JsonArray json_array = json_data.getAsJsonArray("returnData");
                Gson gson = new Gson();
                // getAsJsonArray returns null when returnData is absent. That case leaves found
                // empty, so the user gets the "not found" toast instead of a crash on iteration.
                if (json_array != null) {
                    for (JsonElement p : json_array) {
                        found.add(gson.fromJson(p, ChargingPointBean.class));
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field and the adapter are swapped together on the UI thread, so
                        // clicks never see rows that the list does not hold.
                        list = found;
                        adapter.updateAdapter(list);
                        if (list.isEmpty()) {
                            toast("没有找到相关充电站");
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                toast("网络出现异常，请检查网络连接");
            }
        }, map);
    }
}
