/*
 * Routes clicks on the popup control buttons by view id.
 */
package com.fenmevik.player.popup;

import android.view.View;

import com.fenmevik.gomplayer.ViewIds;

class ControlClickListener implements View.OnClickListener
{
	final GPopupPlayer player;
	
	ControlClickListener(GPopupPlayer player)
	{
		this.player = player;
	}
	
	@Override
	public void onClick(View v) 
	{
		if (v.getId() == ViewIds.imgbtn_popup_player_play)
			player.togglePlayPause();
		else if (v.getId() == ViewIds.imgbtn_popup_player_full)
			player.exitPlayer();
		else if (v.getId() == ViewIds.imgbtn_popup_player_exit) 
		{
			player.isCloseAll = true;
			player.exitPlayer();
		}
	}
}
