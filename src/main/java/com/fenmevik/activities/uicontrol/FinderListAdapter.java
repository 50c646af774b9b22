/*
 * Builds the rows of a file browser list. Each File becomes a row whose title and icon depend on
 * whether it is a storage volume root, the ".." parent entry, a plain folder or a file. Rows are
 * inflated once and then reused through the FinderViewHolder kept in each view's tag. Every
 * inflated row is also tracked by weak reference, so recycleViews can reach them later without
 * keeping them alive. Icon sizes are fixed in density-independent units and converted to pixels
 * once, in the constructor.
 */
package com.fenmevik.activities.uicontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.utils.StorageUtils;
import com.fenmevik.utils.StorageVolume;
import com.fenmevik.utils.ViewUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FinderListAdapter extends ArrayAdapter<File> {

	/**
	 * Weak references to every row inflated here, so recycleViews can reach them without keeping
	 * them from being collected.
	 */
	private List<WeakReference<View>> viewRefs = null;
	private LayoutInflater inflater = null;
	private int layoutRes = 0;
	private List<StorageVolume> storageRoots;
	private LinearLayout.LayoutParams iconParams;
	private LinearLayout.LayoutParams rowParams;
	
	public FinderListAdapter(Context context, int resourceId, List<File> entries) {
		super(context, resourceId, entries);
		viewRefs = new ArrayList<WeakReference<View>>();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutRes = resourceId;
		// The volume list is read only once, here, so the volume roots recognised by getView are
		// those known when this adapter was built.
		storageRoots = StorageUtils.getStorageVolumes();
		
		// Converts the 75x50 dp and 50 dp sizes to pixels. At density 2.0 the icon params become
		// 150x100 px, and the row params wrap their width at 100 px high.
		float density = getContext().getResources().getDisplayMetrics().density;
		iconParams = new LinearLayout.LayoutParams(Math.round(75 * density),
				Math.round(50 * density));
		rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				Math.round(50 * density));
		
	}
	
	public void recycleViews() {
		for (WeakReference<View> viewRef : viewRefs){
			ViewUtils.recycleView(viewRef.get());
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		FinderViewHolder viewHolder;
		if (view == null){
			// Inflated with no parent view, and the holder is created once per inflated view, then
			// fetched from the tag whenever convertView is reused.
			view = inflater.inflate(layoutRes, null);
			viewHolder = new FinderViewHolder(this, view);
			view.setTag(viewHolder);
			
			viewRefs.add(new WeakReference<View>(view));
		}
		else {
			viewHolder = (FinderViewHolder)view.getTag();
		}
		
		// If position is out of range, the error is logged and the view is returned unchanged,
		// possibly still showing an earlier entry.
		try {
			File f = getItem(position);
			viewHolder.getTitle().setText(f.getName());
			
			if (f.isDirectory()) {
				// Find Storage Volume Info.
				StorageVolume sv = null;
				for (StorageVolume item : storageRoots){
					// A directory counts as a volume root only when its absolute path equals the
					// volume name exactly; the volume's display name then replaces the file name.
					if (item.name.equals(f.getAbsolutePath())){
						sv = item;
						break;
					}
				}
				
				if (sv != null) {
					viewHolder.getIcon().setImageResource(DrawableRes.ico_folder1_small);
					viewHolder.getIcon().setLayoutParams(iconParams);
					viewHolder.getTitle().setText(sv.getDisplayName());
				}
				else {
					// The synthetic parent entry gets the back icon, the wrap-width row params and
					// a localized title instead of its own name.
					if (f.getName().equals("..")) {
						viewHolder.getIcon().setImageResource(DrawableRes.ico_backfolder);
						viewHolder.getIcon().setLayoutParams(rowParams);
						viewHolder.getTitle().setText(
								getContext().getString(StringResourceIds.txt_move_parent));
					}
					else {
						viewHolder.getIcon().setImageResource(DrawableRes.ico_folder1_small);
						viewHolder.getIcon().setLayoutParams(iconParams);
					}
				}
				
			}
			else if (f.isFile()) {
				// Lowercased, so "Movie.SRT" matches "srt"; any other extension gets the generic
				// subtitle icon.
				String ext = CommonUtil.getExtension(f.getName()).toLowerCase();
				if (ext.equals("smi")) {
					viewHolder.getIcon().setImageResource(DrawableRes.ico_smi_small);
				}
				else if (ext.equals("srt")) {
					viewHolder.getIcon().setImageResource(DrawableRes.ico_srt_small);
				}
				else {
					viewHolder.getIcon().setImageResource(DrawableRes.ico_sub_small);
				}
				viewHolder.getIcon().setLayoutParams(iconParams);
			}
		}
		catch (IndexOutOfBoundsException ex) {
			Logger.error("FinderListAdapter", ex.getMessage(), ex);
		}
		
		return view;
	}
}
