/*
 * Builds the pages of a looping ViewPager banner from ActivityBean items. For each item,
 * getItemView makes a full-width ImageView and loads the item's uimg into it through Glide.
 * Tapping the image opens WebActivity with the item's uadder as the url and a fixed title.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bean.ActivityBean;

import com.bumptech.glide.Glide;
import com.calvazo.ziyouchong.WebActivity;

import java.util.ArrayList;

public class SlideAdapter extends LoopVPAdapter {
    private Context context;

    /**
     * Created on first use, then shared by every page view this adapter builds.
     */
    private ViewGroup.LayoutParams layoutParams;

    public SlideAdapter(Context context, ArrayList datas, ViewPager viewPager) {
        super(context, datas, viewPager);
        this.context = context;
    }

    @Override
    protected View getItemView(Object obj) {
        if (null == layoutParams)
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each element of the data list must be an ActivityBean, or this cast throws
        // ClassCastException.
        final ActivityBean activityBean = (ActivityBean) obj;
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(layoutParams);
        // FIT_XY stretches the picture to the view's bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", activityBean.getUadder());
                intent.putExtra("activity", 1);
                intent.putExtra("title", "活动详情");
                context.startActivity(intent);
            }
        });

        Glide.with(mContext).load(activityBean.getUimg()).into(imageView);
        return imageView;
    }
}
