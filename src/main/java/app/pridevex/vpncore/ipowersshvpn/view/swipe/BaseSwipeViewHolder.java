package app.pridevex.vpncore.ipowersshvpn.view.swipe;

import android.view.View;

import com.woxthebox.draglistview.DragItemAdapter;

// A row of the drag list: its handle starts the drag, a tap and a long press go to the row.
public abstract class BaseSwipeViewHolder extends DragItemAdapter.ViewHolder {
    public BaseSwipeViewHolder(View itemView, int handleResId, boolean dragOnLongPress) {
        super(itemView, handleResId, dragOnLongPress);
    }

    /**
     * Empty by default, so a row overrides only the gestures it handles.
     */
    public void onItemClick(View view) {
    }

    /**
     * Returning false reports the long press as not handled.
     */
    public boolean onItemLongClick(View view) {
        return false;
    }

    @Override
    public void onItemClicked(View view) {
        onItemClick(view);
    }

    @Override
    public boolean onItemLongClicked(View view) {
        return onItemLongClick(view);
    }
}
