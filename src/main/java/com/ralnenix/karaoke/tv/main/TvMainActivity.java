/*
 * The main TV screen puts a title tab bar above a pager of page fragments and splits D-pad focus
 * between them. TvPagerAdapter fills the fragments field, and createFragment and getPageCount
 * choose the pages from two AppConfig flags, so those two must change together. Selecting a tab
 * hides the current page and moves the pager. The pager's change listener then calls selectPage,
 * which shows the page and sets currentFragment. The start page comes from the launching intent
 * through ViewTypeHelper, and back at a root page ends the process.
 */
package com.ralnenix.karaoke.tv.main;

import android.content.Intent;
import android.os.Bundle;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.BaseFragmentActivity;
import com.ralnenix.common.activity.base.PageFragment;
import com.ralnenix.common.activity.base.TabMenu;
import com.ralnenix.common.activity.base.TabMenuListener;
import com.ralnenix.common.ui.PagerView;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.pivot.ActivityFinisher;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.karaoke.tv.guide.LoginFragment;
import com.ralnenix.karaoke.tv.guide.MainMenuPage;
import com.ralnenix.karaoke.tv.live.RoomListFragment;
import com.ralnenix.karaoke.tv.mine.ActivityListFragment;
import com.ralnenix.karaoke.tv.mine.MyProfileFragment;
import com.ralnenix.karaoke.tv.mine.OtherUserProfileFragment;
import com.ralnenix.karaoke.tv.mine.TopListPage;
import com.ralnenix.karaoke.tv.mvlib.MvLibraryFragment;
import com.ralnenix.karaoke.tv.mvlib.NewSongsFragment;
import com.ralnenix.karaoke.tv.mvlib.SearchFragment;

import java.util.List;

public class TvMainActivity extends BaseFragmentActivity implements TabMenuListener {
    /**
     * Its selected value is the index into fragments that the tab handlers use.
     */
    TabMenu titleBar;
    RelativeContainer bodyView;
    protected PagerView pager;
    private boolean finished = false;
    /**
     * Null until TvPagerAdapter's constructor fills it in initContent; its order matches
     * createFragment's indices.
     */
    protected List fragments = null;

    /**
     * Page order depends on the flags. With live rooms there are eight pages and the room list is
     * at 3. With only the activity page there are seven and the activity list is at 4. Otherwise
     * there are six.
     */
    static protected PageFragment createFragment(int index) {
        if (AppConfig.liveRoomEnabled) {
            switch (index) {
                case 0:
                    return new SearchFragment();
                case 1:
                    return new NewSongsFragment();
                case 2:
                    return new MvLibraryFragment();
                case 3:
                    return new RoomListFragment();
                case 4:
                    return new TopListPage();
                case 5:
                    return new ActivityListFragment();
                case 6:
                    return new MyProfileFragment();
                case 7:
                    return new MainMenuPage();
            }
        } else if (AppConfig.activityPageEnabled) {
            switch (index) {
                case 0:
                    return new SearchFragment();
                case 1:
                    return new NewSongsFragment();
                case 2:
                    return new MvLibraryFragment();
                case 3:
                    return new TopListPage();
                case 4:
                    return new ActivityListFragment();
                case 5:
                    return new MyProfileFragment();
                case 6:
                    return new MainMenuPage();
            }
        } else {
            switch (index) {
                case 0:
                    return new SearchFragment();
                case 1:
                    return new NewSongsFragment();
                case 2:
                    return new MvLibraryFragment();
                case 3:
                    return new TopListPage();
                case 4:
                    return new MyProfileFragment();
                case 5:
                    return new MainMenuPage();
            }
        }
        // Any index outside the active switch gets a blank PageFragment.
        return new PageFragment();
    }

    static protected int getPageCount() {
        // Must match createFragment's cases; for example, with live rooms on, indices 0 to 7 are
        // built.
        return AppConfig.liveRoomEnabled ? 8 : (AppConfig.activityPageEnabled ? 7 : 6);
    }

    /**
     * Both goBack and onDestroy call this, and the finished flag makes the release run once.
     */
    private void releaseOnce() {
        if (!finished) {
            finished = true;
            this.pager = null;
            titleBar.setListener(null);
        }
    }

