/*
 * Media item for one WorkModel: the model becomes the payload, its singer field the media URL and
 * its url field playUrl.
 */
package com.ralnenix.common.work;

import com.ralnenix.common.play.UrlMediaItem;

/**
 * 作品播放源
 */
public final class WorkPlaySource extends UrlMediaItem {
	final WorkPlayBase owner;
	public String playUrl;

	public WorkPlaySource(WorkPlayBase playbackfragment) {
		super();
		owner = playbackfragment;
	}

	public final void loadWork(WorkModel workmodel) {
		// super.setPayload is needed here because this class's setPayload calls loadWork, which
		// would recurse.
		super.setPayload(workmodel);
		setUrl(workmodel.singer);
		playUrl = workmodel.url;
	}

	@Override
	public final void setPayload(Object obj) {
		loadWork((WorkModel) obj);
	}
}
