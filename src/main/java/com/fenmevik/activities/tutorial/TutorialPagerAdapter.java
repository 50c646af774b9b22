/*
 * Feeds a ViewPager with one page per tutorial item plus a closing page. Slides are inflated from
 * item data with fixed dp image sizes, one position getting a wider, shorter image; the closing
 * page carries close and video-download buttons wired to a listener set from outside, and spaces
 * its subtitle by language. Each page view is added to the pager when instantiated and removed
 * when destroyed.
 */
package com.fenmevik.activities.tutorial;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;

import java.util.List;

public class TutorialPagerAdapter extends PagerAdapter {
	
	private List<TutorialItem> items;
	private LayoutInflater inflater;
	/**
	 * Read when the closing page is built, so setOnClickListener() must be called first; a later
	 * change does not reach a page already built.
	 */
	private View.OnClickListener clickListener;
	private DisplayMetrics displayMetrics;
	private Context context;
    /**
     * Recomputed each time the closing page is built.
     */
    private int languageIndex = 0;


	public TutorialPagerAdapter(Context context, List<TutorialItem> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		displayMetrics = context.getResources().getDisplayMetrics();
        this.context = context;
	}
	
	public void setOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		// One extra page for the closing screen: 7 items give 8 pages, positions 0 to 6 being
		// slides and 7 the closing page; with null items only the closing page exists.
		return items == null ? 1 : items.size() + 1;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem() returns the page view itself, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem( ViewGroup container, int position ) {
		Logger.debug( "instantiateItem", "position : " + position + " / " + ( getCount() - 1 ) );
		View view = null;
		LinearLayout.LayoutParams layoutParams = null;

		// Every position below the last is a slide, so items.get(position) is in range.
		if( position < getCount() - 1 ) {
			// Slide view.
			TutorialItem item = items.get(position);
			view = inflater.inflate(LayoutResources.item_tutorial, ( (ViewPager) container ), false);
			view.setTag( String.valueOf( position ) );
			( (TextView) view.findViewById( ViewIds.text_title ) ).setText( item.getTitle() );
			TextView descriptionView = ((TextView) view.findViewById( ViewIds.text_description ) );
			descriptionView.setText(item.getDescription());
			LinearLayout.LayoutParams descLayoutParams = ( LinearLayout.LayoutParams )  descriptionView.getLayoutParams();
			descriptionView.setLayoutParams(descLayoutParams);

			ImageView thumbnail = (ImageView) view.findViewById( ViewIds.image_thumbnail );
			layoutParams = (android.widget.LinearLayout.LayoutParams) thumbnail.getLayoutParams();
			// Sizes are dp times density: at density 2.0 this gives 636 by 400 px with a 248 px
			// bottom margin. This branch leaves topMargin as the layout set it, and position 7 is
			// a slide only when there are at least 8 items.
			if( position == 7 ) { // 8번째.
				layoutParams.width = (int) ( displayMetrics.density * 318 );
				layoutParams.height = (int) ( displayMetrics.density * 200 );
				layoutParams.bottomMargin = (int) ( displayMetrics.density * 124 );
				layoutParams.gravity = Gravity.BOTTOM;
			} else {
				// Other slides get 189 by 366 dp with a 28 dp top margin, e.g. 378 by 732 px at
				// density 2.0; the int cast truncates.
				layoutParams.width = (int) ( displayMetrics.density * 189 + 0.0f );
				layoutParams.height = (int) ( displayMetrics.density * 366 + 0.0f );
				layoutParams.topMargin = (int) ( displayMetrics.density * 28 + 0.0f );
			}
			thumbnail.setLayoutParams( layoutParams );
			thumbnail.setImageResource( item.getImageResId() );
			( (ViewPager) container ).addView( view );
			
		} else {
			// Last view.
            languageIndex = 0;
            // Maps the device language to 1 for ko, 3 for ja and 2 for anything else.
            if(CommonUtil.getCurrentLanguage().equals("ko")){
                languageIndex = 1;
            }else if(CommonUtil.getCurrentLanguage().equals("ja")){
                languageIndex = 3;
            }else{
                languageIndex = 2;
            }
            // A stored language setting of 1 or more wins; below 1 the device-derived value is
            // used, e.g. a stored 0 on a Japanese device gives 3.
            int nLanguage = PlayerSettings.getKeyLanguage(context);
            if(nLanguage < 1){
                if(languageIndex > 0){
                    nLanguage = languageIndex;
                }
            }

			view = inflater.inflate(LayoutResources.item_tutorial_last_1, ( (ViewPager) container ), false);
			view.setTag( String.valueOf( position ) );
			
			View closeButton = view.findViewById(ViewIds.btn_guide_close);
			View downloadVideoButton =  view.findViewById(ViewIds.btn_guide_download_video);
			
			// Both buttons share one listener, which has to tell them apart by view id.
			closeButton.setOnClickListener(clickListener);
			downloadVideoButton.setOnClickListener(clickListener);
			
			TextView description1 = (TextView) view.findViewById(ViewIds.txt_guide_last_title);
			TextView description2 = (TextView) view.findViewById(ViewIds.txt_guide_last_sub);
			
			description1.setText(StringResourceIds.txt_guide_title_6_no_download);
			description2.setText(StringResourceIds.txt_guide_description_6_1_no_download);

            // Fresh wrap-content params replace whatever the layout gave the subtitle.
            LinearLayout.LayoutParams desc2LayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Language 3 gets a smaller top and larger bottom margin on the subtitle, 17 and 10 dp
            // instead of 22 and 5.
            if(nLanguage == 3){
                desc2LayoutParams.topMargin =  (int) ( displayMetrics.density * 17 );
                desc2LayoutParams.bottomMargin =  (int) ( displayMetrics.density * 10 );
            }else{
                desc2LayoutParams.topMargin =  (int) ( displayMetrics.density * 22 );
                desc2LayoutParams.bottomMargin =  (int) ( displayMetrics.density * 5 );
            }
            description2.setLayoutParams(desc2LayoutParams);

			( (ImageView) view.findViewById( ViewIds.image_thumbnail ) ).setImageResource( DrawableRes.thum_prguide1 );
			( (ViewPager) container ).addView( view );
		}
		
		return view;
	}

	/**
	 * Converts dp to pixels with the given context's display metrics, truncated to int; e.g. 10 dp
	 * at density 1.5 gives 15.
	 */
	public static int dpToPx( Context context, float dp ) {
		return (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics() );
	}

}
