/*
 * Focusable list row that shows one comment record: the author's avatar, nickname and time, plus
 * either the comment text or an emoticon image. initView builds the child views once, putting the
 * text, emoticon and nickname views inside a bubble container to the right of the avatar.
 * setItemData must run after initView, because it writes into those children. It also uses the
 * record's contentType to choose which of the text and emoticon views is visible. The row
 * registers itself as its own click listener, so clicks reach onClick.
 */
package com.ralnenix.karaoke.tv.mine;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.EmojiView;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;

/**
 * 留言列表项
 */
public final class CommentItemView extends FocusableItemView implements
        View.OnClickListener {
    /**
     * Avatar image, placed directly in the row at the left edge.
     */
    protected BitmapContainer avatarView;
    protected EmojiView nicknameView;
    protected TextContainer timeView;
    /**
     * Text view and emoticon view share the same spot in the bubble, and setEmoticonMode keeps
     * exactly one of them visible.
     */
    protected EmojiView textView;
    protected BitmapContainer emoticonView;
    private CommentActionListener listener;

    /**
     * Passes -1 and -2 as width and height, the values of Android's MATCH_PARENT and WRAP_CONTENT,
     * which are also used as sizes in initView.
     */
    public CommentItemView(final Context context) {
        super(context, -1, -2);
        this.setClickListener(this);
    }

    /**
     * true shows the emoticon and hides the text; false does the reverse. Both views sit at offset
     * (0, 60) in the bubble, so they would overlap if both were visible.
     */
    private void setEmoticonMode(final boolean mode) {
        if (mode) {
            this.emoticonView.setVisible(true);
            this.textView.setVisible(false);
        } else {
            this.emoticonView.setVisible(false);
            this.textView.setVisible(true);
        }
    }

    @Override
    protected final void initView(final Context context,
            final int width, final int height) {
        // The bubble starts at x=156, to the right of the avatar, which spans x 9 to 116.
        final RelativeContainer commentBubble = new RelativeContainer(this
                .getContentView().getContext());
        commentBubble.setMarginsAndSize(156, 9, 1118, -2);
        this.addChild((UiComponent) commentBubble);
        (this.textView = new EmojiView(context))
                .setMarginsAndSize(0, 60, 1118, -2);
        // Colour -1 is the ARGB int 0xFFFFFFFF, opaque white. The text sits at y=60, below the
        // 40-high nickname line at y=0.
        this.textView.setTextSizeAndColor(26, -1);
        commentBubble.addChild(this.textView);

        (this.emoticonView = new BitmapContainer(
                context)).setVisibility2(View.INVISIBLE);
        this.emoticonView.setMarginsAndSize(0, 60, 100, 100);
        commentBubble.addChild(this.emoticonView);

        (this.nicknameView = new EmojiView(context))
                .setMarginsAndSize(0, 0, 500, 40);
        this.nicknameView.setTextSizeAndColor(26, -1);
        commentBubble.addChild(this.nicknameView);

        (this.timeView = new TextContainer(
                this.getContentView().getContext()))
                .setTextLayout(16, 24, -1);
        // Time is added to the row, not the bubble, at x=1347, so it sits outside the bubble's
        // 1118 width.
        this.timeView.setMarginsAndSize(1347, 35, -2, 53);
        // The time sits at the right edge, centred vertically.
        this.addChildWithGravity(this.timeView, RelativeLayout.CENTER_VERTICAL);
        (this.avatarView = new BitmapContainer(
                context)).setMarginsAndSize(9, 9, 107, 80);
        // Placeholder drawable set as the background before any avatar URL is loaded.
        this.avatarView.setBackgroundResource2(R.drawable.karaoke_tv_yhjz);
        this.addChild(this.avatarView);
    }

    @Override
    public final void setItemData(final Object item) {
        super.setItemData(item);
        final ApiJson comment = (ApiJson) item;
        // contentType 0 shows the content string, 2 shows the label "图片", 3 shows "语音", and 5
        // loads an emoticon image. For any other value neither view is touched, so text and
        // visibility stay as an earlier call left them.
        final int type = comment.getInt("contentType");
        if (type == 0) {
            this.textView.setText(comment.getString("content"));
            this.setEmoticonMode(false);
        } else if (type == 2) {
            this.setEmoticonMode(false);
            this.textView.setText("图片");
        } else if (type == 3) {
            this.textView.setText("语音");
            this.setEmoticonMode(false);
        } else if (type == 5) {
            // For type 5, content is a nested object whose pngfile field holds the image URL, not
            // a plain string.
            final ApiJson json = comment.getObject("content");
            this.emoticonView.setImageUrl(
                    json.getString("pngfile"));
            this.setEmoticonMode(true);
        }
        // User, nickname, time and avatar are read for every contentType, after the type branch.
        final ApiJson user = comment.getObject("user");
        this.nicknameView.setText(user.getString("nickname"));
        this.timeView.setText(comment.getString("time"));
        this.avatarView.setImageUrl(user
                .getString("headImage"));
    }

    @Override
    public final void onClick(final View v) {
    }
}
