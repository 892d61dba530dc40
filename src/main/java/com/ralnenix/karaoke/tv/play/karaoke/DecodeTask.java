/*
 * Runs one AACDecoder.decode call on its own thread and acts as its listener. Each PCM chunk is
 * copied into an 8192-byte array registered as the loop buffer's outside buffer, and outsideWrite
 * is retried every 50 ms until it returns 0 or the player stops. The first chunk fires the ready
 * callback once, and the main task also counts chunks so it can report a total length unless the
 * player was stopped. When decode returns, the loop buffer is released and message 0 hands the
 * decoder back to the player for release.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.os.Message;

import com.ralnenix.karaoke.listener.AACDecoderListener;
import com.ralnenix.kalaok.util.Logger;
import com.ralnenix.libs.AACDecoder;
import com.ralnenix.libs.AudioUtil;
import com.ralnenix.libs.LoopBuffer;

final class DecodeTask
  implements AACDecoderListener, Runnable
{
  private int           decoderHandle;
  ReadyCallback      callback;
  private boolean    notified;
  private int        bufferHandle;
  private byte           buffer[];
  private int  counter;
  final AacPlayer owner;
  
  DecodeTask(AacPlayer player, int decoderHandle, int bufferIdentifier)
  {
    this.owner = player;
    this.decoderHandle = decoderHandle;
    this.bufferHandle = bufferIdentifier;
    this.buffer = new byte[8192];
    LoopBuffer.setOutsideBuffer(this.buffer, this.bufferHandle);
  }
  
  @Override
  public final void onDecodeEnd(int decodeResult)
  {
    if ((!this.owner.stopped) && (this.bufferHandle == this.owner.mainBuffer) && 
      (this.owner.listener != null)) {
      // Example: 250 chunks report a length of 1,024,000 bytes.
      this.owner.listener.setLength(this.counter * 4096);
    }
  }
  
  @Override
  public final void onDecodeing(int bytesDecoded, byte[] pcmData, int pcmLength)
  {
    if (this.bufferHandle == this.owner.mainBuffer)
      this.counter += 1;
    try
    {
      if (this.owner.streamInfo[0] == 1)
      {
        AudioUtil.stereoMono(pcmData, this.buffer, pcmLength, 2);
        // The written length doubles, for example from 2048 to 4096 bytes.
        pcmLength *= 2;
      }
      else
      {
        System.arraycopy(pcmData, 0, this.buffer, 0, pcmLength);
      }
      // wait until the loop buffer accepts the data
      while ((!this.owner.stopped) && (LoopBuffer.outsideWrite(pcmLength, this.bufferHandle) != 0))
      {
        Thread.sleep(50L);
      }
    }
    catch (Exception ignored) {}
    if (!this.notified)
    {
      this.notified = true;
      if (this.callback != null) {
        this.callback.onReady();
      }
    }
  }
  
  @Override
  public final void run()
  {
	  Logger.info("decodeHandle decoderListener :" + this+"  decodeHandle:"+decoderHandle);
    AACDecoder.decode(this.decoderHandle, this);
    LoopBuffer.release(this.bufferHandle);
    Message m = new Message();
    m.what = 0;
    m.arg1 = this.decoderHandle;
    this.owner.handler.sendMessage(m);
  }
}
