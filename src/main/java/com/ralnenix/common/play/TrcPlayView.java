/*
 * Shows karaoke lyrics in two rows, each a back TextView set to white and a front TextView whose
 * visible width is clipped to mark the sung text. setPlaybackTime adds timeOffset to the time and
 * finds the line whose start time (the size field) covers it. It puts that line in the active row
 * and the next line in the other row, then reveals the sung part of the active front text. Before
 * the first line, three dots count down, and text size scales with screen width.
 */
package com.ralnenix.common.play;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.model.SongData;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.DisplayUtils;

import java.util.ArrayList;

public class TrcPlayView extends LinearLayout {

	public boolean enabled = false;

	private Context context;
	private TextView lineOneBack;
	private TextView lineTwoBack;
	private TextView lineOneFront;
	private TextView lineTwoFront;
	/**
	 * -1 until a line is current; the line search in setPlaybackTime starts from here.
	 */
	private int currentIndex = -1;
	private boolean topRowActive = true;
	public int timeOffset;
	private int currentTime;
	private ArrayList<SongData> lines;
	private SongData currentLine;
	private LinearLayout countdownLayout;
	private ImageView dotOne;
	private ImageView dotTwo;
	private ImageView dotThree;

	public TrcPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.trc_layout, this,
				true);
		int sw = DisplayUtils.getScreenWidth(this.context);
		// 60 px at a screen width of 1920 px, scaled linearly: a 1280 px wide screen gives 40 px.
		int tw = 60 * sw / 1920;

		lineOneBack = (TextView) findViewById(R.id.text_b);
		lineOneFront = (TextView) findViewById(R.id.text_f);
		lineTwoBack = (TextView) findViewById(R.id.text_b_1);
		lineTwoFront = (TextView) findViewById(R.id.text_f_1);

		countdownLayout = (LinearLayout) findViewById(R.id.ppp);
		dotOne = (ImageView) findViewById(R.id.p1);
		dotTwo = (ImageView) findViewById(R.id.p2);
		dotThree = (ImageView) findViewById(R.id.p3);

		lineOneBack.setTextColor(Color.WHITE);
		lineOneBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, tw);
		lineOneFront.setTextSize(TypedValue.COMPLEX_UNIT_PX, tw);
		lineTwoBack.setTextColor(Color.WHITE);
		lineTwoBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, tw);
		lineTwoFront.setTextSize(TypedValue.COMPLEX_UNIT_PX, tw);
	}

	/**
	 * Lays the view out again with width wr, so only its first wr pixels show.
	 */
	private static void clipWidth(TextView t, int wr) {
		t.layout(t.getLeft(), t.getTop(), t.getLeft() + wr, t.getBottom());
	}

	public final void setPlaybackTime(int time) {
		this.currentTime = time + timeOffset;
		int index = -1;
		if (this.currentTime < lines.get(0).size) {
			index = -1;
		}else if(this.currentTime-lines.get(lines.size()-1).size>10*1000){
			if (lines != null && lines.size() > 0) {
				currentLine = lines.get(0);
			}
			lineOneBack.setText("");
			lineOneFront.setText("");
			lineTwoBack.setText("");
			lineTwoFront.setText("");
			index = -1;
		}
		else if (this.currentTime < lines.get(lines.size() - 1).size) {
			int tail = lines.size() - 1;
			int begin = this.currentIndex < 0 ? 0 : this.currentIndex;
			for (int i = begin; i < tail; ++i) {
				int v1 = lines.get(i).size;
				int v2 = lines.get(i + 1).size;
				if (this.currentTime >= v1 && this.currentTime < v2) {
					index = i;
					break;
				}
			}
		} else {
			index = lines.size() - 1;
		}
		if (index != -1) {
			if (this.currentIndex != index) {
				// Rows alternate by the old index's parity: an even old index sends the new line
				// to the bottom row, and an odd one or -1 (since -1 % 2 is -1) sends it to the
				// top.
				if (this.currentIndex % 2 == 0) {
					topRowActive = false;
				} else {
					topRowActive = true;
				}
				this.currentIndex = index;
				// Row text changes on every index change; currentLine holds the preloaded next line.
				currentLine = this.currentIndex < lines.size() - 1 ? lines
						.get(this.currentIndex + 1) : null;
				// At the last line there is no next line, so the other row keeps its text.
				if (topRowActive) {
					if (currentLine != null) {
						lineTwoBack.setText(currentLine.text);
						lineTwoFront.setText(currentLine.text);
					}
					lineOneBack.setText(lines.get(this.currentIndex).text);
					lineOneFront.setText(lines.get(this.currentIndex).text);
				} else {
					if (currentLine != null) {
						lineOneBack.setText(currentLine.text);
						lineOneFront.setText(currentLine.text);
					}
					lineTwoBack.setText(lines.get(this.currentIndex).text);
					lineTwoFront.setText(lines.get(this.currentIndex).text);
				}
			}
		}

		int cur = this.currentTime;
		if (this.currentIndex < 0) {
			// countdown dots before the first line starts
			if (lines.get(0).size - cur < 500) {
				countdownLayout.setVisibility(View.INVISIBLE);
			} else if (lines.get(0).size - cur < 1500) {
				dotOne.setBackgroundResource(R.drawable.blue_ponit);
			} else if (lines.get(0).size - cur < 2500) {
				dotTwo.setBackgroundResource(R.drawable.blue_ponit);
			} else if (lines.get(0).size - cur < 3500) {
				dotThree.setBackgroundResource(R.drawable.blue_ponit);
			}

			else if (lines.get(0).size - cur < 5000) {
				countdownLayout.setVisibility(View.VISIBLE);
				dotOne.setBackgroundResource(R.drawable.red_ponit);
				dotTwo.setBackgroundResource(R.drawable.red_ponit);
				dotThree.setBackgroundResource(R.drawable.red_ponit);
			}
		} else {
			if (!this.perCharMode) {
				// highlight the sung part of the current line
				int w = 0;
				TextPaint p = this.lineOneFront.getPaint();
				int next = 0;
				SongData song = lines.get(this.currentIndex);
				String text = "";
				int index2 = 0;
				// Collects the syllables already started before cur; next is the first syllable
				// starting at or after cur, and stays 0 if there is none.
				while (index2 < song.offsets.length) {
					if (cur <= song.offsets[index2]) {
						next = index2;
						break;
					} else {
						text += song.items.get(index2);
					}
					index2++;
				}
				float w1 = p.measureText(text);
				float w2 = p.measureText((String) song.items.get(next));
				int off = song.offsets[next];
				int len = song.lengths[next];
				// E.g. w1 100, w2 40, offset 2000, length 400, cur 1900: delta 100, alpha 10,
				// width 130.
				int delta = off - cur;
				float alpha = w2 * delta / len;
				w = (int) (w1 + w2 - alpha);
				if (p != null) {
					if (topRowActive) {
						clipWidth(this.lineOneFront, w);
					} else {
						clipWidth(this.lineTwoFront, w);
					}
				}
			} else {
				TextPaint p = this.lineOneFront.getPaint();
				int w = (int) p.measureText(this.lines.get(this.currentIndex).text);
				if (p != null) {
					if (topRowActive) {
						clipWidth(this.lineOneFront, w);
					} else {
						clipWidth(this.lineTwoFront, w);
					}
				}
			}
		}
	}

	/**
	 * When true the whole current line is revealed at once; false by default.
	 */
	boolean perCharMode = false;

}
