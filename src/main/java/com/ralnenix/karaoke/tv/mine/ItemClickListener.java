/*
 * Receives the index of the clicked row from ProfileItemView.onClick.
 */
package com.ralnenix.karaoke.tv.mine;

/**
 * 列表项被点击时的响应动作接口
 */
public interface ItemClickListener {
    void onItemClick(int index);
}
