/*
 * Declares no methods; CommentItemView keeps a field of this type.
 */
package com.ralnenix.karaoke.tv.mine;

public interface CommentActionListener {
}
