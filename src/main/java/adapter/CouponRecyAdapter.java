/*
 * RecyclerView counterpart of the coupon list. Each CouponHolder row shows price, code, title and
 * expiry, and the use button posts the row's CouponBean on the default EventBus. The tag passed at
 * construction selects the invalid or transferred styling, and updateAdapter swaps the list and
 * redraws all rows.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bean.CouponBean;

import com.calvazo.ziyouchong.R;

import holder.CouponHolder;
import holder.OnMyItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CouponBean> list = new ArrayList<CouponBean>();
    /**
     * Given to each CouponHolder when it is created, so setItemClickListener has to be called
     * before rows are built for it to reach them.
     */
    private OnMyItemClickListener mItemClickListener;
    /**
     * Fixed for the adapter's life and compared with equals on every bind, so it must not be null,
     * and all rows share one styling branch.
     */
    private String type;

    public CouponRecyAdapter(Context mContext, List<CouponBean> list, String tag) {
        this.type = tag;
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up on the next bind.
     */
    public void updateAdapter(List<CouponBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, parent, false);
        RecyclerView.ViewHolder holder = new CouponHolder(layout, mItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CouponHolder couponHolder = (CouponHolder) holder;
        // Price and code go to separate views here: price 10 fills tv_money with "10元 ", and code
        // "A1" fills tv_title.
        couponHolder.tv_money.setText(list.get(position).getPrice() + "元 ");
        couponHolder.tv_title.setText(list.get(position).getUcode());
        couponHolder.tv_content.setText(list.get(position).getUtitle());
        couponHolder.tv_time.setText("有效期至：" + list.get(position).getEndtime());
        // Posts whatever bean the list holds at the bound position when clicked. Set before the
        // type rules, since setOnClickListener makes the button clickable again.
        couponHolder.btn_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(list.get(position));
            }
        });

        //type 失效 设置失效图标、使用按钮不可点击、已使用置灰、过期才有过期图标
        if (type.equals("失效券")) {
            couponHolder.layout_item_coupon.setBackgroundResource(R.drawable.bg_item_coupon_used);
            couponHolder.tv_title.setTextColor(0x50000000);
            couponHolder.tv_money.setTextColor(0x50000000);
            couponHolder.btn_use.setTextColor(0x70FFFFFF);
            couponHolder.tv_content.setTextColor(0x50000000);
            couponHolder.tv_time.setTextColor(0x50000000);
            couponHolder.btn_use.setClickable(false);
            couponHolder.iv_coupon_used.setVisibility(View.VISIBLE);
            if (list.get(position).getStatus().equals("2")) {
                couponHolder.btn_use.setText("已过期");
                couponHolder.iv_coupon_used.setImageResource(R.drawable.ic_item_coupon_overdue);
            } else {
                couponHolder.btn_use.setText("已使用");
                couponHolder.iv_coupon_used.setImageResource(R.drawable.ic_item_coupon_used);
                couponHolder.layout_item_coupon.setBackgroundResource(R.drawable.bg_item_coupon_used);
            }
        } else if (type.equals("已转让")) {
            couponHolder.layout_item_coupon.setBackgroundResource(R.drawable.bg_item_coupon_used);
            couponHolder.btn_use.setText("已转让");
            couponHolder.btn_use.setClickable(false);
            couponHolder.btn_use.setTextColor(0x70FFFFFF);
            couponHolder.tv_content.setTextColor(0x50000000);
            couponHolder.tv_time.setTextColor(0x50000000);
            couponHolder.tv_title.setTextColor(0x50000000);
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
