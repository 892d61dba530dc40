package com.ralnenix.kalaok.tv.widget;

// 标记接口
public interface WidgetMarker {
}
