/*
 * Fills a ListView with coupon rows, reusing views through a holder kept in each view's tag. Each
 * row shows price with code, title and expiry, and the use button posts its CouponBean on the
 * default EventBus. The tag string fixed at construction decides whether rows are styled as
 * invalid or transferred, or left as the item_coupon layout draws them.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.CouponBean;

import com.calvazo.ziyouchong.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponAdapter extends BaseAdapter {
    private Context mContext;
    private List<CouponBean> list;
    /**
     * Compared with equals in getView, so it must not be null. Since it never changes, every row
     * takes the same styling branch, and a reused row never carries styling over from another
     * branch.
     */
    private String type;

    public CouponAdapter(Context context, List<CouponBean> list, String tag) {
        this.type = tag;
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            // Inflated with no parent, so the root element's layout_ attributes are ignored. The
            // holder goes into the tag so that recycled views skip the findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            mViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            mViewHolder.btn_use = (Button) convertView.findViewById(R.id.btn_use);
            mViewHolder.iv_coupon_used = (ImageView) convertView.findViewById(R.id.iv_coupon_used);
            mViewHolder.layout_item_coupon = (LinearLayout) convertView.findViewById(R.id.layout_item_coupon);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // The title reads price, then "元 ", then the code: price 10 and code "A1" give "10元 A1".
        mViewHolder.tv_title.setText(list.get(position).getPrice() + "元 "+list.get(position).getUcode());
        mViewHolder.tv_content.setText(list.get(position).getUtitle());
        mViewHolder.tv_time.setText("有效期至：" + list.get(position).getEndtime());
        // Posts the bean at the position captured at bind time on the default EventBus.
        // Subscribers receive a CouponBean. Set before the type rules, since
        // setOnClickListener makes the button clickable again.
        mViewHolder.btn_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(list.get(position));
            }
        });

        //type 失效 设置失效图标、使用按钮不可点击、已使用置灰、过期才有过期图标
        if (type.equals("失效券")) {
            mViewHolder.layout_item_coupon.setBackgroundResource(R.drawable.bg_item_coupon_used);
            mViewHolder.tv_title.setTextColor(0x50000000);
            mViewHolder.btn_use.setTextColor(0x70FFFFFF);
            mViewHolder.tv_content.setTextColor(0x50000000);
            mViewHolder.tv_time.setTextColor(0x50000000);
            mViewHolder.btn_use.setClickable(false);
            mViewHolder.iv_coupon_used.setVisibility(View.VISIBLE);
            if (list.get(position).getStatus().equals("2")) {
                mViewHolder.btn_use.setText("已过期");
                mViewHolder.iv_coupon_used.setImageResource(R.drawable.ic_item_coupon_overdue);
            } else {
                mViewHolder.btn_use.setText("已使用");
                mViewHolder.iv_coupon_used.setImageResource(R.drawable.ic_item_coupon_used);
                mViewHolder.layout_item_coupon.setBackgroundResource(R.drawable.bg_item_coupon_used);
            }
        } else if (type.equals("已转让")) {
            mViewHolder.layout_item_coupon.setBackgroundResource(R.drawable.bg_item_coupon_used);
            mViewHolder.btn_use.setText("已转让");
            mViewHolder.btn_use.setClickable(false);
            mViewHolder.btn_use.setTextColor(0x70FFFFFF);
            mViewHolder.tv_content.setTextColor(0x50000000);
            mViewHolder.tv_time.setTextColor(0x50000000);
            mViewHolder.tv_title.setTextColor(0x50000000);
        }

        return convertView;
    }

    private class ViewHolder {
        LinearLayout layout_item_coupon;
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;
        Button btn_use;
        ImageView iv_coupon_used;
    }
}
