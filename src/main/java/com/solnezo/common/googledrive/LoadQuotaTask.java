package com.solnezo.common.googledrive;

import java.io.IOException;

class LoadQuotaTask implements Runnable
{
    final GoogleDriveListFragment fragment;

    LoadQuotaTask( GoogleDriveListFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        try
        {
            fragment.driveApi = fragment.driveService.about().get()
                    .execute();
            
            // driveApi is set on the fragment before 440 is posted. On IOException nothing is posted,
            // and the last quota shown stays.
            fragment.handler.sendEmptyMessageDelayed( 440, 100 );
        }
        catch ( IOException e )
        {
        }
    }
}
