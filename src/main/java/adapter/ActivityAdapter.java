/*
 * Turns a list of ActivityBean into rows that each show a picture loaded by Glide, the title, the
 * time text and a status label. getView inflates item_activity only when no recycled row is passed
 * in. It keeps the four views in a ViewHolder stored as the row's tag, then binds the bean at that
 * position. The list is held by reference, so changes to it appear only after the owner refreshes
 * the adapter.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ActivityBean;

import com.bumptech.glide.Glide;
import com.calvazo.ziyouchong.R;

import java.util.List;

/**
 * Lists the activities with picture, title and time. Expired ones (status 2) are marked.
 */
public class ActivityAdapter extends BaseAdapter {
    private Context mContext;
    private List<ActivityBean> list;

    public ActivityAdapter(Context context, List<ActivityBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity, parent, false);
            holder = new ViewHolder();
            holder.iv_activity = (ImageView) convertView.findViewById(R.id.iv_activity);
            holder.tv_activity_title = (TextView) convertView.findViewById(R.id.tv_activity_title);
            holder.tv_activity_time = (TextView) convertView.findViewById(R.id.tv_activity_time);
            holder.tv_activity_status = (TextView) convertView.findViewById(R.id.tv_activity_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityBean bean = list.get(position);
        // Glide loads the image asynchronously into the reused ImageView, so a row recycled from
        // another position shows the new picture once it arrives.
        Glide.with(mContext).load(bean.getUimage()).into(holder.iv_activity);
        holder.tv_activity_title.setText(bean.getUtitle());
        holder.tv_activity_time.setText(bean.getAddtime());
        // Only status 2 gets the expired label; any other value, such as 0 or 1, shows the ongoing
        // label. Both branches set the text and the colour because a recycled row may still carry
        // the other state.
        if (bean.getStatus() == 2) {
            holder.tv_activity_status.setText("已过期");
            holder.tv_activity_status.setTextColor(0xFF9E9E9E);
        } else {
            holder.tv_activity_status.setText("进行中");
            holder.tv_activity_status.setTextColor(0xFF43A047);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView iv_activity;
        TextView tv_activity_title;
        TextView tv_activity_time;
        TextView tv_activity_status;
    }
}
