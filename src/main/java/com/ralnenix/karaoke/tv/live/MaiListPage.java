/*
 * Fragment page that lists the users on one room's Mai list, built on a LoadMoreListView that uses
 * this page as its data source, item parser and load-state listener. The first page is requested
 * with the room id and the engine's seat ids, and later pages are requested 10 rows at a time.
 * parseItems turns each reply into RoomUserModel rows. In master mode, reload asks RoomProxyEngine
 * for the list instead, loadMaiList feeds raw JSON text to the widget as a load reply, and each
 * parse reports the row count. onInit registers with GiftManager and onDestroy unregisters.
 */
package com.ralnenix.karaoke.tv.live;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.common.ui.widget.ItemParser;
import com.ralnenix.common.ui.widget.ListDataSource;
import com.ralnenix.common.ui.widget.LoadMoreListView;
import com.ralnenix.common.ui.widget.LoadStateListener;
import com.ralnenix.karaoke.tv.gift.GiftManager;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DebugConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.kalaok.util.Logger;
import com.ralnenix.kroom.engine.RoomProxyEngine;
import com.ralnenix.kroom.model.RoomUserModel;
import org.a.a.a_2;

import java.util.ArrayList;

public final class MaiListPage extends BaseFragment implements android.view.View.OnClickListener, ListDataSource, ItemParser, LoadStateListener{

	private String token;
	private LiveListCallback seatAction;
	/**
	 * View id checked in onClick; a click on it closes the page through back().
	 */
	public final int refreshId = 40000;
	public final int actionId = 40001;
    private FragmentActivity activity;
    private boolean isMaster;
    LoadMoreListView listWidget;	
    /**
     * True while a later page loads, so parseItems appends. getCurrentItem sets it false, so the
     * next parse starts from an empty list.
     */
    boolean isPaging;
    private ArrayList userList;
    public int roomId;
    public int listType;
    public MaiCountListener countListener;
    ProgressBar progressBar;
    RoomUserModel selectedUser;
    /**
     * Seat ids from the manager's engine, cached in onCreate and read again for each first-page
     * request.
     */
    int maiIds[];
    int maiCount;
    
	public MaiListPage(){
		super();
		isPaging = false;
		userList = new ArrayList();
		roomId = 0;
		listType = 0;
	}
	
	/**
	 * listWidget and progressBar exist only after this runs, so reload, loadMaiList,
	 * isLoadFinished and isShowEnabled need it first.
	 */
	@Override
	protected void onInit(){
		activity = getActivity();
		GiftManager.getInstance().register(this);
		super.onInit();
		listWidget = new LoadMoreListView(getActivity(), this);
		listWidget.setWidthClearMargins(screenWidth);
		listWidget.setParser(this);
		listWidget.setLoadStateListener(this);
		pageView.addChild(listWidget);
		progressBar = new ProgressBar(getActivity());
        progressBar.setVisibility(View.GONE);
        // The spinner is a 100dp square centred on the page and stays hidden until isShowEnabled
        // shows it.
        int k = DisplayUtils.dpToPx(getActivity(), 100);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(k, k);
        layoutparams.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
        pageView.attachViewWithParams(progressBar, layoutparams);
	}

    @Override
    public FocusableItemView createItemView()
    {
        LiveSongView liveSongView = new LiveSongView(getActivity());
        liveSongView.setUserId(listType);
        liveSongView.setItemClickListener(this);
        return liveSongView;
    }

    @Override
    public String getPageUrl()
    {
        return "list";
    }

    @Override
    public String getRootUrl()
    {
        return "/tian/room/getMaiUserInfoList.action";
    }

