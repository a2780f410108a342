/*
 * Shows charging points in a RecyclerView, one ChargingPointHolder per row. Binding fills the name
 * and computes the straight-line distance from the position stored in MyApplication to the point's
 * uposition. It then renders the address with the coloured range through Html and toggles the
 * maintenance label by status.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bean.ChargingPointBean;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.calvazo.ziyouchong.MyApplication;
import com.calvazo.ziyouchong.R;

import holder.ChargingPointHolder;
import holder.OnMyItemClickListener;

import java.util.ArrayList;
import java.util.List;

import util.CommonUtil;

public class ChargingPointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ChargingPointBean> list = new ArrayList<ChargingPointBean>();
    /**
     * Passed to each holder when it is created, so it must be set before the RecyclerView builds
     * its rows.
     */
    private OnMyItemClickListener mItemClickListener;

    public ChargingPointAdapter(Context mContext, List<ChargingPointBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void updateAdapter(List<ChargingPointBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.charging_point_list_item_layout, parent, false);
        RecyclerView.ViewHolder holder = new ChargingPointHolder(layout, mItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ChargingPointHolder mChargingPointHolder = (ChargingPointHolder) holder;

        ChargingPointBean mChargingPointBean = list.get(position);

        mChargingPointHolder.mTvName.setText(mChargingPointBean.uname);

        String location = list.get(position).uposition;
        // uposition is read as "longitude,latitude": index 1 becomes the latitude and index 0 the
        // longitude, so "116.4,39.9" gives LatLng(39.9, 116.4). Fewer than two parts throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        String[] locations = location.split(",");

        double distance = DistanceUtil.getDistance(new LatLng(MyApplication.mCurrentLat, MyApplication.mCurrentLon), new LatLng(Double.parseDouble(locations[1]), Double.parseDouble(locations[0])));
        // The distance is in metres, so dividing by 1000 gives kilometres: 2350 m becomes 2.35
        // before CommonUtil formats it and "公里" is appended.
        double distanceKm = distance / 1000;

        mChargingPointHolder.tv_distance.setText(CommonUtil.doubleToString(distanceKm) + "公里");

        // The address and urange are joined into HTML markup, so any tag characters in either are
        // parsed by Html.fromHtml rather than shown as text.
        String displayText = mChargingPointBean.uaddress + "<font color='#169ef5'>" + (mChargingPointBean.urange) + "</font>";
        mChargingPointHolder.mTvAddress.setText(Html.fromHtml(displayText));

        // Status "0" shows the maintenance label and hides the follow-me button; any other status
        // sets them back, since rows are reused. status must not be null.
        boolean weihu = list.get(position).status.equals("0");
        mChargingPointHolder.tv_weihu.setVisibility(weihu ? View.VISIBLE : View.GONE);
        mChargingPointHolder.layout_follow_me.setVisibility(weihu ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setItemClickListener(OnMyItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

}
