/*
 * Binds the user's cards to RecyclerView rows through MyCardHolder, showing name, price, address,
 * minimum-spend text and expiry date. The rule link opens a dialog with the card's ucont, and the
 * use button posts the row's MyCardBean on the default EventBus. The type string given at
 * construction decides whether rows are drawn as invalid.
 */
package adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bean.MyCardBean;

import com.calvazo.ziyouchong.R;

import holder.MyCardHolder;
import holder.OnMyItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<MyCardBean> list = new ArrayList<MyCardBean>();
    /**
     * Passed to MyCardHolder when it is created, so it reaches only holders built after
     * setItemClickListener is called.
     */
    private OnMyItemClickListener mItemClickListener;
    private String type;

    public MyCardAdapter(Context mContext, List<MyCardBean> list, String type) {
        this.type = type;
        this.mContext = mContext;
        this.list = list;
    }

    public void updateAdapter(List<MyCardBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_my_card, parent, false);
        RecyclerView.ViewHolder holder = new MyCardHolder(layout, mItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyCardHolder cardHolder = (MyCardHolder) holder;
        cardHolder.tv_title.setText(list.get(position).getUname());
        cardHolder.tv_price.setText(list.get(position).getUprice());
        cardHolder.tv_address.setText(list.get(position).getUaddress());
        // Both views get the same minimum-spend text: umoney 100 gives "满100元可用".
        cardHolder.tv_relu.setText("满" + list.get(position).getUmoney() + "元可用");
        cardHolder.tv_money.setText("满" + list.get(position).getUmoney() + "元可用");
        // Keeps the text before the first space, so a value of the form "day time" shows only the
        // day part. With no space the whole string is kept, and a null value throws.
        cardHolder.tv_time.setText("有效期至：" + list.get(position).getUendtime().split(" ")[0]);
        //规则说明
        cardHolder.tv_relu_shuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button's listener does nothing, so the dialog only closes. The
                // message is read from the list when the link is tapped, not when the row is
                // bound.
                new AlertDialog.Builder(mContext)
                        .setMessage(list.get(position).getUcont())
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
            }
        });

        //type 失效 设置失效图标、使用按钮不可点击、已使用置灰、过期才有过期图标
        if (type.equals("失效券")) {
            // Under "失效券", the use button is hidden, the used icon is shown and texts turn
            // translucent at alpha 0x70. ustate "2" swaps in the failure icon; other states show
            // the layout's icon.
            cardHolder.btn_use.setVisibility(View.GONE);
            cardHolder.iv_card_used.setVisibility(View.VISIBLE);
            // Runs after the rule listener is set, so it is what leaves the rule text unclickable;
            // a later setOnClickListener call would make it clickable again.
            cardHolder.tv_relu_shuoming.setClickable(false);
            cardHolder.tv_use1.setTextColor(0x70000000);
            cardHolder.tv_price.setTextColor(0x70000000);
            cardHolder.tv_money.setTextColor(0x70000000);
            cardHolder.tv_time.setTextColor(0x70000000);
            if (list.get(position).getUstate().equals("2")) {
                cardHolder.iv_card_used.setImageResource(R.drawable.iv_card_failure);
            } else {
                cardHolder.iv_card_used.setImageResource(R.drawable.coupon_card_used);
            }
        }
        // Set on every bind, including rows whose button the invalid branch hid, where it cannot
        // be tapped.
        cardHolder.btn_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setItemClickListener(OnMyItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

}
