/*
 * Current user's profile page, built on WorksListActivity, with a login prompt and button that
 * replace the profile while nobody is logged in. onCreate builds both controls hidden and sets
 * pendingReload. onShown consumes that flag once, showing either the logged-out layout or the
 * profile, and loads user info for the stored id. When focusMenu runs on the works list it asks to
 * delete the selected work; confirming calls deleteWork. deleteRequest holds the latest delete or
 * login request and is cancelled in onHidden.
 */
package com.ralnenix.karaoke.tv.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.HintTextPanel;
import com.ralnenix.kalaok.pivot.PagedDataLoader;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.karaoke.tv.main.ViewTypeHelper;

/**
 * 我的界面 -- 登录后可用
 */
public final class MyProfileFragment extends WorksListActivity {
    /**
     * Set in onCreate and cleared by the next onShown, so the login-state switch and loadUserInfo
     * run once for each set.
     */
    private boolean pendingReload = false;
    /**
     * Shared by deleteWork and LoginClickListener; only the latest request is kept.
     */
    PagedDataLoader deleteRequest;
    /**
     * Work chosen for deletion in focusMenu. DeleteConfirmListener reads its id and
     * DeleteWorkResponseHandler removes it from the list.
     */
    ApiJson selectedItem;
    /**
     * true for instances pushed by launch, which take header focus when shown.
     */
    public boolean showAsPage = false;
    private TextContainer loginPromptView;
    private HintTextPanel loginButton;

    /**
     * When nobody is logged in, nothing is pushed.
     */
    public static void launch(BaseFragment fragment, int userId) {
        if (!AppConfig.isLoggedIn(fragment.getActivity())) {
            return;
        }

        MyProfileFragment page = new MyProfileFragment();
        page.userId = userId;
        page.showAsPage = true;
        fragment.pushChild(page);
    }

    @Override
    public final void onChildSet(BaseFragment fragment) {
        super.onChildSet(fragment);
        // Calls onShown after the base handling whenever a child fragment is set.
        this.onShown();
    }

    @Override
    public final int getThemeId() {
        // OtherUserProfileFragment adds 10000, so for the same themeIndex the two profile pages
        // return different ids.
        return themeIndex + 5555;
    }

    public final void deleteWork(int id) {
        // A pending user-info request is cancelled before the delete request starts.
        this.cancelUserInfoRequest();
        this.deleteRequest = new PagedDataLoader(this.getActivity(),
                "/tian/ugc/deleteUgc.action", null);
        this.deleteRequest.setCallback(new DeleteWorkResponseHandler(
                this, id));
        this.deleteRequest.onInit();
    }

    @Override
    public final void onItemChosen(PlainContainer item) {
        // Records the chosen item as detailView, then pushes a UserInfoPage holding the current
        // userInfo.
        this.detailView = item;
        UserInfoPage page = new UserInfoPage();
        page.userInfo = this.userInfo;
        this.pushChild(page);
    }

    @Override
    public final boolean handleBack() {
        // While logged out, Back moves focus to the login button and returns that call's result
        // instead of going back.
        if (!AppConfig.isLoggedIn(this.getActivity())) {
            return this.loginButton.requestFocusWithAnimation();
        }
        return super.handleBack();
    }

    @Override
    public final FocusResult onLeft() {
        // While the login button has focus, Left and Right keep focus on it.
        if (this.loginButton.isFocused()) {
            return FocusResult.hasFocus;
        }
        return super.onLeft();
    }

    @Override
    public final FocusResult onRight() {
        if (this.loginButton.isFocused()) {
            return FocusResult.hasFocus;
        }
        return super.onRight();
    }

    @Override
    public final FocusResult onUp() {
        // While logged out, Up reports noFocus.
        if (!AppConfig.isLoggedIn(this.getActivity())) {
            return FocusResult.noFocus;
        }
        return super.onUp();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final String[] labels = new String[] { "我的关注", "我的粉丝", "我的信息" };
        this.profileHeader.setTitles(labels);
        (this.loginPromptView = new TextContainer(this
                .getActivity())).setMarginsAndSize(0, 350, -2, -2);
        this.loginPromptView.setText("您还没有登录，是否登录？");
        this.loginPromptView.setTextSizeAndColor(44, -1);
        // Starts hidden; it is shown only when nobody is logged in.
        this.loginPromptView.setVisibility2(View.GONE);
        this.pageView.addChildWithGravity(this.loginPromptView, RelativeLayout.CENTER_HORIZONTAL);

        (this.loginButton = new HintTextPanel(this.getActivity()))
                .setMarginsAndSize(0, 450, 400, 85);
        this.loginButton.setImageResource(R.drawable.karaoke_tv_sk);
        // The login button is made focusable and wired to LoginClickListener, then hidden until
        // onShown finds nobody logged in.
        this.loginButton.createKey(36);
        this.loginButton.setText("登 录");
        this.loginButton.enableFocus();
        this.loginButton.setClickListener(new LoginClickListener(
                this));
        this.loginButton.setVisibility2(View.GONE);
        this.pageView.addChildWithGravity(this.loginButton, RelativeLayout.CENTER_HORIZONTAL);
        // Makes the next onShown apply the login-state layout.
        this.pendingReload = true;
        // A launched page applies it at once; an embedded one does so here only when
        // ViewTypeHelper reports type 6, otherwise on a later onShown.
        if (this.showAsPage) {
            this.onShown();
        } else {
            final ViewTypeHelper helper = ViewTypeHelper.getInstance();
            if (helper.getViewType(this.getActivity()) == 6) {
                this.onShown();
            }
        }
    }

    @Override
    public final FocusResult focusMenu() {
        // Only a focused works list opens the delete dialog, for the item at the selected index.
        // super.focusMenu runs in every case.
        if (this.worksList.isFocused()) {
            this.selectedItem = (ApiJson) this.worksList
                    .getItems().get(this.worksList.getSelectedIndex());
            DisplayUtils.showConfirmDialog(this.getActivity(),
                    "您确定要删除作品《" + this.selectedItem.getString("name")
                            + "》吗？", new DeleteConfirmListener(
                            this));
        }
        return super.focusMenu();
    }

    @Override
    public final void onShown() {
        super.onShown();

        if (this.pendingReload) {
            this.pendingReload = false;
            if (this.showAsPage) {
                this.profileHeader.requestFocusWithAnimation();
            }
            // Logged out: hides the header, list, title and count, and shows the login prompt and
            // button.
            if (!AppConfig.isLoggedIn(this.getActivity())) {
                this.profileHeader.setVisible(false);
                this.worksList.setVisible(false);
                this.worksTitle.setVisible(false);
                this.countLabel.setVisible(false);
                this.loginPromptView.setVisible(true);
                this.loginButton.setVisible(true);
                if (this.showAsPage) {
                    // 作为独立页面时再走一遍父类的刷新
                    this.onShown();
                }
            } else {
                this.profileHeader.setVisible(true);
                this.worksList.setVisible(true);
                this.worksTitle.setVisible(true);
                this.countLabel.setVisible(true);
                this.loginPromptView.setVisible(false);
                this.loginButton.setVisible(false);
                // userId is replaced by the stored id before loading, overriding the value that
                // launch set.
                this.userId = AppConfig.getUserId(this.getActivity());
                this.loadUserInfo();
                if (this.showAsPage) {
                    this.profileHeader.requestFocusWithAnimation();
                    return;
                }
            }
        }
    }

    @Override
    public final void onHidden() {
        // Cancels whichever request deleteRequest last held, delete or login.
        if (this.deleteRequest != null) {
            this.deleteRequest.cancelLoad();
        }
    }
}
