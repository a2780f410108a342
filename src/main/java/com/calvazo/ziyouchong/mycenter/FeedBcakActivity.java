/*
 * Collects feedback text and an optional contact phone number, and posts them to the feedback
 * endpoint when the title bar's right-hand text is tapped. initView wires that text to this
 * activity's onClick. onClick checks the input, builds the uid/count/link form map and sends it
 * through HttpUtils.post. The reply is parsed as JSON, and its resultData decides whether to
 * report failure or to report success and close.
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

import util.CommonUtil;

public class FeedBcakActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_feedback,edit_mobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_bcak);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("意见反馈");
        setRightTextVisible(true);
        setRightText("提交");
        setOnRightTextClickListener(this);
        edit_feedback= (EditText) findViewById(R.id.edit_feedback);
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
    }

    @Override
    public void onClick(View v) {
        String feedback=edit_feedback.getText().toString();
        String mobile=edit_mobile.getText().toString();
        // The phone is optional: an empty value passes, and only a non-empty one must satisfy
        // CommonUtil.isMobilePhone.
        if (!TextUtils.isEmpty(mobile)&&!CommonUtil.isMobilePhone(mobile)){
            toast("请输入正确手机号");
            return;
        }
        // Empty feedback sends nothing and shows no message.
        if(!TextUtils.isEmpty(feedback)){
            Map<String,String> map=new HashMap<>();
            map.put("uid", UserBean.getUserBean().getId());
            map.put("count",feedback);
            map.put("link",mobile);
            HttpUtils.post(this, Urls.addFeedback, new HttpUtils.callback() {
                @Override
                public void result(String result) {
                    System.out.println(result);
                    try {
                        JSONObject object=new JSONObject(result);
                        String resultData = object.getString("resultData");
                        // Any resultData other than "0" counts as success: {"resultData":"0"}
                        // keeps the screen open, while {"resultData":"12"} closes it.
                        if(resultData.equals("0")){
                            toast("提交失败");
                        } else {
                            toast("提交成功");
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure() {

                }
            },map);

        }
    }
}
