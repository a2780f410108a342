/*
 * Lists the given RouteLine objects as item_route_line rows, numbering them from 1 and formatting
 * each one's distance and duration.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.calvazo.ziyouchong.R;

import java.util.List;

/**
 * 路线选择对话框的列表：每行一条路线，显示序号、距离和用时
 */
public class RouteLineAdapter extends BaseAdapter {

    /**
     * 路线的种类；每种都显示距离和用时
     */
    public enum Type {
        DRIVING_ROUTE
    }

    private Context context;
    private List<? extends RouteLine> routeLines;

    public RouteLineAdapter(Context context, List<? extends RouteLine> routeLines, Type type) {
        this.context = context;
        this.routeLines = routeLines;
    }

    @Override
    public int getCount() {
        return routeLines.size();
    }

    @Override
    public Object getItem(int position) {
        return routeLines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No ViewHolder is used, so both TextViews are looked up again every time a row is bound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_route_line, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_route_name);
        TextView tvInfo = (TextView) convertView.findViewById(R.id.tv_route_info);
        RouteLine line = routeLines.get(position);
        // Position 0 reads as route 1. The info line below turns 12345 m into 12.3 km and 89 s
        // into 89/60 ≈ 1.48, which rounds to 1 minute; 20 s rounds to 0, and Math.max lifts it to
        // 1.
        tvName.setText("路线" + (position + 1));
        // 距离为米，用时为秒
        tvInfo.setText(String.format("%.1f公里  约%d分钟", line.getDistance() / 1000.0,
                Math.max(1, Math.round(line.getDuration() / 60f))));
        return convertView;
    }
}
