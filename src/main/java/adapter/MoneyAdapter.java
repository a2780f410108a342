/*
 * Shows each int of the moneys array as a yuan amount in an item_money row and highlights the row
 * whose index equals select. Rows are recycled through a ViewHolder kept in the view's tag, so
 * only the text and look are rebound.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvazo.ziyouchong.R;

/**
 * 充值金额列表，选中的一项高亮
 */
public class MoneyAdapter extends BaseAdapter {
    private Context mContext;
    private int[] moneys;
    /**
     * Starts at 0, so the first amount is highlighted until isselect is called.
     */
    private int select = 0;

    public MoneyAdapter(Context context, int[] moneys) {
        mContext = context;
        this.moneys = moneys;
    }

    /**
     * 设置选中的位置
     */
    public void isselect(int position) {
        // Only records the index; rows change their look the next time getView runs for them.
        select = position;
    }

    @Override
    public int getCount() {
        return moneys.length;
    }

    @Override
    public Object getItem(int position) {
        return moneys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_money, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_item_money);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // For example, 50 is shown as 50元.
        mViewHolder.tv_money.setText(moneys[position] + "元");
        // Both branches set the background and the text colour because a recycled row may still
        // look selected from an earlier position.
        if (position == select) {
            mViewHolder.tv_money.setBackgroundResource(R.drawable.money_item_selected);
            mViewHolder.tv_money.setTextColor(Color.WHITE);
        } else {
            mViewHolder.tv_money.setBackgroundResource(R.drawable.money_item_normal);
            mViewHolder.tv_money.setTextColor(mContext.getResources().getColor(R.color.colorBlue));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_money;
    }
}
