/*
 * Tests EditListDialog and ChatDialog on a plain activity, clicking row views directly and
 * collecting what each listener reports into one list. After show and a looper idle, the first row
 * has focus. The edit list reports the index of the marked row when it is confirmed, and the chat
 * dialog reports each chosen or typed message.
 */
package com.ralnenix.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.ralnenix.kalaok.tv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The row dialogs: the edit list's radio rows and the chat dialog's preset messages. */
@RunWith(RobolectricTestRunner.class)
public class ListDialogsTest {
    Activity activity;
    final List<String> got = new ArrayList<>();

    @Before public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the drawable resource id that the row icon's background was created from, which
     * tells a marked row from an unmarked one.
     */
    static int icon(EditListItem item) {
        return shadowOf(item.icon.getContentView().getBackground()).getCreatedFromResId();
    }

    @Test public void editListMarksTheClickedRowAndConfirmsIt() {
        EditListDialog dialog = new EditListDialog(activity);
        dialog.setListener((d, index) -> got.add("" + index));
        dialog.setItems(new String[]{"删除", "全部删除", "置顶", "下载"});
        dialog.show();
        idle();
        assertTrue(dialog.items[0].getContentView().isFocused());

        // Confirming before any row has been marked reports -1.
        dialog.confirmButton.getContentView().performClick();
        dialog.items[2].getContentView().performClick();
        assertEquals(R.drawable.karaoke_tv_wdzy_xz_focus, icon(dialog.items[2]));
        // Marking a row unmarks the one marked before it, so at most one row carries the marked
        // icon.
        dialog.items[3].getContentView().performClick();
        assertEquals(R.drawable.karaoke_tv_wdzy_wxz, icon(dialog.items[2]));
        assertEquals(R.drawable.karaoke_tv_wdzy_xz_focus, icon(dialog.items[3]));
        dialog.items[0].getContentView().performClick();
        assertEquals(R.drawable.karaoke_tv_wdzy_wxz, icon(dialog.items[3]));
        // Confirming reports the marked row, here index 0 after the last click.
        dialog.confirmButton.getContentView().performClick();
        assertEquals("[-1, 0]", got.toString());
    }

    @Test public void chatDialogSendsPresetRowsAndTypedText() {
        ChatDialog dialog = new ChatDialog(activity);
        dialog.setListener(got::add);
        dialog.setItems(new String[]{"你好", "唱得好", "再来一首", "加油", "谢谢", "晚安"});
        dialog.show();
        idle();
        assertTrue(dialog.items[0].getContentView().isFocused());

        // A preset row sends its own text at once, in click order, and the send button sends what
        // was typed.
        dialog.items[5].getContentView().performClick();
        dialog.items[1].getContentView().performClick();
        ((EditText) dialog.input.getContentView()).setText("大家好");
        dialog.sendButton.getContentView().performClick();
        assertEquals("[晚安, 唱得好, 大家好]", got.toString());
        assertFalse(dialog.items[5].getContentView().isFocused());
    }
}
