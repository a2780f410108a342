/*
 * ViewHolder for a charging-port row. It finds the name text and item layout, and reports row
 * clicks with their position to the listener it was given.
 */
package holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvazo.ziyouchong.R;

/**
 * 充电端口RV的ViewHolder
 */
public class ChargeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView mTvName;
    public LinearLayout mItemLayout;
    private OnMyItemClickListener mListener;

    public ChargeHolder(View itemView, OnMyItemClickListener listener) {
        super(itemView);
        mTvName = (TextView) itemView.findViewById(R.id.tv_charge_name);
        mItemLayout = (LinearLayout) itemView.findViewById(R.id.layout_charge_item);
        this.mListener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener, clicks are ignored. The position is read at click time, so it reflects
        // the row's current place in the list.
        if (this.mListener != null) {
            this.mListener.onItemClick(view, getPosition());
        }
    }
}
