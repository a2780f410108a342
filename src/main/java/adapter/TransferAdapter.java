/*
 * Fills item_transfer rows from a list of TransferBean: the price with a yuan suffix, the coupon
 * code as the title, the coupon title as the content, then the receiving phone number and the
 * time, each after a fixed label. getView inflates a row only when none is recycled and keeps its
 * five TextViews in a static ViewHolder on the tag. It rebinds all five texts every time, so no
 * value from another position remains.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.TransferBean;

import com.calvazo.ziyouchong.R;

import java.util.List;

/**
 * Rows of the transfer records: the coupon, the phone number it went to and when.
 */
public class TransferAdapter extends BaseAdapter {
    private Context mContext;
    private List<TransferBean> list;

    public TransferAdapter(Context context, List<TransferBean> list) {
        this.mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transfer, parent, false);
            holder = new ViewHolder();
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TransferBean bean = list.get(position);
        holder.tv_money.setText(bean.getPrice() + "元");
        // The code goes into the title view and utitle into the content view, so field names and
        // view names do not pair up one to one.
        holder.tv_title.setText(bean.getUcode());
        holder.tv_content.setText(bean.getUtitle());
        holder.tv_tel.setText("转让给：" + bean.getTel());
        holder.tv_time.setText("转让时间：" + bean.getAddtime());
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_money, tv_title, tv_content, tv_tel, tv_time;
    }
}
