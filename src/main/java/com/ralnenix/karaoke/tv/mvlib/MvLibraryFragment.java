/*
 * Shows one merged song list built from finished downloads, songs on external storage and songs on
 * the TF card, and turns menu choices into confirm dialogs that delete or move songs.
 * refreshPanels is the only place the list is rebuilt: it runs on create, when the page is shown
 * with an empty list, and, through posted runnables, when the registered callbacks report a
 * change. Each confirm listener calls showLoading before handing work to DownloadServiceClient,
 * LocalMusicManager or ExternalSongManager. The fragment registers itself with both storage
 * managers in onCreate, and refreshPanels hides the loading state again.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;

import com.ralnenix.common.ui.EditListDialog;
import com.ralnenix.common.ui.ItemSelectListener;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.download.DownloadServiceClient;
import com.ralnenix.karaoke.tv.externalstorage.ExternalSongListener;
import com.ralnenix.karaoke.tv.externalstorage.ExternalSongManager;
import com.ralnenix.karaoke.tv.externalstorage.ExternalStorageCallback;
import com.ralnenix.karaoke.tv.externalstorage.LocalMusicManager;

import java.util.ArrayList;

public final class MvLibraryFragment extends ProgramListFragment implements ItemSelectListener, ExternalStorageCallback, ExternalSongListener {
    /**
     * Focusable text view that holds focus while refreshPanels rebuilds a list that had focus.
     */
    com.ralnenix.common.ui.TextContainer hintView;
    private ProgramMenuView menuHint;
    /**
     * Shown only when the rebuilt list is empty; it is created hidden in onCreate.
     */
    private com.ralnenix.common.ui.TextContainer noSongsView;
    /**
     * 已下载的歌曲和外接存储的所有歌曲
     */
    ArrayList allSongs = new ArrayList();
    /**
     * 外接存储和TF卡的所有歌曲
     */
    ArrayList storageSongs = new ArrayList();

    @Override
    protected final void refreshPanels() {
        dismissLoading();
        // Read before the rebuild, so focus is restored only if the list had it.
        boolean listFocused = contentList.isFocused();
        if (storageSongs != null) {
            if (storageSongs.size() > 0) {
                storageSongs.clear();
            }
        }
        if (allSongs != null) {
            if (allSongs.size() > 0) {
                allSongs.clear();
            }
        }

        allSongs.addAll(DownloadServiceClient.getInstance(getActivity()).getDownloads());//全部已下载好的歌曲
        if (DisplayUtils.isExternalStorageMounted()) {
            // A source that is not mounted adds nothing, so its songs drop out of the list.
            storageSongs.addAll(LocalMusicManager.getInstance(getActivity()).getPendingList());//外接存储的歌
        }
        if (DisplayUtils.isTfCardMounted()) {
            storageSongs.addAll(ExternalSongManager.getInstance(getActivity()).getSongs());//TF卡的歌
        }
        allSongs.addAll(storageSongs);//我下的歌+外接存储的歌
        setPrograms(allSongs);

        // Both branches reset the side list and hide the inherited empty view; they differ only in
        // whether noSongsView is shown.
        if (contentList.getItems().size() == 0) {
            if (sideList != null) {
                if (sideList.text != null) {
                    sideList.text = "";//默认左侧第一项为空
                    sideList.updateText();
                }
            }
            if (emptyView != null) {
                emptyView.setVisible(false);
            }
            noSongsView.setVisible(true);
        } else {
            if (sideList != null) {
                if (sideList.text != null) {
                    sideList.text = "";//默认左侧第一项为空
                    sideList.updateText();
                }
            }
            if (emptyView != null) {
                emptyView.setVisible(false);
            }
            noSongsView.setVisible(false);
        }
        // Focus moves to hintView now and returns to the list 20 ms later through
        // ShowLoadingRunnable.
        if (listFocused) {
            hintView.requestFocusWithAnimation();
            contentList.getContentView().postDelayed(new ShowLoadingRunnable(this), 20);
        }
    }

    @Override
    public final com.ralnenix.kalaok.util.ApiJson getCurrentItem() {
        return null;
    }

    @Override
    public final String getPageUrl() {
        return null;
    }

    @Override
    public final com.ralnenix.kalaok.util.ApiJson selectItem(ArrayList items) {
        return null;
    }

    @Override
    public final void onSelected(EditListDialog dialog, int which) {
        dialog.dismiss();
        ProgramModel model = ((ProgramModel) contentList.getItems()
                .get(contentList.getSelectedIndex()));
        if (model != null) {
            if (which == 0) {// 删除歌曲
                // storageType picks the manager: 1 deletes through LocalMusicManager, 2 through
                // ExternalSongManager, and any other value is treated as a download.
                if (model.storageType == 1) {// 删除外接存储的歌
                    DisplayUtils.showConfirmDialog(getActivity(), "您确定要删除该歌曲吗？", new DeleteStorageSongListener(this, model));
                } else if (model.storageType == 2) {// 删除TF卡的歌
                    DisplayUtils.showConfirmDialog(getActivity(), "您确定要删除该歌曲吗？", new DeleteTfSongListener(this, model));
                } else {// 删除已下载好的歌
                    DisplayUtils.showConfirmDialog(getActivity(), "您确定要删除该歌曲吗？", new DeleteDownloadSongListener(this, model));
                }
            } else if (which == 1) {// 删除全部
                DisplayUtils.showConfirmDialog(getActivity(), "您确定要删除全部歌曲吗？", new DeleteAllSongsListener(this));
            } else if (which == 2) {//仅迁移我下载的歌
                // Only downloadState -1 counts as finished; any other value stops the move with a
                // toast.
                if (model.downloadState != -1) {
                    DisplayUtils.showToast(getActivity(), "该歌曲还未下载完成，不能移动！");
                } else {
                    // Songs already on external storage or the TF card cannot be moved again.
                    if (model.storageType == 1 || model.storageType == 2) {
                        dismissLoading();
                        DisplayUtils.showToast(getActivity(), "该歌曲已存在外接存储！");
                        return;
                    }
                    // Also rejects a download already in the external storage pending list. The
                    // check uses contains, so it relies on the model's equals.
                    if (LocalMusicManager.getInstance(getActivity()).getPendingList() != null
                            && LocalMusicManager.getInstance(getActivity()).getPendingList().contains(model)) {
                        DisplayUtils.showToast(getActivity(), "该歌曲已存在外接存储！");
                    } else {
                        // Mount is checked before free space; each failure shows its own toast and
                        // no dialog.
                        if (DisplayUtils.isExternalStorageMounted()) {// 检测到外接存储
                            if(DisplayUtils.hasExternalStorageSpace()){// 外接存储空间够
                                DisplayUtils.showConfirmDialog(getActivity(), "您确定要把该歌曲移动到外接存储吗？", new AddSingleSongAction(this, model));
                            }else{
                                DisplayUtils.showToast(getActivity(), "抱歉，你的外接存储空间不足！");
                            }
                        } else {
                            DisplayUtils.showToast(getActivity(), "抱歉，未检测到外接存储！");
                        }
                    }
                }
            } else if (which == 3) {// 迁移全部
                if (DisplayUtils.isExternalStorageMounted()) {// 检测到外接存储
                    if(DisplayUtils.hasExternalStorageSpace()){// 外接存储空间够
                        // The confirm listener receives this download list as read now. If it is
                        // empty, nothing is shown at all, not even a toast.
                        ArrayList arrayList = DownloadServiceClient.getInstance(getActivity()).getDownloads();
                        if (arrayList.size() > 0) { //下载的歌曲数量大于0
                            DisplayUtils.showConfirmDialog(getActivity(), "您确定要把全部歌曲移动到外接存储吗？", new AddSongListAction(this, arrayList));
                        }
                    }else{
                        DisplayUtils.showToast(getActivity(), "抱歉，你的外接存储空间不足！");
                    }
                } else {
                    DisplayUtils.showToast(getActivity(), "抱歉，未检测到外接存储！");
                }
            } else if (which == 4) {// 仅迁移我下载的歌 移动到 TF卡
                // Same checks as which 2, but against the TF card and ExternalSongManager's song
                // list instead of external storage.
                if (model.downloadState != -1) {
                    DisplayUtils.showToast(getActivity(), "该歌曲还未下载完成，不能移动！");
                } else {
                    if (model.storageType == 1 || model.storageType == 2) {
                        dismissLoading();
                        DisplayUtils.showToast(getActivity(), "该歌曲已存在TF卡！");
                        return;
                    }
                    if (ExternalSongManager.getInstance(getActivity()).getSongs() != null
                            && ExternalSongManager.getInstance(getActivity()).getSongs().contains(model)) {
                        DisplayUtils.showToast(getActivity(), "该歌曲已存在TF卡！");
                    } else {
                        if (DisplayUtils.isTfCardMounted()) {// 检测到TF卡
                            if(DisplayUtils.hasTfCardSpace()){// TF卡空间够
                                DisplayUtils.showConfirmDialog(getActivity(), "您确定要把该歌曲移动到TF卡吗？", new MoveToTfListener(this, model));
                            }else{
                                DisplayUtils.showToast(getActivity(), "抱歉，你的TF卡空间不足！");
                            }
                        } else {
                            DisplayUtils.showToast(getActivity(), "抱歉，未检测到TF卡！");
                        }
                    }
                }
            } else if (which == 5) {// 全部移动到 TF卡
                if (DisplayUtils.isTfCardMounted()) {// 检测到TF卡
                    if(DisplayUtils.hasTfCardSpace()){// TF卡空间够
                        // As in which 3, an empty download list ends this choice without any
                        // message.
                        ArrayList arrayList = DownloadServiceClient.getInstance(getActivity()).getDownloads();
                        if (arrayList.size() > 0) { //下载的歌曲数量大于0
                            DisplayUtils.showConfirmDialog(getActivity(), "您确定要把全部歌曲移动到TF卡吗？", new MoveAllToTfListener(this, arrayList));
                        }
                    }else{
                        DisplayUtils.showToast(getActivity(), "抱歉，你的TF卡空间不足！");
                    }
                } else {
                    DisplayUtils.showToast(getActivity(), "抱歉，未检测到TF卡！");
                }
            }
        }
    }

    @Override
    public final int getThemeId() {
        return 2222;
    }

    @Override
    public final void showMessage(String message) {
        if (message != null && !message.isEmpty()) {
            DisplayUtils.showToast(getActivity(), message);
        }
    }

    @Override
    public final void showError(String message) {
        // Same filter as showMessage.
        if (message != null && !message.isEmpty()) {
            DisplayUtils.showToast(getActivity(), message);
        }
    }

    @Override
    public final void back() {
        if (isLoadingShowing()) {
            DisplayUtils.showToast(getActivity(), "正在处理歌曲，请稍后再试！");
            return;
        }
        super.back();
    }

    @Override
    public final String getRootUrl() {
        return null;
    }

    @Override
    public final void refreshList() {
        new Handler().postDelayed(new ReloadLaterRunnable(this), 50);
    }

    @Override
    public final void onLoadStart() {
        showLoading();
    }

    @Override
    public final boolean handleBack() {
        if (parentFragment != null) {
            return parentFragment.handleBack();
        }
        if (contentList.getFocusLeftRule() == com.ralnenix.kalaok.util.FocusResult.noFocus) {
            return sideList.focusFirst();
        } else {
            return contentList.requestFocusWithAnimation();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExternalSongManager.getInstance(getActivity()).setListener(this);
        LocalMusicManager.getInstance(getActivity()).setListener(this);

        // Views are added to pageView in the order hintView, menuHint, noSongsView.
        hintView = new com.ralnenix.common.ui.TextContainer(getActivity());
        hintView.setMarginsAndSize(180, 70, -2, -2);
        hintView.enableFocus();
        pageView.addChild(hintView);

        menuHint = new ProgramMenuView(this, getActivity());
        menuHint.setMarginsAndSize(1560, 815, 305, 50);
        pageView.addChild(menuHint);

        noSongsView = new com.ralnenix.common.ui.TextContainer(getActivity());
        noSongsView.setMarginsAndSize(370, 480, -2, -2);
        noSongsView.setTextLayout(Gravity.CENTER, 40, -1);
        noSongsView.setText("非常抱歉，你还没有点歌，快到点歌台去点歌吧。");
        noSongsView.setVisible(false);
        pageView.addChild(noSongsView);
        // Runs after noSongsView exists, because refreshPanels calls it without a null check.
        refreshPanels();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final com.ralnenix.kalaok.util.FocusResult focusMenu() {
        if (contentList.isFocused()) {
            EditListDialog dialog = new EditListDialog(getActivity());
            dialog.setListener(this);
            ProgramModel model = ((ProgramModel) contentList.getItems()
                    .get(contentList.getSelectedIndex()));
            // The selected model decides the rows, though both branches set the same two.
            if (model.storageType == 1 || model.storageType == 2) {// 删除操作 外接存储和TF卡都一样
                dialog.setItems(new String[]{"删除歌曲", "删除全部歌曲"});
            } else {
                dialog.setItems(new String[]{"删除歌曲", "删除全部歌曲"});
            }
            dialog.show();
        }
        return super.focusMenu();
    }

    @Override
    public final void onShown() {
        if (emptyView != null) {
            emptyView.setVisible(false);
        }
        if (sideList != null) {
            sideList.text = "";//默认左侧第一项为空
            sideList.updateText();
        }
        if (contentList != null) {
            if (contentList.getItems() == null || contentList.getItems().size() == 0) {
                refreshPanels();
            }
        }

    }

    @Override
    public final void onDownloadStateChanged() {
        new Handler().postDelayed(new ReloadRunnable(this), 50);
    }

    @Override
    public final void onFailed() {
        dismissLoading();
    }

    @Override
    public final void onDownloadProgressChanged() {
        new Handler().postDelayed(new ReloadDelayedRunnable(this), 50);
    }

    @Override
    public final void hideLoading() {
        dismissLoading();
    }

    @Override
    public final void onTaskCompleted() {
        if (contentList != null) {
            refreshPanels();
            contentList.getContentView().postDelayed(new HideLoadingRunnable(this), 50);
        }
    }
}
