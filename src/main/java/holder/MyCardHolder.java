/*
 * Holds the views of one card row in a RecyclerView list, looked up once in the constructor so
 * binding code can set them directly. A tap anywhere on the row goes to the OnMyItemClickListener
 * given at construction, together with the row's position.
 */
package holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvazo.ziyouchong.R;

/**
 * 我的卡券 viewholder (item_my_card)
 */
public class MyCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView tv_title, tv_price, tv_address, tv_relu, tv_money, tv_time, tv_use1;
    //规则说明
    public TextView tv_relu_shuoming;
    //使用按钮
    public Button btn_use;
    //失效图标
    public ImageView iv_card_used;
    private OnMyItemClickListener mListener;

    public MyCardHolder(View v, OnMyItemClickListener mListener) {
        super(v);
        this.mListener = mListener;
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_price = (TextView) v.findViewById(R.id.tv_price);
        tv_address = (TextView) v.findViewById(R.id.tv_address);
        tv_relu = (TextView) v.findViewById(R.id.tv_relu);
        tv_money = (TextView) v.findViewById(R.id.tv_money);
        tv_time = (TextView) v.findViewById(R.id.tv_time);
        tv_use1 = (TextView) v.findViewById(R.id.tv_use1);
        tv_relu_shuoming = (TextView) v.findViewById(R.id.tv_relu_shuoming);
        btn_use = (Button) v.findViewById(R.id.btn_use);
        iv_card_used = (ImageView) v.findViewById(R.id.iv_card_used);
        // Only the row's root view gets this holder as its click listener; btn_use and the other
        // child views get no listener here.
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener, a tap does nothing instead of throwing.
        if (this.mListener != null) {
            this.mListener.onItemClick(view, getPosition());
        }
    }
}
