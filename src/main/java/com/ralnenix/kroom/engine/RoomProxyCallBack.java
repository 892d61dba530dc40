/*
 * Turns room events into messages on the static handler hander and into calls on registered
 * RoomCallback listeners; the text in these events arrives as UTF-8 byte arrays. Chat, gift and
 * notice events become SongModel rows whose fields are reused: typeCode marks the kind, title and
 * artist hold heading and body, and duration holds the sender uid or DisplayUtils.getTime(). Most
 * rows go out as HANDLE_ID_MSG with arg1 1 through addString, 2 for private chat and room notices,
 * or 3 for gifts. Login and singer events loop over mCallBackUI instead. context and hander must
 * be set before events arrive, since many paths use them without a null check.
 */
package com.ralnenix.kroom.engine;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DebugConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.Logger;
import com.ralnenix.kroom.model.RoomModel;
import com.ralnenix.kroom.model.SongModel;
import com.ralnenix.kroom.model.StatusModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class RoomProxyCallBack {
	/**
	 * Sent as empty messages: 40 and 41 from onLogIOSomeOne, and 42 after any system message whose
	 * text mentions other_dianbo or other_jieshu.
	 */
	public static final int SOME_ENTER_ROOM = 40;
	public static final int SOME_GO_OUT = 41;
	public static final int SOME_ORDER_MIC = 42;
	public static StringBuffer hallStringBuffer = new StringBuffer();
	/**
	 * Raw list of RoomCallback listeners; the dispatch loops cast it and iterate it directly, so a
	 * listener must not add or remove itself inside a callback, or the iterator throws
	 * ConcurrentModificationException.
	 */
	private static ArrayList mCallBackUI = new ArrayList();
	public static Handler hander;
	public static final int HANDLE_ID_MSG = 1;
	/**
	 * Used to resolve the R.string texts that build and match messages.
	 */
	public static Context context;
	public static final int MSG_WHAT_ROOM_ANNOUNCEMENT = 1001;
	public static final int MSG_WHAT_GIFT_MSG = 1002;
	public static final int HANDLE_ID_PLAY_OVER = 1003;
	/** 用户列表 */
	public static final int E_USER_LIST = 500;
	/** 麦序列表 */
	public static final int E_MAI_LIST = 501;
	/** 操作返回，获取用户操作 */
	public static final int E_OPT_RESP = 502;
	public static final int E_SHANG_MEI_HINT = 503;
	public static final int E_SINGER_START = 504;
	public static final int E_PRIVATE_MSG_ERR = 505;
	
	public static final int E_ROOM_NUM = 506;
	
	/**
	 * Skips a listener already present by equals, so each listener is notified once per event.
	 */
	public static void addUICallBack(RoomCallback callback) {
		if (mCallBackUI.contains(callback)) {
			return;
		}
		mCallBackUI.add(callback);
	}

	public static void removeUICallBack(RoomCallback callback) {
		mCallBackUI.remove(callback);
	}

	/**
	 * A null array yields null; UTF-8 is a required charset on every Java platform, so the catch
	 * path is not expected to run.
	 */
	private static String bytes2string(byte[] b1) {
		String b2 = null;
		try {
			b2 = b1 != null ? new String(b1, "utf-8") : null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			b2 = null;
		}

		return b2;
	}

	/**
	 * 同屋房间人员进出
	 */
	public static void onLogIOSomeOne(int msgType, final byte[] msgContent) {
		// A text containing other_jinru posts SOME_ENTER_ROOM; one containing other_likai posts
		// SOME_GO_OUT and nothing else. Every text without other_likai, entries included, also
		// becomes a typeCode 0 notice row titled other_xtgg, with the text as artist.
		SongModel song = new SongModel();
		song.setTypeCode(0);
		song.setTitle(DisplayUtils.getString(context, R.string.other_xtgg));
		String str = null;
		try {
			// msgContent must be non-null, because the String constructor would throw
			// NullPointerException and only the encoding exception is caught.
			str = new String(msgContent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (str != null && str.contains(DisplayUtils.getString(context, R.string.other_jinru))) {// 进入
			hander.sendEmptyMessage(SOME_ENTER_ROOM);
		}
		if (str.contains(DisplayUtils.getString(context, R.string.other_likai))) {// 离开
			hander.sendEmptyMessage(SOME_GO_OUT);
		} else {
			if(DebugConfig.DEBUG){
				Logger.debug("msg---------onLogIOSomeOne");
			}
			song.setArtist(str);
			addString(song);
		}
	}
	
	/**
	 * The codes are remapped: result 2 sets loggedIn and tells listeners 0, while any other result
	 * clears it and tells them 2; msg is not read.
	 */
	public static void onLoginResult(int result, String msg) {
		if (result == 2) {
			Log.d("NativeRoom", "entry room succ");
			RoomProxyEngine.loggedIn = true;
			for(RoomCallback item:(ArrayList<RoomCallback>)mCallBackUI){
				item.onLoginResult(0);
			}
			
		} else {
			RoomProxyEngine.loggedIn = false;
			for(RoomCallback item:(ArrayList<RoomCallback>)mCallBackUI){
				item.onLoginResult(2);
			}
		}
		for (Object item : mCallBackUI) {
		}
	}
	
	public static void onLoginSomeOne(final int user) {
	}
	
	public static void onLogoutSomeOne(final int user) {
	}
	
	public static void onLogoutSomeOne(final String argString, final String argString2) {
	}
	
	/**
	 * Codes 100 and 101 carry a user-list or mic-list string as obj. Every other code is packed
	 * into a StatusModel with score = code, rank = arg2 and label = the hint. A null hintBytes
	 * gives a null string.
	 */
	public static void onOptResp(final int code, final int arg2, final byte[] hintBytes) {
		String hintStr = bytes2string(hintBytes);
		
		if(code!=100 && code!=101){			
			StatusModel statusModel= new StatusModel();
			statusModel.setScore(code);//code
			statusModel.setRank(arg2);
			statusModel.setLabel(hintStr);
			hander.sendMessage(hander.obtainMessage(E_OPT_RESP, statusModel));
		} else if (code == 100) {// 用户列表
			hander.sendMessage(hander.obtainMessage(E_USER_LIST, hintStr));
		} else if (code == 101) {// 麦序列表
			hander.sendMessage(hander.obtainMessage(E_MAI_LIST, hintStr));
		} 
	}
	
	public static void onReceiveGiftMsg(int user, final byte[] srcName, final String srcPic, final byte[] tartgetName, final String targetPic,
			final int quatity, final int giftId, final String giftName, final String giftUrl, final int delay) {
		// The same row object is posted twice: first as HANDLE_ID_MSG with arg1 3, then through
		// addString with arg1 1. Between them, message 9 carries giftId in arg1.
		SongModel song = new SongModel();
		song.setTypeCode(2);
		// The source uid is stored in duration; the chat row reads it back as the sender's id.
		song.setDuration(user);
		try {
			song.setTitle(new String(srcName, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		song.setUrl(srcPic);
		try {
			// Example: sender A, target B, quantity 3 and gift name rose give "A送给B 3 个rose".
			song.setArtist(String.format("%s送给%s %d 个%s", new String(srcName, "utf-8"), new String(tartgetName, "utf-8"), quatity, giftName));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		song.setSongId(giftId);
		song.setExtra(song.getTitle());
		if (hander != null) {
			hander.sendMessage(hander.obtainMessage(HANDLE_ID_MSG, 3, 0, song));
		}
		hander.sendMessage(hander.obtainMessage(9, giftId, 0));

		addString(song);
	}
	
	public static void onReceiveGiftMsgNew(final int srcUid, final byte[] srcName, final String srcPic, final byte[] tartgetName,
			final String targetPic, final int quatity, final int giftId, final String giftUrl, final String suffix,
			final int giftCount, final String giftName) {
		SongModel song = new SongModel();
		song.setTypeCode(2);
		song.setDuration(srcUid);
		try {
			song.setTitle(new String(srcName, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		song.setUrl(srcPic);
		try {
			// The four parts are joined with no separators: A, rose, B and suffix x2 give
			// "AroseBx2".
			song.setArtist(String.format("%s%s%s%s", new String(srcName, "utf-8"), giftName, new String(tartgetName, "utf-8"), suffix));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		song.setSongId(giftId);
		song.setExtra(song.getTitle());
		if (hander != null) {
			hander.sendMessage(hander.obtainMessage(HANDLE_ID_MSG, 3, 0, song));
		}
		hander.sendMessage(hander.obtainMessage(9, giftId, 0));

		addString(song);
	}
	
	/**
	 * Posts the model as HANDLE_ID_MSG with arg1 1.
	 */
	private static void addString(SongModel song) {
		// When hander is null the row is dropped silently.
		if (hander != null) {
			hander.sendMessage(hander.obtainMessage(HANDLE_ID_MSG, 1, 0, song));
		}
	}
	
	public static void onReceiveMsg(final int srcUid, final byte[] srcName, final byte[] tartgetName, final byte[] targetPic, final int color,
			final byte[] content) {
		// Builds "%1$s<other_dui>%2$s<other_shuo>", so the speaker fills the first slot and the
		// addressee the second.
		String format = "%1$s" + DisplayUtils.getString(context, R.string.other_dui) + "%2$s" + DisplayUtils.getString(context, R.string.other_shuo);
		SongModel song = new SongModel();
		song.setTypeCode(1);
		song.setSize(color);// 字体颜色
		try {
			if(DebugConfig.DEBUG){
				Logger.debug("msg---------onReceiveMsg" + new String (content, "utf-8"));
			}
			
			String targetNameStr = "";
			if (tartgetName != null) {
				targetNameStr = new String(tartgetName, "utf-8");
			}
			// With a target name, the title depends on who speaks. If the current user is the
			// sender, other_wo comes first and the target is kept in extra and data. If the
			// current user is the target, other_wo comes second. Otherwise both names appear and
			// the sender is kept. Without a target, the title is just the sender's name.
			if (!"".equals(targetNameStr)) {
				// AppConfig.currentUser must be non-null whenever a target name is present.
				if (srcUid == AppConfig.currentUser.getUserId()) {// 自己对别人说话
					song.setTitle(String.format(format, DisplayUtils.getString(context, R.string.other_wo), targetNameStr));
					song.setExtra(targetNameStr);
					song.setData(tartgetName);
				} else if (targetNameStr.equals(AppConfig.currentUser.getUserName())) {// 别人对自己说话
					song.setTitle(String.format(format, new String(srcName,	"utf-8"), DisplayUtils.getString(context, R.string.other_wo)));
					song.setExtra(new String(srcName, "utf-8"));
					song.setData(srcName);
				} else {
					song.setTitle(String.format(format, new String(srcName, "utf-8"), targetNameStr));
					song.setExtra(new String(srcName, "utf-8"));
					song.setData(srcName);
				}
			} else {
				song.setTitle(new String(srcName, "utf-8"));
				song.setExtra(new String(srcName, "utf-8"));
				song.setData(srcName);
			}
			song.setDuration(srcUid);
			// targetPic and content must be non-null: a NullPointerException here is not covered
			// by the encoding catch, and addString is then never reached.
			song.setUrl(new String(targetPic, "utf-8"));
			song.setArtist(new String(content, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		addString(song);
	}
	
	/** 私聊 */
	public static void onReceivePrivateMsg(final int srcUid, final byte[] srcName, final String pic, final byte[] targetName, final String targetPic,
			final byte[] content, final int color) {
		if(DebugConfig.DEBUG){
			Logger.debug("msg---------onReceivePrivateMsg");		
		}
		
		// Private rows use typeCode 1 like public chat but go out with arg1 2. position is 0 when
		// the current user sent the message, 1 when it is addressed to the current user, and left
		// unset otherwise.
		SongModel song = new SongModel();
		song.setTypeCode(1);
		song.setDuration(srcUid);
		song.setTitle(bytes2string(srcName));
		song.setUrl(pic);
		String format = "%1$s" + DisplayUtils.getString(context, R.string.other_dui) + "%2$s" + DisplayUtils.getString(context, R.string.other_qiaoqiaoshuo);
		if (srcUid == AppConfig.currentUser.getUserId()) {// 自己悄悄对别人说话
			song.setTitle(String.format(format, DisplayUtils.getString(context, R.string.other_wo), bytes2string(targetName)));
			song.setExtra(bytes2string(targetName));
			song.setData(targetName);
			song.setPosition(0);
		} else if (bytes2string(targetName) != null && bytes2string(targetName).equals(AppConfig.currentUser.getUserName())) {// 别人悄悄对自己说话
			song.setTitle(String.format(format, bytes2string(srcName), DisplayUtils.getString(context, R.string.other_wo)));
			song.setExtra(bytes2string(srcName));
			song.setData(srcName);
			song.setPosition(1);
		} else {
			song.setTitle(String.format(format, bytes2string(srcName), bytes2string(targetName)));
			song.setExtra(bytes2string(srcName));
			song.setData(srcName);
		}
		song.setArtist(bytes2string(content));
		if (hander != null) {
			hander.sendMessage(hander.obtainMessage(HANDLE_ID_MSG, 2, 0, song));
		}
		// Messages from other users also raise a typeCode 3 alert titled other_xtxx, posted with
		// what 2 rather than HANDLE_ID_MSG.
		if (srcUid != AppConfig.currentUser.getUserId()) {
			SongModel song_private = new SongModel();
			song_private.setTypeCode(3);
			song_private.setTitle(DisplayUtils.getString(context, R.string.other_xtxx));
			song_private.setArtist(String.format("%s " + DisplayUtils.getString(context, R.string.other_qqgnflytxx), bytes2string(srcName)));
			if (hander != null) {
				hander.sendMessage(hander.obtainMessage(2, song_private));
			}
		}
	}
	
	public static void onReceiveRoomList(RoomModel[] list) {
		StringBuffer roomsBuffer = new StringBuffer(DisplayUtils.getString(context, R.string.other_jsdfjlb));
		if (list == null) {
			roomsBuffer.append("list = null");
		} else {
			for (int i = 0; i < list.length; i++) {
				roomsBuffer.append(";roomId=" + list[i].id);
				roomsBuffer.append(",roomName=" + list[i].name);
			}
		}

		for (Object item : mCallBackUI) {
		}

	}
	
	public static void onReceiveSystemMsg(int cmd, byte[] content) {

		
		if(DebugConfig.DEBUG){
			Logger.debugWithTag("onReceiveSystemMsg-", "onReceiveSystemMsg");
		}
		// Stays empty when content is null, because this catch covers every Exception, so the
		// branches below still run.
		String msgContent = "";
		try {
			msgContent = new String(content, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();

		}
		// Commands 99, 96 and 95 post nothing in their branch and reach only the final text check.
		if (cmd == 99) {

			for (Object item : mCallBackUI) {
			}
			for (Object item : mCallBackUI) {
				
			}

		} else if (cmd == 98) {			
			Log.d("NativeRoom", "msgType == 98");
			// serverClosed goes true and loggedIn false; no listener is called.
			RoomProxyEngine.serverClosed = true;			
			RoomProxyEngine.loggedIn = false;
			for (Object item : mCallBackUI) {
			}
		} else if (cmd == 97) {
			for (RoomCallback item : (ArrayList<RoomCallback>)mCallBackUI) {
				item.onSingerReset();
			}
			
		} else if (cmd == 96) {

		} else if (cmd == 95) {
		
		} else if (cmd == 94) {
			if(hander!=null)
				hander.sendMessage(hander.obtainMessage(HANDLE_ID_PLAY_OVER, msgContent));
		} else if (cmd == 93) {

			SongModel song = new SongModel();
			song.setTypeCode(0);
			song.setTitle(DisplayUtils.getString(context, R.string.other_fjgg));
			song.setArtist(msgContent);
			// duration holds DisplayUtils.getTime() rather than a uid, and the row goes out with
			// arg1 2 instead of through addString.
			song.setDuration(DisplayUtils.getTime());
			song.setPosition(1);
			if (hander != null) {
				hander.sendMessage(hander.obtainMessage(HANDLE_ID_MSG, 2, 0,
						song));
			}
			
		} else if(cmd == 91) {
		 	if(hander != null) {
				hander.sendEmptyMessage(91);
			}
		} else if(cmd == 92) {
			if(hander != null) {
				hander.sendEmptyMessage(92);
			}
		} else if(cmd == 90) {
			SongModel song = new SongModel();
			song.setTypeCode(100);
			song.setTitle(DisplayUtils.getString(context, R.string.other_liwu));
			// The text has the form "body^id": for "A gave B^17", giftId is 17 and the artist is
			// "A gave B". Without a '^', index is -1 and the whole text is parsed as the id; if
			// that succeeds, substring(0, -1) then throws.
			int index = msgContent.lastIndexOf("^");
			int giftId = Integer.parseInt(msgContent.substring(index + 1));			
			song.setArtist(msgContent.substring(0, index));
			song.setDuration(DisplayUtils.getTime());
			if (hander != null) {
				hander.sendMessage(hander.obtainMessage(MSG_WHAT_GIFT_MSG, song));
			}
			hander.sendMessage(hander.obtainMessage(9, giftId, 0));
		} else if(cmd == 89) {
			Log.d("NativeRoom", "msgType == 89");
		} else if (cmd==100){
			hander.sendEmptyMessage(E_SHANG_MEI_HINT);
		}else if (cmd==101){
			hander.sendMessage(hander.obtainMessage(E_PRIVATE_MSG_ERR, msgContent));
		} else {

			SongModel song = new SongModel();
			song.setTypeCode(0);
			song.setTitle(DisplayUtils.getString(context, R.string.other_xtgg));
			song.setArtist(msgContent);
			addString(song);
		}
		// Runs after every command branch, so any system text containing other_dianbo or
		// other_jieshu also posts SOME_ORDER_MIC.
		if (msgContent.contains(DisplayUtils.getString(context, R.string.other_dianbo)) ||
				msgContent.contains(DisplayUtils.getString(context, R.string.other_jieshu))) {
			hander.sendEmptyMessage(SOME_ORDER_MIC);
		}
	}
	
	public static void onReceiveVedioFrame(final int[] argIntArray, final int arg1, final int arg2) {
		
	}
	
	public static void onReceiveVedioFrame(final byte[] frame, final int width, final int height) {
	}
	
	public static void onSingerChange(int userId, byte[] pic) {
		// userId 0 means no singer, and listeners get onSingerReset. Otherwise the pic bytes,
		// decoded to a string or null, are passed as the second onSingerChange argument.
		if(userId==0){
			for(RoomCallback item:(ArrayList<RoomCallback>)mCallBackUI){
				item.onSingerReset();
			}
		}else{
			for(RoomCallback item:(ArrayList<RoomCallback>)mCallBackUI){
				item.onSingerChange(userId, bytes2string(pic));
			}
		}
		
	}

	public static  void onSingerStart(final int singerId, final int songId) {
		for(RoomCallback item:(ArrayList<RoomCallback>)mCallBackUI){
			item.onSingerStart(singerId, songId);
		}
	}

	public static  void onRoomNum(final int count) {
		Log.d("msg", "roomNum = "+count);
		hander.sendMessage(hander.obtainMessage(E_ROOM_NUM, count, 0));
	}
}
