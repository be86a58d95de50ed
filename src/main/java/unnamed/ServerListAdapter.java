/*
 * Feeds a RecyclerView one TextView per line of Logger's log text, rebuilding the whole list on
 * each refresh and scrolling to the last line. clear() empties Logger's log and then refreshes,
 * and the constructor refreshes once so the list starts filled.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.pridevex.vpncore.ipowersshvpn.activities.OpenVPNClient;

// The log list of the main screen: Logger's lines, newest at the bottom.
public class ServerListAdapter extends RecyclerView.Adapter<ServerListAdapter.LineHolder> {
    private final LinearLayoutManager layoutManager;
    private final OpenVPNClient client;
    private final List<String> lines = new ArrayList<>();

    public ServerListAdapter(LinearLayoutManager layoutManager, OpenVPNClient client) {
        this.layoutManager = layoutManager;
        this.client = client;
        refresh();
    }

    static final class LineHolder extends RecyclerView.ViewHolder {
        final TextView text;

        LineHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    public void refresh() {
        lines.clear();
        String text = Logger.getLogText();
        // An empty log is not split, because "".split("\n") yields one empty element and would
        // show a blank row; split also drops trailing empty lines.
        if (!text.isEmpty()) lines.addAll(Arrays.asList(text.split("\n")));
        notifyDataSetChanged();
        // The check keeps scrollToPosition from getting -1 when the log is empty.
        if (!lines.isEmpty()) layoutManager.scrollToPosition(lines.size() - 1);
    }

    public void clear() {
        Logger.clearLog();
        refresh();
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code with the activity as context; the text color is read from the
        // client's config when each holder is created, so a later change of color reaches only
        // holders created after it.
        TextView text = new TextView(client);
        text.setTextSize(11f);
        text.setTextColor(client.getConfig().getTextColor());
        return new LineHolder(text);
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        holder.text.setText(lines.get(position));
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }
}
