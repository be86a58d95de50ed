/*
 * Wraps the library's drag list so callers get one callback with the start and end positions of a
 * drag.
 */
package app.pridevex.vpncore.ipowersshvpn.view.swipe;

import android.content.Context;
import android.util.AttributeSet;

// The draglistview list, reporting a finished drag as a move from one position to another.
public class DragListView extends com.woxthebox.draglistview.DragListView {
    public interface DragListListener {
        void onItemMoved(int from, int to);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragListListener(DragListListener listener) {
        // This passes the library's own listener type to the parent's method.
        setDragListListener(new DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // A drop at the starting position reports nothing, and a null listener throws only
                // when a row lands elsewhere.
                if (fromPosition != toPosition) listener.onItemMoved(fromPosition, toPosition);
            }
        });
    }
}
