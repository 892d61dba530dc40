/*
 * Notified with the Mai list size after each master-mode parse.
 */
package com.ralnenix.karaoke.tv.live;

public interface MaiCountListener{

	public abstract void onMaiCountChanged(int count);

}
