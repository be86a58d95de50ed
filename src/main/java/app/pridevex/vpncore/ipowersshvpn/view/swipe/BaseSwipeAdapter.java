/*
 * A draglistview adapter that keeps the item list in dataList and hands the same list to the
 * library through setItemList.
 */
package app.pridevex.vpncore.ipowersshvpn.view.swipe;

import androidx.recyclerview.widget.RecyclerView;

import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;
import java.util.List;

// The draglistview adapter over the list's items.
public abstract class BaseSwipeAdapter extends DragItemAdapter {
    public List dataList = new ArrayList();

    public void setItems(List items) {
        // dataList and the library's list are the same object, so changing one changes the other.
        dataList = items;
        setItemList(items);
    }

    public void clearItems() {
        setItems(new ArrayList());
    }

    public List getItems() {
        return dataList;
    }

    public void bindSwipeHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder must be a DragItemAdapter.ViewHolder, or the cast throws ClassCastException.
        super.onBindViewHolder((DragItemAdapter.ViewHolder) holder, position);
    }
}
