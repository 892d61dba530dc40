/*
 * Supplies the live room pager's four pages, all built once in the constructor in a fixed order:
 * two LiveListFragment pages sharing one callback, the audience list and the mic list page. The
 * refresh methods copy room settings into the audience or mic page and only then trigger its
 * reload, so the new settings are in place before loading. dispatchUserData and the update methods
 * route incoming data to a single page.
 */
package com.ralnenix.karaoke.tv.live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralnenix.kroom.model.SongModel;

import java.util.ArrayList;
import java.util.List;

public final class LivePagerAdapter extends FragmentPagerAdapter {
	public AudienceListFragment audienceFragment;
	public MaiListPage micFragment;
	/**
	 * Order fixes the pager positions that getItem returns: 0 and 1 are the live lists, 2 the
	 * audience page, 3 the mic page.
	 */
	private List fragments;
	private LiveListFragment firstFragment;
	private LiveListFragment secondFragment;

	public LivePagerAdapter(FragmentManager supportFragmentManager, LiveListCallback callback, UserListListener listener, MaiCountListener maiCountListener) {
		super(supportFragmentManager);
		firstFragment = new LiveListFragment();
		firstFragment.setListener(callback);
		secondFragment = new LiveListFragment();
		secondFragment.setListener(callback);
		audienceFragment = new AudienceListFragment();
		audienceFragment.setListener(listener);
		micFragment = new MaiListPage();
		micFragment.setCountListener(maiCountListener);
		fragments = new ArrayList();
		fragments.add(firstFragment);
		fragments.add(secondFragment);
		fragments.add(audienceFragment);
		fragments.add(micFragment);
	}

	public final void refreshAudience(int roomId, boolean micMode, int listType) {
		audienceFragment.setRoomId(roomId);
		audienceFragment.setMicMode(micMode);
		audienceFragment.setListType(listType);
		audienceFragment.reloadUserList();
	}

	public final void refreshMic(int roomId, boolean master, String token) {
		micFragment.setRoomId(roomId);
		micFragment.setMaster(master);
		micFragment.setToken(token);
		micFragment.reload();
	}

	/**
	 * Page numbers start at 1 here: 1 goes to the first list, 2 to the second, and any other value
	 * is dropped.
	 */
	public final void dispatchUserData(SongModel song, int page) {
		if (page == 1) {
			if (firstFragment != null) {
				firstFragment.setCallback(song);
			}
		} else if (page == 2) {
			if (secondFragment != null) {
				secondFragment.setCallback(song);
			}
		}

	}

	public final void updateMicFragment(String json) {
		// A null or empty json string is ignored; only non-empty text reaches loadMaiList.
		if (json != null && !"".equals(json) && micFragment != null) {
			micFragment.loadMaiList(json);
		}

	}

	public final void updateAudienceFragment(String json) {
		if (audienceFragment != null) {
			audienceFragment.refresh(json);
		}

	}

	@Override
	public final int getCount() {
		return fragments.size();
	}

	@Override
	public final Fragment getItem(int position) {
		// The modulo keeps a non-negative position within the four pages; for example position 5
		// maps to 5 % 4 = 1, the second live list.
		return (Fragment) fragments.get(position % fragments.size());
	}
}
