/*
 * A ListView that browses folders: it owns the entry list and its FinderListAdapter, rebuilds that
 * list in loadDirectory, and reports navigation and file choices to a FinderSelectListener. In
 * Explorer mode browsing starts at a top level that lists the writable storage volumes (path
 * null), and in other modes it starts at the given path. Tapping ".." goes up through navigateUp,
 * tapping a folder opens it, and tapping a file passes its absolute path to the listener. Explorer
 * mode lists folders only; in other modes the media files from a FileFinder, which is given the
 * subtitle extensions, follow the folders.
 */
package com.fenmevik.activities.uicontrol;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmevik.activities.FinderMode;
import com.fenmevik.core.finder.FileFinder;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.StorageUtils;
import com.fenmevik.utils.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FinderListView extends ListView implements AdapterView.OnItemClickListener {

	private Context context;
	private String path = null;
	private ArrayList<File> entries = null;
	private FinderListAdapter adapter = null;
	private FinderSelectListener listener = null;
	/**
	 * Extensions read from the ext_subtitle array resource; each one is registered on every
	 * FileFinder that loadDirectory creates.
	 */
	private String[] subtitleExts = null;
	private FinderMode mode = FinderMode.None;
	private TextView pathView;
	
	public FinderListView(Context context, String path, FinderMode mode, 
			FinderSelectListener listener, TextView pathView) {
		super(context);
		this.context = context;
		this.path = path;
		this.mode = mode;
		this.subtitleExts = getResources().getStringArray(ArrayResIds.ext_subtitle);
		this.listener = listener;
		this.pathView = pathView;
		setUp();
	}
	
	public void setOnSelectItemEvent(FinderSelectListener listener){
		this.listener = listener;
	}
	
	public void setPathView(TextView pathView) {
		this.pathView = pathView;
	}
	
	/**
	 * Must run after path, mode and listener are assigned, because the first loadDirectory reads
	 * mode and reports to the listener.
	 */
	@TargetApi(9)
	private void setUp(){
		entries = new ArrayList<File>();
		adapter = new FinderListAdapter(this.context, LayoutResources.finderitem, entries);
		setCacheColorHint(Color.TRANSPARENT);
		setDivider(getResources().getDrawable(DrawableRes.hr_list_line));
		setDividerHeight(1);
		setSelector(DrawableRes.transparent);
		setAdapter(adapter);
		
		setOnItemClickListener(this);
		
		if (mode == FinderMode.Explorer) {
			loadDirectory(null);
		}
		else {
			loadDirectory(path);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter != null) {
			File f = adapter.getItem(position);
			// The ".." check comes before isDirectory, so the parent entry goes through navigateUp
			// instead of loading a path that ends in "/..".
			if (f != null && f.getName().equals("..")) {
				navigateUp();
			}
			else if (f != null && f.isDirectory()){
				loadDirectory(f.getAbsolutePath());
			}
			else if (f != null && f.isFile()) {
				if (listener != null)
					listener.onFileSelected(f.getAbsolutePath());
			}
		}
	}

	public String getPath(){
		return this.path;
	}
	
	/**
	 * Reloads the current folder, or the volume list when path is null.
	 */
	public void refresh(){
		loadDirectory(path);
	}
	
	private void loadDirectory(String path) {
		if (adapter != null) {
			adapter.clear();
			
			// The listener hears the new path, null for the top level, before the list is
			// refilled.
			if (listener != null){
				listener.onDirectoryChanged(path);
			}
			
			if (path == null){
				// 최상위 디렉토리는 저장소에서 읽어온다.
				this.path = null;
				if (pathView != null){
					pathView.setText("/");
				}
				
				List<StorageVolume> volumes = StorageUtils.getStorageVolumes();
				for (StorageVolume sv : volumes){
					// Read-only volumes are left out of the top level.
					if (!sv.readOnly){
						File f = new File(sv.name);
						adapter.add(f);
					}
				}
			}
			else {
				FileFinder finder = new FileFinder(path);
				if (subtitleExts != null) {
					for (int i = 0; i < subtitleExts.length; i++) {
						finder.addExtension(subtitleExts[i]);
					}
				}
				
				this.path = path;
				File[] dirs = finder.listDirectories();
				if (pathView != null){
					pathView.setText(path);
				}
				
				// The parent entry is always first, even at a volume root; navigateUp decides
				// where it leads.
				File bf = new File(path + "/..");
				adapter.add(bf);
				
				if (dirs != null) {
					// Arrays.asList wraps the array, so sorting reorders it in place before the
					// entries are added by name order.
					List<File> list = Arrays.asList(dirs);
					Collections.sort(list, CommonUtil.FILE_NAME_COMPARATOR);
					
					for (int i = 0; i < list.size(); i++) {
						adapter.add(list.get(i));
					}
				}
				
				if (this.mode != FinderMode.Explorer) {
					File[] files = finder.listMediaFiles();
					if (files != null) {
						List<File> list = Arrays.asList(files);
						Collections.sort(list, CommonUtil.FILE_NAME_COMPARATOR);
						
						for (int i = 0; i < list.size(); i++){
							adapter.add(list.get(i));
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * At a volume root, where path equals a volume name, going up shows the volume list. Below a
	 * root it loads File.getParent, so "/mnt/sdcard/Movies" goes to "/mnt/sdcard". It does nothing
	 * when already at the top level.
	 */
	private void navigateUp() {
		if (path != null){
			List<StorageVolume> volumes = StorageUtils.getStorageVolumes();
			boolean isTopRoot = false;
			for (StorageVolume sv : volumes){
				if (sv.name.equals(path)){
					isTopRoot = true;
					break;
				}
			}
			if (isTopRoot){
				loadDirectory(null);
			}
			else {
				// 절대경로 위치로 이동
				File f = new File(path);
				String parent = f.getParent();
				
				if (parent != null && path != null){
					loadDirectory(parent);
				}
			}
		}
	}
}
