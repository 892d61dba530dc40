/*
 * Marker interface with no methods; AudienceListFragment keeps an instance in its listener field.
 */
package com.ralnenix.karaoke.tv.live;

public interface UserListListener {
}
