package com.fenmevik.parser.subtitle;

import android.content.Context;
import android.util.SparseArray;

import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.parser.subtitle.listener.ResultListener;
import com.fenmevik.parser.subtitle.parser.AssParser;
import com.fenmevik.parser.subtitle.parser.BaseParser;
import com.fenmevik.parser.subtitle.parser.RtParser;
import com.fenmevik.parser.subtitle.parser.SmiParser;
import com.fenmevik.parser.subtitle.parser.SrtParser;
import com.fenmevik.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks a parser for a file, builds track-keyed element lists once parsing ends, and looks up the
 * elements shown at a given time.
 */
public class SubtitleController {
	private final static String TAG = "JAVA::SubtitleController";
	
	private Context context;
	BaseParser parser = null;
	SubtitleData data = null;
	SparseArray<ArrayList<SubtitleElement>> elementMap = null;
	ArrayList<Integer> trackIndices = null;
	/**
	 * Shared probe for binary search. Its start time is overwritten on every lookup, and the same
	 * object stands in for "nothing shown".
	 */
	private SubtitleElement placeholderElement = null;
	
	ResultListener listener = null;
	private ResultListener internalListener = new ControllerCallback(this);
	
	public SubtitleController(Context appContext) {
		super();
		
		this.context = appContext;
		
		// 시간만 동일하면 비교시 같은 것으로 판단된다.
		placeholderElement = new SubtitleElement();
	}
	
	/**
	 * @param listener the listener to set
	 */
	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	/**
	 * 자막을 시작한다. detect에 실패하면 에러 코드를 경로와 함께
	 * listener의 onResult()를 통해서 반환한다. 성공하면 parse()가 정상
	 * 종료된후 반환된다.
	 * 
	 * @param path
	 *            자막 파일 전체 경로
	 */
	public void loadSubtitle(final String path) {
		// 자막 로딩 시작
		if( detectParser( path ) >= 0 && parser != null ) {
			// 자막의 인코딩값 읽음. 맨 처음은 자동 검색
			// 0이면 자동인식, 0보다 크면 해당되는 인코딩값 구함
			String encoding =null;
			// Index 0 means auto-detect (encoding stays null). Index n > 0 picks entry n-1, so
			// index 2 selects entry 1.
			int index = PlayerSettings.getSubtitleEncodingIndex(context);
			if(index > 0)
				encoding = PlayerSettings.getFtpEncodingEntries(context, false)[index-1];
			// Runs in the background. Results arrive later through ControllerCallback; parse
			// errors arrive as -2.
			parser.parseAsync(path, encoding);
		} else
			// Detect 실패
			if( listener != null )
				listener.onResult(-1, path);
	}
	/**
	 * Embedded 자막 종류를 반환 시킨다
	 * @return 자막 종류의 수
	 */
	public int getTrackCount()	{
		return data != null ? data.getNameCount() : 0;
	}
	/**
	 * Embedded 자막중의 이름들
	 * @return 이름의 Array
	 */
	public ArrayList<String> getTrackNames()	{
		return data != null ? data.getNames() : null;
	}
	/**
	 * 여러개의 자막 일때 선택할 인덱스 리스트
	 * 
	 * @param list Embeddedded 자막의 0에서 getTrackCount()사이의 수
	 * @return 0:성공, -1:실패
	 */
	public int selectTracks( ArrayList<Integer> list )	{
		trackIndices = list;
		
		if( trackIndices == null )
			return -1;
		
		return 0;
	}
	
	/**
	 * 시간대에 맞는 자막 엘리먼트를 얻는다.
	 * @param tick 시간 값
	 */
	public ArrayList<SubtitleElement> getElementsAt(int tick) {
		if (elementMap == null)
			return null;

		// With start = tick, the comparator treats any element whose span covers tick as equal to
		// the probe.
		placeholderElement.setStartTime( tick );
		
		ElementTimeComparator comparator = new ElementTimeComparator( this );

		// 자막 수만큼 element 리스트 생성.
		ArrayList<SubtitleElement> result = new ArrayList<SubtitleElement>();
		// No tracks have been selected yet, so an empty list is returned rather than null.
		if( trackIndices == null )
			return result;
		
		int key;
		for( int i = 0; i < trackIndices.size(); i++ )	{
			key = trackIndices.get(i);
			
			ArrayList<SubtitleElement> elementList = this.elementMap.get( key );

			if( elementList == null )	{
				// Keeps one result slot per selected track, so result.size() always equals
				// trackIndices.size().
				result.add( placeholderElement );
				continue;
			}
			
			// 리스트에서 현재 시간에 해당하는 엘리먼트를 찾는다.
			int position = Collections.binarySearch(elementList, placeholderElement, comparator);
			// 못찾으면
			if (position < 0) {
				result.add( placeholderElement );
				continue;
			}

			// 찾아서 인덱스별로 넣는다.
			result.add( elementList.get(position) );
		}
		
		return result;
	}
	
