/*
 * Receives a parser's completion code, fills the controller's package-private data, elementMap and
 * trackIndices from the parsed SubtitleData, and forwards a result code with the path to the
 * controller's listener. A negative parse code is reported as -2 and null data as -3.
 * getElementsAt returns elements only after this callback has run.
 */
package com.fenmevik.parser.subtitle;

import android.util.SparseArray;

import com.fenmevik.parser.subtitle.listener.ResultListener;

import java.util.ArrayList;

class ControllerCallback implements ResultListener {

	final SubtitleController controller;

	ControllerCallback( SubtitleController controller) {
		this.controller = controller;
	}
		
		@Override
		public void	onResult( int result, final String path )	{
			// 0보다 작으면 파싱 오류
			if( result < 0 ) {
				// 1. 파싱 오류
				if( controller.listener != null )	{
					// The parser's own negative code is replaced by -2.
					controller.listener.onResult(-2, path );	
				}
			} else {
				// AssParser returns null here unless its parse finished successfully.
				controller.data = controller.parser.getName();
				
				// 2. 자막이 없거나 정보가 빠진 경우
				if( controller.data == null )	{
					result = -3;
				} else
				{
					// 3. 자막이 존재함.
			    	controller.elementMap = new SparseArray<ArrayList<SubtitleElement>>();
			    	// Each name index i becomes map key i; trackIndices is left unchanged here, so
			    	// tracks must be chosen through selectTracks.
			    	if( controller.data.getNameCount() > 1 )	{
			    		for( int i = 0; i < controller.data.getNameCount(); i++ )
			    			controller.elementMap.put( i, controller.data.getElementsByName( controller.data.getNameAt( i ) ) );
			    	}	
			    	
			    	else if( controller.data.getNameCount() >= 0 )	{
			    		// With zero or one name, the elements go under key 0 and track 0 is
			    		// selected by default.
			    		controller.elementMap.put( 0, controller.data.getElements() );
						controller.trackIndices = new ArrayList<Integer>();
						controller.trackIndices.add( 0 );
			    	}
			    	// 파서가 확인되었으나 name에서 문제가 있을때
			    	else
			    		result = -4;
				}
				
				if( controller.listener != null )
					controller.listener.onResult(result, path );
			}
		}
	}
