/*
 * Detail page for one activity. open() takes the tapped item, stores it on a new page kept in a
 * static field together with the static password and pass mode, and then either pushes the page or
 * first shows a password dialog. onInit builds an info menu on the left and, on the right, an
 * announcement title and a scrolling text area, and starts a loader for the announcement text. The
 * menu buttons open the works list, contest submission, comments and rules pages, remembering the
 * pressed button so focus can return to it. The arrow handlers move focus between the menu and the
 * text area.
 */
package com.ralnenix.karaoke.tv.mine;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.PageFragment;
import com.ralnenix.common.ui.EmojiView;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.ScrollContainer;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.pivot.PagedDataLoader;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.tv.widget.ActivityPasswordDialog;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;

public final class ActivityDetailFragment extends PageFragment implements WorkMenuListener {
    /**
     * Replaced on every open(), so it always holds the page most recently opened.
     */
    static ActivityDetailFragment current;
    /**
     * Static, so the values from the latest open() apply to whichever detail page is showing: pass
     * mode 2 asks for the password before the page is pushed, and mode 1 asks only when joining
     * the activity.
     */
    public static String password = "";
    private static int passMode = 0;
    protected WorkMenuView infoView;
    public ApiJson info;
    protected PagedDataLoader loader;
    protected EmojiView titleView;
    protected ScrollContainer listView;
    EmojiView contentView;
    protected PlainContainer actionButton;

    public static void open(BaseFragment baseFragment, Object item) {
        current = new ActivityDetailFragment();
        current.info = (ApiJson) item;
        passMode = current.info.getInt("isPass");
        password = current.info.getString("password");
        if (passMode == 2) {
            ActivityPasswordDialog activityPasswordDialog = new ActivityPasswordDialog(baseFragment.getActivity());
            activityPasswordDialog.setActions(new PasswordConfirmListener(activityPasswordDialog, baseFragment), null);
            activityPasswordDialog.show();
            return;
        }
        // With mode 2 this line is not reached, so the page is not pushed here; any other mode
        // pushes it straight away.
        baseFragment.pushChild(current);
    }

    @Override
    public final void onBrowseClicked(PlainContainer plainContainer) {
        // Remembered so that handleBack can return focus to the button that opened the child page.
        this.actionButton = plainContainer;
        ActivityMvListActivity.open(this, this.info.getInt("id"), this.info.getString("name"));
    }

    @Override
    public final int getThemeId() {
        return this.themeIndex + 2000;
    }

    @Override
    public final void onActivityClicked(PlainContainer plainContainer) {
        this.actionButton = plainContainer;
        // Login is checked first, so a guest only gets a toast and nothing opens. For a logged-in
        // user, mode 1 shows a password dialog before entering; any other mode launches contest
        // submission directly with the stored password.
        if (AppConfig.isLoggedIn(getActivity())) {
            if (passMode == 1) {
                ActivityPasswordDialog activityPasswordDialog = new ActivityPasswordDialog(getActivity());
                activityPasswordDialog.setActions(new EnterActivityListener(this, activityPasswordDialog), null);
                activityPasswordDialog.show();
                return;
            }
            ContestSubmitFragment.launch(this, this.info.getInt("id"), password);
            return;
        }
        DisplayUtils.showToast(getActivity(), "抱歉，您还未登陆，不能参加活动！");
    }

