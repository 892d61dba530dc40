/*
 * A one-method listener interface whose callback takes no arguments and returns nothing.
 */
package com.ralnenix.common.particle;

/**
 * Told when the particle view has played every queued gift.
 */
public interface OnParticleFinishListener {
	void onParticleFinish();
}
