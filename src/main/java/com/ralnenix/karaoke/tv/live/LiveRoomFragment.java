package com.ralnenix.karaoke.tv.live;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.ChatDialog;
import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.PagerView;
import com.ralnenix.common.ui.ParticleContainer;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextCallback;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.common.ui.widget.HintTextPanel;
import com.ralnenix.karaoke.tv.gift.GiftListenerHub;
import com.ralnenix.karaoke.tv.gift.GiftPanel;
import com.ralnenix.karaoke.tv.gift.IntListener;
import com.ralnenix.kalaok.pivot.ActivityFinisher;
import com.ralnenix.kalaok.pivot.PagedDataLoader;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.tv.widget.ActivityPasswordDialog;
import com.ralnenix.kalaok.tv.widget.LoadingDialog;
import com.ralnenix.kalaok.tv.widget.TimeoutDialog;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DebugConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.kalaok.util.JsonWrapper;
import com.ralnenix.kalaok.util.Logger;
import com.ralnenix.kroom.engine.RoomCallback;
import com.ralnenix.kroom.engine.RoomProxyCallBack;
import com.ralnenix.kroom.engine.RoomProxyEngine;
import com.ralnenix.kroom.model.ActivityInfoModel;
import com.ralnenix.kroom.model.OperationResultModel;
import com.ralnenix.kroom.model.RoomUserModel;
import com.ralnenix.kroom.model.ServerInfoModel;
import com.ralnenix.kroom.model.SongModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Fragment for a live room. It implements the pager, click, text, gift-count, user-list, room,
 * mic-count, tab, live-list, view-host and room-engine callbacks itself, so each of those sources
 * reports straight to this one object.
 */
final public class LiveRoomFragment extends BaseFragment
        implements OnPageChangeListener, View.OnClickListener,
            TextCallback, IntListener, UserListListener, LiveRoomCallback,
            MaiCountListener, OnTabSelectedListener, LiveListCallback,
            ViewHostListener, RoomCallback {
    /**
     * Static and typed as Object, so whatever is stored here outlives any single fragment and must
     * be cast by callers. Nothing in this class sets or clears it.
     */
    public static Object instance;

    /**
     * Package-private field that no code in this class reads or assigns, so it stays null unless
     * set from elsewhere in the package.
     */
    ChatDialogHolder unused;
}
