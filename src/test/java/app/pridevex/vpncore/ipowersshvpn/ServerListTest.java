/*
 * Drives the server and network lists that the main screen opens, as a user would: tapping cards,
 * rows, drag handles and popup menus, then reading back the JSON arrays the lists store in the app
 * preferences. openList builds the list activity from the intent the main screen starts, and row
 * lays the recycler view out so a holder exists at a position; drag, rowMenu, listMenu, edit and
 * unlock all act through those rows and menus. Each test starts the account, config and status
 * servers, signs in with MainScreenTest's helpers and waits for the imported config's first server
 * before opening a list. The row menus are only used after a call to unlock.
 */
package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.pridevex.vpncore.ipowersshvpn.activities.OpenVPNClient;
import app.pridevex.vpncore.ipowersshvpn.adapter.ConfigSpinnerAdapter;
import app.pridevex.vpncore.ipowersshvpn.stubs.AccountServer;
import app.pridevex.vpncore.ipowersshvpn.stubs.ConfigServer;
import app.pridevex.vpncore.ipowersshvpn.stubs.StatusServer;
import app.pridevex.vpncore.ipowersshvpn.view.swipe.JsonListAdapter;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.StringConstants;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
    /**
     * Taps the card on the main screen, takes the intent that tap started and builds the list
     * activity from it through setup. The main screen stays paused behind it, so the tests call
     * MainScreenTest.resume after a selection before reading its labels.
     */
    static ConfigSpinnerAdapter openList(OpenVPNClient main, int card) {
        main.findViewById(card).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ConfigSpinnerAdapter.class, open).setup().get();
    }

    /**
     * Measuring and laying the recycler view out at 480 by 1600 pixels is what binds the rows into
     * holders; without it findViewHolderForAdapterPosition finds none. It runs again on every
     * call, so a row added since the last call, such as position 2 after an add, has a holder too.
     * A row that does not fit in the 1600 pixels has no holder and the result is null.
     */
    static JsonListAdapter.ItemViewHolder row(ConfigSpinnerAdapter list, int position) {
        list.listView.getRecyclerView().measure(0, 0);
        list.listView.getRecyclerView().layout(0, 0, 480, 1600);
        return (JsonListAdapter.ItemViewHolder) list.listView.getRecyclerView().findViewHolderForAdapterPosition(position);
    }

    // Presses the row's handle, moves the finger down by the given number of rows and lets go.
    private static void drag(ConfigSpinnerAdapter list, int position, float rows) {
        View item = row(list, position).itemView;
        int[] at = new int[2];
        item.findViewById(ViewIds.dragHandle).getLocationInWindow(at);
        int[] origin = new int[2];
        list.listView.getLocationInWindow(origin);
        // The touch goes to the list view, so the handle's window position is made relative to the
        // list's, plus 4 pixels to land inside the handle rather than on its corner.
        float x = at[0] - origin[0] + 4, y = at[1] - origin[1] + 4;
        // Every event keeps this down time, as one gesture needs; only the event times advance.
        long now = android.os.SystemClock.uptimeMillis();
        list.listView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of a tenth of the distance each, 20 ms apart: with rows 2 and a 100-pixel row,
        // y rises by 20 pixels a step and ends 200 pixels below the press.
        for (int step = 1; step <= 10; step++) {
            list.listView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + step * 20, android.view.MotionEvent.ACTION_MOVE, x, y + item.getHeight() * rows * step / 10, 0));
        }
        // The finger lifts at the full distance, 300 ms after the press.
        list.listView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 300, android.view.MotionEvent.ACTION_UP, x, y + item.getHeight() * rows, 0));
        // Two seconds of the main looper run the work the drop posts before the caller reads the
        // stored order.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    // Taps the row's menu button and the item at the position in the popup menu it shows.
    private static void rowMenu(ConfigSpinnerAdapter list, int position, int item) {
        // The row must have a holder at the position, as row gives, or the lookup throws on null.
        row(list, position).itemView.findViewById(ViewIds.menu_button).performClick();
        MainScreenTest.tapPopupItem(item);
    }

    // Taps the list's menu button and the item at the position in its popup menu, and returns the dialog that
    // shows then, laid out.
    private static AlertDialog listMenu(ConfigSpinnerAdapter list, int item) {
        // The list's own menu button, not a row's.
        list.findViewById(ViewIds.menuButton).performClick();
        MainScreenTest.tapPopupItem(item);
        return shownDialog();
    }

    /**
     * Idling 100 ms lets the dialog the tap posts show; since the latest dialog is returned, a tap
     * that shows no new dialog returns the previous one.
     */
    private static AlertDialog shownDialog() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // The row menu's edit item, and the editor it opens.
    private static AlertDialog edit(ConfigSpinnerAdapter list, int position) {
        // Item 0 of the row menu is the edit item; item 1 is the delete item the first test uses.
        rowMenu(list, position, 0);
        return shownDialog();
    }

    /**
     * Fills the four fields of the dialog from the list menu's first item with code in the order
     * host, port, name, user, then saves; fewer than four values throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void unlock(ConfigSpinnerAdapter list, String... code) {
        AlertDialog dialog = listMenu(list, 0);
        int[] fields = {ViewIds.hostInput, ViewIds.portInput, ViewIds.nameInput, ViewIds.userInput};
        for (int i = 0; i < fields.length; i++) ((EditText) dialog.findViewById(fields[i])).setText(code[i]);
        dialog.findViewById(ViewIds.saveButton).performClick();
    }

    @Test
    public void theServerListSearchesSelectsReordersUnlocksDeletesAddsAndEdits() throws Exception {
        // The config server serves three servers, Alpha, Beta and Gamma, which become the three
        // rows of the server list.
        try (AccountServer account = new AccountServer().account("alice", "secret", "2099-01-01");
             ConfigServer config = new ConfigServer(account.url()).serve("2", "Remote network", "Alpha", "Beta", "Gamma");
             StatusServer status = MainScreenTest.statusFor(account, config.url())) {
            OpenVPNClient main = MainScreenTest.openMainScreen("alice", "secret");
            // Waiting until the main screen shows Alpha means the config is imported before the
            // list reads it.
            ConfigImportTest.awaitServer(main, "Alpha");

            ConfigSpinnerAdapter list = openList(main, ViewIds.openConfigsPrimary);
            assertEquals(3, list.listAdapter.getItemList().size());
            // "bet" still matches Beta with its capital letter, so the search ignores case here:
            // one row of three.
            list.searchInput.setText("bet");
            assertEquals(1, list.listAdapter.getItemList().size());
            list.searchInput.setText("zzz");
            assertEquals(0, list.listAdapter.getItemList().size());
            list.clearButton.performClick();
            assertEquals(3, list.listAdapter.getItemList().size());

            // a tap on a row selects it and the main screen shows it
            row(list, 1).itemView.performClick();
            // Selecting a row finishes the list and returns to the main screen.
            assertTrue(list.isFinishing());
            MainScreenTest.resume();
            assertEquals("Beta", main.serverNameText.getText().toString());

            // the first row dragged by its handle to the end keeps its new place
            list = openList(main, ViewIds.openConfigsPrimary);
            // Alpha moved two rows down from position 0 gives the stored order Beta, Gamma, Alpha.
            drag(list, 0, 2);
            JSONArray moved = new JSONArray(PrideVexApplication.getAppPrefs().getString(StringConstants.serverDataKey, ""));
            assertEquals("Beta", moved.getJSONObject(0).getString(StringConstants.ITEM_NAME));
            assertEquals("Alpha", moved.getJSONObject(2).getString(StringConstants.ITEM_NAME));

            // a wrong unlock code is refused, the right one opens edit mode, where a row can be deleted
            list = openList(main, ViewIds.openConfigsPrimary);
            // Four values that are not the unlock code leave edit mode off.
            unlock(list, "127.0.0.1", "22", "lists", "guest");
            assertFalse(PrideVexApplication.getAppPrefs().getBoolean(StringConstants.editModeKey, false));
            // The code array is passed as the varargs array itself.
            unlock(list, ConfigServer.UNLOCK_CODE);
            assertTrue(PrideVexApplication.getAppPrefs().getBoolean(StringConstants.editModeKey, false));
            // In edit mode each row's menu button shows.
            assertEquals(View.VISIBLE, row(list, 0).itemView.findViewById(ViewIds.menu_button).getVisibility());
            // Deleting row 0 of Beta, Gamma, Alpha leaves Gamma, Alpha, so two entries with Gamma
            // first.
            rowMenu(list, 0, 1);
            JSONArray stored = new JSONArray(PrideVexApplication.getAppPrefs().getString(StringConstants.serverDataKey, ""));
            assertEquals(2, stored.length());
            assertEquals("Gamma", stored.getJSONObject(0).getString(StringConstants.ITEM_NAME));

            // the menu's add item opens the server editor, whose new server joins the list and its row
            AlertDialog editor = listMenu(list, 1);
            ((EditText) editor.findViewById(ViewIds.nameInput)).setText("Delta");
            editor.findViewById(ViewIds.saveButton).performClick();
            stored = new JSONArray(PrideVexApplication.getAppPrefs().getString(StringConstants.serverDataKey, ""));
            // The new server is appended after Gamma and Alpha, at index 2.
            assertEquals("Delta", stored.getJSONObject(2).getString(StringConstants.ITEM_NAME));
            // The row at position 2 is found only because row lays the list out again after the
            // add.
            assertEquals("Delta", ((android.widget.TextView) row(list, 2).itemView.findViewById(ViewIds.title_text)).getText().toString());

            // the row menu's edit item opens the editor filled from a server of the config; a changed name replaces the
            // old one, and the server keeps its flag
            editor = edit(list, 0);
            // Each field of the config's servers reads as the server's name plus the key's text,
            // so Gamma's IP field reads "Gamma " plus ITEM_IP.
            assertEquals("Gamma " + StringConstants.ITEM_IP, ((EditText) editor.findViewById(ViewIds.ipInput)).getText().toString());
            assertEquals("Gamma " + StringConstants.ITEM_NOTE, ((EditText) editor.findViewById(ViewIds.noteInput)).getText().toString());
            ((EditText) editor.findViewById(ViewIds.nameInput)).setText("Echo");
            // an expiry date (the picker offers tomorrow) is stored with the server and shown on its row
            editor.findViewById(ViewIds.expiryCheckBox).performClick();
            ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            editor.findViewById(ViewIds.saveButton).performClick();
            stored = new JSONArray(PrideVexApplication.getAppPrefs().getString(StringConstants.serverDataKey, ""));
            // Still three entries: saving an edited server replaces it in place rather than
            // appending.
            assertEquals(3, stored.length());
            assertEquals("Echo", stored.getJSONObject(0).getString(StringConstants.ITEM_NAME));
            // The flag the config gave Gamma survives the edit, though the editor has no field for
            // it in this test.
            assertEquals("orange", stored.getJSONObject(0).getString(StringConstants.ITEM_FLAG));
            // The stored expiry is text whose part before the separator is epoch milliseconds;
            // tomorrow's date makes it later than now.
            String expiry = stored.getJSONObject(0).getString(StringConstants.ITEM_EXPIRY).split(StringConstants.EXPIRY_SEPARATOR)[0];
            assertTrue(Long.parseLong(expiry) > System.currentTimeMillis());
            // A server with an expiry shows its status text on its row.
            assertEquals(View.VISIBLE, row(list, 0).statusText.getVisibility());
        }
    }

    @Test
    public void theNetworkListAddsAndEditsNetworksThroughItsTwoEditors() throws Exception {
        // The config serves one server, Alpha, while the network list shows three rows that come
        // from the config.
        try (AccountServer account = new AccountServer().account("alice", "secret", "2099-01-01");
             ConfigServer config = new ConfigServer(account.url()).serve("2", "Remote network", "Alpha");
             StatusServer status = MainScreenTest.statusFor(account, config.url())) {
            OpenVPNClient main = MainScreenTest.openMainScreen("alice", "secret");
            ConfigImportTest.awaitServer(main, "Alpha");
            // The second card on the main screen opens the same list activity for networks.
            ConfigSpinnerAdapter list = openList(main, ViewIds.openConfigsSecondary);
            assertEquals(3, list.listAdapter.getItemList().size());

            // Item 1 of the network list's menu opens the first editor, for the plain network
            // types.
            AlertDialog editor = listMenu(list, 1);
            ((EditText) editor.findViewById(ViewIds.nameEdit)).setText("Office");
            ((android.widget.Spinner) editor.findViewById(ViewIds.dirSpinner)).setSelection(1);
            ((android.widget.RadioGroup) editor.findViewById(ViewIds.typeGroup)).check(ViewIds.typeRadio2);
            editor.findViewById(ViewIds.saveButton).performClick();
            JSONArray stored = new JSONArray(PrideVexApplication.getAppPrefs().getString(StringConstants.networkDataKey, ""));
            // Three networks from the config plus Office gives four, with Office appended at index
            // 3.
            assertEquals(4, stored.length());
            assertEquals("Office", stored.getJSONObject(3).getString(StringConstants.ITEM_NAME));
            assertEquals("Office", ((android.widget.TextView) row(list, 3).itemView.findViewById(ViewIds.title_text)).getText().toString());

            // unlocked, the row menu's edit item opens the editor filled from a network of the config; a new name and
            // type replace the old
            unlock(list, ConfigServer.UNLOCK_CODE);
            editor = edit(list, 0);
            assertEquals("Remote network", ((EditText) editor.findViewById(ViewIds.nameEdit)).getText().toString());
            assertEquals("Remote network " + StringConstants.ITEM_NETWORK_HOST, ((EditText) editor.findViewById(ViewIds.hostEdit)).getText().toString());
            ((EditText) editor.findViewById(ViewIds.nameEdit)).setText("Home");
            ((android.widget.Spinner) editor.findViewById(ViewIds.dirSpinner)).setSelection(1);
            ((android.widget.RadioGroup) editor.findViewById(ViewIds.typeGroup)).check(ViewIds.typeRadio2);
            editor.findViewById(ViewIds.saveButton).performClick();
            stored = new JSONArray(PrideVexApplication.getAppPrefs().getString(StringConstants.networkDataKey, ""));
            assertEquals("Home", stored.getJSONObject(0).getString(StringConstants.ITEM_NAME));
            assertEquals("orange", stored.getJSONObject(0).getString(StringConstants.ITEM_FLAG));
            // Radio 2 of the type group is stored as the text NETWORK_TYPE_2.
            assertEquals(StringConstants.NETWORK_TYPE_2, stored.getJSONObject(0).getString(StringConstants.ITEM_NETWORK_TYPE_TEXT));

            // the menu's second add item opens the editor of modes 3 to 5, which the row menu opens for the config's
            // network of mode 3
            editor = listMenu(list, 2);
            ((EditText) editor.findViewById(ViewIds.nameEdit)).setText("Relay");
            ((android.widget.Spinner) editor.findViewById(ViewIds.modeSpinner)).setSelection(1);
            ((android.widget.Spinner) editor.findViewById(ViewIds.profileSpinner)).setSelection(1);
            ((android.widget.RadioGroup) editor.findViewById(ViewIds.typeGroup)).check(ViewIds.typeRadio3);
            // Selection 1 of the spinner of modes 3 to 5 is mode 4, which Relay keeps when
            // selected below.
            editor.findViewById(ViewIds.saveButton).performClick();
            // Row 1 is the config's network of mode 3, so the second editor opens filled from it.
            editor = edit(list, 1);
            assertEquals("V2Ray", ((EditText) editor.findViewById(ViewIds.nameEdit)).getText().toString());
            assertEquals("V2Ray " + StringConstants.ITEM_NETWORK_NOTE, ((EditText) editor.findViewById(ViewIds.noteEdit)).getText().toString());
            ((EditText) editor.findViewById(ViewIds.nameEdit)).setText("Bridge");
            editor.findViewById(ViewIds.saveButton).performClick();
            stored = new JSONArray(PrideVexApplication.getAppPrefs().getString(StringConstants.networkDataKey, ""));
            // Four networks plus Relay gives five; Relay is appended at 4, while Bridge replaced
            // the network at 1 and kept its mode 3 and profile 2.
            assertEquals(5, stored.length());
            assertEquals("Relay", stored.getJSONObject(4).getString(StringConstants.ITEM_NAME));
            assertEquals("Bridge", stored.getJSONObject(1).getString(StringConstants.ITEM_NAME));
            assertEquals(3, stored.getJSONObject(1).getInt(StringConstants.ITEM_NETWORK_MODE));
            assertEquals(2, stored.getJSONObject(1).getInt(StringConstants.ITEM_PROFILE));

            // the network of mode 4, selected, sets its own mode rather than keep the previous network's
            String previous = main.getConfig().getMode();
            // Row 4 is Relay, added above with mode 4.
            row(list, 4).itemView.performClick();
            MainScreenTest.resume();
            assertEquals("Relay", main.networkNameText.getText().toString());
            assertNotEquals(previous, main.getConfig().getMode());
        }
    }
}
