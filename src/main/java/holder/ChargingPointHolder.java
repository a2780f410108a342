/*
 * Row holder for the charging-point list. It binds the name, address, count, distance and
 * maintenance text views and two layouts once, in the constructor. Row taps are reported with the
 * holder's position to an optional listener.
 */
package holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvazo.ziyouchong.R;

/**
 * 桩点RV的ViewHolder
 */
public class ChargingPointHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView mTvName, mTvAddress, mTvCharging, mTvTotal, mTvIdel, tv_distance, tv_weihu;
    public LinearLayout mItemLayout;
    public LinearLayout layout_follow_me;
    private OnMyItemClickListener mListener;

    /**
     * The listener may be null, because onClick checks for it before calling. Each lookup assumes
     * the inflated layout has that id; if it does not, findViewById leaves that field null.
     */
    public ChargingPointHolder(View itemView, OnMyItemClickListener listener) {
        super(itemView);
        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        mItemLayout = (LinearLayout) itemView.findViewById(R.id.layout_item);
        mTvAddress = (TextView) itemView.findViewById(R.id.tv_address);
        mTvCharging = (TextView) itemView.findViewById(R.id.tv_charging);
        mTvTotal = (TextView) itemView.findViewById(R.id.tv_total);
        mTvIdel = (TextView) itemView.findViewById(R.id.tv_idle);
        tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
        tv_weihu = (TextView) itemView.findViewById(R.id.tv_weihu);
        layout_follow_me = (LinearLayout) itemView.findViewById(R.id.layout_follow_me);
        this.mListener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (this.mListener != null) {
            this.mListener.onItemClick(view, getPosition());
        }
    }
}
