/*
 * Drawer fragment that lists menu items passed in its arguments, shows a thumbnail and play button
 * for the most recent last-played media file that still exists, and forwards clicks to the host
 * activity. onAttach requires the host to implement DrawerEventListener. onCreate then reads a
 * DrawerMenuItem array under MENU_ITEMS_KEY into the adapter, and onCreateView attaches that
 * adapter to the list. updateThumbnail sets currentPath, which the play button hands to the
 * listener.
 */
package com.solnezo.common.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solnezo.common.data.DrawerMenuItem;
import com.fenmevik.common.data.LastPlayData;
import com.fenmevik.common.database.GlobalDataStore;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.gomplayer.LayoutResources;

import java.io.File;
import java.util.ArrayList;

/**
 * The Class FragmentDrawer.
 *
 */
public class FragmentDrawer extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 메뉴 아이템 관련 키
     */
    public static final String MENU_ITEMS_KEY = "drawer_menu_items";

    /**
     * 드로어 이벤트를 위한 리스너.
     */
    private DrawerEventListener listener;

    /**
     * thumbnail view.
     */
    private ImageView thumbnailView;

    /**
     * play button.
     */
    private ImageView playButton;

    /**
     * List view.
     */
    private ListView listView;

    /**
     * 드로어 어댑터.
     */
    private DrawerAdapter adapter;

    /**
     * 마지막 재생 비디오 경로
     */
    private String currentPath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate menu items for adapter
        adapter = new DrawerAdapter(getActivity());
        try {
            // A missing arguments bundle or array surfaces as a NullPointerException, and an
            // element of another type fails the cast; both are rethrown with clearer messages.
            Parcelable[] menuItems = getArguments().getParcelableArray(MENU_ITEMS_KEY);
            for (int i = 0; i < menuItems.length; i++) {
                adapter.addItem((DrawerMenuItem) menuItems[i]);
            }
        } catch (NullPointerException npe) {
            throw new NullPointerException("Need Drawer Menu Item Array");
        } catch (ClassCastException cce) {
            throw new ClassCastException(
                    "Parcelable arguments must DrawerMenuItem[]");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Bind event listener
        try {
            // onAttach runs before onCreate and onCreateView, so the listener is set before any
            // click can reach onClick or onItemClick.
            listener = (DrawerEventListener) activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnDrawerEventListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(LayoutResources.fragment_drawer, null);
        thumbnailView = (ImageView) v.findViewById(ViewIds.drawer_video_thumbnail);
        playButton = (ImageView) v.findViewById(ViewIds.drawer_video_play);
        playButton.setOnClickListener(this);
        listView = (ListView) v.findViewById(ViewIds.drawer_list);
        // 리스트 하단에 투명한 view 를 더해준다.
        View transparentView = inflater.inflate(LayoutResources.view_transparent, listView, false);
        // The footer row takes position adapter.getCount(), which onItemClick filters out.
        listView.addFooterView(transparentView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        v.findViewById(ViewIds.drawer_action1).setOnClickListener(this);
        v.findViewById(ViewIds.drawer_action2).setOnClickListener(this);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Scans the last-play list from the data store and uses the first entry whose media file still
     * exists for both the play path and the thumbnail.
     */
    public void updateThumbnail() {
        ArrayList<LastPlayData> lastPlays = GlobalDataStore.getInstance(getActivity()).getLastPlays();
        // Reset first so the play button sends an empty path when no entry's media file exists.
        currentPath = "";
        int idx = 0;
        // The first existing file ends the scan; e.g. if the first entry's file was deleted and
        // the second's exists, the second supplies the path and the image.
        while(idx < lastPlays.size()) {
            String mediaUrl = lastPlays.get(idx).getMediaUrl();
            File f = new File(mediaUrl);
            if(f.exists()) {
                currentPath = mediaUrl;
                // The value from getMediaTitle() is used as the path of an image file.
                String thumbnail = lastPlays.get(idx).getMediaTitle();
                // With a null or empty value the thumbnail view keeps its previous image.
                if(thumbnail != null && thumbnail.length() > 0) {
                    File img = new File(thumbnail);
                    if(img.exists()) {
                        // decodeFile returns null when the file cannot be decoded, and then the
                        // previous image stays.
                        Bitmap thumbmap = BitmapFactory.decodeFile(thumbnail);
                        if(thumbmap != null) {
                            thumbnailView.setImageBitmap(thumbmap);
                        }
                    }
                    else
                        thumbnailView.setImageResource(DrawableRes.img_menu_play_default);
                }
                break;
            }

            idx++;
        }
    }

    /**
     * The play button sends currentPath, which stays empty until updateThumbnail finds an existing
     * file.
     */
    @Override
    public void onClick(View target) {
        // thumbnail click
        if (target.getId() == ViewIds.drawer_video_play)
            listener.onPlayRequested(currentPath);
        else if(target.getId() == ViewIds.drawer_action1)
            listener.onAction1Clicked();
        else if(target.getId() == ViewIds.drawer_action2)
            listener.onAction2Clicked();
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View itemView, int position,
            long id) {
        // Menu item click
        if (position < adapter.getCount()) {
            // Reached only for positions below the item count; the transparent footer sits at
            // position getCount(), e.g. 5 with five items, and is ignored.
            adapter.setSelectedPosition(position);
            listener.onMenuItemSelected(position);
        }
    }


}
