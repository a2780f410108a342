/*
 * Lists balance top-up records in a ListView, reusing row views through a holder kept in the tag.
 * Each row names the payment channel from the record's openid, then shows the add time and the
 * amount prefixed with a plus sign.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.DetailsBean;

import com.calvazo.ziyouchong.R;

import java.util.List;

public class DetailsAdapter extends BaseAdapter {
    private Context mContext;
    private List<DetailsBean> list;

    public DetailsAdapter(Context context, List<DetailsBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            // Inflated with no parent, so the root's layout_ attributes are ignored. The holder
            // kept in the tag saves the findViewById calls when a view is reused.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_details, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_openId = (TextView) convertView.findViewById(R.id.tv_openId);
            mViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            mViewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // A string switch: "AliPay" and "wxApp" get their own labels, and every other value falls
        // to the "公众号充值余额" label. A null openid throws NullPointerException.
        switch (list.get(position).getOpenid()) {
            case "AliPay":
                mViewHolder.tv_openId.setText("支付宝充值余额");
                break;
            case "wxApp":
                mViewHolder.tv_openId.setText("微信充值余额");
                break;
            default:
                mViewHolder.tv_openId.setText("公众号充值余额");
                break;
        }
        mViewHolder.tv_time.setText(list.get(position).getAddtime());
        // A countMoney of 50 is shown as "+50".
        mViewHolder.tv_money.setText("+" + list.get(position).getCountMoney());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_openId;
        TextView tv_time;
        TextView tv_money;
    }
}
