/*
 * Binds charging order records to RecyclerView rows through RecordsHolder, filling order id,
 * times, pile code, amounts, address and formatted duration. Each bind collapses the row's detail
 * section, then sets the status text and holder type from paytype. updateAdapter swaps the list
 * and redraws all rows.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bean.RecordsBean;

import com.calvazo.ziyouchong.R;

import holder.OnMyItemClickListener;
import holder.RecordsHolder;

import java.util.List;

import util.DateTimeUtil;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RecordsBean.ResultDataBean> list;
    /**
     * Handed to each RecordsHolder along with the context when it is created, so
     * setOnItemClickListener must run before rows are built.
     */
    private OnMyItemClickListener itemClick;

    public RecordAdapter(Context mActivity, List<RecordsBean.ResultDataBean> data) {
        this.context = mActivity;
        this.list = data;
    }

    public void updateAdapter(List<RecordsBean.ResultDataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
        return new RecordsHolder(context, inflate, itemClick);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordsHolder vHolder = (RecordsHolder) holder;
        RecordsBean.ResultDataBean resultDataBean = list.get(position);
        vHolder.tv_order_id.setText(resultDataBean.getOrderid());//订单编号
        vHolder.tv_start_time.setText(resultDataBean.getStarttime());//开始时间
        vHolder.tv_end_time.setText(resultDataBean.getEndtime());//结束时间
        vHolder.tv_charging_id.setText(resultDataBean.getUcode());//充电桩编号
        // Amounts are shown as received with "元" appended: 12.5 becomes "12.5元".
        vHolder.tv_pay.setText(resultDataBean.getUpricecount() + "元");//实际支付
        vHolder.tv_place.setText(resultDataBean.getUaddress());//充电桩地址
        vHolder.tv_time.setText(DateTimeUtil.minToHur(resultDataBean.getUtime()));//充电时间
        vHolder.tv_price.setText(resultDataBean.getPrice() + "元");//充电单价
        vHolder.tv_pay_coupon.setText(resultDataBean.getUcoupon() + "元");//抵扣金额
        // Collapsing on every bind resets any row a recycled holder left expanded, so each row
        // starts with layout_info hidden and the down arrow showing.
        vHolder.layout_info.setVisibility(View.GONE);
        vHolder.iv_show.setImageResource(R.drawable.iv_show_down);
        // paytype 0 shows "正在充电", 1 shows "已结算", and any other value shows "未支付". Only 1 passes
        // true to settype.
        if (resultDataBean.getPaytype() == 0) {
            vHolder.tv_order_statues.setText("正在充电");
            vHolder.settype(false);
        } else if (resultDataBean.getPaytype() == 1){
            vHolder.tv_order_statues.setText("已结算");
            vHolder.settype(true);
        } else {
            vHolder.tv_order_statues.setText("未支付");
            vHolder.settype(false);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnMyItemClickListener itemClickListener) {
        this.itemClick = itemClickListener;
    }
}
