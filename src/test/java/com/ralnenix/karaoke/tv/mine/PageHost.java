/*
 * Minimal BaseFragmentActivity that shows whichever page a test placed in the static next, letting
 * MineTestBase host a single page and read the current fragment as children are pushed.
 */
package com.ralnenix.karaoke.tv.mine;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.BaseFragmentActivity;
import com.ralnenix.common.activity.base.PageFragment;

/**
 * Test host: holds one page the way the main screen holds a tab page (the page is the activity's
 * current fragment, and children are pushed over it).
 */
public class PageHost extends BaseFragmentActivity {
    static PageFragment next;
    PageFragment page;

    @Override
    protected BaseFragment createFragment() {
        // next is cleared after use so a later activity build cannot reuse the same page.
        page = next;
        next = null;
        return page;
    }

    public BaseFragment current() {
        return currentFragment;
    }
}
