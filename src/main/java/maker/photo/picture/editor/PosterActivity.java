/*
 * Lets the user pick a poster overlay for a photo and sends the result back to the screen that
 * opened it. onCreate decodes the photo whose path arrives in the "imgUrl" extra, loads every
 * poster_N drawable as a bitmap, and then bindEvent attaches the click handlers. Each poster
 * thumbnail passes its own bitmap and the source photo to LibMfFilter.FrameBitmap, shows the
 * returned bitmap, and moves the selection highlight to itself. The done button saves the latest
 * result and returns its path under the same "imgUrl" key with RESULT_OK. Back exits with no
 * result.
 */
package maker.photo.picture.editor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.mf.filter.LibMfFilter;
import com.umeng.analytics.MobclickAgent;

import effect.photo.picture.editor.R;

/**
 * Activity whose fields are shared by all the anonymous click listeners, so the last thumbnail
 * tapped decides what the done button saves.
 */
public class PosterActivity extends Activity {
	/**
	 * Thumbnail views, each tied by number to the bitmap field of the same number inside its click
	 * listener, so poster7Btn always renders with bitmap7.
	 */
	private ImageView poster1Btn, poster2Btn, poster3Btn, poster4Btn, poster5Btn, poster6Btn,
	poster7Btn, poster8Btn, poster9Btn, poster10Btn, poster11Btn, poster13Btn, poster14Btn, poster15Btn;
	
	private ImageView poster16Btn, poster17Btn, poster18Btn, poster19Btn, poster20Btn, poster21Btn;
	
	private ImageView poster22Btn, poster23Btn, poster24Btn, poster25Btn, poster26Btn;
	
	private ProgressDialog progressDialog;
	/**
	 * Result of the most recent thumbnail tap; null until the first tap, and the done button does
	 * nothing while it is still null.
	 */
	private Bitmap distBitmap;

	/**
	 * Photo decoded from the incoming path; it stays null when the extra is an empty string, and
	 * every FrameBitmap call receives it as its second argument.
	 */
	private Bitmap srcBitmap;
	/**
	 * Backing bitmaps of the poster_N drawables, loaded once in onCreate so a tap only has to call
	 * the filter and not decode a resource.
	 */
	private Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmap6, bitmap7, bitmap8, bitmap9, bitmap10, bitmap11,
	bitmap12, bitmap13, bitmap14, bitmap15, bitmap16, bitmap17, bitmap18, bitmap19, bitmap20;
	
	private Bitmap bitmap21, bitmap22, bitmap23, bitmap24, bitmap25, bitmap26;
	
	private ImageView toEditImg;
	private ImageView backImg, doneImg;
	/**
	 * Thumbnail that currently shows the selected_button background; null before the first tap,
	 * which is why each listener checks it before clearing it.
	 */
	private ImageView curBtn;
	private TextView topTitleTv;
	
	/**
	 * File path taken from the "imgUrl" intent extra; an empty string means no photo was passed.
	 */
	private String strPicUrl;
	private String pic1;
	private String pic2;
	private String pic3;
	private String pic4;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are looked up and bitmaps are loaded before bindEvent runs, because the listeners
		// read these fields as soon as they can be clicked.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poster);
		
		toEditImg = (ImageView) findViewById(R.id.to_edit_img);
		poster1Btn = (ImageView) findViewById(R.id.poster1_btn);
		poster2Btn = (ImageView) findViewById(R.id.poster2_btn);
		poster3Btn = (ImageView) findViewById(R.id.poster3_btn);
		poster4Btn = (ImageView) findViewById(R.id.poster4_btn);
		poster5Btn = (ImageView) findViewById(R.id.poster5_btn);
		poster6Btn = (ImageView) findViewById(R.id.poster6_btn);
		poster7Btn = (ImageView) findViewById(R.id.poster7_btn);
		poster8Btn = (ImageView) findViewById(R.id.poster8_btn);
		poster9Btn = (ImageView) findViewById(R.id.poster9_btn);
		poster10Btn = (ImageView) findViewById(R.id.poster10_btn);
		poster11Btn = (ImageView) findViewById(R.id.poster11_btn);
		poster13Btn = (ImageView) findViewById(R.id.poster13_btn);
		poster14Btn = (ImageView) findViewById(R.id.poster14_btn);
		poster15Btn = (ImageView) findViewById(R.id.poster15_btn);
		poster16Btn = (ImageView) findViewById(R.id.poster16_btn);
		poster17Btn = (ImageView) findViewById(R.id.poster17_btn);
		poster18Btn = (ImageView) findViewById(R.id.poster18_btn);
		poster19Btn = (ImageView) findViewById(R.id.poster19_btn);
		poster20Btn = (ImageView) findViewById(R.id.poster20_btn);
		
		poster21Btn = (ImageView) findViewById(R.id.poster21_btn);
		poster22Btn = (ImageView) findViewById(R.id.poster22_btn);
		poster23Btn = (ImageView) findViewById(R.id.poster23_btn);
		poster24Btn = (ImageView) findViewById(R.id.poster24_btn);
		poster25Btn = (ImageView) findViewById(R.id.poster25_btn);
		poster26Btn = (ImageView) findViewById(R.id.poster26_btn);
		
