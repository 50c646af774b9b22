/*
 * Starts the player activity for a Drive video URL and its subtitle path. When the out-codec
 * setting is 0, it first probes the video's codecs with GPlayerActivity.getMediaInfo. If any
 * listed audio codec appears and the notice setting is on, it posts 410 so the handler shows a
 * toast. The warning never stops playback.
 */
package com.solnezo.common.googledrive;

import android.content.Intent;
import android.net.Uri;

import com.solnezo.common.player.PageType;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.filelist.dao.MediaInfo;
import com.fenmevik.gomplayer.StringResourceIds;

class PlayVideoTask implements Runnable {

    final GoogleDriveListFragment fragment;
    
    private final String videoUrl;
    private final String subtitleUrl;
    
    PlayVideoTask( GoogleDriveListFragment fragment, String videoUrl, String subtitleUrl ) {
        this.fragment = fragment;
        this.videoUrl = videoUrl;
        this.subtitleUrl = subtitleUrl;
    }

    @Override
    public void run()
    {
        if ( PlayerSettings.getUseOutCodec(fragment.context) == 0 )
        {
            boolean mIsNotSupport = false;
            
            MediaInfo mi = GPlayerActivity.getMediaInfo( fragment.context, videoUrl );
            
            
            if ( mi != null )
            {
                // Any exception while reading codec names is ignored, and the video is treated as
                // supported.
                try {
                    if ( mi.getCodecNames() != null ) {
                        for ( String code : mi.getCodecNames() ) {
                            // Names are matched case-insensitively, and the first match ends the
                            // scan.
                            if ( "unknown".equalsIgnoreCase( code ) || "ac3".equalsIgnoreCase( code ) || "eac3".equalsIgnoreCase( code ) || "dca".equalsIgnoreCase( code ) || "dts".equalsIgnoreCase( code ) || "truehd".equalsIgnoreCase( code ) ) {
                                
                                mIsNotSupport = true;
                                break;
                            }
                        }
                    }
                } catch( Exception e ) {
                }
            }
            if ( mIsNotSupport && PlayerSettings.isDisplayNotiDtsac3( fragment.context ) ) {
                fragment.handler.sendEmptyMessage( 410 );
            }
        }
        
        Intent playIntent = new Intent( "com.fenmevik.gomplayer.PLAY_VIDEO" );
        playIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        playIntent.setDataAndType( Uri.parse( videoUrl ), "video/*");
        playIntent.putExtra( "single_run", false );
        playIntent.putExtra("intent_call_fragment", 6 );
        
        // The subtitle path, which may be empty, goes under the key read from KEY_SUBTITLE_PATH,
        // and the activity result comes back under PageType.player's code.
        playIntent.putExtra(fragment.getString( StringResourceIds.KEY_SUBTITLE_PATH ), subtitleUrl );
        fragment.startActivityForResult( playIntent, PageType.player.getCode() );
    }

}
