/*
 * Looks for a subtitle file published beside a network media file and downloads the first one
 * found. For each subtitle extension, lowercase then uppercase, it builds a URL from the media
 * path without its extension. It sends an HTTP GET with 2-second timeouts and, on status 200,
 * copies the body into a temp file in the app cache. The saved path goes to externalSubtitlePath,
 * SubtitleReadyTask is posted to the main looper to load it, and the search ends.
 */
package com.fenmevik.activities;

import android.os.Handler;

import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class SubtitleDownloadTask
  implements Runnable
{
  final GPlayerActivity activity;

  SubtitleDownloadTask(GPlayerActivity paramGPlayerActivity)
  {
    this.activity = paramGPlayerActivity;
  }

  @Override
  public void run()
  {
    String str1 = CommonUtil.stripExtension(this.activity.filePath);
    String str2 = CommonUtil.getExtension(this.activity.filePath);
    String[] arrayOfString1 = this.activity.getResources().getStringArray(ArrayResIds.ext_subtitle);
    // Each resource extension appears twice in a row, first as given and then uppercased, so the
    // candidate list has twice the resource's length.
    String[] arrayOfString2 = new String[arrayOfString1.length * 2];
    for (int i = 0; i < arrayOfString1.length; i++)
    {
      int j = i * 2;
      arrayOfString2[j] = arrayOfString1[i];
      arrayOfString2[(j + 1)] = arrayOfString1[i].toUpperCase();
    }
    byte[] arrayOfByte = new byte[8192];
    // Probe each subtitle extension beside the media URL and download the first one that exists
    for (String str3 : arrayOfString2)
    {
      org.apache.http.client.HttpClient localClient = null;
      try
      {
        URL localURL;
        // When callFragment is 3, the media extension minus its first three characters is appended
        // after the subtitle extension; for a three-character extension that adds nothing.
        if (this.activity.callFragment == 3)
          localURL = new URL(str1 + "." + str3 + str2.substring(3));
        else
          localURL = new URL(str1 + "." + str3);
        // A new client is made per attempt, and its connection manager is shut down in the outer
        // finally block whether the attempt succeeds, fails or returns.
        localClient = new org.apache.http.impl.client.DefaultHttpClient();
        org.apache.http.params.HttpParams localParams = localClient.getParams();
        org.apache.http.params.HttpConnectionParams.setConnectionTimeout(localParams, 2000);
        org.apache.http.params.HttpConnectionParams.setSoTimeout(localParams, 2000);
        org.apache.http.HttpResponse localResponse = localClient.execute(new org.apache.http.client.methods.HttpGet(localURL.toString()));
        int k = localResponse.getStatusLine().getStatusCode();
        Logger.debug("JAVA:GPlayerActivity", "자막 : " + localURL.toString() + "'s responseCode : " + k);
        if (k == 200)
        {
          FileOutputStream localFileOutputStream = null;
          InputStream localInputStream = null;
          try
          {
            // deleteOnExit marks the temp file for removal when the VM exits; the 8 KB buffer is
            // shared by all attempts.
            File localFile = File.createTempFile("subtitle-", "." + str3, AppContext.getContext().getCacheDir());
            localFile.deleteOnExit();
            localInputStream = localResponse.getEntity().getContent();
            localFileOutputStream = new FileOutputStream(localFile);
            while (true)
            {
              int m = localInputStream.read(arrayOfByte);
              if (m == -1)
                break;
              localFileOutputStream.write(arrayOfByte, 0, m);
            }
            Logger.debug("JAVA:GPlayerActivity", "subtitle download complete");
            this.activity.externalSubtitlePath = localFile.getAbsolutePath();
            // The UI side of loading runs in SubtitleReadyTask on the main looper, after
            // externalSubtitlePath has been set.
            new Handler(this.activity.getMainLooper()).post(new SubtitleReadyTask(this));
          }
          catch (Exception localException2)
          {
            // A failed copy is only logged and the method still returns, so any 200 response ends
            // the search even if saving fails.
            Logger.error("JAVA:GPlayerActivity", localException2.getMessage(), localException2);
          }
          finally
          {
            if (localInputStream != null)
            {
              try
              {
                localInputStream.close();
              }
              catch (IOException localIOException1)
              {
              }
            }
            if (localFileOutputStream != null)
            {
              try
              {
                localFileOutputStream.close();
              }
              catch (IOException localIOException2)
              {
              }
            }
          }
          return;
        }
        // Non-200 responses pause 100 ms before the next candidate; exceptions such as timeouts
        // skip the pause and move straight on.
        Thread.sleep(100L);
      }
      catch (Exception localException1)
      {
        Logger.error("JAVA:GPlayerActivity", localException1.getMessage(), localException1);
      }
      finally
      {
        if (localClient != null)
          localClient.getConnectionManager().shutdown();
      }
    }
  }
}
