/*
 * Binds a list of charging-port beans to RecyclerView rows, one ChargeHolder per row inflated from
 * item_charge_layout. Each bind labels the row from its position, picks a background from the
 * bean's utype, and then lets the isSelect flag override it.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bean.ChargingPortsBean;

import com.calvazo.ziyouchong.R;

import holder.ChargeHolder;
import holder.OnMyItemClickListener;

import java.util.ArrayList;
import java.util.List;

import util.IntegerUtil;

public class ChanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ChargingPortsBean> list = new ArrayList<ChargingPortsBean>();
    /**
     * Handed to each ChargeHolder when it is created, so setItemClickListener has to run before
     * the RecyclerView creates its holders. Holders made earlier keep the old value, which is null
     * if none was set.
     */
    private OnMyItemClickListener mItemClickListener;

    public ChanelAdapter(Context mContext, List<ChargingPortsBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Swaps in the caller's list reference and redraws every row. The list must not be null, since
     * getItemCount calls size on it.
     */
    public void updateAdapter(List<ChargingPortsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_charge_layout, parent, false);
        RecyclerView.ViewHolder holder = new ChargeHolder(layout, mItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ChargeHolder mChargeHolder = (ChargeHolder) holder;
        ChargingPortsBean chargBean = list.get(position);
        mChargeHolder.mTvName.setText(IntegerUtil.postionToString(position));

        if (TextUtils.equals("0", chargBean.utype)) {//空闲
            mChargeHolder.mItemLayout.setBackgroundResource(R.drawable.charge_idle_icon);
        } else if (TextUtils.equals("1", chargBean.utype)) {//使用中
            mChargeHolder.mItemLayout.setBackgroundResource(R.drawable.charge_use_icon);
        } else if (TextUtils.equals("2", chargBean.utype)) {//维修中
            mChargeHolder.mItemLayout.setBackgroundResource(R.drawable.charge_repair_icon);
        }

        // Checked after the utype branch, so a selected port always shows the selection background
        // whatever its state. A utype outside "0" to "2" sets no background in that branch.
        if (chargBean.isSelect) {//选择
            mChargeHolder.mItemLayout.setBackgroundResource(R.drawable.charging_select_bg);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setItemClickListener(OnMyItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

}
