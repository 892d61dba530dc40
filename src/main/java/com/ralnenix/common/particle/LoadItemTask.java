/*
 * Posted by ParticleView.startNext; it passes the gift's image url and a LoadItemCallback to the
 * view's loader.
 */
package com.ralnenix.common.particle;

final class LoadItemTask implements Runnable {
	
	final ParticleView view;
	final String url;
	LoadItemTask(ParticleView view, String url) {
		this.view = view;
		this.url = url;
	}
	
	public final void run() {
		view.loader.a(url, new LoadItemCallback(this));
	}
}