	/**
	 * 자막 종류 인식
	 * 
	 * @param path
	 *            자막 파일 경로
	 * @return 0:성공, -1:실패
	 */
	private int detectParser(String path) {
		int result = 0;
		File subFile = new File(path);
		BufferedReader buff = null;
		
		try {
			// An empty file makes readLine return null; the NPE is caught and detection falls back
			// to the extension.
			buff = new BufferedReader( new FileReader(subFile));
			
			// 읽을 수 없는 문자 건너 뛰기
			int skip = 0;
			// Skips leading characters above 128, such as a byte-order mark. read() returns -1 at
			// end of file, which stops the loop.
			while( buff.read()  > 128 )
				skip++;
			
			buff.close();
			
			// The file is reopened so the skip starts from the beginning.
			buff = new BufferedReader( new FileReader(subFile));
			buff.skip( skip );
			String sl = buff.readLine().trim();
			buff.close();
			
			// 첫 줄로 자막 형식을 판단한다.
			if( "[Script Info]".equalsIgnoreCase( sl ) )	{
				// 파서를 리스너와 함께 생성
				parser = new AssParser();
				parser.setListener( internalListener );
				return result;
			}
			else if( "<SAMI>".equalsIgnoreCase( sl ))	{
				parser = new SmiParser();
				parser.setListener( internalListener );
				return result;
			} else if( "1".equalsIgnoreCase( sl ))	{
				parser = new SrtParser();
				parser.setListener( internalListener );
				return result;
			}
		}
		catch( Exception ex )	{
			Logger.error(TAG, ex.getMessage(), ex);
		}
		finally	{
			if( buff != null )	{
				try {
					buff.close();
				} catch( Exception ex )	{
					Logger.error(TAG, ex.getMessage(), ex);
				}
			}
		}
		
		// 첫 줄로 판단하지 못하면 확장자로 판단한다.
		String extName = path.substring(path.lastIndexOf(".")+1);
		if ((extName.equalsIgnoreCase("ASS") ||
		extName.equalsIgnoreCase("SSA")))
		{
			// 파서를 리스너와 함께 생성
            parser = new AssParser();
            parser.setListener( internalListener );
		}
		else if ((extName.equalsIgnoreCase("SMI")))
		{
            parser = new SmiParser();
            parser.setListener( internalListener );
		} else if ((extName.equalsIgnoreCase("SRT"))) {
            parser = new SrtParser();
            parser.setListener( internalListener );
		} else if ((extName.equalsIgnoreCase("RT"))) {
            parser = new RtParser();
            parser.setListener( internalListener );
		} else {
		    result = -1;
		}
		
		return result;
	}
	
	/**
	 * Ignores unknown indices and elements already present. contains uses equals, and
	 * SubtitleElement defines none, so this compares identity.
	 */
	public void addElement( int index, SubtitleElement ele )	{
		try {
			ArrayList<SubtitleElement> list = this.elementMap.get( index );
			if( list != null && !list.contains( ele ) )
				list.add( ele );
		} catch( NullPointerException ex )	{
			Logger.error(TAG, "initInnerSubtitleElement()을 먼저 호출해야 합니다.", ex);
		}
	}
	
	/**
	 * Always replaces elementMap, even when returning -1 for an empty list.
	 */
	public int initTracks( ArrayList<Integer> list )	{
		elementMap = new SparseArray<ArrayList<SubtitleElement>>();
		if( list.size() > 0 )	{
			for( int i = 0; i < list.size(); i++ )
				this.elementMap.put( list.get( i ), new ArrayList<SubtitleElement>() );
			
			return 0;
		} else
			return -1;
	}
}
