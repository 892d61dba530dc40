/*
 * Base activity for playback screens: onCreate reads a serialized list from the "list" extra and a
 * start position from "index" (default 0), and onPause stops any player a subclass has assigned.
 */
package com.ralnenix.common.play;

import android.content.Intent;
import android.os.Bundle;

import com.ralnenix.common.activity.base.BaseCommonActivity;

import java.util.ArrayList;

public abstract class BasePlayActivity extends BaseCommonActivity implements
		PlaybackListener {

	protected int startIndex;
	protected ArrayList playlist;
	protected PlayerController player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		playlist = (ArrayList) intent.getSerializableExtra("list");
		startIndex = intent.getIntExtra("index", 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player != null) {
			player.stop();
		}
	}
}
