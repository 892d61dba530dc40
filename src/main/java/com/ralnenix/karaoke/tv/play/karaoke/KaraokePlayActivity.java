/*
 * Full-screen activity that hosts a KaraokePlayFragment, which createFragment creates and keeps in
 * player. start launches it with the song list and the chosen model. onKeyFocus sends
 * remote-control media, volume, channel and colour keys to the fragment, and the lifecycle methods
 * pass pause, resume and activity results to it and to the shared PlaybackManager. A DebugReceiver
 * listens for storage media events from onCreate to onDestroy.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.BaseFragmentActivity;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.kalaok.util.PlaybackManager;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

import java.util.ArrayList;

public class KaraokePlayActivity extends BaseFragmentActivity {

    DebugReceiver receiver;

    public KaraokePlayActivity() {
        super();
    }

    public static void start(Activity context, ProgramModel item, ArrayList<ProgramModel> items) {
        // A null list becomes a one-item list holding the chosen song, so the new activity always
        // finds a list under "dataList".
        if (items == null) {
            items = new java.util.ArrayList();
            items.add(item);
        }

        Intent intent = new Intent(context, KaraokePlayActivity.class);
        intent.putParcelableArrayListExtra("dataList", items);
        intent.putExtra("model", item);
        // These three flags are always false from this entry point.
        intent.putExtra("hechang", false);
        intent.putExtra("online", false);
        intent.putExtra("fromPhone", false);
        context.startActivity(intent);
        // Slides the new screen in from the right while the caller slides out to the left.
        context.overridePendingTransition(R.anim.slideinright, R.anim.slideoutleft);
    }

    KaraokePlayFragment player;

    @Override
    public final FocusResult onKeyFocus(int keycode, KeyEvent event) {
        FocusResult fr = null;
        switch (keycode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            case KeyEvent.KEYCODE_PROG_RED:
            case KeyEvent.KEYCODE_PROG_GREEN:
            case KeyEvent.KEYCODE_PROG_YELLOW:
            case KeyEvent.KEYCODE_PROG_BLUE:
                fr = this.player.findFocusView(keycode);
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                // For mute the fragment's handler runs for its effect, but the base class result
                // replaces its return value.
                fr = this.player.findFocusView(keycode);
                fr = super.onKeyFocus(keycode, event);
                break;
            default:
                fr = super.onKeyFocus(keycode, event);
                break;
        }
        return fr;
    }

    @Override
    protected final BaseFragment createFragment() {
        player = new KaraokePlayFragment();
        return player;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment sees results after the base class has handled them.
        this.player.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.receiver = new DebugReceiver(this);
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_MEDIA_CHECKING);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Storage broadcasts carry a file URI as their data, and a filter without a data scheme
        // does not match intents that have data.
        filter.addDataScheme("file");

        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onPause() {
        // The fragment is told first, then shared playback is paused, and the base class pause
        // runs last.
        this.player.onLeave();
        PlaybackManager.getInstance(getApplicationContext()).pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlaybackManager.getInstance(getApplicationContext()).resume();
    }

}