		backImg = (ImageView) findViewById(R.id.top_back);
		doneImg = (ImageView) findViewById(R.id.top_done);
		topTitleTv = (TextView) findViewById(R.id.top_title);
		// The shared top bar is reused here, so its title is set to the poster label at runtime.
		topTitleTv.setText(R.string.poster);
		
		
		// The cast assumes each poster_N resource inflates to a BitmapDrawable; getBitmap hands
		// back that drawable's bitmap directly.
		bitmap1 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_1)).getBitmap();
    	bitmap2 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_2)).getBitmap();
    	bitmap3 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_3)).getBitmap();
    	bitmap4 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_4)).getBitmap();
    	bitmap5 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_5)).getBitmap();
    	bitmap6 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_6)).getBitmap();
    	bitmap7 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_7)).getBitmap();
    	bitmap8 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_8)).getBitmap();
    	bitmap9 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_9)).getBitmap();
    	bitmap10 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_10)).getBitmap();
    	bitmap11 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_11)).getBitmap();
    	bitmap12 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_12)).getBitmap();
    	bitmap13 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_13)).getBitmap();
    	bitmap14 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_14)).getBitmap();
    	bitmap15 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_15)).getBitmap();
    	bitmap16 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_16)).getBitmap();
    	bitmap17 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_17)).getBitmap();
    	bitmap18 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_18)).getBitmap();
    	bitmap19 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_19)).getBitmap();
    	bitmap20 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_20)).getBitmap();
    	
    	bitmap21 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_21)).getBitmap();
    	bitmap22 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_22)).getBitmap();
    	bitmap23 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_23)).getBitmap();
    	bitmap24 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_24)).getBitmap();
    	bitmap25 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_25)).getBitmap();
    	bitmap26 = ((BitmapDrawable) getResources().getDrawable(R.drawable.poster_26)).getBitmap();
		
		// The extra is compared with "" and is not checked for null, so callers are expected to
		// always supply the key, with an empty value when there is no photo.
		strPicUrl = getIntent().getStringExtra("imgUrl");
		if (!strPicUrl.equals("")) {
			// BitmapFactory.decodeFile returns null when the file cannot be decoded, in which case
			// the preview is cleared and later FrameBitmap calls receive a null source.
			srcBitmap = BitmapFactory.decodeFile(strPicUrl, null);
			toEditImg.setImageBitmap(srcBitmap);
		}
		
		// Listeners are bound last so that no click can arrive before srcBitmap and the poster
		// bitmaps are in place.
		bindEvent();
	}

	/**
	 * Wires each thumbnail with the same four steps, plus the back and done buttons. For example,
	 * tapping poster2 and then poster5 first shows the FrameBitmap output for bitmap2 and
	 * highlights poster2. The second tap replaces distBitmap with the output for bitmap5, clears
	 * poster2's background and highlights poster5.
	 */
	private void bindEvent() {
		poster1Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Offsets 0 and 0 are passed for every poster. The returned bitmap replaces
				// distBitmap, so only the latest choice is kept and earlier results are not
				// layered on top of it.
				distBitmap = LibMfFilter.FrameBitmap(bitmap1, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				// Skipped on the first tap, when nothing is highlighted yet.
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				// The old highlight is cleared before curBtn is reassigned; tapping the same
				// thumbnail twice clears and then restores its own highlight, so it stays
				// selected.
				curBtn = poster1Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster2Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap2, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster2Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster3Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap3, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster3Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster4Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap4, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster4Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster5Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap5, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster5Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster6Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap6, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster6Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster7Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap7, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster7Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster8Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap8, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster8Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster9Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap9, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster9Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster10Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap10, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster10Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster11Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap11, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster11Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
	
		// Same pattern as the listeners above: poster13Btn pairs with bitmap13, keeping button and
		// bitmap numbers matched.
		poster13Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap13, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster13Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster14Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap14, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster14Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster15Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap15, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster15Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		// poster16Btn through poster26Btn are the fields declared on separate lines; their
		// listeners repeat the same steps with bitmap16 to bitmap26.
		poster16Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap16, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster16Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster17Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap17, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster17Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster18Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap18, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster18Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster19Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap19, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster19Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster20Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap20, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster20Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster21Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap21, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster21Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster22Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap22, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster22Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster23Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap23, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster23Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster24Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap24, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster24Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster25Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap25, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster25Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		poster26Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap26, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				
				curBtn = poster26Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		
		// Leaves without calling setResult, so the caller receives the default canceled result and
		// no path; the right-push animation marks the return.
		backImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		// Commits the current choice by writing it to a file and returning that file's path,
		// rather than passing the bitmap itself through the intent.
		doneImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no thumbnail tapped yet there is nothing to save, so the tap is ignored and
				// the screen stays open.
				if (distBitmap != null) {
					// The bitmap is written under one fixed file name, and the returned string is
					// the path the caller will decode.
					String savePath = FileUtil.saveBitmap(PosterActivity.this, distBitmap, "df_photoeditor_tmp.jpg");
					// TextUtils.isEmpty is true for both null and "", so a failed save leaves the
					// activity open with no result set.
					if (!TextUtils.isEmpty(savePath)) {
						// This intent only carries result data for setResult and does not start
						// EditActivity. Its "imgUrl" key matches the key this screen reads on
						// entry, so the caller can treat the returned path like the one it sent.
						Intent it = new Intent(PosterActivity.this, EditActivity.class);
						it.putExtra("imgUrl", savePath);
						PosterActivity.this.setResult(RESULT_OK, it);
						finish();
						// Leaving with a result uses the left-push animation, while backing out
						// uses the right-push pair.
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the onPause call below, so the Umeng MobclickAgent session covers only the
		// time this screen is in the foreground.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Must be called on every pause to match onResume; otherwise the session opened for this
		// screen would never be closed.
		MobclickAgent.onPause(this);
	}
}