    /**
     * Example: with 20 rows loaded, the request asks for start 20 and length 10, that is rows 20
     * to 29 of roomId.
     */
    @Override
    public ApiJson selectItem(ArrayList arraylist)
    {
        isPaging = true;
        ApiJson jason = new ApiJson();
        jason.putInt("start", arraylist.size());
        jason.putInt("roomId", roomId);
        jason.putInt("orderType", 0);
        jason.putInt("length", 10);
        return jason;
    }

    
    
    
    /**
     * Every row is added to the same userList, which is also the return value. A null item ends
     * parsing and returns null, and rows parsed before it stay in userList.
     */
    @Override
    public ArrayList parseItems(boolean clear, ApiJson items[])
    {
        RoomUserModel orderData;
        if(!isPaging)
            userList.clear();
        if(items != null && items.length > 0)
        {
            for(int i = 0; i < items.length; i++)
            {
                if(DebugConfig.enabled)
                {
                    Logger.log((new StringBuilder("orderData[i]-------------------------")).append(items[i]).toString());
                }
                orderData = new RoomUserModel();
                if("null".equals(items[i]) || items[i] == null)
                {
                    return null;
                }
                orderData.parseFrom(getActivity(), items[i]);
                userList.add(orderData);
            }

        }
        // The reported count is the total accumulated across pages, not this reply's size.
        if(isMaster && countListener != null)
            countListener.onMaiCountChanged(userList.size());
        return userList;
    }

	public void setRoomId(int i){
		roomId = i;
	}
	
	public void setCountListener(MaiCountListener listener){
		countListener = listener;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * The master path skips the widget's own first-page request.
	 */
	public void reload() {
		listWidget.animateFocus(isMaster);
    	if(isMaster){
    		RoomProxyEngine.getMaiListNew();
    	}else{
    		listWidget.loadFirstPage();
    	}
	}

    public void loadMaiList(String text)
    {
        ApiJson jason = new ApiJson(text);
        listWidget.setPageUrl("list");
        listWidget.putObject(jason, "load");
    }

	public void setMaster(boolean ismaster) {
		this.isMaster = ismaster;
	}
	
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        popupShown = true;
        activity = getActivity();
        // getInstance(null) relies on the manager already holding a context; the seat array's
        // length becomes maiCount.
        maiIds = LiveRoomManager.getInstance(null).getSeats();
        maiCount = maiIds.length;
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
        case 1111: 
            Integer integer = (Integer)view.getTag();
            if(seatAction != null)
            {
                int i = integer.intValue();
            }
            break;
        case 3: 
            // Item views with id 3 carry their RoomUserModel, which is kept as the selected user.
            selectedUser = (RoomUserModel)view.getTag();
            break;
        case refreshId: 
            back();
            break;
        }
    }

    @Override
    public void onDestroy()
    {
        GiftManager.getInstance().unregister(this);
        super.onDestroy();
    }


    /**
     * Requests the first page. Resetting isPaging makes the next parseItems clear userList. Seat
     * ids are read fresh from the engine and passed as strings to maiArray, which is sent under
     * maiList together with the room id.
     */
    @Override
    public ApiJson getCurrentItem()
    {
    	isPaging = false;
        ApiJson jason = new ApiJson();
        jason.putInt("id", roomId);
        a_2 maiArray = new a_2();
        maiIds = LiveRoomManager.getInstance(null).getSeats();
        for(int i = 0; i < maiIds.length; i++)
        {
            maiArray.a(String.valueOf(maiIds[i]));
        }

        jason.putObject("maiList", maiArray);
        return jason;
    }

    @Override
    public FocusResult onUp()
    {
        // While the list has focus, up follows the widget's left focus rule instead of the base
        // page's handling.
        if(listWidget.isFocused())
            return listWidget.getFocusLeftRule();
        else
            return super.onUp();
    }

    /**
     * Hides the spinner after every load and shows a toast when the widget holds no items; returns
     * true in both cases.
     */
    @Override
	public boolean isLoadFinished() {
		progressBar.setVisibility(View.GONE);
		if(listWidget.getItems().size() == 0)
        {
            DisplayUtils.showToast(getActivity(), "\u8FD8\u6CA1\u6709\u4EBA\u6392\u9EA6\uFF01");
        }
		return true;
	}

	@Override
	public boolean isShowEnabled() {
		progressBar.setVisibility(View.VISIBLE);
		return true;
	}
}
