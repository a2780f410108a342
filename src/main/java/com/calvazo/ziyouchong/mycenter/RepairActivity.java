/*
 * Sends a fault report: the pile code and description are checked for emptiness, then posted with
 * the logged-in user's id. The server's resultData decides between a failure toast and closing the
 * page after a success toast.
 */
package com.calvazo.ziyouchong.mycenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import bean.UserBean;

import com.calvazo.ziyouchong.BaseActivity;
import com.calvazo.ziyouchong.R;

import http.HttpUtils;
import http.Urls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障报修：充电桩编号与故障描述
 */
public class RepairActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_ucode, edit_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("故障报修");
        setRightTextVisible(true);
        setRightText("提交");
        setOnRightTextClickListener(this);
        edit_ucode = (EditText) findViewById(R.id.edit_ucode);
        edit_content = (EditText) findViewById(R.id.edit_content);
    }

    /**
     * Only the title bar's right text is wired to this listener, so every click here is a submit.
     */
    @Override
    public void onClick(View v) {
        String ucode = edit_ucode.getText().toString().trim();
        String content = edit_content.getText().toString().trim();
        if (TextUtils.isEmpty(ucode)) {
            toast("请输入充电桩编号");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            toast("请输入故障描述");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserBean.getUserBean().getId());
        map.put("ucode", ucode);
        // The description goes out under the key "count", not "content".
        map.put("count", content);
        HttpUtils.post(this, Urls.addFault, new HttpUtils.callback() {
            @Override
            public void result(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Only the exact string "0" counts as failure; any other value is success. If
                    // resultData is missing, getString throws, and the catch only prints the stack
                    // trace, so no toast is shown.
                    if (object.getString("resultData").equals("0")) {
                        toast("提交失败");
                    } else {
                        toast("提交成功");
                        // finish is posted to the UI thread so the page closes only after a
                        // successful submit.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                toast("提交失败");
            }
        }, map);
    }
}
