/*
 * ViewHolder for a coupon row. It finds the amount, title, content, time, use button and
 * used/expired icon so the adapter can fill them. A click anywhere on the row reports its position
 * to the listener.
 */
package holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvazo.ziyouchong.R;

/**
 * 充电优惠券 viewholder (item_coupon)
 */
public class CouponHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public LinearLayout layout_item_coupon;
    public TextView tv_money, tv_title, tv_content, tv_time;
    //使用按钮
    public Button btn_use;
    //已使用、已过期图标
    public ImageView iv_coupon_used;
    /**
     * May be null, in which case row clicks do nothing.
     */
    private OnMyItemClickListener mListener;

    public CouponHolder(View v, OnMyItemClickListener mListener) {
        super(v);
        this.mListener = mListener;
        layout_item_coupon = (LinearLayout) v.findViewById(R.id.layout_item_coupon);
        tv_money = (TextView) v.findViewById(R.id.tv_money);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_content = (TextView) v.findViewById(R.id.tv_content);
        tv_time = (TextView) v.findViewById(R.id.tv_time);
        btn_use = (Button) v.findViewById(R.id.btn_use);
        iv_coupon_used = (ImageView) v.findViewById(R.id.iv_coupon_used);
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The position is taken when the click happens, not when the holder was built, since
        // holders are recycled across rows.
        if (this.mListener != null) {
            this.mListener.onItemClick(view, getPosition());
        }
    }
}