    @Override
    protected final void onInit() {
        ApiJson data;
        String image;
        String name;
        String startTime;
        String endTime;
        String nickname = null;
        super.onInit();
        this.infoView = new WorkMenuView(getActivity());
        this.infoView.setMarginsAndSize(146, 86, 430, -2);
        this.infoView.setListener(this);
        this.pageView.addChild((UiComponent) this.infoView);
        this.titleView = new EmojiView(getActivity());
        this.titleView.setMarginsAndSize(this.infoView.getRightEdge() + 20, 104, -2, -2);
        this.pageView.addChild(this.titleView);
        this.titleView.setTextLayout(17, 48, -6893569);
        this.titleView.setText("活动公告");
        // Cancels the load from an earlier onInit, so two requests never deliver into the same
        // page.
        if (this.loader != null) {
            this.loader.cancelLoad();
        }
        this.loader = new PagedDataLoader(getActivity(), "/tian/activity/activityInfo.action", null);
        this.loader.setCallback(new RequestCallback(this));
        this.loader.onInit();
        this.listView = new ScrollContainer(getActivity());
        this.listView.setMarginsAndSize(this.infoView.getRightEdge() + 20, 178, 1200, 698);
        this.listView.enableFocus();
        this.listView.setBackground(DisplayUtils.getDrawable(getActivity(), R.drawable.karaoke_tv_lb_bj));
        this.pageView.addChild((UiComponent) this.listView);
        this.contentView = new EmojiView(getActivity());
        this.contentView.setSize(-1, -2);
        this.contentView.setTextSizeAndColor(28, -1);
        this.listView.addChild(this.contentView);
        // Each field is read only when its key is present, so missing keys reach showWorkInfo as
        // null; the nickname comes from the nested user object.
        if (this.info != null) {
            data = this.info;
            if (data.hasKey("image")) {
                image = data.getString("image");
            } else {
                image = null;
            }
            if (data.hasKey("name")) {
                name = data.getString("name");
            } else {
                name = null;
            }
            if (data.hasKey("startTime")) {
                startTime = data.getString("startTime");
            } else {
                startTime = null;
            }
            if (data.hasKey("endTime")) {
                endTime = data.getString("endTime");
            } else {
                endTime = null;
            }
            if (data.hasKey("user")) {
                data = data.getObject("user");
                if (data.hasKey("nickname")) {
                    nickname = data.getString("nickname");
                }
            }
            this.infoView.showWorkInfo(image, name, nickname, startTime, endTime);
        }
        // Gives the page its initial focus: no button has been pressed yet, so the menu is
        // focused.
        handleBack();
    }

    @Override
    public final void onMessageBoardClicked(PlainContainer plainContainer) {
        this.actionButton = plainContainer;
        CommentListActivity.open(this, this.info.getInt("id"), password);
    }

    @Override
    public final void onRestrictionClicked(PlainContainer plainContainer) {
        this.actionButton = plainContainer;
        RuleSongListActivity.open(this, this.info.getInt("id"), password);
    }

    @Override
    public final boolean handleBack() {
        // Focus goes back to the last pressed menu button, or to the menu when none has been
        // pressed yet.
        if (this.actionButton != null) {
            this.actionButton.requestFocusWithAnimation();
        } else {
            this.infoView.requestFocusWithAnimation();
        }
        return true;
    }

    @Override
    public final FocusResult onLeft() {
        // Left from the menu stays put, and left from the text area moves to the menu; only other
        // focus states fall through to the base class.
        if (this.infoView.isFocused()) {
            return FocusResult.hasFocus;
        }
        if (this.listView.isFocused()) {
            this.infoView.requestFocusWithAnimation();
            return FocusResult.hasFocus;
        }
        return super.onLeft();
    }

    @Override
    public final FocusResult onRight() {
        if (this.listView.isFocused()) {
            return FocusResult.hasFocus;
        }
        if (this.infoView.isFocused()) {
            this.listView.requestFocusWithAnimation();
            return FocusResult.hasFocus;
        }
        // Right never leaves the page, because every branch reports hasFocus.
        return FocusResult.hasFocus;
    }

    @Override
    public final FocusResult onUp() {
        if (this.infoView.isFocused()) {
            // The menu's vertical moves go through its own left rule, except when its browse
            // button is focused, which reports noFocus. In the text area, an offset of 0 reports
            // noFocus at the top; otherwise systemFocus lets the scroll continue.
            return this.infoView.hasBrowseFocus() ? FocusResult.noFocus : this.infoView.getFocusLeftRule();
        }
        if (this.listView.isFocused()) {
            return this.listView.getScrollOffset() == 0 ? FocusResult.noFocus : FocusResult.systemFocus;
        }
        return FocusResult.hasFocus;
    }

    @Override
    public final FocusResult onDown() {
        if (this.listView.isFocused()) {
            // Scrolling stops once the offset plus the visible height reaches 300 past the content
            // bottom. For example, with the content bottom at 900 the target is 1200: offset 500
            // gives 500 + 698 = 1198, so scrolling continues, while offset 502 gives 1200 and
            // stops it.
            return this.listView.getScrollOffset() + this.listView.getHeightUnits() >= this.contentView.getContentView().getBottom() + 300 ? FocusResult.hasFocus : FocusResult.systemFocus;
        }
        if (this.infoView.isFocused()) {
            return this.infoView.getFocusRightRule();
        }
        return super.onDown();
    }
}
