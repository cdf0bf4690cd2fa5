/*
 * Checks the Resource tab's list without BackendStandIn. Clicking a row opens a dialog, and its
 * copy button puts that row's code on the clipboard, shows a toast, starts a VIEW intent for the
 * row's share link and closes the dialog.
 */
package com.seltarel.mathematics;

import static com.seltarel.mathematics.Support.click;
import static com.seltarel.mathematics.Support.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResourceTest {
    @Test
    public void copyPutsTheRowsCodeOnTheClipboardAndOpensItsLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.resourceTab);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The list has six rows; the row at position 3 is the one whose code and link, checked
        // below, both end in 4.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("四年级资源", ((TextView) row(list, 3).findViewById(R.id.adapterTitle)).getText().toString());

        row(list, 3).performClick();
        // The dialog is reached through ShadowDialog, because it is not part of the activity's
        // view tree.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.copyClick).performClick();

        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE_PLACEHOLDER_4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("提取码已复制到剪切板", ShadowToast.getTextOfLatestToast());
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://pan.baidu.com/s/SHARE_PLACEHOLDER_4", link.getDataString());
        // The copy button must also dismiss the dialog.
        assertFalse(dialog.isShowing());
    }
}
