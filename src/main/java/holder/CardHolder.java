/*
 * RecyclerView row holder for a coupon card. The constructor looks up every child view once, so
 * the adapter can fill the public fields directly on each bind. It also registers the holder as
 * the click listener of the whole row. A tap forwards the clicked view and the holder's position
 * to the OnMyItemClickListener passed in, if one was given.
 */
package holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvazo.ziyouchong.R;

import view.CircleBar;

/**
 * 优惠券界面viewholder
 */
public class CardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public CircleBar circle_bar;
    public TextView tv_title, tv_money, tv_address, tv_price, tv_time;
    //领取按钮
    public Button tv_lingqu;
    //已使用图标
    public ImageView iv_used;
    //领取为已领取
    public Button tv_used;
    private OnMyItemClickListener mListener;

    public CardHolder(View v, OnMyItemClickListener mListener) {
        super(v);
        this.mListener = mListener;
        circle_bar = (CircleBar) v.findViewById(R.id.circle_bar);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_money = (TextView) v.findViewById(R.id.tv_money);
        tv_address = (TextView) v.findViewById(R.id.tv_address);
        tv_price = (TextView) v.findViewById(R.id.tv_price);
        tv_time = (TextView) v.findViewById(R.id.tv_time);
        tv_lingqu = (Button) v.findViewById(R.id.tv_lingqu);
        iv_used = (ImageView) v.findViewById(R.id.iv_used);
        tv_used = (Button) v.findViewById(R.id.tv_used);
        // Only the row view gets this listener. Taps on the inner buttons, which handle their own
        // touches, do not reach onClick.
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (this.mListener != null) {
            this.mListener.onItemClick(view, getPosition());
        }
    }
}
