/*
 * Runs on the player's Looper thread: message 0 frees the decoder handle carried in arg1; message
 * 2 counts one ready task and, on the second, requests a seek.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.os.Handler;
import android.os.Message;

final class DecodeHandler
  extends Handler
{
  final AacPlayer owner;
  
  DecodeHandler(AacPlayer player)
  {
    this.owner = player;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0: 
      this.owner.releaseDecoder(msg.arg1);
      break;
    case 2: 
      this.owner.readyCount += 1;
      if ((this.owner.readyCount == 2) && 
        (this.owner.listener != null)) {
        // Example: streamInfo[2] of 3 seeks to 12288 bytes.
        this.owner.listener.seekBytes(this.owner.streamInfo[2] * 4096);
      }
      break;
    }
  }
}
