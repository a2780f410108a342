/*
 * Row holder for charging records whose detail section can be folded open and shut. The adapter
 * calls settype to mark a row expandable, which also shows or hides the arrow icon. A tap on the
 * record header then toggles the detail layout with an animation and swaps the arrow image, before
 * the optional listener gets the position. The context is kept only to load those two animations.
 */
package holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvazo.ziyouchong.R;

/**
 * 充电记录RV的ViewHolder
 */
public class RecordsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView tv_order_id, tv_place, tv_charging_id, tv_time, tv_pay, tv_order_statues, tv_start_time, tv_end_time, tv_price, tv_pay_coupon;
    private OnMyItemClickListener itemClickListener;//点击监听
    public LinearLayout layout_item_record, layout_info;
    public ImageView iv_show;
    /**
     * Stays false until settype(true) is called. While it is false, taps skip the fold toggle but
     * still reach the listener.
     */
    private boolean expandable = false;
    private Context context;

    public RecordsHolder(Context context, View view, OnMyItemClickListener listener) {
        super(view);
        itemClickListener = listener;
        this.context = context;

        layout_item_record = (LinearLayout) view.findViewById(R.id.layout_item_record);
        layout_info = (LinearLayout) view.findViewById(R.id.layout_info);
        // Clicks are taken from this header layout, not from the whole item view, so onClick
        // receives this layout as its view argument.
        layout_item_record.setOnClickListener(this);

        tv_order_id = (TextView) view.findViewById(R.id.tv_order_id);
        tv_place = (TextView) view.findViewById(R.id.tv_place);
        tv_charging_id = (TextView) view.findViewById(R.id.tv_charging_id);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_pay = (TextView) view.findViewById(R.id.tv_pay);
        tv_order_statues = (TextView) view.findViewById(R.id.tv_order_statues);
        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_pay_coupon = (TextView) view.findViewById(R.id.tv_pay_coupon);
        iv_show = (ImageView) view.findViewById(R.id.iv_show);
    }

    public void settype(boolean show) {
        this.expandable = show;
        if (expandable) {
            iv_show.setVisibility(View.VISIBLE);
        } else {
            iv_show.setVisibility(View.GONE);
        }
    }

    /**
     * 设置详细内容
     */
    public void setInfo() {
        // Decides from the detail layout's current visibility, not from a stored flag. VISIBLE
        // becomes GONE with the down arrow; GONE or INVISIBLE becomes VISIBLE with the up arrow.
        if (layout_info.getVisibility() == View.VISIBLE) {
            layout_info.setAnimation(AnimationUtils.loadAnimation(context, R.anim.item_records_hide));
            layout_info.setVisibility(View.GONE);
            iv_show.setImageResource(R.drawable.iv_show_down);
        } else {
            layout_info.setAnimation(AnimationUtils.loadAnimation(context, R.anim.item_records_show));
            layout_info.setVisibility(View.VISIBLE);
            iv_show.setImageResource(R.drawable.iv_show_up);
        }
    }

    @Override
    public void onClick(View view) {
        System.out.print("onclick_holder");
        // Folding runs before the listener call, so the listener already sees the new visibility.
        if (expandable) {
            setInfo();
        }
        if (itemClickListener != null) {
            //自定义一个接口回调
            itemClickListener.onItemClick(view, getPosition());
        }
    }
}
