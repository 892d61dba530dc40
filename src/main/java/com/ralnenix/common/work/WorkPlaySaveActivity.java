/*
 * Hosts a WorkEditFragment built from the launching intent's extras, and forwards the back key,
 * finish and activity results to it. Pausing and resuming the activity pauses and resumes the
 * shared PlaybackManager.
 */
package com.ralnenix.common.work;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.BaseFragmentActivity;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;
import com.ralnenix.kalaok.util.PlaybackManager;

/**
 * 作品播放/保存
 */
public class WorkPlaySaveActivity extends BaseFragmentActivity {
    WorkEditFragment playFragment;
    @Override
    protected final BaseFragment createFragment() {
        playFragment = new WorkEditFragment();
        final Intent intent = getIntent();
        // Missing extras fall back to false or 0, and a missing model extra passes null to
        // setProgram.
        playFragment.isChorus = intent.getBooleanExtra("isChorus", false);
        playFragment.hasCamera = intent.getBooleanExtra("camera", false);
        playFragment.recordTotal = intent.getFloatExtra("rec_total", 0);
        playFragment.recordStart = intent.getFloatExtra("rec_start", 0);
        playFragment.acappella = intent.getBooleanExtra("isQingChang", false);
        playFragment.scoreValue = intent.getDoubleExtra("scoreAvg", 0);
        playFragment.setProgram((ProgramModel) intent.getParcelableExtra("model"));
        return playFragment;
    }

    @Override
    protected final void onBackKey() {
        // Back key handling is left to the fragment's onReturn.
        if (playFragment != null) playFragment.onReturn();
    }

    @Override
    public void finish() {
        // playFragment must be set, so createFragment has to have run before finish.
        playFragment.releasePlayer();
        super.finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base handling, and only once the fragment exists.
        if (playFragment != null) playFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlaybackManager.getInstance(getApplicationContext()).pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlaybackManager.getInstance(getApplicationContext()).resume();
    }
}
