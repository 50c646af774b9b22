/*
 * Runs one queued transfer on its own thread. run() chooses a download or an upload from the
 * TransferItem, a method for each cloud type moves the bytes, and postExecute turns the integer
 * result into a final TransferState and listener calls. Every branch shares the same result codes:
 * 0 done, -1 cancelled, -2 failed, -3 not enough space, -4 needs authentication, and 100 for an
 * upload that was only started asynchronously. Progress and state live on the shared TransferItem:
 * loops update them about once a second and call notifyListener, while interrupt() marks the item
 * CANCEL so that loops and catch blocks can tell a cancel from a failure. Most download branches
 * resume by appending to whatever bytes the local file already holds.
 */
package com.fenmevik.transfer.worker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.microsoft.live.LiveDownloadOperation;
import com.microsoft.live.LiveOperation;
import com.microsoft.live.LiveOperationException;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.solnezo.common.player.AppConstants;
import com.solnezo.common.player.PlayerSettings;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.http.InputStreamContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.google.gson.Gson;
import com.fenmevik.cloud.ubox.UBoxDownloadInfo;
import com.fenmevik.cloud.ubox.UBoxUtil;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferItem.TransferState;
import com.fenmevik.transfer.TransferItem.TransferType;
import com.fenmevik.transfer.listener.TransferListener;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.withgombridge.GomBridgeApi;
import com.fenmevik.withgombridge.json.GomBridgeLogin;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * @class public class TransferThread extends Thread
 * @brief TransferThread class
 */
public class TransferThread extends Thread {
	/**
	 * Read buffer for every download loop. Each read takes up to 8192 bytes, except in the WebDAV
	 * loop, which asks for at most 1024 bytes of this buffer per read.
	 */
	public static final int   BUFFER_SIZE = 8192;//1024*8
	/**
	 * Not used as a progress cap. postExecute treats a return value of 100, which uploadOneDrive
	 * gives after launching its asynchronous upload, as no final result, and leaves state and
	 * listeners untouched.
	 */
	private static final int MAX_PROGRESS = 100;
	
	private static final String LOG_TAG = "JAVA::TransferThread";
	
	private static final String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";
	private static final String VIDEO_MIME_PREFIX = "video/";
	private static final String SMIL_MIME_TYPE = "application/smil";
	private static final String OCTET_STREAM_MIME_TYPE = "application/octet-stream";
	
	/**
	 * The one transfer this thread owns. Its state and progress are written by this thread and by
	 * interrupt(), which another thread calls, and every listener callback receives this same
	 * object.
	 */
	TransferItem transferItem;
	/**
	 * May be null; every callback is made behind a null check.
	 */
	TransferListener listener;
	/**
	 * Set by uploadDropbox to the chunked uploader it drives for the current file.
	 */
	DropboxAPI.ChunkedUploader dropboxUpload;
	/**
	 * Progress sink passed to each chunked upload call; it is built with a reference to this
	 * thread.
	 */
	private ProgressListener dropboxListener = new ProgressCallback(this);
	private Context context;
	private String localDir;
	/**
	 * Only uploadGoogleDrive assigns and closes this stream; it reads the local file being sent.
	 */
	FileInputStream inputStream = null;
	/**
	 * Not a byte offset: uploadOneDrive stores a start time in milliseconds here through
	 * setOffset, and getOffset returns it.
	 */
	private long offset = 0;
	
	/**
	 * @brief Constructor
	 * @param transferItem - TransferItem 객체
	 * @param listener - TransferListener 객체
	 * @param context - Context 객체
	 */
	public TransferThread(TransferItem transferItem, TransferListener listener, Context context)
	{
		this.transferItem = transferItem;
		this.listener = listener;
		this.context = context;
		// The default storage directory is the target for every download except the Google Drive
		// and OneDrive branches, which write under AppConstants.GOM_PLAYER_DIR instead.
		File localPath = new File(CommonUtil.getDefaultStoragePath(context));		//기본 저장 위치
		
		//저장 위치를 못찾을수 있음
		if(!localPath.exists()) {
			// This only happens when the directory was absent: it is created, then a media-scan
			// broadcast is sent for the new folder.
			localPath.mkdirs();
			Uri contentUri = Uri.fromFile(localPath);
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
			AppContext.getContext().sendBroadcast(mediaScanIntent);
		}
		// Every localDir branch builds its target as new File(localDir, fileName) and passes it to
		// checkLocalPath with this same directory as the base.
		localDir = localPath.getAbsolutePath();
	}
	
	public TransferItem getTransferItem() {
		return this.transferItem;
	}
	
	/**
	 * CANCEL is written before the interrupt flag is raised. Upload catch blocks that read the
	 * state after an interrupted call therefore report -1 rather than -2, and download loops stop
	 * at their next once-a-second state check even if they never see the flag.
	 */
	@Override
	public void interrupt() {
		//현재 transfer 정보(상태)를 TransferItem 객체에 적용
		transferItem.setState(TransferItem.TransferState.CANCEL);
		
		//Thread.interrupt() API 호출
		super.interrupt();
	}
	
	/**
	 * @return void
	 * @see java.lang.Thread#run()
	 */	
	@Override
	public void run() {
		int iRet;
		
		// Thread.interrupted() clears the flag as it reads it. A thread interrupted before it
		// starts returns -1 and ends as CANCEL without contacting any server.
		if(Thread.interrupted()) {
			iRet = -1;
		} else if(transferItem.getTransferType() == TransferType.DOWNLOAD) {
			//download 처리
			iRet = startDownload();
		} else {
			//upload 처리
			iRet = startUpload();
		}
		
		// The result code from either branch is mapped to a final state here; a result of 100
		// produces no callback at all.
		postExecute(iRet);
	}
	
	/**
	 * Progress ping. Listeners get the START publication and the once-a-second TRANSFER updates
	 * through onFinished, the same callback postExecute uses for final states, so only the item's
	 * state tells the two apart.
	 */
	final void notifyListener() {
		if (listener != null) {
			listener.onFinished(transferItem);
		}
	}
	
	/**
	 * @brief 다운로드 결과 처리
	 * @param integer
	 * @return void
	 */	
	private void postExecute(int ret) {
		// Maps the result code to a TransferState and listener calls; for 0, progress is forced to
		// 100.0 before COMPLETE is set. A cancel gets onCancel, while storage shortage, auth and
		// errors all get onComplete, so a listener must read the state to tell success from
		// failure. Example: -2 matches none of the listed codes and is not 100, so it lands in the
		// ERROR branch.
		Logger.debug("TransferThread", "postExecute : ret = " + ret);
		
		if(ret == 0) {
			//download, upload 정상 완료
			transferItem.setProgress(100.0);
			transferItem.setState(TransferItem.TransferState.COMPLETE);
			if(listener != null) {
				listener.onFinished(transferItem);
				listener.onComplete(transferItem);
			}
			
		} else if(ret == -1) {
			//download, upload 사용자 cancel
			transferItem.setState(TransferItem.TransferState.CANCEL);
			// A cancel is reported through onCancel and never through onComplete.
			if(listener != null) {
				listener.onFinished(transferItem);
				listener.onCancel(transferItem);
			}
				
		} else if(ret == -3) {
			//download, upload 저장 공간 부족
			transferItem.setState(TransferItem.TransferState.NOT_ENOUGH_STORAGE);
			// Running out of space is a distinct final state, but it is still announced through
			// onComplete, like success.
			if(listener != null) {
				listener.onFinished(transferItem);
				listener.onComplete(transferItem);
			}
				
		} else if(ret == -4) {
			// 인증 필요(need auth)
			transferItem.setState(TransferItem.TransferState.NEED_AUTH);
			if(listener != null) {
				listener.onFinished(transferItem);
				listener.onComplete(transferItem);
			}
				
		} else if (ret != MAX_PROGRESS) {
			//download, upload 에러 처리 
			transferItem.setState(TransferItem.TransferState.ERROR);
			// Every code other than 0, -1, -3, -4 and 100 becomes ERROR, -2 included. A result of
			// 100 passes every branch and leaves the item's state and progress unchanged.
			if(listener != null) {
				listener.onFinished(transferItem);
				listener.onComplete(transferItem);
			}
				
		}
	}
	
