/*
 * Tests the main screen's own controls against the shared server: copying and resetting the
 * number, the dial pad, the tab panels, the contact form and its checks, and changing the server
 * URL. Each test starts with startMain(), so a number has been assigned before any control is
 * pressed. Toasts and dialogs are read back through Robolectric's shadows, and await covers steps
 * that finish on the socket thread.
 */
package com.landerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.call.CallState;
import app.ui.listeners.ContactViewHolder;

import com.landerex.app.ui.MainActivity;

import java.net.InetAddress;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import signalserver.SignalingServer;

public class MainScreenTest extends AppTest {
    @Test
    public void ownNumberIsCopiedAndReset() throws Exception {
        MainActivity main = startMain();
        String number = main.manager.myNumber;
        // Copy puts exactly the assigned number on the clipboard and confirms it with a toast.
        main.binding.copyNumberButton.performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals(number, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Number copied", ShadowToast.getTextOfLatestToast());

        // Reset asks for confirmation first; after the positive button, the test waits until the
        // manager is ready again and holds a different number.
        main.binding.resetNumberButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reset number?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "Getting a new number…".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> main.manager.isReadyToConnect());
        assertNotEquals(number, main.manager.myNumber);
    }

    @Test
    public void dialerTakesSixDigitsErasesAndClears() throws Exception {
        MainActivity main = startMain();
        // Seven digits are pressed but only six are kept, so the seventh press is ignored.
        dial(main, "1234567");
        assertEquals("123456", main.binding.dialDisplay.getText().toString());
        main.binding.backspaceButton.performClick();
        assertEquals("12345", main.binding.dialDisplay.getText().toString());
        // A long press on backspace clears the whole display and reports the click as handled;
        // backspace on an empty number leaves dialNumber empty.
        assertTrue(main.binding.backspaceButton.performLongClick());
        assertEquals("", main.binding.dialDisplay.getText().toString());
        main.binding.backspaceButton.performClick();
        assertEquals("", main.dialNumber);
    }

    @Test
    public void tabsShowOnePanelEach() throws Exception {
        MainActivity main = startMain();
        View[] tabs = {main.binding.settingsTab, main.binding.contactsTab, main.binding.dialerTab};
        View[] panels = {main.binding.settingsPanel, main.binding.contactsPanel, main.binding.dialerPanel};
        // Each tab shows its own panel and hides the other two: for i = 1, the contacts tab,
        // panels 0 and 2 must be GONE.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].performClick();
            for (int j = 0; j < panels.length; j++) {
                assertEquals(i == j ? View.VISIBLE : View.GONE, panels[j].getVisibility());
            }
        }
        // The settings field shows the URL stored during setup.
        assertEquals("ws://127.0.0.1:" + server.getPort(), main.binding.serverUrlInput.getText().toString());
    }

    @Test
    public void contactIsCheckedSavedCalledAndDeleted() throws Exception {
        Peer peer = new Peer();
        MainActivity main = startMain();
        main.binding.contactsTab.performClick();
        dial(main, "12345");
        // The add dialog starts with the dialled digits as its number; its form holds the name at
        // child 0 and the number at child 1.
        main.binding.addContactButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        EditText name = (EditText) form.getChildAt(0);
        EditText number = (EditText) form.getChildAt(1);
        assertEquals("12345", number.getText().toString());
        // Each case is a name, a number and the expected toast. A blank name fails before the
        // number is checked, and five digits or a letter fail the number check. A padded name with
        // the peer's real number is saved, and only that case closes the dialog.
        String[][] cases = {{" ", "123456", "Enter a name"}, {"Ann", "12345", "Enter a valid 6-digit number"},
                {"Ann", "12345a", "Enter a valid 6-digit number"}, {" Ann ", peer.number, "Saved"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            number.setText(c[1]);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertEquals(!c[2].equals("Saved"), dialog.isShowing());
        }
        await(() -> main.binding.contactsList.getChildCount() == 1);
        ContactViewHolder row = (ContactViewHolder) main.binding.contactsList.findViewHolderForAdapterPosition(0);
        assertEquals("Ann", row.nameView.getText().toString());
        // The row shows the number split three and three: 123456 is shown as "123 456".
        assertEquals(peer.number.substring(0, 3) + " " + peer.number.substring(3), row.numberView.getText().toString());

        // Calling from the row starts an outgoing call, which the peer sees as an offer from this
        // number.
        row.callButton.performClick();
        assertEquals(CallState.OUTGOING_RINGING, main.manager.state);
        assertEquals(main.manager.myNumber, peer.next("offer").get("from").getAsString());

        row.deleteButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the delete confirmation keeps the contact; only the positive button removes
        // it from both the list and the store.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> !confirm.isShowing());
        assertEquals(1, main.manager.contactStore.loadContacts().size());
        row.deleteButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> main.binding.contactsList.getChildCount() == 0);
        assertTrue(main.manager.contactStore.loadContacts().isEmpty());
        peer.close();
    }

    @Test
    public void serverUrlIsCheckedSavedAndReconnected() throws Exception {
        MainActivity main = startMain();
        String number = main.manager.myNumber;
        main.binding.settingsTab.performClick();
        // A URL starting with http is refused with a toast, and the stored URL stays as it was.
        main.binding.serverUrlInput.setText("http://127.0.0.1:" + server.getPort());
        main.binding.saveServerButton.performClick();
        assertEquals("URL must start with ws:// or wss://", ShadowToast.getTextOfLatestToast());
        assertEquals("ws://127.0.0.1:" + server.getPort(), app.getSharedPreferences("onecall", 0).getString("server_url", null));

        SignalingServer other = new SignalingServer();
        other.start(InetAddress.getLoopbackAddress(), 0);
        // A second server is used, and its URL is entered with spaces around it and a path; it is
        // stored trimmed.
        String url = "ws://localhost:" + other.getPort() + "/ws";
        main.binding.serverUrlInput.setText(" " + url + " ");
        main.binding.saveServerButton.performClick();
        assertEquals("Server updated, reconnecting…", ShadowToast.getTextOfLatestToast());
        assertEquals(url, app.getSharedPreferences("onecall", 0).getString("server_url", null));
        // The new server is asked for, and keeps, the number that the old one gave.
        await(() -> other.holds(number));
    }
}