    @Override
    protected final void initContent() {
        titleBar = new TabMenu(this);
        titleBar.setListener(this);
        titleBar.setMarginsAndSize(0, 0, 1920, 98);
        titleBar.setBackgroundResource2(R.drawable.karaoke_tv_title);
        pageView.addChild((UiComponent) this.titleBar);

        ViewTypeHelper.getInstance();
        this.titleBar.selected = ViewTypeHelper.getViewType(this);

        bodyView = new RelativeContainer(this);
        // The body starts at the title bar's height, 98, so the two do not overlap.
        bodyView.setMarginsAndSize(0, 98, -1, -1);
        bodyView.setViewId(203032);
        bodyView.setBackgroundResource2(R.drawable.karaoke_tv_bg);
        pageView.addChild((UiComponent) this.bodyView);

        this.pager = new PagerView(this);
        this.pager.setViewId(255);
        this.pager.setMarginsAndSize(0, 0, -1, -1);
        bodyView.addChild((UiComponent) this.pager);

        // Creating the adapter fills fragments, which onTabSelected and selectPage need, so this
        // must come before any tab or page event.
        this.pager.setAdapter2(new TvPagerAdapter(this, getSupportFragmentManager()));
        this.pager.setOnPageChangeListener2(new PageChangeListener(this));

        ViewTypeHelper.getInstance();
        // The title bar got the same index above, so the bar and the pager start in step.
        this.pager.setCurrentPage(ViewTypeHelper.getViewType(this), false);
    }

    @Override
    public final void onTabSelected(int index) {
        // Hides the page at titleBar.selected before moving the pager; the new page is shown later
        // by selectPage through the page change listener.
        PageFragment page = (PageFragment) this.fragments.get(this.titleBar.selected);

        page.setVisible(false);
        page.onHidden();

        this.pager.setCurrentPage(index, true);
    }

    @Override
    public final void onTabConfirmed() {
        PageFragment page = (PageFragment) this.fragments.get(this.titleBar.selected);

        // Confirming a tab makes the selected page visible again after onTabSelected hid it.
        page.setVisible(true);

    }

    @Override
    protected final void goBack() {
        // Back first unwinds inside the current page; only at a root page does it release, finish
        // all activities and exit the process.
        if (!currentFragment.isRoot()) {
            currentFragment.back();
        } else {
            releaseOnce();
            ActivityFinisher.finishAll(this);
            System.exit(0);
        }
    }

    @Override
    protected final BaseFragment createFragment() {
        // Returns null because the pages come from the pager adapter instead.
        return null;
    }

    protected final void selectPage(int index) {
        PageFragment page = (PageFragment) this.fragments.get(index);
        page.onShown();
        // goBack, focusDown and onActivityResult all act on currentFragment, so it must follow the
        // selected page.
        currentFragment = page;
    }

    @Override
    protected final FocusResult focusLeft() {
        FocusResult result;
        // While the title bar has focus, left and right are used up by the bar: left calls its up
        // rule and right its down rule.
        if (titleBar.isFocused()) {
            this.titleBar.getFocusUpRule();
            result = FocusResult.hasFocus;
        } else {
            result = super.focusLeft();
        }
        return result;
    }

    @Override
    protected final FocusResult focusRight() {
        FocusResult result;
        if (titleBar.isFocused()) {
            titleBar.getFocusDownRule();
            result = FocusResult.hasFocus;
        } else {
            result = super.focusRight();
        }
        return result;
    }

    @Override
    public final FocusResult focusUp() {
        FocusResult result;

        if (titleBar.isFocused()) {
            result = FocusResult.hasFocus;
        } else {
            result = super.focusUp();
            // When the page cannot move focus further up, focus goes to the title bar.
            if (result == FocusResult.noFocus) {
                this.titleBar.requestFocusWithAnimation();
                result = FocusResult.hasFocus;
            }
        }
        return result;
    }

    @Override
    protected final FocusResult focusDown() {
        FocusResult result;
        if (titleBar.isFocused()) {
            // Down from the focused title bar calls handleBack on the current page and is used up.
            currentFragment.handleBack();
            result = FocusResult.hasFocus;
        } else {
            result = super.focusDown();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 200 with data opens a profile: your own when the "id" extra matches the logged-in
        // user id, otherwise the other user's; code 100 opens login.
        if (resultCode == 200) {
            if (data != null) {
                int uid = data.getIntExtra("id", 0);
                if (uid == AppConfig.getUserId(this)) {
                    MyProfileFragment.launch(currentFragment, uid);
                } else {
                    OtherUserProfileFragment.launch(currentFragment, uid);
                }
            }
        } else if (resultCode == 100) {
            LoginFragment.show2(currentFragment);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleBar must already exist here, so initContent must have run during the base onCreate.
        this.titleBar.requestFocusWithAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseOnce();
    }

}
