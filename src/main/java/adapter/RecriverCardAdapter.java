/*
 * Shows CardBean coupons in a RecyclerView and lets the user claim or use each one.
 * onBindViewHolder fills a CardHolder row from the CardBean at its position. It shows either a
 * progress ring with a claim button, or a used mark with a use button, depending on whether the
 * coupon's id is in list_id. A claim click posts uid and couponid to Urls.saveUidCoupon. On
 * resultCode 1, the id is added to list_id and the CardBean is posted on the default EventBus.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bean.CardBean;
import bean.UserBean;

import com.calvazo.ziyouchong.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import holder.CardHolder;
import holder.OnMyItemClickListener;

import http.HttpUtils;
import http.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import message.UseClass;

import org.greenrobot.eventbus.EventBus;

public class RecriverCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnMyItemClickListener mItemClickListener;
    private Context mContext;
    private ArrayList<CardBean> list;
    /**
     * Ids of coupons already held. The adapter keeps the caller's list object and adds to it after
     * a successful claim, so the caller sees those additions too.
     */
    private ArrayList<Integer> list_id;

    public RecriverCardAdapter(Context mContext, ArrayList<CardBean> list, ArrayList<Integer> list_id) {
        this.mContext = mContext;
        this.list = list;
        this.list_id = list_id;
    }

    /**
     * Swaps in the new list references rather than copying them, then rebinds every visible row.
     */
    public void updateAdapter(ArrayList<CardBean> list, ArrayList<Integer> list_id) {
        this.list = list;
        this.list_id = list_id;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_receiver_card, parent, false);
        return new CardHolder(view, mItemClickListener);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CardHolder cardHolder = (CardHolder) holder;
        int num = list.get(position).getUnum();
        int left = list.get(position).getUnumber();
        // Share already taken, as a percentage of the total. With unum 100 and unumber 25 this is
        // (100 - 25) / 100 * 100 = 75.0, shown as "75" and used as the ring's sweep value.
        float percent = (num - left) * 1.0f / num * 100;
        System.out.println("计算的说：" + percent);
        cardHolder.circle_bar.setText(Math.round(percent) + "");
        cardHolder.circle_bar.setSweepAngle(Math.round(percent));
        cardHolder.tv_title.setText(list.get(position).getUname());
        cardHolder.tv_price.setText(list.get(position).getUprice());
        cardHolder.tv_address.setText(list.get(position).getUaddress());
        // Keeps only the text before the first space of the end time; a value without a space is
        // shown whole.
        cardHolder.tv_time.setText("有效期至" + list.get(position).getUendtime().split(" ")[0]);
        cardHolder.tv_money.setText("满" + list.get(position).getUmoney() + "元可用");

        // Both branches set all four views, because a recycled holder still carries the visibility
        // from the row it showed before.
        if (list_id.contains(list.get(position).getId())) {
            cardHolder.circle_bar.setVisibility(View.GONE);
            cardHolder.iv_used.setVisibility(View.VISIBLE);
            cardHolder.tv_lingqu.setVisibility(View.GONE);
            cardHolder.tv_used.setVisibility(View.VISIBLE);
        } else {
            cardHolder.circle_bar.setVisibility(View.VISIBLE);
            cardHolder.iv_used.setVisibility(View.GONE);
            cardHolder.tv_lingqu.setVisibility(View.VISIBLE);
            cardHolder.tv_used.setVisibility(View.GONE);
        }
        cardHolder.tv_used.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UseClass());
            }
        });

        cardHolder.tv_lingqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //领取优惠券
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", UserBean.getUserBean().getId());
                params.put("couponid", list.get(position).getId() + "");
                HttpUtils.post(mContext, Urls.saveUidCoupon, new HttpUtils.callback() {
                    @Override
                    public void result(String result) {
                        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                        int resultCode = jsonObject.get("resultCode").getAsInt();
                        // resultCode 0, and any code other than 1, leaves everything unchanged;
                        // only 1 records the claim.
                        if (resultCode == 0) {
                        } else if (resultCode == 1) {
                            // Only list_id changes here, with no notify call. The row keeps its
                            // claim button until it is bound again, for example after
                            // updateAdapter.
                            list_id.add(list.get(position).getId());
                            EventBus.getDefault().post(list.get(position));
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                }, params);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The listener is handed to each CardHolder once, in onCreateViewHolder, so holders created
     * before this call keep the earlier value.
     */
    public void setItemClickListener(OnMyItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


}
