/*
 * Lists the usable coupons and lets the user transfer one to a phone number. setArguments keeps
 * the full list and copies the entries with status "0" into listData, which the adapter shows. A
 * CouponBean event opens the transfer dialog for that coupon, records its index in postion and
 * posts TransferClass. Submitting checks the phone number, posts the transfer and, on success,
 * removes that row. Other clicks open the overdue list (status "1" or "2") or TransferActivity, or
 * close the dialog.
 */
package com.calvazo.ziyouchong.mycenter;

import adapter.CouponRecyAdapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.CouponBean;
import bean.UserBean;

import com.calvazo.ziyouchong.R;
import com.google.gson.JsonParser;

import http.HttpUtils;
import http.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import message.TransferClass;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.CommonUtil;

public class CouponFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView tv_overdue_coupon_list;
    private TextView tv_transfer_coupon_list;
    private TextView tv_type;
    private AlertDialog shareDialog;
    private LinearLayout layout_list;
    private CouponRecyAdapter adapter;
    private ArrayList<CouponBean> listData = new ArrayList<>();
    private EditText edit_phone;
    private ImageButton iv_close;
    private TextView tv_title_dialog;
    private Button btn_submit;
    /**
     * Index into listData of the coupon whose transfer dialog is open. setTransfer sets it and the
     * submit handler reads it.
     */
    private int postion;
    /**
     * The full argument list, kept so the overdue filter can pick statuses "1" and "2" from it.
     */
    private ArrayList<CouponBean> list;
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        System.out.println("argument");
        // Runs when CouponActivity attaches the arguments, so listData is ready before
        // onCreateView builds the adapter.
        list = (ArrayList<CouponBean>) getArguments().getSerializable("data");
        System.out.println("argument"+list.size());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStatus().equals("0")){
                listData.add(list.get(i));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Both scroll directions are turned off, so the RecyclerView does not scroll on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        layout_list = (LinearLayout)view.findViewById(R.id.layout_list);
        tv_type = (TextView)view. findViewById(R.id.tv_type);
        tv_overdue_coupon_list = (TextView) view.findViewById(R.id.tv_overdue_coupon_list);
        tv_transfer_coupon_list = (TextView) view.findViewById(R.id.tv_transfer_coupon_list);

        tv_overdue_coupon_list.setOnClickListener(this);
        tv_transfer_coupon_list.setOnClickListener(this);
        // The texts are set in code because CardFragment inflates the same fragment_coupon layout.
        tv_overdue_coupon_list.setText("查看过期优惠券");
        tv_transfer_coupon_list.setText("查看转让优惠券");
        // Registered at the first onCreateView and unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initDialog();
        adapter = new CouponRecyAdapter(getActivity(),listData,"未使用");
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside it, so only iv_close or a
     * successful transfer closes it. Both of its buttons route to this fragment's onClick.
     */
    private void initDialog(){
        shareDialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getActivity(), R.layout.dialog_coupon_transfer, null);
        edit_phone = (EditText) view.findViewById(R.id.edit_phone);
        tv_title_dialog = (TextView) view.findViewById(R.id.tv_title_dialog);
        iv_close = (ImageButton) view.findViewById(R.id.iv_close);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.setCancelable(false);
        shareDialog.setView(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTransfer(CouponBean couponBean) {
        shareDialog.show();
        // indexOf relies on CouponBean's equals. The index is read later when the transfer is
        // submitted.
        postion = listData.indexOf(couponBean);
        tv_title_dialog.setText("转让优惠券:"+couponBean.getUcode());
        // TransferClass is posted for other subscribers once the dialog is open.
        EventBus.getDefault().post(new TransferClass());
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_overdue_coupon_list) {
            //查看过期优惠券
            ArrayList<CouponBean> overdue_list = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                String status = list.get(i).getStatus();
                if (status.equals("1")||status.equals("2")){
                    overdue_list.add(list.get(i));
                }
            }
            Intent intent =  new Intent(getActivity(), CouponOverdueActivity.class);
            intent.putExtra("data",overdue_list);
            startActivity(intent);
        }else if(v.getId()==R.id.tv_transfer_coupon_list){
            //查看转让优惠券
            Intent intent =  new Intent(getActivity(), TransferActivity.class);
            startActivity(intent);
        }else if(v.getId()==R.id.iv_close){
            shareDialog.dismiss();
        }else if(v.getId()==R.id.btn_submit){
            //提交转让
            if (CommonUtil.isMobilePhone(edit_phone.getText().toString())) {
                Map<String, String> map = new HashMap<>();
                map.put("uid", UserBean.getUserBean().getId());
                // The ucode is read from listData at postion at submit time. postion then
                // identifies the row to remove.
                map.put("ucode",listData.get(postion).getUcode());
                map.put("tel", edit_phone.getText().toString());
                HttpUtils.post(getActivity(), Urls.couponTransfer, new HttpUtils.callback() {
                    @Override
                    public void result(String result) {
                        // The row is removed only when the transfer went through (returnCode "1");
                        // a refusal is told and the dialog stays. onFailure leaves the list and
                        // dialog as they are. Removal, redraw and dismiss happen on the UI thread.
                        final boolean done = new JsonParser().parse(result).getAsJsonObject().get("returnCode").getAsString().equals("1");
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!done) {
                                    Toast.makeText(getActivity(), "转让失败", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                listData.remove(postion);
                                adapter.notifyDataSetChanged();
                                shareDialog.dismiss();
                            }
                        });

                    }

                    @Override
                    public void onFailure() {

                    }
                }, map);

            }else {
                Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