	/**
	 * @brief 다운로드 thread 시작 
	 * @param -
	 * @return integer
	 */
	private int startDownload() {
		TransferItem.CloudType cloudType;
		
		// Free space is computed once, before dispatch, by dividing the available bytes by this
		// constant. Each branch divides the file size by the same constant, so both sides share
		// one unit. Example: a storage figure of 1.9 against a file quotient of 2 gives 1.9 <= 2,
		// and the branch returns -3; 2.4 against 2 proceeds.
		double nStorageInMB = CommonUtil.getAvailableStorageBytes() / 10485783.0;
		
		// START with progress 0 is published before any branch runs. The Ubox, Guide, GomBridge
		// and WebDAV branches later replace it with a progress value based on the bytes already on
		// disk.
		transferItem.setProgress(0.0);
		transferItem.setState(TransferItem.TransferState.START);
		
		notifyListener();
		
		cloudType = transferItem.getCloudType();
		
		if(cloudType == TransferItem.CloudType.DROPBOX){
			//해당 전송 정보의 클라우드 타입이 dropbox인 경우 
			return downloadDropbox(nStorageInMB);
		}else if(cloudType == TransferItem.CloudType.UBOX){
			//해당 전송 정보의 클라우드 타입이 ubox인 경우 
			return downloadUbox(nStorageInMB);
		}else if(cloudType == TransferItem.CloudType.GUIDE){
			//해당 전송 정보의 클라우드 타입이 guide인 경우
			return downloadGuide(nStorageInMB);
		}else if(cloudType == TransferItem.CloudType.GOMBRIDGE){
			//해당 전송 정보의 클라우드 타입이 gombridge인 경우 
			return downloadGomBridge(nStorageInMB);
		}else if(cloudType == TransferItem.CloudType.NETWORK_FTP){
			//해당 전송 정보의 클라우드 타입이 network ftp인 경우 
			return downloadFtp(nStorageInMB);
		}else if(cloudType == TransferItem.CloudType.NETWORK_WEBDAV) {
			//해당 전송 정보의 클라우드 타입이 network webdav인 경우
        	return  downloadWebDav(nStorageInMB);
        } else if(cloudType == TransferItem.CloudType.GOOGLEDRIVE) {
        	return downloadGoogleDrive(nStorageInMB);
        }else if(cloudType == TransferItem.CloudType.ONEDRIVE) {
        	return downloadOneDrive(nStorageInMB);
        } else {
        	// An unrecognised cloud type returns -1, which postExecute reports as a cancel.
        	return -1;
        }
	}
	
	/***
	 * @brief 업로드 thread 시작
	 * @param -
	 * @return integer 
	 */	
	private int startUpload() {
		// The upload source is the item's source path as a local file.
		File localFile =  new File(transferItem.getSourcePath());
		
		TransferItem.CloudType cloudType;
		
		if(!localFile.exists()){
			// A missing source file returns -2 before START is published, so listeners see only
			// the final ERROR.
			return -2;
		}
		
		transferItem.setProgress(0.0);
		transferItem.setState(TransferItem.TransferState.START);
		
		notifyListener();
		
		cloudType = transferItem.getCloudType();
		
		if(cloudType == TransferItem.CloudType.DROPBOX){
			// 업로드 요청 받은 클라우드 타입이 dropbox인 경우
			return uploadDropbox(localFile);
		}else if(cloudType == TransferItem.CloudType.GOOGLEDRIVE){
			// 업로드 요청 받은 클라우드 타입이 구글드라이브인경우
			return uploadGoogleDrive(localFile);
		}else if(cloudType == TransferItem.CloudType.ONEDRIVE) {
			return uploadOneDrive(localFile);
		}
		
		// Cloud types without an upload path return -1 and end as CANCEL.
		return -1;
	}
	
	/**
	 * @brief 드랍박스 다운로드
	 * @param nStorageInMB - 입력 double형 데이터
	 * @return integer
	 */	
	private int downloadDropbox(double nStorageInMB) {
		int ret = 0;
		
		FileOutputStream fileOutStream = null;
		long total;
		
		{
			DropboxAPI<AndroidAuthSession> api = AppContext.getDropboxUtil().getApi();
			
			/** 파일사이즈 **/
			DropboxAPI.Entry dropboxEntry = null;
			try {

				// Metadata is fetched first to learn the file size, which serves both the storage
				// check and the progress denominator. A failure here returns -2 before any local
				// file is created.
				dropboxEntry = api.metadata(transferItem.getSourcePath(), 1, null, false, null);
				total = dropboxEntry.bytes;	
				
			} catch (DropboxException e) {
				Logger.error(LOG_TAG, e.getMessage(), e);
				return -2;
				
			}


			if(nStorageInMB <= total / 10485783L)
				return -3;


			long totalSize = 0;
			byte data[] = new byte[BUFFER_SIZE];
			DropboxAPI.DropboxInputStream dropboxStream = null;
			try {
				//Download directory setting
				File localFile = new File(localDir, transferItem.getFileName());
				// checkLocalPath throws IOException when the file name resolves outside localDir,
				// and this branch maps that to -2.
				checkLocalPath(new File(localDir, ""), localFile);

				dropboxStream = api.getFileStream(transferItem.getSourcePath(), null);

				// Opening by FileOutputStream truncates any existing file, so a Dropbox download
				// starts from byte 0 each time and does not resume.
				fileOutStream = new FileOutputStream(localFile);

				long startTime = System.currentTimeMillis();
				while(true) {
					int len = dropboxStream.read(data);
					if(len == -1)
						break;

					// Each chunk is counted and written before the interrupt check, so the bytes
					// already read are on disk when a cancel stops the loop. Example: 2,621,440
					// bytes of 10,485,760 gives progress 25.0.
					totalSize += len;
					fileOutStream.write(data, 0, len);

					if(Thread.interrupted()) {
						ret = -1;
						break;
					}

					long currTime = System.currentTimeMillis();
					// State is checked and progress is published only when more than 1000 ms have
					// passed since the last report. This holds listener calls to about one per
					// second however fast the chunks arrive.
					if (currTime - startTime > 1000) {
						//1초당 1번식 체크
						if(transferItem.getState() == TransferState.CANCEL || transferItem.getState() == TransferState.DELETE) {
							ret = -1;
							break;
						}
						transferItem.setProgress(((double)totalSize * 100.0) / total);
						transferItem.setState(TransferState.TRANSFER);
						notifyListener();
						startTime = currTime;
					}
				}

			} catch(FileNotFoundException ex) {
				ret = -2;
				Logger.error(LOG_TAG, ex.getMessage(), ex);
			} catch (DropboxException ex) {
				ret = -2;
				Logger.error(LOG_TAG, ex.getMessage(), ex);
			} catch (IOException ex) {
				ret = -2;
				Logger.error(LOG_TAG, ex.getMessage(), ex);
			} finally {
				// Both streams are closed whatever the outcome; close failures are ignored so they
				// cannot change ret.
				if(dropboxStream != null) {
					try {
						dropboxStream.close();
					} catch (IOException e) {}
				}
				if(fileOutStream != null) {
					try {
						fileOutStream.close();
					} catch (IOException e) {}
				}
			}
		}

		return ret;
	}
	
