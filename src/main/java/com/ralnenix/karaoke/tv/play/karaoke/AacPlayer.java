/*
 * Decodes a main AAC source, and optionally a second one, on background threads, pairing each
 * AACDecoder handle with a LoopBuffer and a DecodeTask. Each task's first written chunk posts
 * message 2, and when readyCount reaches 2 the listener is told to seek, so a lone main source
 * starts the count at 1. Each finished task posts message 0, and releaseDecoder then frees its
 * decoder on the handler's thread. The handler is built during construction, so the constructing
 * thread needs a Looper.
 */
package com.ralnenix.karaoke.tv.play.karaoke;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ralnenix.libs.AACDecoder;
import com.ralnenix.libs.LoopBuffer;

public final class AacPlayer
{
  /**
   * Package-visible so each DecodeTask can compare its own buffer handle with it to learn whether
   * it is the main task.
   */
  int    mainBuffer;
  
  
  private int    subBuffer;
  private DecodeTask  mainTask;
  private DecodeTask  subTask;
  private int        mainDecoder;
  private int        subDecoder;
  // counts ready decode tasks; starts at 1 when there is no second source
  int readyCount     = 0;
  
  PlaybackSeeker listener;
  boolean            stopped    = false;
  /**
   * Filled by the main decoder's init: index 0 gates construction and, when 1, selects stereoMono
   * widening; index 2 times 4096 gives the seek offset.
   */
  int streamInfo[] = new int[4];
  Handler handler    = new DecodeHandler(this);
  
  public AacPlayer(Context context, String mainFile, String subFile, int sampleRate,
      PlaybackSeeker listener)
  {
    this.listener = listener;
    
    // A rate of exactly 44100 is passed to init as 0; any other rate is passed through unchanged.
    if(sampleRate != 44100){
    	
      this.mainDecoder = AACDecoder.init(context, mainFile, streamInfo, sampleRate, 5);
    }else{
      this.mainDecoder = AACDecoder.init(context, mainFile, streamInfo, 0, 5);
      
    }
    // On a rejected value no buffer, task or thread is created, so getMainBuffer keeps returning
    // 0.
    if (streamInfo[0] != 1 && streamInfo[0] != 2)
    {
      listener.stopSeeking();
      if (mainDecoder != -1)
        AACDecoder.release(mainDecoder);
      return;
    }
    mainBuffer = LoopBuffer.init(20480);
    mainTask = new DecodeTask(this, mainDecoder, mainBuffer);
    mainTask.callback = new MainReadyCallback(this);
    
    if (!TextUtils.isEmpty(subFile))
    {
      if(sampleRate != 44100){
      	
        this.subDecoder = AACDecoder.init(context, subFile, new int[4],sampleRate, 5);
      }else{
        this.subDecoder = AACDecoder.init(context, subFile,new int[4], 0, 5);
        
      }
    	
      subBuffer = LoopBuffer.init(20480);
      subTask = new DecodeTask(this, subDecoder, subBuffer);
      subTask.callback = new SubReadyCallback(this);      

    }else {
      readyCount = 1;
    }
    if (subTask != null)
      new Thread(subTask).start();
    new Thread(mainTask).start();


  }
  
  public final int getMainBuffer()
  {
    return this.mainBuffer;
  }
  
  public final int getSubBuffer()
  {
    return this.subBuffer;
  }
  
  public final void stop()
  {
    this.stopped = true;
    if (this.mainDecoder != 0)
      AACDecoder.stop(this.mainDecoder);
    if (this.subDecoder != 0)
      AACDecoder.stop(this.subDecoder);
  }
  public final void releaseDecoder(int decodeHandle)
  {
    if ((this.mainDecoder != 0) && (decodeHandle == this.mainDecoder))
    {
      AACDecoder.release(this.mainDecoder);
      // Zeroing the handle makes stop skip it and makes a repeated release message do nothing.
      this.mainDecoder = 0;
    }
    else if (this.subDecoder != 0)
    {
      if (decodeHandle == this.subDecoder)
      {
        AACDecoder.release(this.subDecoder);
        this.subDecoder = 0;
      }
    }

  }
  

}
