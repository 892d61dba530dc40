/*
 * Wraps a ParticleView and passes it gift items and a finish listener.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.view.View;

import com.ralnenix.common.particle.GiftItem;
import com.ralnenix.common.particle.OnParticleFinishListener;
import com.ralnenix.common.particle.ParticleView;

public final class ParticleContainer extends UiComponent {

	public ParticleContainer(Context context) {
		super(context);
	}

	@Override
	protected final View createView(Context context) {
		return new ParticleView(context);
	}
	
	/**
	 * The item goes to ParticleView.addItem on the current content view.
	 */
	public final void setParticleConfig(GiftItem pc)
	{
		((ParticleView)this.getContentView()).addItem(pc);
	}
	
	public final void setParticleSource(OnParticleFinishListener p)
	{
		((ParticleView)this.getContentView()).setListener(p);
	}

	
}
