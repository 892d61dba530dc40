/*
 * Notifies a host when a child BaseFragment is removed or reattached.
 */
package com.ralnenix.common.activity.base;

public interface FragmentCallback {
    void onChildRemoved();

    void onChildSet(BaseFragment baseFragment);
}
