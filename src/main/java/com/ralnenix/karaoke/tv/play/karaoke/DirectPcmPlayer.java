/*
 * Plays karaoke audio through a native DirectPcm object at the device rate DirectPcm.sampleRate
 * rather than a fixed 44100 Hz. openSources obtains that object and builds the loader at the
 * device rate; start begins native playback with the loader's buffers and starts PcmFileRecorder,
 * which drains the 4 MiB output LoopBuffer into a file. The native side reports played frames
 * through onDirectPcmPlayDone, which converts them to milliseconds, forwards progress and signals
 * completion.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.content.Context;
import android.os.Handler;

import com.ralnenix.jni.DirectPcm;
import com.ralnenix.libs.LoopBuffer;
import com.ralnenix.libs.PcmSample;

public final class DirectPcmPlayer extends PlaybackController implements
		DirectPcm.DirectPcmListener, PlaybackSeeker {

	Handler handler = new PlaybackHandler(this);
	Runnable recorder = new PcmFileRecorder(this);

	Runnable feedTask = new PcmFeedTask(this);

	protected AacPlayer loader;

	protected Context context;
	protected DirectPcm pcm;

	protected boolean playing;
	protected int totalLength;
	protected int position;
	protected int outBufferId;
	protected int feedBufferId;

	protected int resamplerId = 0;

	public DirectPcmPlayer(Context context, PlaybackListener listener) {
		super(listener);

		this.context = context;
		// Stored in a static field, so it is shared by every DirectPcm user.
		DirectPcm.context = context;
	}

	private void openSources(String mainFile, String subFile) {
		this.pcm = DirectPcm.getDirectPcm(DirectPcm.directPcmClass);

		if (this.pcm != null) {
			this.pcm.setListener(this);
			this.loader = new AacPlayer(context, mainFile, subFile,
					DirectPcm.sampleRate, this);
		}
	}

	@Override
	public final void start() {
		this.playing = true;

		// The recorder reads resamplerId when its thread starts, so the resampler from the device
		// rate to 44100 Hz must exist before that thread is launched below.
		if (DirectPcm.sampleRate != 44100) {
			this.resamplerId = PcmSample.init(this.context,
					DirectPcm.sampleRate, 44100, 2, 5);
		}

		this.outBufferId = LoopBuffer.init(4194304);

		new Thread(recorder).start();

		// loader is only created in the branch that found pcm non-null, so this branch can use
		// pcm.
		if (this.loader != null) {
			pcm.startPlay(this.loader.getMainBuffer(),
					this.loader.getSubBuffer(), this.outBufferId,
					this.feedBufferId);
		} else if (pcm != null) {
			pcm.startPlay(0, 0, this.outBufferId, this.feedBufferId);
		}
	}

	@Override
	public final void setPitch(int pitch) {
		if (pcm != null) {
			pcm.setPitch(pitch);
		}

	}

	@Override
	public final void setSource(String file) {
		openSources(file, null);
	}

	@Override
	public final void setSources(String mainFile, String subFile) {
		openSources(mainFile, subFile);
	}

	@Override
	public final void setAccompany(boolean mute) {

		if (this.pcm != null) {
			// true is passed as 0 and false as 1.
			this.pcm.setIsAccompany((mute ? 0 : 1));
		}

	}

	@Override
	public final void startRecording() {
		if (pcm != null)
			this.pcm.setIsRec(1);
	}

	@Override
	public final void setVolume(int volume) {
		// The second argument selects the channel: 0 here and 1 in setMicVolume.
		DirectPcm.setVolume(volume, 0);
	}

	@Override
	public final void stop() {
		this.playing = false;
		if (pcm != null)
			this.pcm.stopPlay();
		if (this.loader != null) {
			this.loader.stop();
		}
	}

	@Override
	public final void setMicVolume(int volume) {
		DirectPcm.setVolume(volume, 1);
	}

	@Override
	public final void pause() {
		if (pcm != null)
			pcm.setPause(1);
	}

	@Override
	public final void setLength(int totalBytes) {
		this.totalLength = totalBytes / 4;

		if (DirectPcm.sampleRate != 44100) {
			// Converts 44100 Hz frames to device-rate frames: at 48000 Hz, 441000 frames become
			// 441000/441*480 = 480000.
			this.totalLength = this.totalLength / 441 * (DirectPcm.sampleRate / 100);
		}
	}

	@Override
	public final void resume() {
		if (pcm != null)
			pcm.setPause(0);
	}

	@Override
	public final void seekBytes(int length) {
		target.onDurationChanged((length * 10) / 2 / 2 / 441);
		this.setLength(length);
		target.onPrepared();
	}

	@Override
	public final int getPosition() {
		return this.position;
	}

	@Override
	public final void stopSeeking() {
		target.onStopped();
	}

	@Override
	public final void onDirectPcmPlayDone(int playedLength) {
		if (target != null) {
			// Device-rate frames to milliseconds: at 48000 Hz, 480000*10/480 gives 10000 ms.
			position = (playedLength * 10) / (DirectPcm.sampleRate / 100);
			target.onProgress(position);

			// Completion is reported within 24000 frames of the end while this player still plays;
			// the reporter's last report after stopPlay no longer reaches the next song.
			if (this.playing && playedLength >= this.totalLength - 24000) {
				target.onCompleted();
			}
		}
	}
}
