/*
 * Hosts a LiveRoomFragment as the activity's fragment and forwards each of the four directional
 * focus moves to it while it is the current fragment, falling back to the base activity otherwise.
 * launch starts the activity with the room name, id, person id and pass flag as intent extras. On
 * creation it routes the volume keys to the music stream and sets up screen metrics; on the first
 * resume only, it requests audio focus through the shared AudioFocusManager.
 */
package com.ralnenix.karaoke.tv.live;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.BaseFragmentActivity;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;

public class LiveRoomActivity extends BaseFragmentActivity {

    /**
     * Extras are stored under the keys roomName, roomId, roomPerson and isPass; anything reading
     * them needs these exact keys.
     */
    public static void launch(Activity activity, String title, int id, int pid, int ispass) {
        Intent intent = new Intent(activity, LiveRoomActivity.class);
        intent.putExtra("roomName", title);
        intent.putExtra("roomId", id);
        intent.putExtra("roomPerson", pid);
        intent.putExtra("isPass", ispass);
        activity.startActivity(intent);
    }

    /**
     * Makes onResume request audio focus once per activity instance rather than on every return to
     * the foreground.
     */
    private boolean hasLoaded = false;

    @Override
    protected final BaseFragment createFragment() {
        return new LiveRoomFragment();
    }

    @Override
    protected final FocusResult focusLeft() {
        if (currentFragment instanceof LiveRoomFragment) {
            return currentFragment.onLeft();
        } else
            return super.focusLeft();
    }

    @Override
    protected final FocusResult focusRight() {
        if (currentFragment instanceof LiveRoomFragment) {
            return currentFragment.onRight();
        } else
            return super.focusRight();
    }

    @Override
    protected final FocusResult focusUp() {
        if (currentFragment instanceof LiveRoomFragment) {
            return currentFragment.onUp();
        } else
            return super.focusUp();
    }

    @Override
    protected final FocusResult focusDown() {
        if (currentFragment instanceof LiveRoomFragment) {
            return currentFragment.onDown();
        } else
            return super.focusDown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the hardware volume keys adjust STREAM_MUSIC while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        DisplayUtils.initScreen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasLoaded) {
            hasLoaded = true;
            AudioFocusManager.getInstance(getApplicationContext()).requestAudioFocus();
        }
    }
}
