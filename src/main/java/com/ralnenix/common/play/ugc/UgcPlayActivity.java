/*
 * Hosts the UGC playback fragment as a full activity. launch trims the item list to at most 60
 * entries around the chosen item and passes it, with the adjusted index, in the Intent. onPause
 * pauses playback and finishes the activity. Media keys and the red and blue programme keys are
 * routed to the fragment's handleKey.
 */
package com.ralnenix.common.play.ugc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.BaseFragmentActivity;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.kalaok.util.PlaybackManager;

import java.util.ArrayList;

public class UgcPlayActivity extends BaseFragmentActivity {

    /**
     * Lists with 60 or more items are cut to a 60-item window, and smaller lists are sent whole.
     * When startIndex is below 60, the first 60 items are used and the index is kept. Otherwise
     * the window starts at startIndex, or ends at the list's end when fewer than 60 items follow.
     */
    public static void launch(Activity activity, ArrayList data, int startIndex) {

        if (data.size() >= 60) {

            ArrayList mArray = new ArrayList<>();

            if (startIndex >= 60) {
                Object currentObj = data.get(startIndex);
                int endPage = startIndex + 60;

                int index = startIndex;

                // Example: size 100, startIndex 70 gives endPage 100 and index 40, so items 40..99
                // are copied.
                if (endPage >= data.size()) {
                    endPage = data.size();
                    index = endPage - 60;
                    if (index < 0) {
                        index = 0;
                    }
                }

                while (index < endPage) {
                    mArray.add(data.get(index));
                    index++;
                }

                // The index is re-found by object identity within the window, which holds the
                // current item.
                startIndex = mArray.indexOf(currentObj);

            } else {
                for (int i = 0; i < 60; i++) {
                    mArray.add(data.get(i));
                }
            }

            data = mArray;
        }

        Intent i = new Intent(activity, UgcPlayActivity.class);
        // The list goes in as a Serializable extra, so its elements must be serializable too.
        i.putExtra("jsonList", data);
        i.putExtra("index", startIndex);
        // Started for result with request code 100, so the caller receives onActivityResult when
        // this activity closes.
        activity.startActivityForResult(i, 100);
        activity.overridePendingTransition(R.anim.slideinright, R.anim.slideoutleft);
    }

    @Override
    protected final BaseFragment createFragment() {
        // content is assigned only here, so onPause and onKeyFocus rely on the base class having
        // called createFragment first.
        content = new UgcPlayFragment();
        return content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.initScreen(this);
    }

    UgcPlayFragment content;

    @Override
    protected void onPause() {
        super.onPause();
        PlaybackManager.getInstance(getApplicationContext()).onPause();
        content.onPause();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlaybackManager.getInstance(getApplicationContext()).onResume();
    }

    @Override
    public final FocusResult onKeyFocus(int keyCode, KeyEvent event) {
        // The play/pause, next, previous, red and blue programme keys go to the fragment; every
        // other key uses the base focus handling.
        FocusResult r = null;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_PROG_RED:
            case KeyEvent.KEYCODE_PROG_BLUE:
                r = content.handleKey(keyCode);
                break;
            default:
                r = super.onKeyFocus(keyCode, event);
                break;
        }
        return r;
    }
}
