/*
 * Another user's profile page that adds follow and unfollow handling to WorksListActivity.
 * bindUserInfo reads relationStatus from the user's "status" field. That value sets the header's
 * third label in updateFollowButton and picks the action in onItemChosen: 0 and 4 send a follow
 * request, 2 and 6 an unfollow request, and 8 shows a blacklist message. The follow and unfollow
 * handlers move relationStatus between 0/2 and 4/6 and refresh the label. Both requests reuse
 * userInfoRequest, cancelling the previous one first.
 */
package com.ralnenix.karaoke.tv.mine;

import android.widget.Toast;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.kalaok.pivot.PagedDataLoader;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.karaoke.tv.guide.LoginFragment;

/**
 * 他人信息界面
 */
public final class OtherUserProfileFragment extends WorksListActivity {
    /**
     * Values handled are 0, 1, 2, 4, 6 and 8; any other value leaves the label and action
     * unchanged.
     */
    int relationStatus;

    public OtherUserProfileFragment() {
        this.relationStatus = 0;
    }

    public static void launch(BaseFragment fragment, int userId) {
        OtherUserProfileFragment page = new OtherUserProfileFragment();
        page.userId = userId;
        fragment.pushChild(page);
    }

    @Override
    protected final void bindUserInfo(ApiJson user) {
        super.bindUserInfo(user);
        // The server's status replaces the local value each time user info is bound.
        this.relationStatus = user.getInt("status");
        this.updateFollowButton(this.relationStatus);
    }

    public final void showToast(String text) {
        if (text != null) {
            // Null text shows nothing.
            Toast.makeText(this.getActivity(), text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final int getThemeId() {
        return this.themeIndex + 10000;
    }

    /**
     * For example, 0, 4 and 8 show "关注Ta", while 2 and 6 show "取消关注"; other values keep the
     * current label.
     */
    public final void updateFollowButton(int status) {
        switch (status) {
            case 0:
            case 4:
            case 8: {
                this.profileHeader.setInfoText("关注Ta");
                return;
            }
            case 1: {
                this.profileHeader.setInfoText("我的信息");
                return;
            }
            case 2:
            case 6: {
                this.profileHeader.setInfoText("取消关注");
                return;
            }
            default:
                break;
        }
    }

    @Override
    protected final void onInit() {
        super.onInit();
        // The third title starts as the follow label, matching the initial status 0.
        final String[] labels = new String[] { "Ta的关注", "Ta的粉丝", "关注Ta" };
        this.profileHeader.setTitles(labels);
        this.worksTitle.setText("Ta的作品");
        this.onShown();
    }

    @Override
    public final void onItemChosen(final PlainContainer profileview) {
        // Follow actions need login; a logged-out user is sent to the login page.
        if (!AppConfig.isLoggedIn(this.getActivity())) {
            LoginFragment.show2(this);
        } else {
            switch (this.relationStatus) {
                case 0:
                case 4: {
                    this.cancelUserInfoRequest();
                    this.userInfoRequest = new PagedDataLoader(
                            this.getActivity(), "/tian/attention/addAttention.action", null);
                    this.userInfoRequest.setCallback(new FollowResponseHandler(this));
                    this.userInfoRequest.onInit();
                    break;
                }
                case 1: {
                    // Status 1 makes no request and only resets the label.
                    this.profileHeader.setInfoText("我的信息");
                    break;
                }
                case 2:
                case 6: {
                    this.cancelUserInfoRequest();
                    this.userInfoRequest = new PagedDataLoader(
                            this.getActivity(), "/tian/attention/deleteAttention.action", null);
                    this.userInfoRequest.setCallback(new UnfollowResponseHandler(this));
                    this.userInfoRequest.onInit();
                    break;
                }
                // Status 8 sends no request and only shows a message.
                case 8: {
                    DisplayUtils.showMessage(this.getActivity(),
                            "您已经被加入黑名单，无法关注Ta");
                    break;
                }
            }
        }
    }

    @Override
    public final void onShown() {
        super.onShown();
        // The header takes focus on every show.
        this.profileHeader.requestFocusWithAnimation();
        // User info is reloaded only when the works list is missing or empty, so returning to a
        // page with loaded works skips the request.
        if (this.worksList == null || this.worksList.getItems() == null || this.worksList.getItems().size() == 0) {
            this.loadUserInfo();
        }
    }
}
