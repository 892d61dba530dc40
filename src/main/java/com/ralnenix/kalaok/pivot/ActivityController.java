/*
 * Both hooks are empty here, so calling them on the base class does nothing; subclasses report
 * through the protected callback.
 */
package com.ralnenix.kalaok.pivot;

/**
 * Base of the loaders: holds the screen's ViewCallback; onInit starts a load and onRelease the
 * next page (the subclasses do the work).
 */
public class ActivityController {
    protected ViewCallback callback;

    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }

    public void onInit() {
    }

    public void onRelease() {
    }
}
