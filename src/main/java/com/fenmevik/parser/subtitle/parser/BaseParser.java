package com.fenmevik.parser.subtitle.parser;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenmevik.parser.subtitle.SubtitleData;
import com.fenmevik.parser.subtitle.SubtitleElement;
import com.fenmevik.parser.subtitle.listener.ResultListener;
import com.fenmevik.utils.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 각 자막 파싱은 전부 이 클래스를 구현한다. 공통으로 사용되는 기능을 제공한다.
 */
public abstract class BaseParser {

	ResultListener				listener	= null;
	private AsyncTask<String, Void, Integer>	task		= null;

	/**
	 * 자막을 data에 파싱한다. 
	 * name과 element를 얻기 위해서 사용되어야 한다. 하위 클래스에서 반드시 구현해야 한다.
	 * 
	 * @param path
	 *            자막 파일 경로
	 * @param charSet
	 * 			  자막 인코딩
	 * @return 성공여부 0:성공 -1:실패
	 */
	public abstract int parse( String path, String charSet );
	/**
	 * 자막 종류와 이름을 얻는다.
	 * @return 자막 종류와 이름을 담은 SubtitleData클래스
	 */
	public abstract SubtitleData getName();
	
	public void setListener( ResultListener listener ) {
		this.listener = listener;
	}

	// 백그라운드 처리
	public void parseAsync(final String path, final String charSet) {
		// A fresh task is created for each call, since an AsyncTask instance runs only once.
		this.task = new ParseTask( this, path );
		// The argument order must match runParse: params[0] is the path, params[1] the charset.
		task.execute(path, charSet );
	}

	protected ArrayList<SubtitleElement> sortElements(
			ArrayList<SubtitleElement> elements) {
		// 오름차순 정렬
		Collections.sort( elements, new ElementComparator( this ) );
		return elements;
	}

	protected String readFileText(String path, String charSet) {
		FileInputStream inputStream = null;
		String readText = null;

		try {
			String detectedCharset = detectEncoding(path);
			// Null only when detection hit an I/O error; callers then treat the file as
			// unreadable.
			if (detectedCharset == null)
				return readText;

			// A null or empty requested charset falls back to the detected one.
			if (TextUtils.isEmpty(charSet)) {
				charSet = detectedCharset;
			}

			inputStream = new FileInputStream(path);
			BufferedReader inBuff = new BufferedReader(
					new InputStreamReader( inputStream, charSet ));
			StringBuffer sb = new StringBuffer();

			// Capacity is the file's byte count. Once the buffer is full, the remaining length is
			// 0, read returns 0 and the loop ends.
			char cbuf[] = new char[(int) inputStream.getChannel().size()];
			int bytesRead = 0;
			int totalBytesRead = 0;

			while (true) {
				bytesRead = inBuff.read(cbuf, totalBytesRead, cbuf.length
						- totalBytesRead);
				if (bytesRead <= 0)	{
					readText = sb.append(cbuf, 0, totalBytesRead).toString();
					break;
				}
				if (bytesRead >= 0)
					totalBytesRead += bytesRead;
			}

		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
			
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}

		return readText;
	}

	/*
	 * 파일 내용으로 인코딩을 추정한다. 판단하지 못하면 KSC5601을 사용한다.
	 */
	protected String detectEncoding(String path) {
		String charSet = null;
		FileInputStream inputStream = null;
		
		org.mozilla.universalchardet.UniversalDetector detector = new org.mozilla.universalchardet.UniversalDetector(null);
        byte[] buf = new byte[4096];
        int nread;
        try {
            inputStream = new FileInputStream(path);
            // Reads 4096-byte chunks until end of file or until detector.isDone() returns true.
            while ((nread = inputStream.read(buf)) > 0 && !detector.isDone()) {
                detector.handleData(buf, 0, nread);
            }
            if (detector.isDone()) {
                charSet = detector.getDetectedCharset();
            } else {
                // Used when the whole file is read without detector.isDone() becoming true.
                charSet = "KSC5601";    // 기본값
            }
        } catch (FileNotFoundException e) {
        	Logger.error("debug", "File not found : " + e.getLocalizedMessage());
        	
        } catch (IOException e) {
        	Logger.error("debug", "IOException : " + e.getLocalizedMessage());
        } finally {
            if (inputStream != null) {
            	try {
					inputStream.close();
				} catch (IOException e) {}
            }
            // Runs on every path, including after exceptions.
            detector.dataEnd();
            detector.reset();
        }
		
		return charSet;
	}
}
