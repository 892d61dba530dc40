/*
 * Receives the edited profile map once ProfileEditPanel's save passes nickname validation.
 */
package com.ralnenix.karaoke.tv.mine;

import com.ralnenix.kalaok.util.ApiJson;

public interface ProfileSaveListener {
    void onProfileChanged(ApiJson profile);
}
