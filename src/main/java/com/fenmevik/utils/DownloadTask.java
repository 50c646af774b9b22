/*
 * Runs one download on a worker thread. It opens the connection through its Downloader and checks
 * the announced length against available storage. It then copies the response body into the target
 * file, starting at the resume offset. All progress and state live in the shared Downloader
 * fields: this task updates them, and stop() ends the copy through the running flag. Whatever
 * happens, the finally block closes both streams and reports a final state to the listener.
 */
package com.fenmevik.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import org.apache.http.HttpException;

class DownloadTask implements Runnable {
	final Downloader downloader;

	DownloadTask(Downloader downloader) {
		this.downloader = downloader;
	}
	
	@Override
	public void run() {
		
		HttpURLConnection conn = null;
		InputStream downloadStream = null;
		RandomAccessFile outerStream = null;
		
		try {
			conn = downloader.openConnection();
			if(conn == null) {
				downloader.notifyListener(DownloadState.ERROR);
				return;
			}
			
			//메모리 체크
			String contentLengthString = conn.getHeaderField("content-length");
			long contentLength = 0;
			if (contentLengthString != null && contentLengthString.length() > 0)
				contentLength = Long.parseLong(contentLengthString);
			// When the announced length is larger than what CommonUtil.getAvailableStorageBytes
			// reports, MEMORY_FULL is set, and the finally block delivers it as onStopped.
			if(contentLength > CommonUtil.getAvailableStorageBytes()) {
				downloader.state = DownloadState.MEMORY_FULL;
				conn.disconnect();
				return;
			}
			
            
			byte data[] = null;
			int count = -1;
			long resumeOffset = 0;
			long bytesToRead = 0;
			final int bufferSize = 32 * 1024;
			
            outerStream = new RandomAccessFile(downloader.getFilePath(), "rw"); //기존 파일에 append하도록 한다.
            resumeOffset = downloader.resumeOffset; // ** 이어받기 해당 위치
            outerStream.seek(resumeOffset); // ** 이어받기 해당 구간으로 파일 위치를 바꿈 
            
			// Example: with 1000 bytes already on disk and a content-length of 4000 for the
			// remaining range, bytesToRead is 5000. This matches totalBytes, and bytesDownloaded
			// starts at 1000.
			bytesToRead = (resumeOffset>0)?resumeOffset+contentLength:contentLength; //이어받기시 총 바이트가 컨텐츠 길이와 다르다.
			downloadStream = conn.getInputStream();

			// The loop ends when stop() clears running, when bytesToRead is reached, or at end of
			// stream. Each pass allocates a buffer of at most 32 KB, capped to the remaining
			// bytes. For example, 40000 remaining gives a 32768-byte chunk, then a 7232-byte one.
			while(downloader.running) {
				if (bytesToRead > downloader.bytesDownloaded) {
					if (bytesToRead-downloader.bytesDownloaded > bufferSize) {
						count = bufferSize;
						data = new byte[count];
					}
					else if (bytesToRead-downloader.bytesDownloaded > 0) {
						count = (int)(bytesToRead-downloader.bytesDownloaded);
						data = new byte[count];
					}
					else {
						break;
					}
				} else {
					break;
				}
				
				// read may fill only part of the buffer, so only the returned count is written and
				// added to bytesDownloaded.
				count = downloadStream.read(data);
				if(count <= 0)
					break;
				outerStream.write(data, 0, count);
				
				downloader.bytesDownloaded += count;
				// onDownloaded runs on this worker thread once per chunk, not on the thread that
				// called start().
				downloader.notifyListener(DownloadState.DOWNLOADING);
			}
			
			if(conn != null)
				conn.disconnect();
		} catch (HttpException err) {
			Logger.error("JAVA::Downloader", err.getMessage(), err);
			downloader.state = DownloadState.ERROR;
		} catch (FileNotFoundException err) {
			Logger.error("JAVA::Downloader", err.getMessage(), err);
			downloader.state = DownloadState.ERROR;
		} catch (IOException err) {
			Logger.error("JAVA::Downloader", err.getMessage(), err);
			downloader.state = DownloadState.ERROR;
		} finally {
			try {
				if(outerStream != null) {
		        	outerStream.close();
				}
				if(downloadStream != null) {
					downloadStream.close();
				}
			} catch (IOException e) {
				Logger.error("JAVA::Downloader", e.getMessage(), e);
			}
			// ERROR and MEMORY_FULL take precedence. Otherwise a byte count equal to totalBytes means COMPLETE,
			// and anything else, including after stop(), means CANCEL.
			if(downloader.state == DownloadState.ERROR || downloader.state == DownloadState.MEMORY_FULL) {
				downloader.notifyListener(downloader.state);
			} else if(downloader.bytesDownloaded == downloader.totalBytes) {
				downloader.notifyListener(DownloadState.COMPLETE);
			} else {
				downloader.notifyListener(DownloadState.CANCEL);
			}
		}
		
	}
}
