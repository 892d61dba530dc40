package com.ralnenix.karaoke.tv.download;

import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

/**
 * 订阅下载管理器的事件
 */
public interface DownloadListener {

	/**
	 * 检测到无法连接的资源
	 * 
	 * @param model
	 */
	void onDelete(ProgramModel model);

	/**
	 * 下载任务已启动，服务已在连续的工作状态下
	 */
	void onStart();

	/**
	 * 正在更新下载进度
	 * 
	 * @param model
	 */
	void onUpdate(ProgramModel model);

	/**
	 * 本次给定的任务列表全部完成
	 */
	void onFinish();

	/**
	 * 添加了一个新项目到下载列表
	 * 
	 * @param model
	 */
	void onAdd(ProgramModel model);

	/**
	 * 从下载任务中移除
	 * 
	 * @param model
	 */
	void onRemove(ProgramModel model);
}
