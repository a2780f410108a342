/*
 * Binds each order of a RecordsBean list to an item_deposit row that shows the address, end time
 * and amount. A row is inflated once and its three TextViews are kept in a ViewHolder set as the
 * view's tag, so a recycled row only has its texts rebound.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.RecordsBean;

import com.calvazo.ziyouchong.R;

import java.util.List;

/**
 * 消费明细：充电桩地址、结束时间、实付金额（带减号）
 */
public class DepositAdapter extends BaseAdapter {
    private Context mContext;
    private List<RecordsBean.ResultDataBean> list;

    public DepositAdapter(Context context, List<RecordsBean.ResultDataBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_deposit, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_place = (TextView) convertView.findViewById(R.id.tv_deposit_place);
            mViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_deposit_time);
            mViewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_deposit_money);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // ResultDataBean supplies uaddress itself and inherits endtime and upricecount from
        // OrderBean.
        RecordsBean.ResultDataBean bean = list.get(position);
        mViewHolder.tv_place.setText(bean.getUaddress());
        mViewHolder.tv_time.setText(bean.getEndtime());
        // The amount string is shown unchanged after a minus sign, so 12.50 becomes -12.50; no
        // parsing or rounding happens here.
        mViewHolder.tv_money.setText("-" + bean.getUpricecount());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_place;
        TextView tv_time;
        TextView tv_money;
    }
}
