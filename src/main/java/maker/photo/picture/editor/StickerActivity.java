/*
 * Lets the user put one of eight bundled stickers on a photo, preview the result, and send a saved
 * copy back to whoever started this screen. onCreate loads the sticker bitmaps and decodes the
 * photo from the path in the launching intent, then bindEvent wires the buttons. Each sticker
 * click builds a new picture from that sticker and the untouched source photo, then moves the
 * highlight to that button. Done saves the latest picture through FileUtil and returns its path as
 * an OK result, while both back routes just finish with a slide animation.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.mf.filter.LibMfFilter;
import com.umeng.analytics.MobclickAgent;

import effect.photo.picture.editor.R;

public class StickerActivity extends Activity{ 
	private ProgressDialog progressDialog;
	/**
	 * Sticker bitmaps decoded once in onCreate; bitmapN goes with stickerNBtn.
	 */
	private Bitmap bitmap1, bitmap2 , bitmap3, bitmap4, bitmap5, bitmap6,bitmap7, bitmap8;
	/**
	 * srcBitmap is the photo as decoded from the incoming path and is never changed. distBitmap
	 * holds the latest combined result and stays null until a sticker is chosen, which keeps Done
	 * from doing anything.
	 */
	private Bitmap distBitmap, srcBitmap;
	private String strPicUrl;
	private String pic1, pic2, pic3, pic4;
	private ImageView toEditImg;
	private ImageView sticker1Btn, sticker2Btn, sticker3Btn, sticker4Btn, sticker5Btn, sticker6Btn, 
					   sticker7Btn, sticker8Btn;
	/**
	 * Button now shown as selected; null before the first sticker click.
	 */
	private ImageView curBtn;
	private ImageView backImg,doneImg;
	private TextView topTitleTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sticker);
		
		toEditImg = (ImageView)findViewById(R.id.to_edit_img);
		sticker1Btn = (ImageView)findViewById(R.id.sticker1_btn);
		sticker2Btn = (ImageView)findViewById(R.id.sticker2_btn);
		sticker3Btn = (ImageView)findViewById(R.id.sticker3_btn);
		sticker4Btn = (ImageView)findViewById(R.id.sticker4_btn);
		sticker5Btn = (ImageView)findViewById(R.id.sticker5_btn);
		sticker6Btn = (ImageView)findViewById(R.id.sticker6_btn);
		sticker7Btn = (ImageView)findViewById(R.id.sticker7_btn);
		sticker8Btn = (ImageView)findViewById(R.id.sticker8_btn);
		backImg=(ImageView)findViewById(R.id.top_back);
		doneImg=(ImageView)findViewById(R.id.top_done);
		topTitleTv =(TextView)findViewById(R.id.top_title);
		topTitleTv.setText(R.string.frame);
		// Each cast needs the sticker resource to be a bitmap drawable, or it throws
		// ClassCastException.
		bitmap1 = ((BitmapDrawable)getResources().getDrawable(R.drawable.sticker_1)).
				getBitmap();
		bitmap2 = ((BitmapDrawable)getResources().getDrawable(R.drawable.sticker_2)).
						getBitmap();
		bitmap3 = ((BitmapDrawable)getResources().getDrawable(R.drawable.sticker_3)).
						getBitmap();
		bitmap4 = ((BitmapDrawable)getResources().getDrawable(R.drawable.sticker_4)).
						getBitmap();
		bitmap5 = ((BitmapDrawable)getResources().getDrawable(R.drawable.sticker_5)).
						getBitmap();
		bitmap6 = ((BitmapDrawable)getResources().getDrawable(R.drawable.sticker_6)).
						getBitmap();
		bitmap7 = ((BitmapDrawable)getResources().getDrawable(R.drawable.sticker_7)).
						getBitmap();
		bitmap8 = ((BitmapDrawable)getResources().getDrawable(R.drawable.sticker_8)).
						getBitmap();
		// Callers must pass the imgUrl extra, since the check below calls equals on this value.
		strPicUrl = getIntent().getStringExtra("imgUrl");
		
		// With an empty path the preview keeps whatever the layout shows and srcBitmap stays null.
		if (!strPicUrl.equals("")) {
			// decodeFile returns null when the file is missing or can't be decoded.
			srcBitmap = BitmapFactory.decodeFile(strPicUrl, null);
			toEditImg.setImageBitmap(srcBitmap);
		}
		
		bindEvent();
	}
	
	/**
	 * Sets listeners for the eight sticker buttons, which share one pattern, plus the back and
	 * done buttons in the top bar.
	 */
	private void bindEvent(){
		sticker1Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The result is always built from srcBitmap, not the previous distBitmap, so
				// picking sticker 3 after sticker 1 replaces sticker 1 rather than adding to it.
				distBitmap = LibMfFilter.FrameBitmap(bitmap1, srcBitmap, 0, 0);

				toEditImg.setImageBitmap(distBitmap);
				// Clears the old highlight before marking the new button, so only one button looks
				// selected.
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = sticker1Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);				
			}
		});
		
		sticker2Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap2, srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = sticker2Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		
		sticker3Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap3,srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = sticker3Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		
		sticker4Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap4,srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = sticker4Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		
		sticker5Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap5,srcBitmap,0, 0);
				toEditImg.setImageBitmap(distBitmap);
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = sticker5Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);
			}
		});
		
		sticker6Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap6,srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = sticker6Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

			}
		});
		
		sticker7Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap7,srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = sticker7Btn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

			}
		});
		
		sticker8Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				distBitmap = LibMfFilter.FrameBitmap(bitmap8,srcBitmap, 0, 0);
				toEditImg.setImageBitmap(distBitmap);
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = sticker8Btn;	
				curBtn.setBackgroundResource(R.drawable.selected_button);

			}
		});
		
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishes without calling setResult, so the caller receives RESULT_CANCELED and
				// no path.
				StickerActivity.this.finish();
				StickerActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		doneImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Before any sticker is picked, distBitmap is null and a tap on Done has no
				// effect.
				if(distBitmap!=null){
					// Always writes to the same file name, so each save overwrites the last
					// temporary result.
					String savePath = FileUtil.saveBitmap(StickerActivity.this, distBitmap, "df_photoeditor_tmp.jpg");
					// An empty or null path counts as a failed save, and the screen stays open so
					// the user can try again.
					if (!TextUtils.isEmpty(savePath)) {
						// This intent only carries the saved path back through setResult. Naming
						// EditActivity here does not start it.
						Intent it = new Intent(StickerActivity.this,EditActivity.class);
						it.putExtra("imgUrl", savePath);
						setResult(RESULT_OK, it);
						finish();
						StickerActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
					
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The override after finishing swaps the default exit animation for the same right slide
		// the top back button uses.
		finish();
		StickerActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		// Starts Umeng analytics session timing for this screen. It is paired with the onPause
		// call below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
