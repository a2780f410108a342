/*
 * Builds pay-method rows from two parallel lists: names sets the count and what getItem returns,
 * and images gives the icon resource at the same position. Each row's ImageView and TextView are
 * found once and kept in a ViewHolder on the tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvazo.ziyouchong.R;

import java.util.List;

/**
 * 支付方式列表：图标和名称，两个列表按位置对应
 */
public class PayAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> names;
    private List<Integer> images;

    public PayAdapter(Context context, List<String> names, List<Integer> images) {
        mContext = context;
        this.names = names;
        this.images = images;
    }

    @Override
    public int getCount() {
        // images must hold at least as many entries as names, because getView reads
        // images.get(position) for every counted row.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the name, not the icon resource id.
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pay, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.iv_pay = (ImageView) convertView.findViewById(R.id.iv_pay);
            mViewHolder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.iv_pay.setImageResource(images.get(position));
        mViewHolder.tv_pay.setText(names.get(position));
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_pay;
        TextView tv_pay;
    }
}
