/*
 * Shows messages in a ListView, reusing row views through a holder kept in each view's tag. Each
 * row gets the title, details and add time, and then the read state picks the horn icon, the text
 * colours and whether the red dot shows.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.MessageBean;

import com.calvazo.ziyouchong.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so a caller that changes this list must call notifyDataSetChanged for the
     * ListView to show the change.
     */
    private List<MessageBean> list;

    public MessageAdapter(Context context, List<MessageBean> list) {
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
        // The position serves as the id, so ids shift when messages are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            // Inflated with no parent, so the root's layout_ attributes are ignored. The lookups
            // run only here, and recycled views take the holder from the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            mViewHolder.tv_title_message = (TextView) convertView.findViewById(R.id.tv_title_message);
            mViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            mViewHolder.iv_red_point = (ImageView) convertView.findViewById(R.id.iv_red_point);
            mViewHolder.iv_horn = (ImageView) convertView.findViewById(R.id.iv_horn);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.tv_title_message.setText(list.get(position).getTitle());
        mViewHolder.tv_content.setText(list.get(position).getDetails());
        mViewHolder.tv_time.setText(list.get(position).getAddtime());
        // For a read message, the horn icon switches to the read icon, title and content turn
        // grey, and the red dot is removed; an unread one gets the layout's look back.
        if (list.get(position).isRead()) {
            mViewHolder.iv_horn.setImageResource(R.drawable.ic_horn_read);
            mViewHolder.tv_title_message.setTextColor(0xFFAAAAAA);
            mViewHolder.tv_content.setTextColor(0xFFAAAAAA);
            mViewHolder.iv_red_point.setVisibility(View.GONE);
        } else {
            mViewHolder.iv_horn.setImageResource(R.drawable.ic_horn_unread);
            mViewHolder.tv_title_message.setTextColor(0xFF333333);
            mViewHolder.tv_content.setTextColor(0xFF666666);
            mViewHolder.iv_red_point.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_horn;
        TextView tv_title_message;
        TextView tv_content;
        TextView tv_time;
        ImageView iv_red_point;
    }
}
