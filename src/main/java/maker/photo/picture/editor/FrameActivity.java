/*
 * Shows one photo, lets the user pick one of eighteen decorative frames to lay over it, and
 * returns the framed result to the caller. onCreate reads an image path from the "imgUrl" intent
 * extra, decodes that photo into srcBitmap, and loads every frame drawable into its own bitmap
 * field. bindEvent then wires each frame thumbnail so that a tap composites its frame with
 * srcBitmap through LibMfFilter.FrameBitmap, shows the result in toEditImg and moves the highlight
 * to that thumbnail. The done button writes the last result to a file and hands its path back
 * under the same "imgUrl" key.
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

public class FrameActivity extends Activity {
	private ImageView backImg;
	private ImageView doneImg;
	private ProgressDialog progressDialog;
	private ImageView toEditImg;
	private TextView topTitleTv;
	private ImageView frame1Btn;
	private ImageView frame2Btn;
	private ImageView frame3Btn;
	private ImageView frame4Btn;
	private ImageView frame5Btn;
	private ImageView frame6Btn;
	private ImageView frame7Btn;
	private ImageView frame8Btn;
	private ImageView frame9Btn;
	private ImageView frame10Btn;
	private ImageView frame11Btn;
	private ImageView frame12Btn;
	private ImageView frame13Btn;
	private ImageView frame14Btn;
	private ImageView frame15Btn;
	private ImageView frame16Btn;
	private ImageView frame17Btn;
	private ImageView frame18Btn;
	private String pic1;
	private String pic2;
	private String pic3;
	private String pic4;
	private Bitmap bitmap1;
	private Bitmap bitmap2;
	private Bitmap bitmap3;
	private Bitmap bitmap4;
	private Bitmap bitmap5;
	private Bitmap bitmap6;
	private Bitmap bitmap7;
	private Bitmap bitmap8;
	private Bitmap bitmap9;
	private Bitmap bitmap10;
	private Bitmap bitmap11;
	private Bitmap bitmap12;
	private Bitmap bitmap13;
	private Bitmap bitmap14;
	private Bitmap bitmap15;
	private Bitmap bitmap16;
	private Bitmap bitmap17;
	private Bitmap bitmap18;
	/**
	 * Path of the photo to frame, read from the launching intent; onCreate compares it with the
	 * empty string before decoding.
	 */
	private String strPicUrl;
	/**
	 * Original photo that every frame is applied to; it stays null when the incoming path is
	 * empty.
	 */
	private Bitmap srcBitmap = null;
	/**
	 * Thumbnail that currently carries the selected_button background; null until the first frame
	 * is picked, so the first click has nothing to clear.
	 */
	private ImageView curBtn;
	/**
	 * Most recent framed image; the done handler saves only when this is non-null, so done does
	 * nothing before a frame has been chosen.
	 */
	private Bitmap distBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.frame);

		// All views must be looked up here, before bindEvent runs, because the listeners attach to
		// these fields and would fail on a null view.
		toEditImg = (ImageView) this.findViewById(R.id.to_edit_img);
		frame1Btn = (ImageView) this.findViewById(R.id.frame1_btn);
		frame2Btn = (ImageView) this.findViewById(R.id.frame2_btn);
		frame3Btn = (ImageView) this.findViewById(R.id.frame3_btn);
		frame4Btn =(ImageView) this.findViewById(R.id.frame4_btn);
		frame5Btn =(ImageView) this.findViewById(R.id.frame5_btn);
		frame6Btn =(ImageView) this.findViewById(R.id.frame6_btn);
		frame7Btn =(ImageView) this.findViewById(R.id.frame7_btn);
		frame8Btn =(ImageView) this.findViewById(R.id.frame8_btn);
		frame9Btn =(ImageView) this.findViewById(R.id.frame9_btn);
		frame10Btn =(ImageView) this.findViewById(R.id.frame10_btn);
		frame11Btn =(ImageView) this.findViewById(R.id.frame11_btn);
		frame12Btn =(ImageView) this.findViewById(R.id.frame12_btn);
		frame13Btn =(ImageView) this.findViewById(R.id.frame13_btn);
		frame14Btn =(ImageView) this.findViewById(R.id.frame14_btn);
		frame15Btn =(ImageView) this.findViewById(R.id.frame15_btn);
		frame16Btn =(ImageView) this.findViewById(R.id.frame16_btn);
		frame17Btn =(ImageView) this.findViewById(R.id.frame17_btn);
		frame18Btn =(ImageView) this.findViewById(R.id.frame18_btn);
		backImg = (ImageView) this.findViewById(R.id.top_back);
		doneImg = (ImageView) this.findViewById(R.id.top_done);
		topTitleTv = (TextView) this.findViewById(R.id.top_title);
		topTitleTv.setText(R.string.frame);
		// Frame artwork is pulled out of the drawable resources once at start-up, so each tap
		// reuses the already loaded bitmap instead of decoding it again.
		bitmap1 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.frame_1)).getBitmap();
		bitmap2 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.frame_2)).getBitmap();
		bitmap3 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.frame_3)).getBitmap();
		bitmap4 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.frame_4)).getBitmap();		
		bitmap5 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.frame_5)).getBitmap();
		bitmap6 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.frame_6)).getBitmap();
		bitmap7 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.frame_7)).getBitmap();
		bitmap8 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.frame_8)).getBitmap();
		bitmap9 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.frame_9)).getBitmap();
		bitmap10 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.frame_10)).getBitmap();
		bitmap11 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.frame_11)).getBitmap();
		bitmap12 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.frame_12)).getBitmap();
		bitmap13 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.frame_13)).getBitmap();
		bitmap14 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.frame_14)).getBitmap();
		bitmap15 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.frame_15)).getBitmap();
		bitmap16 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.frame_16)).getBitmap();
		bitmap17 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.frame_17)).getBitmap();
		bitmap18 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.frame_18)).getBitmap();

		// The caller passes the photo path under "imgUrl", the same key this activity later uses
		// for its own result.
		strPicUrl = getIntent().getStringExtra("imgUrl");

		// An empty path skips decoding, which leaves srcBitmap null and toEditImg showing whatever
		// the layout gives it.
		if (!strPicUrl.equals("")) {
			// 获得原图
			srcBitmap = BitmapFactory.decodeFile(strPicUrl, null);
			toEditImg.setImageBitmap(srcBitmap);
		}		
		// Handlers are bound last because they read srcBitmap and the frame bitmaps loaded above.
		bindEvent();
	}

	
	private void bindEvent() {
			// Each of the eighteen frame handlers runs the same steps with its own bitmap and
			// button. It applies the frame to srcBitmap rather than to distBitmap, so picking a
			// second frame replaces the first instead of stacking on it.
			frame1Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// FrameBitmap receives the frame first, the photo second, then 0 and 0; its
					// result becomes the image that done will save.
					distBitmap = LibMfFilter.FrameBitmap(bitmap1, srcBitmap, 0, 0);
					toEditImg.setImageBitmap(distBitmap);
					// The previously chosen thumbnail is reset to transparent before the new one
					// is marked, so at most one thumbnail is highlighted. Example: after frame 1,
					// tapping frame 3 clears frame1Btn and then highlights frame3Btn.
					if (curBtn!=null) {
						curBtn.setBackgroundResource(android.R.color.transparent);
					}					
					curBtn = frame1Btn;
					curBtn.setBackgroundResource(R.drawable.selected_button);
				}
			});
			frame2Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Frame 2 follows the same pattern, pairing bitmap2 with frame2Btn; each
					// handler must keep its bitmap number and button number matched.
					distBitmap = LibMfFilter.FrameBitmap(bitmap2, srcBitmap, 0, 0);
					toEditImg.setImageBitmap(distBitmap);	
					if (curBtn!=null) {
						curBtn.setBackgroundResource(android.R.color.transparent);
					}					
					curBtn = frame2Btn;
					curBtn.setBackgroundResource(R.drawable.selected_button);
				}
			});
			frame3Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new composite is built from the original on every tap, even when the same
					// thumbnail is tapped twice.
					distBitmap = LibMfFilter.FrameBitmap(bitmap3, srcBitmap, 0, 0);
					toEditImg.setImageBitmap(distBitmap);
					if (curBtn!=null) {
						curBtn.setBackgroundResource(android.R.color.transparent);
					}					
					curBtn = frame3Btn;
					curBtn.setBackgroundResource(R.drawable.selected_button);
				}
			});
			
			frame4Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					distBitmap = LibMfFilter.FrameBitmap(bitmap4, srcBitmap, 0, 0);
					toEditImg.setImageBitmap(distBitmap);
					if (curBtn!=null) {
						curBtn.setBackgroundResource(android.R.color.transparent);
					}					
					curBtn = frame4Btn;
					curBtn.setBackgroundResource(R.drawable.selected_button);
				}
			});
			
			frame5Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same sequence for frame 5; the new result overwrites distBitmap, so only the
					// latest choice is saved.
					distBitmap = LibMfFilter.FrameBitmap(bitmap5, srcBitmap, 0, 0);
					toEditImg.setImageBitmap(distBitmap);
					if (curBtn!=null) {
						curBtn.setBackgroundResource(android.R.color.transparent);
					}					
					curBtn = frame5Btn;
					curBtn.setBackgroundResource(R.drawable.selected_button);
				}
			});
			
			frame6Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					distBitmap = LibMfFilter.FrameBitmap(bitmap6, srcBitmap, 0, 0);
					toEditImg.setImageBitmap(distBitmap);
					if (curBtn!=null) {
						curBtn.setBackgroundResource(android.R.color.transparent);
					}					
					curBtn = frame6Btn;
					curBtn.setBackgroundResource(R.drawable.selected_button);
				}
			});
			frame7Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					distBitmap = LibMfFilter.FrameBitmap(bitmap7, srcBitmap, 0, 0);
					toEditImg.setImageBitmap(distBitmap);					
					if (curBtn!=null) {
						curBtn.setBackgroundResource(android.R.color.transparent);
					}					
					curBtn = frame7Btn;
					curBtn.setBackgroundResource(R.drawable.selected_button);
				}
			});
			frame8Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					distBitmap = LibMfFilter.FrameBitmap(bitmap8, srcBitmap, 0, 0);
					toEditImg.setImageBitmap(distBitmap);	
					if (curBtn!=null) {
						curBtn.setBackgroundResource(android.R.color.transparent);
					}					
					curBtn = frame8Btn;
					curBtn.setBackgroundResource(R.drawable.selected_button);
				}
			});
			frame9Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Frame 9 handler; the highlight move below is identical across all eighteen
					// handlers.
					distBitmap = LibMfFilter.FrameBitmap(bitmap9, srcBitmap, 0, 0);
					toEditImg.setImageBitmap(distBitmap);					
					if (curBtn!=null) {
						curBtn.setBackgroundResource(android.R.color.transparent);
					}					
					curBtn = frame9Btn;
					curBtn.setBackgroundResource(R.drawable.selected_button);
				}
			});
			frame10Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					distBitmap = LibMfFilter.FrameBitmap(bitmap10, srcBitmap, 0, 0);
					toEditImg.setImageBitmap(distBitmap);		
					if (curBtn!=null) {
						curBtn.setBackgroundResource(android.R.color.transparent);
					}					
					curBtn = frame10Btn;
					curBtn.setBackgroundResource(R.drawable.selected_button);
				}
			});
			frame11Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					distBitmap = LibMfFilter.FrameBitmap(bitmap11, srcBitmap, 0, 0);
					toEditImg.setImageBitmap(distBitmap);	
					if (curBtn!=null) {
						curBtn.setBackgroundResource(android.R.color.transparent);
					}					
					curBtn = frame11Btn;
					curBtn.setBackgroundResource(R.drawable.selected_button);
				}
			});
			frame12Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					distBitmap = LibMfFilter.FrameBitmap(bitmap12, srcBitmap, 0, 0);
					toEditImg.setImageBitmap(distBitmap);			
					if (curBtn!=null) {
						curBtn.setBackgroundResource(android.R.color.transparent);
					}					
					curBtn = frame12Btn;
					curBtn.setBackgroundResource(R.drawable.selected_button);
				}
			});
			frame13Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Frame 13 handler, built on bitmap13 and the unchanged srcBitmap.
					distBitmap = LibMfFilter.FrameBitmap(bitmap13, srcBitmap, 0, 0);
					toEditImg.setImageBitmap(distBitmap);			
					if (curBtn!=null) {
						curBtn.setBackgroundResource(android.R.color.transparent);
					}					
					curBtn = frame13Btn;
					curBtn.setBackgroundResource(R.drawable.selected_button);
				}
			});
			frame14Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					distBitmap = LibMfFilter.FrameBitmap(bitmap14, srcBitmap, 0, 0);
					toEditImg.setImageBitmap(distBitmap);			
					if (curBtn!=null) {
						curBtn.setBackgroundResource(android.R.color.transparent);
					}					
					curBtn = frame14Btn;
					curBtn.setBackgroundResource(R.drawable.selected_button);
				}
			});
			frame15Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					distBitmap = LibMfFilter.FrameBitmap(bitmap15, srcBitmap, 0, 0);
					toEditImg.setImageBitmap(distBitmap);			
					if (curBtn!=null) {
						curBtn.setBackgroundResource(android.R.color.transparent);
					}					
					curBtn = frame15Btn;
					curBtn.setBackgroundResource(R.drawable.selected_button);
				}
			});
			frame16Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					distBitmap = LibMfFilter.FrameBitmap(bitmap16, srcBitmap, 0, 0);
					toEditImg.setImageBitmap(distBitmap);	
					if (curBtn!=null) {
						curBtn.setBackgroundResource(android.R.color.transparent);
					}					
					curBtn = frame16Btn;
					curBtn.setBackgroundResource(R.drawable.selected_button);
				}
			});
			frame17Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					distBitmap = LibMfFilter.FrameBitmap(bitmap17, srcBitmap, 0, 0);
					toEditImg.setImageBitmap(distBitmap);		
					if (curBtn!=null) {
						curBtn.setBackgroundResource(android.R.color.transparent);
					}					
					curBtn = frame17Btn;
					curBtn.setBackgroundResource(R.drawable.selected_button);
				}
			});
			frame18Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Last frame handler; frame 18 pairs bitmap18 with frame18Btn like the others.
					distBitmap = LibMfFilter.FrameBitmap(bitmap18, srcBitmap, 0, 0);
					toEditImg.setImageBitmap(distBitmap);	
					if (curBtn!=null) {
						curBtn.setBackgroundResource(android.R.color.transparent);
					}					
					curBtn = frame18Btn;
					curBtn.setBackgroundResource(R.drawable.selected_button);
				}
			});
		
		// The on-screen back button closes without calling setResult, so the caller receives the
		// activity's default cancelled result and no path.
		backImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// The slide-right transition is applied right after finish so the close animates
				// in the same direction as the system back key path below.
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});

		// Done only acts when a framed image exists; with no frame picked, or when saving fails,
		// the activity stays open.
		doneImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (distBitmap != null) {
					// The result is always written under the fixed name "df_photoeditor_tmp.jpg",
					// so each save reuses that name; FileUtil.saveBitmap returns the path it
					// wrote.
					String savePath = FileUtil.saveBitmap(FrameActivity.this,
							distBitmap, "df_photoeditor_tmp.jpg");
					// An empty or null path is treated as a failed save, so no result is set and
					// the screen remains.
					if (!TextUtils.isEmpty(savePath)) {
						Intent it = new Intent(FrameActivity.this,
								EditActivity.class);
						// The saved path goes back under "imgUrl", the key onCreate reads, so the
						// caller can pass it straight into another editing screen.
						it.putExtra("imgUrl", savePath);
						// RESULT_OK is set before finish so the caller sees the new path in its
						// result callback.
						FrameActivity.this.setResult(RESULT_OK, it);
						finish();
						// Done slides left, the opposite of the back transitions, to mark moving
						// forward with an accepted edit.
						overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session for this screen; it is paired with the onPause call below
		// so each visible period is counted once.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics session opened in onResume; both calls need the activity instance to
		// attribute the time to this screen.
		MobclickAgent.onPause(this);
	}

}
