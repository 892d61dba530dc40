/*
 * Opens UserInfoPage from a signed-in profile tab and drives its ProfileEditPanel. The tests cover
 * focus movement between fields, gender and constellation choice, the save request and its
 * validation, and the back and picker-cancel paths. open waits until the nickname input holds the
 * loaded name, so every test starts from the server's user data with hasChanges false. It keeps
 * the page in a field so the back test can call page.back().
 */
package com.ralnenix.karaoke.tv.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.ralnenix.kalaok.util.ApiJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Editing my profile: nickname, gender, the constellation picker and save with its checks. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends MineTestBase {

    private UserInfoPage page;

    private ProfileEditPanel open() {
        signIn(1001);
        MyProfileFragment tab = host(new MyProfileFragment());
        waitFor("works", () -> tab.worksList.getItems().size() == 3);
        clickText(tab.profileHeader.getContentView(), "我的信息");
        waitFor("edit page", () -> current() instanceof UserInfoPage);
        page = (UserInfoPage) current();
        // The nickname input is empty until the user request's reply arrives, so its text is the
        // signal that loading has finished.
        waitFor("user loaded", () -> "小麦".equals(page.userInfoView.nicknameInput.getText2().toString()));
        return page.userInfoView;
    }

    @Test
    public void editsAndSavesTheProfile() {
        ProfileEditPanel panel = open();
        assertTrue(panel.femaleOption.selected);
        assertFalse(panel.hasChanges);

        // Down walks name -> gender -> constellation -> save; left/right switch 男/女.
        panel.requestFocusWithAnimation();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(panel.maleOption.isFocused());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(panel.femaleOption.isFocused());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        click(panel.maleOption.getContentView());
        assertTrue(panel.maleOption.selected);
        assertFalse(panel.femaleOption.selected);

        click(panel.constellationOption.getContentView());
        assertTrue(dialog() instanceof MonthPickerDialog);
        // Picking the label for constellation 8 closes the dialog and marks the panel changed; the
        // save request later carries it as the string "8".
        clickInDialog(labelOf(8));
        assertFalse(dialog().isShowing());
        assertTrue(panel.hasChanges);

        // The spaces around the name are deliberate: the sent nickname is expected trimmed to
        // "新名字".
        panel.nicknameInput.setText2("  新名字 ");
        click(panel.saveButton.getContentView());
        ApiJson sent = new ApiJson(request("/tian/user/changeInfo.action"));
        assertEquals("新名字", sent.getString("nickname"));
        // sex 1 comes from choosing the male option, while the email is passed through from the
        // loaded user data unchanged.
        assertEquals(1, sent.getInt("sex"));
        assertEquals("8", sent.getString("constellations"));
        assertEquals("xiaomai@example.com", sent.getString("email"));
        assertEquals(0, sent.getInt("isHead"));
        waitFor("saved", () -> dialogText() != null && dialogText().contains("个人信息修改成功！"));
        assertFalse(panel.hasChanges);
    }

    private String labelOf(int constellation) {
        return com.ralnenix.kalaok.util.ConstellationUtils.getName(constellation);
    }

    @Test
    public void nameChecksRefuseEmptyAndLongNames() {
        ProfileEditPanel panel = open();
        // A name of only spaces counts as empty, and the next one has 21 characters and is refused
        // as too long; neither attempt sends changeInfo, and hasChanges stays true.
        panel.nicknameInput.setText2("   ");
        click(panel.saveButton.getContentView());
        assertEquals("名字不能为空！", ShadowToast.getTextOfLatestToast());
        panel.nicknameInput.setText2("一二三四五六七八九十一二三四五六七八九十一");
        click(panel.saveButton.getContentView());
        assertEquals("抱歉，您的名字太长了！", ShadowToast.getTextOfLatestToast());
        assertTrue(panel.hasChanges);
        assertNull(server.lastRequest("/tian/user/changeInfo.action"));
    }

    @Test
    public void backWithUnsavedEditsAsksFirst() {
        ProfileEditPanel panel = open();
        // Clicking the female option counts as an unsaved change even though it was already
        // selected, so back asks for confirmation first.
        click(panel.femaleOption.getContentView());
        page.back();
        assertTrue(dialogText().contains("您的信息未保存，是否要返回"));
        clickInDialog("确定");
        waitFor("back on profile", () -> current() instanceof MyProfileFragment);
    }

    @Test
    public void pickerBackKeyCancelsAndRefocusesTheOption() {
        ProfileEditPanel panel = open();
        click(panel.constellationOption.getContentView());
        MonthPickerDialog picker = (MonthPickerDialog) dialog();
        // onKeyDown is called on the picker directly with BACK; the dialog closes, focus returns
        // to the constellation option, and the panel stays unchanged.
        picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(picker.isShowing());
        assertTrue(panel.constellationOption.isFocused());
        assertFalse(panel.hasChanges);
    }
}
