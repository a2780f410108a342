/*
 * Shows and edits the logged-in user's profile. initData fetches it by uid, and show fills the
 * avatar, phone, nickname, sex and birthday on the UI thread. A tap on the birthday opens a date
 * picker. The save text in the title bar calls save, which posts the edited fields. On resultCode
 * "1" it copies the returned username, sex and birthday into the shared UserBean, then posts it on
 * EventBus and closes.
 */
package com.calvazo.ziyouchong.mycenter;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import bean.UserBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calvazo.ziyouchong.BaseActivity;
import com.calvazo.ziyouchong.R;

import http.HttpUtils;
import http.Urls;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's own data: shown from getUserInfo, saved with updateUser. A saved change goes into
 * UserBean, which is posted so that My center shows it.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_head;
    private TextView tv_mobile, tv_birthday;
    private EditText edit_username;
    private RadioGroup rg_sex;
    private RadioButton rb_male, rb_female;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("个人信息");
        setRightTextVisible(true);
        setRightText("保存");
        setOnRightTextClickListener(this);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        edit_username = (EditText) findViewById(R.id.edit_username);
        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        rb_male = (RadioButton) findViewById(R.id.rb_male);
        rb_female = (RadioButton) findViewById(R.id.rb_female);
        tv_birthday.setOnClickListener(this);
    }

    /*获取个人信息*/
    private void initData() {
        // Only the uid is sent; the server answers with the whole profile under resultData.
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserBean.getUserBean().getId());
        HttpUtils.post(this, Urls.getUserInfo, new HttpUtils.callback() {
            @Override
            public void result(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    // optString yields "" for a missing resultCode, so a malformed reply falls
                    // into the failure toast rather than throwing.
                    if (object.optString("resultCode").equals("1")) {
                        final JSONObject user = object.getJSONObject("resultData");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                show(user);
                            }
                        });
                    } else {
                        toast("获取个人信息失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("获取个人信息失败");
                }
            }

            @Override
            public void onFailure() {
                toast("网络出现异常，请检查网络连接");
            }
        }, map);
    }

    private void show(JSONObject user) {
        // The UserBean avatar is used only when the reply has no headimg key. Glide crops
        // whichever URL results into a circle.
        String headimg = user.optString("headimg", UserBean.getUserBean().getHeadimg());
        Glide.with(this).load(headimg).apply(RequestOptions.circleCropTransform()).into(iv_head);
        tv_mobile.setText(user.optString("mobile"));
        edit_username.setText(user.optString("username"));
        // Sex is matched against the radio buttons' own labels, so a server value that equals
        // neither label leaves both unchecked. save sends the same label text back, keeping the
        // round trip consistent.
        String sex = user.optString("sex");
        if (sex.equals(rb_male.getText().toString())) {
            rb_male.setChecked(true);
        } else if (sex.equals(rb_female.getText().toString())) {
            rb_female.setChecked(true);
        }
        tv_birthday.setText(user.optString("birthday"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_birthday:
                // The picker opens at today's date, not at the birthday already shown.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months start at 0, so month + 1 is shown. A picked month
                        // index of 0 prints as "01", and %02d pads single-digit days. Locale.US
                        // keeps ASCII digits and the dash format fixed.
                        tv_birthday.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            // tv_top_right is the title bar's right text, registered through
            // setOnRightTextClickListener in initView.
            case R.id.tv_top_right:
                save();
                break;
        }
    }

    /*保存个人信息*/
    private void save() {
        String username = edit_username.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            toast("请输入昵称");
            return;
        }
        // Stays "" when neither button is checked, and is sent that way.
        String sex = "";
        if (rg_sex.getCheckedRadioButtonId() == R.id.rb_male) {
            sex = rb_male.getText().toString();
        } else if (rg_sex.getCheckedRadioButtonId() == R.id.rb_female) {
            sex = rb_female.getText().toString();
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserBean.getUserBean().getId());
        map.put("username", username);
        map.put("sex", sex);
        // The birthday is sent as the shown text, so an untouched field resends the loaded value.
        map.put("birthday", tv_birthday.getText().toString());
        HttpUtils.post(this, Urls.updateUser, new HttpUtils.callback() {
            @Override
            public void result(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.optString("resultCode").equals("1")) {
                        // UserBean takes the values echoed by the server, not the local inputs, so
                        // it matches what was stored. The avatar is not updated here.
                        JSONObject user = object.getJSONObject("resultData");
                        final UserBean userBean = UserBean.getUserBean();
                        userBean.setUsername(user.optString("username"));
                        userBean.setSex(user.optString("sex"));
                        userBean.setBirthday(user.optString("birthday"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // My center refreshes the avatar and the name from it.
                                EventBus.getDefault().post(userBean);
                                toast("保存成功");
                                finish();
                            }
                        });
                    } else {
                        // Any resultCode other than "1", including a missing one, ends here.
                        toast("保存失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("保存失败");
                }
            }

            @Override
            public void onFailure() {
                toast("网络出现异常，请检查网络连接");
            }
        }, map);
    }
}
