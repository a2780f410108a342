/*
 * Callback the row holders use to report a tapped view and its adapter position.
 */
package holder;

import android.view.View;

public interface OnMyItemClickListener {
    public void onItemClick(View view, int position);
}