	/**
	 * @brief 유박스 다운로드
	 * @param nStorageInMB - 입력 double형 데이터
	 * @return integer
	 */
	private int downloadUbox(double nStorageInMB) {
		int ret = 0;

		RandomAccessFile raFile = null;
		BufferedInputStream inputStream = null;
		FileOutputStream outputStream = null;

		long contentLength = 0;
		
		// The full file size is parsed as a long from extra2. It is the denominator for every
		// progress value below and is checked against free space before any connection is made.
		long totalSize = Long.parseLong(transferItem.getExtra2());
		if(nStorageInMB <= totalSize / 10485783L)
			return -3;

		long offset = 0;

		byte data[] = new byte[BUFFER_SIZE];
		try {
			//Download directory setting
			File localFile = new File(localDir, transferItem.getFileName());
			checkLocalPath(new File(localDir, ""), localFile);

			// Opening in rw mode keeps the existing bytes; their length becomes the resume point,
			// and the seek puts the write position there. Example: a 5,000,000-byte partial of a
			// 20,000,000-byte file starts at progress 25.0.
			raFile = new RandomAccessFile(localFile, "rw");
			offset = raFile.length();
			double progress = offset * 100.0 / totalSize;
			Logger.debug("TransferThread", "downloadUbox file current size : " + offset);
			Logger.debug("TransferThread", "downloadUbox file total size : " + totalSize);
			Logger.debug("TransferThread", "downloadUbox file progress : " + progress);

			raFile.seek(offset);

			transferItem.setProgress(progress);
			transferItem.setState(TransferItem.TransferState.START);
			notifyListener();

			/**
			* 인증 정보 확인	
			**/
			String[] localKeysSecure = UBoxUtil.getKeys(AppContext.getContext());
			// Without stored keys the branch throws, and the generic catch below turns that into
			// -2. The second element of the stored keys is the SSO key used in both requests.
			if(localKeysSecure == null) {
				throw new Exception("Need UBox Login");
			}

			//create http client
			HttpClient httpClient = new DefaultHttpClient();  
			// The platform's default https factory, through the Scheme constructor that Android's
			// SSLSocketFactory (only a LayeredSocketFactory) fits beside any httpclient version.
			httpClient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			//register mocked for under ver 14
			if(Build.VERSION.SDK_INT<14) {
				// Below API 14 an extra scheme from UBoxUtil is registered on top of the default
				// https one.
				httpClient.getConnectionManager().getSchemeRegistry().register(UBoxUtil.getMockedScheme());
			}

			// The first request asks for a download descriptor; the file id sent is the item's
			// source path.
			String httpsUrl = "https://openapi.uplusbox.co.kr" + String.format("/restapi/sso/nonce/download?SSO_KEY=%s&SERVICE_ID=%s&FILE_ID=%s", localKeysSecure[1], "YOUR_SERVICE_ID", transferItem.getSourcePath());//form the GET url  

			// SSO 키가 로그에 남지 않도록 쿼리는 제외
			Logger.info("TransferThread::UBOX::DOWN", "url : " + httpsUrl.split("\\?")[0]);

			HttpGet httpGet = new HttpGet(httpsUrl);//create http GET request  

			httpGet.setHeader("Content-Type", "application/json");

			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 5000);		
			HttpConnectionParams.setSoTimeout(params, 5000);
			httpGet.setParams(params);

			// This response is only checked for a missing entity.
			HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();

			if(httpEntity == null) {
				throw new IOException("No Content");
			}

			//decode result using gson, retrieve download url  
			try {		
				// The whole JSON reply is read and decoded into UBoxDownloadInfo. Its download
				// server URL is the host for the second request, which repeats the same key,
				// service id and file id and adds FILE_TYPE=1. Any decoding failure is rethrown
				// and ends as -2.
				String result_enc = EntityUtils.toString(httpEntity,"UTF-8");  
				Logger.info("TransferThread::UBOX::DOWN", result_enc);		
				Gson gson = new Gson();  
				UBoxDownloadInfo downloadInfo = gson.fromJson(result_enc,UBoxDownloadInfo.class);  

				httpsUrl = downloadInfo.getDOWNLOAD_SERVER_URL() + String.format("/restapi/sso/file/simpledownload?SSO_KEY=%s&SERVICE_ID=%s&FILE_ID=%s&FILE_TYPE=1", localKeysSecure[1], "YOUR_SERVICE_ID", transferItem.getSourcePath());//form the GET url 

				Logger.info("TransferThread::UBOX::DOWN", "url : " + httpsUrl.split("\\?")[0]);
			}catch(Exception e) {  
				throw e;  
			} 


			HttpGet httpGet2 = new HttpGet(httpsUrl);//create http GET request  

			// The same params object is reused, so the second request has the same 5-second
			// connect and read timeouts as the first.
			httpGet2.setParams(params);
			httpGet2.setHeader("Content-Type", "application/octet-stream");

			// A resumed download asks only for the rest of the file; for example, offset 4096
			// sends bytes=4096-.
			if(offset > 0) {
				httpGet2.setHeader("RANGE", "bytes=" + offset + "-");
			} else {
				offset = 0;
			}

			httpEntity = httpClient.execute(httpGet2).getEntity();

			if(httpEntity == null) {
				throw new IOException("No Content");
			}

			contentLength = httpEntity.getContentLength();
			Logger.info("TransferThread::UBOX::DOWN", "ContentLength : " + httpEntity.getContentLength());
			// HttpEntity reports a negative length when it is unknown; both that and zero are
			// treated as no content and end as -2.
			if(contentLength <= 0) {
				throw new IOException("No Content");
			}

			inputStream = new BufferedInputStream(httpEntity.getContent());
			// The stream writes through the RandomAccessFile's descriptor. Writes therefore
			// continue at the position set by the seek above, and the file is not truncated.
			outputStream = new FileOutputStream(raFile.getFD());

			long startTime = System.currentTimeMillis();
			while(true) {
				int len = inputStream.read(data);
				if(len == -1)
					break;

				// offset counts bytes on disk from the start of the file, so progress stays
				// relative to the full size. Example: 15,000,000 of 20,000,000 gives 75.0.
				offset += len;
				outputStream.write(data, 0, len);

				if(Thread.interrupted()) {
					ret = -1;
					break;
				}

				long currTime = System.currentTimeMillis();
				if (currTime - startTime > 1000) { 
					//1초당 1번식 체크
					if(transferItem.getState() == TransferState.CANCEL || transferItem.getState() == TransferState.DELETE) {
						ret = -1;
						break;
					}
					transferItem.setProgress((double)offset * 100.0 / totalSize);
					transferItem.setState(TransferState.TRANSFER);

					notifyListener();
					startTime = currTime;
				}
			}

		} catch(FileNotFoundException ex) {
			ret = -2;
			Logger.error(LOG_TAG, ex.getMessage(), ex);
		} catch (IOException ex) {
			ret = -2;
			Logger.error(LOG_TAG, ex.getMessage(), ex);
		} catch (Exception ex) {
			ret = -2;
			Logger.error(LOG_TAG, ex.getMessage(), ex);
		} finally {
			// The buffered input, the descriptor stream and the RandomAccessFile are each closed
			// separately, and close errors are swallowed.
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {}
			}
			if(outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {}
			}
			if(raFile != null) {
				try {
					raFile.close();
				} catch (IOException e) {}
			}
		}

		return ret;
	}	
	
	/**
	 * @brief 구간 다운로드
	 * @param nStorageInMB - 입력 double형 데이터
	 * @return integer
	 */	
	private int downloadGuide(double nStorageInMB) {
		int ret = 0;

		RandomAccessFile raFile = null;
		BufferedInputStream inputStream = null;
		FileOutputStream outputStream = null;

		long offset = 0;

		byte data[] = new byte[BUFFER_SIZE];
		try {
			//Download directory setting
			File localFile = new File(localDir, transferItem.getFileName());
			checkLocalPath(new File(localDir, ""), localFile);
			raFile = new RandomAccessFile(localFile, "rw");
			offset = raFile.length();
			raFile.seek(offset);
			
			// Nothing has changed since startDownload published START; the state is published
			// again before connecting.
			notifyListener();
			
			HttpClient httpClient = new DefaultHttpClient();  
			
			// The item's source path is used as the complete request URL.
			String httpsUrl = transferItem.getSourcePath();
			Logger.info("TransferThread::GUIDE::DOWN", "url : " + httpsUrl);
			
			HttpGet httpGet = new HttpGet(httpsUrl);//create http GET request  
			
			// default connection, read timeout set
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 5000);		
			HttpConnectionParams.setSoTimeout(params, 5000);
			httpGet.setParams(params);
			
			httpGet.setHeader("Content-Type", "application/octet-stream");
			httpGet.setHeader("User-Agent", "android");
			
			// The Range header is sent only when part of the file already exists; a new download
			// is a plain GET.
			if(offset > 0) {
				httpGet.setHeader("RANGE", "bytes=" + offset + "-");
			}
			
			HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			if(offset > 0 && statusCode == 416) {
				// 요청한 구간이 없으면 로컬 파일이 이미 완성된 상태
				return 0;
			} else if(offset > 0 && statusCode == 200) {
				// 구간 요청을 무시한 서버는 처음부터 다시 받음
				raFile.setLength(0);
				offset = 0;
			} else if(offset > 0 && statusCode != 206) {
				// With a partial file, any status other than 416, 200 or 206 fails as -2. With
				// offset 0 the status code is not examined here.
				throw new IOException("Unexpected status : " + statusCode);
			}
			HttpEntity httpEntity = response.getEntity();  
	
			if(httpEntity == null) {
				throw new IOException("No Content");
			}

			long contentLength = httpEntity.getContentLength();
			Logger.info("TransferThread::GUIDE::DOWN", "ContentLength : " + contentLength);
			if(contentLength <= 0) {
				throw new IOException("No Content");
			}

			// total is the full file size: the bytes still to come plus the bytes already on disk.
			// Example: offset 1,000,000 and a Content-Length of 3,000,000 give a total of
			// 4,000,000 and a starting progress of 25.0.
			long total = contentLength + offset;
			if(nStorageInMB <= total / 10485783L) {
				// When space is short, this branch closes the file and deletes it, partial bytes
				// included, before returning -3. The finally block closes the file again, which
				// has no effect on a file already closed.
				if(raFile != null) { 
					try {
						raFile.close();
					} catch (IOException e) {}
				}
				if(localFile.exists()) {
					localFile.delete();
				}
				return -3;
			}
				
			double progress = offset * 100.0 / total;
			Logger.debug("TransferThread", "downloadGuide file current size : " + offset);
			Logger.debug("TransferThread", "downloadGuide file total size : " + total);
			Logger.debug("TransferThread", "downloadGuide file progress : " + progress);

			if(offset < total) {
				transferItem.setProgress(progress);
				transferItem.setState(TransferItem.TransferState.START);
				inputStream = new BufferedInputStream(httpEntity.getContent());
				outputStream = new FileOutputStream(raFile.getFD());

				long startTime = System.currentTimeMillis();
				while(true) {
					int len = inputStream.read(data);
					if(len == -1)
						break;

					offset += len;
					outputStream.write(data, 0, len);

					if(Thread.interrupted()) {
						ret = -1;
						break;
					}

					long currTime = System.currentTimeMillis();
					if (currTime - startTime > 1000) {
						//1초당 1번식 체크
						if(transferItem.getState() == TransferState.CANCEL || transferItem.getState() == TransferState.DELETE) {
							ret = -1;
							break;
						}
						transferItem.setProgress(((double)offset * 100.0) / (double)total);
						transferItem.setState(TransferState.TRANSFER);
						notifyListener();
						startTime = currTime;
					}
				}
				if(ret == -1) {
					// Aborting drops the connection, so closing the entity stream in finally does
					// not try to read the rest of the response.
					httpGet.abort();
				}
			}
		} catch(FileNotFoundException ex) {
			ret = -2;
			Logger.error(LOG_TAG, ex.getMessage(), ex);
		} catch (IOException ex) {
			ret = -2;
			Logger.error(LOG_TAG, ex.getMessage(), ex);
		} catch (Exception ex) {
			ret = -2;
			Logger.error(LOG_TAG, ex.getMessage(), ex);
		} finally {
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {}
			}
			if(outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {}
			}
			if(raFile != null) {
				try {
					raFile.close();
				} catch (IOException e) {}
			}
		}

		return ret;
	}
	
	/**
	 * @brief 곰브리지 다운
	 * @param nStorageInMB - 입력 double형 데이터
	 * @return integer
	 */
	private int downloadGomBridge(double nStorageInMB) {
		int ret = 0;

		RandomAccessFile raFile = null;
		BufferedInputStream inputStream = null;
		FileOutputStream outputStream = null;

		long offset = 0;

		byte data[] = new byte[BUFFER_SIZE];
		try {		
			// The transfer goes ahead only while the current server is the PC the item was queued
			// from, matched by PC GUID. A missing server or a different GUID fails as -2.
			GomBridgeServerItem serverItem = GomBridgeApi.getCurrentServer();
			if(serverItem == null) {
				throw new IOException("No Auth");
			} else if(!serverItem.getPcGuid().equals(transferItem.getPcGuid())) {
				throw new IOException("Different Auth");
			}
			
			// The auth query is built before the local file is opened and is appended to the URL
			// after type=json.
			String authQuery = GomBridgeApi.buildAuthQuery();
			
			//Download directory setting
			File localFile = new File(localDir, transferItem.getFileName());
			checkLocalPath(new File(localDir, ""), localFile);
			raFile = new RandomAccessFile(localFile, "rw");
			offset = raFile.length();
			raFile.seek(offset);
			
			notifyListener();
			
			//create http client
			HttpClient httpClient = new DefaultHttpClient();  

			// The base URL comes from findReachableUrl, and the item's source path is appended as
			// the request path.
			String httpUrl = GomBridgeApi.findReachableUrl() + transferItem.getSourcePath();
			httpUrl = httpUrl + "?type=json" + authQuery;//form the GET url  
			
			Logger.info("TransferThread::GomBridge::DOWN", "url : " + httpUrl);
			
			HttpGet httpGet = new HttpGet(httpUrl);//create http GET request  
			
			// default connection, read timeout set
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 5000);		
			HttpConnectionParams.setSoTimeout(params, 5000);
			httpGet.setParams(params);
			
			httpGet.setHeader("Content-Type", "application/octet-stream");
			httpGet.setHeader("User-Agent", "android");
			// Unlike the Guide branch, the Range header is always sent; a new file asks for
			// bytes=0-.
			httpGet.setHeader("RANGE", "bytes=" + offset + "-");
			
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity httpEntity = response.getEntity();  
	
			if(httpEntity == null) {
				throw new IOException("No Content");
			}
			
			// The ETag from the first response is stored in extra. A later resume whose ETag
			// differs fails, so bytes from two different versions never end up in one local file.
			Header etag = response.getFirstHeader("Etag");
			if(etag != null) {
				if(transferItem.getExtra() == null) {
					transferItem.setExtra(etag.getValue());
				} else if(!(transferItem.getExtra()).equals(etag.getValue())) {
					throw new IOException("Content not match : Etag is not match");
				}
			}
			
			// A text/json Content-Type means the server sent a status message instead of file
			// data. Only a result of 1 in that message lets the branch continue; anything else
			// fails as No Auth, which ends as -2.
			boolean isJsonContent = false;
			Header[] headers = response.getAllHeaders();
			for (Header header : headers) {
				String headerName = header.getName();
				String headerValue = header.getValue();
				Logger.info("TransferThread::GomBridge::HEADER", headerName + " : " + headerValue);
				if("Content-Type".equalsIgnoreCase(headerName)) {
					if("text/json".equalsIgnoreCase(headerValue)) {
						isJsonContent = true;
					}
				}
			}
			
			if(isJsonContent) {
				// check Json Message
				String result_enc = EntityUtils.toString(httpEntity,"UTF-8");
				
				Logger.info("TransferThread::GomBridge::JSON", result_enc);
				
				Gson gson = new Gson();  
				GomBridgeLogin login = gson.fromJson(result_enc, GomBridgeLogin.class);
				
				String resultValue = String.valueOf(login.getResult());
				if(!"1".equals(resultValue)) {
					throw new IOException("No Auth");
				}
				
			}

			long contentLength = httpEntity.getContentLength();
			Logger.info("TransferThread::GomBridge::DOWN", "ContentLength : " + contentLength);
			if(contentLength <= 0) {
				throw new IOException("No Content");
			}
			
			long total = contentLength + offset;
			// On insufficient space this branch returns -3 but keeps any partial file, unlike the
			// Guide branch.
			if(nStorageInMB <= total / 10485783L) {
				return -3;
			}
			
			double progress = offset * 100.0 / total;
			Logger.debug("TransferThread", "XYZ downloadGuide file current size : " + offset);
			Logger.debug("TransferThread", "XYZ downloadGuide file total size : " + total);
			Logger.debug("TransferThread", "XYZ downloadGuide file progress : " + progress);

			if(offset < total) {
				// START is published again with the progress based on the resume offset before
				// streaming begins.
				transferItem.setProgress(progress);
				transferItem.setState(TransferItem.TransferState.START);
				notifyListener();
				inputStream = new BufferedInputStream(httpEntity.getContent());
				outputStream = new FileOutputStream(raFile.getFD());

				long startTime = System.currentTimeMillis();
				while(true) {
					int len = inputStream.read(data);
					if(len == -1)
						break;

					offset += len;
					outputStream.write(data, 0, len);

					if(Thread.interrupted()) {
						ret = -1;
						break;
					}

					long currTime = System.currentTimeMillis();
					if (currTime - startTime > 1000) {
						//1초당 1번식 체크
						if(transferItem.getState() == TransferState.CANCEL || transferItem.getState() == TransferState.DELETE) {
							ret = -1;
							break;
						}
						transferItem.setProgress(((double)offset * 100.0) / (double)total);
						transferItem.setState(TransferState.TRANSFER);
						notifyListener();
						startTime = currTime;
					}
				}
			}
		} catch(FileNotFoundException ex) {
			ret = -2;
			Logger.error(LOG_TAG, ex.getMessage(), ex);
		} catch (IOException ex) {
			ret = -2;
			Logger.error(LOG_TAG, ex.getMessage(), ex);
		} catch (Exception ex) {
			ret = -2;
			Logger.error(LOG_TAG, ex.getMessage(), ex);
		} finally {
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {}
			}
			if(outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {}
			}
			if(raFile != null) {
				try {
					raFile.close();
				} catch (IOException e) {}
			}
		}

		return ret;
	}
	
	/**
	 * @brief ftp 다운로드
	 * @param nStorageInMB - 입력 double형 데이터
	 * @return integer
	 */
	private int downloadFtp(double nStorageInMB) {
		int ret = 0;
		
		RandomAccessFile raFile = null;
		FileOutputStream outputStream = null;
		BufferedInputStream inputStream = null;

		long offset = 0;

		byte data[] = new byte[BUFFER_SIZE];
		org.apache.commons.net.ftp.FTPClient ftpClient = null;
		
		try 
		{
			// The connection details live in extra as a URI whose user-info holds the user and the
			// password separated by a colon. Any user-info that does not split into exactly two
			// fields fails the length check below.
			URI uri = new URI(transferItem.getExtra());
			String[] id = uri.getUserInfo().split(":");
			String host = uri.getHost();
			int port = uri.getPort();

			// extra2 must be two fields separated by ':'. arr[0] is passed to setControlEncoding(String), and
			// arr[1] is parsed as a boolean to choose enterLocalActiveMode() or enterLocalPassiveMode().
			String[] arr = transferItem.getExtra2().split(":");
			
			if(id.length != 2 || arr.length != 2)
				throw new IOException("Server Info not found!");

			ftpClient = new org.apache.commons.net.ftp.FTPClient();
			ftpClient.setControlEncoding(arr[0]);
			ftpClient.setBufferSize(1048576);//1M

			// Connect to the FTP server
			ftpClient.connect(host, port);
			// The connect reply must be a positive completion, or the branch fails before logging
			// in.
			if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode()))
				throw new IOException("FTP Connection Fail!");
			ftpClient.setFileType(2);
			
			if(Boolean.parseBoolean(arr[1]))
				ftpClient.enterLocalActiveMode();
			else
				ftpClient.enterLocalPassiveMode();
			
			// Login to the server
			if (!ftpClient.login(id[0], id[1]))
				throw new IOException("FTP Login Fail!");
			ftpClient.setFileType(2);
			//Download directory setting
			File localFile = new File(localDir, transferItem.getFileName());
			checkLocalPath(new File(localDir, ""), localFile);
			raFile = new RandomAccessFile(localFile, "rw");
			offset = raFile.length();
			raFile.seek(offset);
			
			notifyListener();
			
			// setRestartOffset(long) receives the byte count already on disk, and only when that count is above
			// zero.
			if(0 < offset) {
				ftpClient.setRestartOffset(offset);
			}
			
			String filePath = transferItem.getSourcePath();
			
			// Splits the remote path at its last slash. For example, /movies/a.mp4 gives the
			// directory /movies/ and the name a.mp4, while a path with no slash gives an empty
			// directory and the whole path as the name.
			int lastIndex = filePath.lastIndexOf("/") + 1;
			String path = filePath.substring(0, lastIndex);
			String filename = filePath.substring(lastIndex);
			
			ftpClient.changeWorkingDirectory(path);
			
			long totalSize = 0;
			// The size is taken from the listing only when it returns exactly one regular file.
			// Otherwise, or when that size is 0, the SIZE command is sent, and any reply other
			// than 213 fails as File not found.
			FTPFile[] files = ftpClient.listFiles(filename);
			if(files.length == 1 && files[0].isFile())
				totalSize = files[0].getSize();
			if(totalSize == 0) {
				// ListFile 이 되지 않는 경우
				ftpClient.sendCommand("SIZE " + filename);
				if(ftpClient.getReplyCode() != 213) {
					throw new IOException("FTP File not found");
				}
				// The reply code and the line ending are stripped before parsing; for example, 213
				// 52428800 followed by CRLF parses to 52428800.
				totalSize = Long.parseLong(ftpClient.getReplyString().replaceFirst("213 ", "").replace("\r\n", ""));
			}

			outputStream = new FileOutputStream(raFile.getFD());
			// The server begins sending at the restart offset set above, and the bytes are
			// appended after the existing ones through the descriptor shared with the
			// RandomAccessFile.
			inputStream = new BufferedInputStream(ftpClient.retrieveFileStream(filename));
			
			double progress = offset * 100.0 / totalSize;
			long startTime = System.currentTimeMillis();
			while(true) {
				int len = inputStream.read(data);
				if(len == -1)
					break;

				offset += len;
				outputStream.write(data, 0, len);

				if(Thread.interrupted()) {
					ret = -1;
					break;
				}

				long currTime = System.currentTimeMillis();
				if (currTime - startTime > 1000) {
					//1초당 1번식 체크
					if(transferItem.getState() == TransferState.CANCEL || transferItem.getState() == TransferState.DELETE) {
						ret = -1;
						break;
					}
					// Progress is measured against the remote size; for example, an offset of
					// 26,214,400 of 52,428,800 gives 50.0.
					transferItem.setProgress(offset * 100.0 / totalSize);
					transferItem.setState(TransferState.TRANSFER);
					notifyListener();
					startTime = currTime;
				}
			}

		} catch(FileNotFoundException ex) {
			ret = -2;
			Logger.error(LOG_TAG, ex.getMessage(), ex);
		} catch (IOException ex) {
			ret = -2;
			Logger.error(LOG_TAG, ex.getMessage(), ex);
		} catch(URISyntaxException ex) {
			ret = -2;
			Logger.error(LOG_TAG, ex.getMessage(), ex);
		} finally {
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {}
			}
			if(outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {}
			}
			if(raFile != null) {
				try {
					raFile.close();
				} catch (IOException e) {}
			}
			// disconnect() runs on every exit once the client exists, including after a failed connect or
			// login.
			if(ftpClient != null) {
				try {
					ftpClient.disconnect();
				} catch (IOException e) {}
			}
		}
		return ret;
	}
	
	/** 
	 * @brief 웹dav 다운로드
	 * @param nStorageInMB - 입력 double형 데이터
	 * @return integer
	 */
	private int downloadWebDav(double nStorageInMB) {
        int ret = 0;
        
        RandomAccessFile raFile = null;
        FileOutputStream outputStream = null;
        BufferedInputStream inputStream = null;
        
        long offset = 0;
        
        byte data[] = new byte[BUFFER_SIZE];
		// Typed as AbstractHttpClient because its credentials provider is configured below.
		AbstractHttpClient httpClient = new DefaultHttpClient();
        
        try 
        {

            //Download directory setting
            File localFile = new File(localDir, transferItem.getFileName());
            checkLocalPath(new File(localDir, ""), localFile);
            raFile = new RandomAccessFile(localFile, "rw");
            offset = raFile.length();
            raFile.seek(offset);
            
            notifyListener();
            
            // The same WebDAV id and password from PlayerSettings are registered for both Basic
            // and Digest challenges on any host, port and realm, so either scheme the server asks
            // for is answered.
            UsernamePasswordCredentials creds = new UsernamePasswordCredentials(PlayerSettings.getWebdavId(context), PlayerSettings.getWebdavPw(context));
         	httpClient.getCredentialsProvider().setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT, AuthScope.ANY_REALM,"Basic"), creds);
        	httpClient.getCredentialsProvider().setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT, AuthScope.ANY_REALM,"Digest"), creds);
			
			//http GET request 
			String httpsUrl = transferItem.getSourcePath();    
            Logger.error("TransferThread::WEBDAV::DOWN", "url : " + httpsUrl);
            
            HttpGet httpGet = new HttpGet(httpsUrl);//create http GET request
            BasicHttpParams params = new BasicHttpParams();		
			
			HttpConnectionParams.setConnectionTimeout(params, 5000);		
			HttpConnectionParams.setSoTimeout(params, 5000);
			
			httpGet.setParams(params);
			
			httpGet.setHeader("Content-Type", "application/octet-stream");
			httpGet.setHeader("User-Agent", "android");
			// As in the GomBridge branch, Range is always sent; a new file asks for bytes=0-.
			httpGet.setHeader("RANGE", "bytes=" + offset + "-");
			
			
			// Connection: close asks the server not to keep the connection open after this
			// response.
			httpGet.addHeader("Connection", "close");
			
			HttpResponse response = httpClient.execute(httpGet);
			// 요청한 구간이 없으면 로컬 파일이 이미 완성된 상태
			if(response.getStatusLine().getStatusCode() == 416) {
				return 0;
			}
			HttpEntity httpEntity = response.getEntity(); 	
			
			if(httpEntity == null) {
				throw new IOException("No Content");
			}
			
			long contentLength = httpEntity.getContentLength();
            Logger.error("WEBDAV TransferThread::WEBDAV::DOWN", "ContentLength : " + contentLength);
            if(contentLength <= 0)
                throw new IOException("No Content");
            
            long total = contentLength + offset;
            
           	// Like the GomBridge branch, this returns -3 without removing a partial file.
           	if(nStorageInMB <= total / 10485783L) {
           		return -3;
           	}
            
            double progress = offset * 100.0 / total;
            Logger.debug("TransferThread", "XYZ WEBDAV file current size : " + offset);
            Logger.debug("TransferThread", "XYZ WEBDAV file total size : " + total);
            Logger.debug("TransferThread", "XYZ WEBDAV file progress : " + progress);
                
            if(offset < total) {
                transferItem.setProgress(progress);
                transferItem.setState(TransferItem.TransferState.START);
                notifyListener();
                
                inputStream = new BufferedInputStream(httpEntity.getContent());
                outputStream = new FileOutputStream(raFile.getFD());
                long startTime = System.currentTimeMillis();
                while(true) {
                    // Reads at most 1024 bytes per call, even though the buffer holds BUFFER_SIZE.
                    int len = inputStream.read(data, 0, 1024);
                    if(len == -1)
                        break;
                    
                    offset += len;
                    outputStream.write(data, 0, len);
                    if(Thread.interrupted()) { 	//stop 된 상태
                    	Logger.error("", "XYZ  Transfer downloadWebDav Interrupted ");
                        ret = -1;
                        break;
                    }
                    
                    long currTime = System.currentTimeMillis();
                    if (currTime - startTime > 1000) {
                        //1초당 1번식 체크
                        if(transferItem.getState() == TransferState.CANCEL || transferItem.getState() == TransferState.DELETE) {	// 삭제되거나 캔슬 된 상태
                            ret = -1;
                            break;
                        }
                        transferItem.setProgress(offset * 100.0 / total);
                        transferItem.setState(TransferState.TRANSFER);
                        notifyListener();
                        startTime = currTime;
                    }
                }
            }
            
        } catch(FileNotFoundException ex) {
            ret = -2;
            Logger.error(LOG_TAG, ex.getMessage(), ex);
        } catch (IOException ex) {
            ret = -2;
            Logger.error(LOG_TAG, ex.getMessage(), ex);
        } catch (Exception ex) {
            ret = -2;
            Logger.error(LOG_TAG, ex.getMessage(), ex);
        } finally {
            if(inputStream != null) {
                try {
                	Logger.error("", "XYZ  Transfer  inputStream.close()");
                    inputStream.close();
                    Logger.error("", "XYZ  Transfer  is.close()");
                } catch (IOException e) {
                	e.printStackTrace();
                }
            }
            if(outputStream != null) {
                try {
                    outputStream.close();
                    Logger.error("", "XYZ  Transfer  fos.close()");
                } catch (IOException e) {
                	e.printStackTrace();
                }
            }
            if(raFile != null) {
                try {
                    raFile.close();
                    Logger.error("", "XYZ  Transfer  raFile.close()");
                } catch (IOException e) {
                	e.printStackTrace();
                }
            }
        }
        
        return ret;
    }
	
	
	/**
	 * @brief 구글 드라이브 다운로드
	 * @param nStorageInMB - 입력 double형 데이터
	 * @return integer
	 */
	private int downloadGoogleDrive(double nStorageInMB) {
		int ret = 0;

		InputStream inputStream = null;
		OutputStream outputStream = null;
		
		long offset = 0;
		
		byte data[] = new byte[BUFFER_SIZE];
		long currTime, startTime;
		
		try {
			// The expected size comes from extra here, not extra2 as in the Ubox branch. It drives
			// both the storage check and the progress values.
			long totalSize = Long.parseLong(transferItem.getExtra());
			if(nStorageInMB <= totalSize / 10485783L)
				return -3;
		
			//Download directory setting
			File localFile = new File(AppConstants.GOM_PLAYER_DIR, transferItem.getFileName());
			// Files go under AppConstants.GOM_PLAYER_DIR rather than localDir, and checkLocalPath
			// uses that directory as the base.
			checkLocalPath(new File(AppConstants.GOM_PLAYER_DIR, ""), localFile);
			if(!localFile.exists()) {
				localFile.createNewFile();
			}
			notifyListener();
			
			// The credential uses the full Drive OAuth2 scope with the account name saved in
			// PlayerSettings. The Drive service is used only for its authorised request factory,
			// which makes a plain GET of the source URL.
			GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, Arrays.asList(new String[]{"https://www.googleapis.com/auth/drive"}));
			credential.setSelectedAccountName(PlayerSettings.getGdAccount(context));
			
			Drive gdService = new Drive.Builder(com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(), new com.google.api.client.json.gson.GsonFactory(), credential).build();
			
			com.google.api.client.http.GenericUrl downloadUrl = new com.google.api.client.http.GenericUrl(transferItem.getSourcePath());
			inputStream = gdService.getRequestFactory().buildGetRequest(downloadUrl).execute().getContent();
			
			// Opening by path truncates the file, so this branch restarts from byte 0 each time.
			outputStream = new FileOutputStream(localFile.getAbsolutePath());

			startTime = System.currentTimeMillis(); 
			while(true) {
				int len = inputStream.read(data);
				if(len == -1)
					break;

				offset += len;
				outputStream.write(data, 0, len);

				if(Thread.interrupted()) {
					ret = -1;
					break;
				}

				currTime = System.currentTimeMillis(); 
				if (currTime - startTime > 1000) {
					//1초당 1번식 체크
					if(transferItem.getState() == TransferState.CANCEL || transferItem.getState() == TransferState.DELETE) {
						ret = -1;
						break;
					}
					transferItem.setProgress(offset * 100.0 / totalSize);
					transferItem.setState(TransferState.TRANSFER);
					notifyListener();
					startTime = currTime;
				}
			}

		} catch(IOException ex) {
			// Only IOException is caught here; it maps to -2 and is not logged.
			ret = -2;
		} finally {
			if(inputStream != null) {
				try { inputStream.close(); } catch (IOException e) {}
			}
			if(outputStream != null) {
				try { outputStream.close(); } catch (IOException e) {}
			}
		}

		return ret;
	}
	
	/**
	 * @brief 원드라이브 다운로드 기능
	 * @param nStorageInMB - 입력 double형 데이터
	 * @return integer
	 */
	private int downloadOneDrive(double nStorageInMB) {
		int ret = 0;

		InputStream inputStream = null;
		OutputStream outputStream = null;

		long offset = 0;
		LiveDownloadOperation oRequest = null;

		byte data[] = new byte[BUFFER_SIZE];
		long currTime, startTime;

		try {
			long totalSize = Long.parseLong(transferItem.getExtra());
			if(nStorageInMB <= totalSize / 10485783L)
				return -3;

			//Download directory setting
			File localFile = new File(AppConstants.GOM_PLAYER_DIR, transferItem.getFileName());
			checkLocalPath(new File(AppConstants.GOM_PLAYER_DIR, ""), localFile);
			if(!localFile.exists()) {
				localFile.createNewFile();
			}
			notifyListener();
			
			// The item's source path with /content appended is the path passed to the player
			// state's download call, whose stream is read in the loop below.
			String httpUrl = transferItem.getSourcePath() + "/content";
			oRequest = AppContext.getPlayerState().download(httpUrl);	
			inputStream = oRequest.getStream();
			outputStream = new FileOutputStream(localFile.getAbsolutePath());

			startTime = System.currentTimeMillis(); 
			while(true) {
				int len = inputStream.read(data);
				if(len == -1)
					break;

				offset += len;
				outputStream.write(data, 0, len);

				if(Thread.interrupted()) {
					// cancel() is called on the request before leaving on interrupt, on a cancel state,
					// or on LiveOperationException.
					if(oRequest != null) {
						oRequest.cancel();
					}
					ret = -1;
					break;
				}

				currTime = System.currentTimeMillis(); 
				if (currTime - startTime > 1000) {
					//1초당 1번식 체크
					if(transferItem.getState() == TransferState.CANCEL || transferItem.getState() == TransferState.DELETE) {
						if(oRequest != null) {
							oRequest.cancel();
						}
						ret = -1;
						break;
					}
					transferItem.setProgress(offset * 100.0 / totalSize);
					transferItem.setState(TransferState.TRANSFER);
					notifyListener();
					startTime = currTime;
				}
			}

		} catch(LiveOperationException ex) {
			if(oRequest != null) {
				oRequest.cancel();
			}
			ret = -2;
		} catch(IOException ex) {
			// An IOException from the stream or the file ends as -2 without cancelling the
			// request.
			ret = -2;
		} finally {
			if(inputStream != null) {
				try { inputStream.close(); } catch (IOException e) {}
			}
			if(outputStream != null) {
				try { outputStream.close(); } catch (IOException e) {}
			}
		}

		return ret;
	}
	
	/**
	 * @brief 드랍박스로 업로드하기
	 * @param localFile - File 객체
	 * @return integer
	 */	
	private int uploadDropbox(File localFile){
		int ret = 0;
		
		FileInputStream fileInStream = null;
		DropboxAPI.Account dropboxAccount; 
		long bytesTotal = 0;   
		long bytesUsed = 0;  
		long MAX_UPLOAD_SIZE = 180 * 1024 * 1024; // 180MB
		long available;
		long bytesRequiredA = 0;

		{//scope to discard extraneous vars
			DropboxAPI<AndroidAuthSession> api = AppContext.getDropboxUtil().getApi();

			try {

				dropboxAccount = api.accountInfo();

			} catch (DropboxException e) {
				Logger.error(LOG_TAG, e.getMessage(), e);
				return -2;

			}

			// Free space is the quota minus normal and shared usage. Example: a quota of
			// 10,000,000,000 bytes with 6,000,000,000 normal and 1,000,000,000 shared leaves
			// 3,000,000,000.
			bytesTotal = dropboxAccount.quota;
			
			bytesUsed = dropboxAccount.quotaNormal;
			
			bytesUsed += dropboxAccount.quotaShared;
			
			available = (bytesTotal - bytesUsed);
			
			bytesRequiredA = localFile.length();
			
			Logger.warn("DropBox", "available : " + available );
			Logger.warn("DropBox", "MAX_UPLOAD_SIZE : " + MAX_UPLOAD_SIZE );
			
			// Both sides are reduced by integer division by the same constant. The upload goes
			// ahead only when the available space lands in a strictly higher step than the file
			// size.
			if((available/10485783L) <= (bytesRequiredA/10485783L))
				return -3;

			try {
				fileInStream = new FileInputStream(localFile);
				// The uploader is sized from the file length and reads from fileInStream. Each
				// upload call reports its progress to dropboxListener.
				dropboxUpload = api.getChunkedUploader(fileInStream, localFile.length());

				// 업로드 중 오류가 나면 최대 두 번까지 다시 시도
				int retry = 0;
				// Loops until isComplete() reports the upload finished. Each caught failure increments
				// retry, and the third failure leaves the loop. The finishing call below still
				// runs after that.
				while(true) {
					if(dropboxUpload.isComplete()) break;

					try {
						dropboxUpload.upload(dropboxListener);
					} catch (DropboxException e) {
						if(retry > 1) break;
						retry++;
					}
				}
				// 종료  
				dropboxUpload.finish("/" + transferItem.getFileName(), null);

			} catch (FileNotFoundException e) {
				ret = -2;
				Logger.error(LOG_TAG, e.getMessage(), e);

			} catch (DropboxException e) {
				if(transferItem.getState() == TransferState.CANCEL || transferItem.getState() == TransferState.DELETE){
					ret = -1;
				}else{
					ret = -2;
				}
				Logger.error(LOG_TAG, e.getMessage(), e);
			} catch (Exception e2) {
				if(transferItem.getState() == TransferState.CANCEL || transferItem.getState() == TransferState.DELETE){
					ret = -1;
				}else{
					ret = -2;
				}
				Logger.error(LOG_TAG, e2.getMessage(), e2);
			} finally {
				if(fileInStream != null) {
					try {
						fileInStream.close();
					} catch (IOException e) {}
				}
			}
		}
		return ret;
	}
	
	/**
	 * @brief 구글 드라이브한테 동영상 업로드
	 * @param localFile - File 객체
	 * @return integer
	 */
	private int uploadGoogleDrive(File localFile) {
		int ret = 0;
		
		GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, Arrays.asList(new String[]{"https://www.googleapis.com/auth/drive"}));
		credential.setSelectedAccountName(PlayerSettings.getGdAccount(context));

		try {
			Drive gdService = new Drive.Builder(com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(), new com.google.api.client.json.gson.GsonFactory(), credential).build();
			
			//remain free size check
			com.google.api.services.drive.model.About about = gdService.about().get().execute();
			// The upload is refused with -3 unless the quota total minus the bytes used is larger
			// than the file. For example, 15,000 bytes free and a 15,000-byte file returns -3.
			long total = about.getQuotaBytesTotal();
			long used = about.getQuotaBytesUsed();
			long available = total - used;
			if(available <= localFile.length()) {
				return -3;
			}
			
			String findTargetParent = "root";
			//List the files in the directory
			Drive.Files.List gdAllFileList = gdService.files().list();
			String mimeType = "'" + FOLDER_MIME_TYPE + "'"  + " or mimeType contains " + "'" + VIDEO_MIME_PREFIX + "'";
			mimeType += " or mimeType contains " + "'" + SMIL_MIME_TYPE + "'" + " or (" + "mimeType contains '" + OCTET_STREAM_MIME_TYPE + "' and title contains '.srt')";
			// Searches only the root folder, skipping trashed items, for folders, video types,
			// SMIL files, and octet-stream files whose title contains .srt; the mimeType text
			// built above fills the parenthesised OR group.
			gdAllFileList.setQ(
					"'" + findTargetParent + "' in parents"
					+ " and trashed=false"
					+ " and (mimeType contains " + mimeType + ")");

			FileList gdAllFolderListc = (FileList) gdAllFileList.execute();

			String gdFileID = null;
			// Matches by exact title. When several root entries share the name, the last one
			// listed supplies the id, because the loop never stops early.
			for(com.google.api.services.drive.model.File gdFile : gdAllFolderListc.getItems()){
				if(localFile.getName().equals(gdFile.getTitle()))
					gdFileID = gdFile.getId();
			}

			String mime = "video/*";

			String fileExtension = localFile.getName().substring(Math.max(0, localFile.getName().length()-3));

			if(fileExtension.toLowerCase().equals("smi")) {
				mime = "application/smil";
			} else if(fileExtension.toLowerCase().equals("srt")) {
				mime = "application/octet-stream";
			}

			com.google.api.services.drive.model.File body = new com.google.api.services.drive.model.File();
			body.setTitle(localFile.getName());
			body.setMimeType(mime);
			inputStream = new FileInputStream(localFile);

			InputStreamContent mediaContent = new InputStreamContent(mime, inputStream);
			mediaContent.setLength(localFile.length());

			//같은 이름의 파일이 없으면 새로 올리고, 있으면 덮어쓰기
			if(gdFileID == null) {
				// A title already present is overwritten through update; otherwise insert creates
				// a new file. Both use resumable uploads in 262,144-byte (256 KiB) chunks and
				// report progress to a StateChangeHandler bound to this thread.
				Drive.Files.Insert request = gdService.files().insert(body, mediaContent);
				
				MediaHttpUploader uploader = request.getMediaHttpUploader();
				uploader.setDirectUploadEnabled(false);
				uploader.setChunkSize(262144);
				uploader.setProgressListener(new StateChangeHandler(this));
				
				com.google.api.services.drive.model.File file = request.execute();
				ret = 0;
			} else {
				Drive.Files.Update request = gdService.files().update(gdFileID, body, mediaContent);
				
				MediaHttpUploader uploader = request.getMediaHttpUploader();
				uploader.setDirectUploadEnabled(false);
				uploader.setChunkSize(262144);
				uploader.setProgressListener(new StateChangeHandler(this));
				
				com.google.api.services.drive.model.File file = request.execute();
				ret = 0;
			}

		} catch (IOException ex) {
			// A failed upload counts as a cancel when the item was marked CANCEL or DELETE;
			// interrupt() writes that state before raising the flag.
			if(transferItem.getState() == TransferState.CANCEL || transferItem.getState() == TransferState.DELETE){
				ret = -1;
			}else{
				ret = -2;
			}
		} finally {
			if(inputStream != null) {
				try { inputStream.close(); } catch (IOException e) {}
			}
		}

		return ret;
	}
	
	/**
	 * @brief 원드라이브 업로드 하기
	 * @param localFile - File 객체
	 * @return integer
	 */
	private int uploadOneDrive(File localFile) {
		// Starts at 100, the value postExecute ignores, so an upload launched asynchronously gets
		// no final state from this thread.
		int ret = 100;
		LiveOperation response = null;
		
	    try {
        	String httpUrl = "me/skydrive/quota";
			response = AppContext.getPlayerState().get(httpUrl);
        	// Available space comes from the available field of the quota response and is compared
        	// with the raw file length; equal or smaller space returns -3.
        	long freeMemory = response.getResult().optLong("available");
			long total = localFile.length();
        	if(freeMemory <= total ){
				ret = -3;
			}else{
        		// The start time in milliseconds is saved through setOffset just before the
        		// asynchronous upload is launched with a TransferCallback bound to this thread.
        		setOffset(System.currentTimeMillis());
		        httpUrl = "me/skydrive";
		        AppContext.getPlayerState().uploadAsync(httpUrl, localFile.getName(), localFile, new TransferCallback(this));
		    	
			}
			
        } catch(Exception ex) {
        	// cancel() is called on the quota response only when the item was cancelled or deleted.
        	if(transferItem.getState() == TransferState.CANCEL || transferItem.getState() == TransferState.DELETE){
        		if(response != null) {
        			response.cancel();
        		}
        		ret = -1;
			}else{
				ret = -2;
			}
        }
		return ret;
	}
	
	/**
	 * Both paths are canonicalised, which resolves .. and links, and the target must start with
	 * the base plus a separator. For example, base /sdcard/Movies and name ../x.mp4 give
	 * /sdcard/x.mp4, which is rejected. The trailing separator also keeps /sdcard/MoviesOld/x.mp4
	 * from passing as inside /sdcard/Movies.
	 */
	private static void checkLocalPath(File baseDir, File localFile) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		if(!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		if(!localFile.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("Invalid file name : " + localFile.getName());
		}
	}
	
	/**
	 * Returns whatever setOffset last stored; uploadOneDrive, the one caller shown, stores a start
	 * timestamp in milliseconds.
	 */
	final long getOffset() {
		return offset;
	}

	void setOffset(long offset) {
		this.offset = offset;
	}
}
