/*
 * Turns a click on a download row into an action chosen by the ProgramModel's downloadState: start
 * a download, cancel one, send the program id to the gift hub, or run a guarded download. States
 * outside the listed cases do nothing.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.content.Context;

import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.download.DownloadServiceClient;
import com.ralnenix.karaoke.tv.gift.GiftListenerHub;

public final class ProgramDownloadHandler extends DownloadItemView {

	public ProgramDownloadHandler(Context context) {
		super(context);
	}

	@Override
	protected final void performAction() {
		ProgramModel program = (ProgramModel) tag;
		program.position=position;
		switch (program.downloadState) {
		case 0:
		case 4:
			DownloadServiceClient.getInstance(getContentView().getContext()).addToDownload(
					program);
			break;
		case 1:
		case 2:
		case 3:
			DownloadServiceClient.getInstance(getContentView().getContext()).cancelDownload(program);
			break;
		case -1:
			// Integer.parseInt throws NumberFormatException if id is not a decimal integer.
			GiftListenerHub.getInstance().dispatch(Integer.parseInt(program.id));
			break;
		case -2:
			program.mediaType=0;
			// The program is queued only when at least one of isMv, isSd or isHd is nonzero;
			// otherwise a toast is shown and nothing is queued.
			if (program.isMv !=0 || program.isSd != 0 || program.isHd != 0) {
				DownloadServiceClient.getInstance(getContentView().getContext()).addToDownload(
					program);
			} else {
				DisplayUtils.showToast(getContentView().getContext(),"抱歉，音频歌曲暂不能下载！");
			}
			break;

		}
	}
	
}
