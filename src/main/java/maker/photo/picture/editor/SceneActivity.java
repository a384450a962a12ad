/*
 * Shows the picture whose path arrives in the "imgUrl" extra and lets the user apply one of eleven
 * scene filters from LibMfFilter, then hands the chosen result back to the caller. Each filter
 * button marks itself as selected, shows the loading dialog and starts a worker thread that sets
 * resultImg, either from an in-memory pixel array or from a file the library writes. The thread
 * then posts message 0 to mHandler, which shows the bitmap and closes the dialog on the main
 * thread. The done button saves resultImg and returns its path as the activity result; both back
 * paths finish with a right-slide animation.
 */
package maker.photo.picture.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mf.filter.LibMfFilter;
import com.umeng.analytics.MobclickAgent;

import effect.photo.picture.editor.R;

import java.io.File;

public class SceneActivity extends Activity {

	// 返回按钮
	private ImageView backImg;
	// 确定按钮
	private ImageView doneImg;
	// 原图
	private ImageView toEditImg;
	// 加载中对话框
	private LoadingDialog progressDialog;
	// 题目
	private TextView topTitleTv;

	/**
	 * Most recent filter output, null until a filter has produced one. Worker threads write it and
	 * the main thread reads it in mHandler and in the done button.
	 */
	private Bitmap resultImg;
	/**
	 * Source path from the intent. Every filter reads this file, never the previous result, so
	 * picking a second filter replaces the first instead of stacking on it.
	 */
	private String strPicUrl;
	// 当前被选中按钮
	private ImageView curBtn;

	// 风格的布局容器
	private LinearLayout effectsLayout;

	/**
	 * Runs on the main thread. Worker threads post message 0 after assigning resultImg, so the new
	 * bitmap is shown, or without a result when the source holds no picture. If resultImg is null,
	 * the previous image stays on screen but the loading dialog still closes.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 0 is handled; any other what value is ignored and leaves the dialog
			// open.
			switch (msg.what) {
			case 0:
				if(resultImg!=null){
					toEditImg.setImageBitmap(resultImg);
				}
				progressDialog.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, or every lookup below returns null.
		setContentView(R.layout.scene);
		toEditImg = (ImageView) findViewById(R.id.to_edit_img);
		autumnBtn = (ImageView) findViewById(R.id.autumn_btn);
		boneBtn = (ImageView) findViewById(R.id.bone_btn);
		winterBtn = (ImageView) findViewById(R.id.winter_btn);
		oceanBtn = (ImageView) findViewById(R.id.ocean_btn);
		summerBtn = (ImageView) findViewById(R.id.summer_btn);
		springBtn = (ImageView) findViewById(R.id.spring_btn);
		pinkBtn = (ImageView) findViewById(R.id.pink_btn);
		hotBtn = (ImageView) findViewById(R.id.hot_btn);
		lomoBtn = (ImageView) findViewById(R.id.lomo_btn);
		colorfulBtn = (ImageView) findViewById(R.id.colorful_btn);
		blackWhiteBtn = (ImageView) findViewById(R.id.white_black_btn);
		topTitleTv = (TextView) findViewById(R.id.top_title);
		topTitleTv.setText(R.string.scene);
		backImg = (ImageView) findViewById(R.id.top_back);
		doneImg = (ImageView) findViewById(R.id.top_done);
		// An empty path skips the preview. The pixel-array filters then decode nothing and only
		// close the dialog.
		strPicUrl = getIntent().getStringExtra("imgUrl");
		if(!strPicUrl.equals("")){
			toEditImg.setImageBitmap(BitmapFactory.decodeFile(strPicUrl, null));
		}
		// Runs after all views are found, because each listener captures the button fields it
		// highlights.
		bindEvent();

		// Creating the dialog after bindEvent still works, because the listeners only touch
		// progressDialog when clicked, after onCreate has returned.
		progressDialog = new LoadingDialog(this);
		// Touching outside the dialog does not close it, so it stays up until the handler
		// dismisses it.
		progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Attaches one listener per filter button plus back and done. Every filter listener follows
	 * the same order: show the dialog, clear the old highlight, highlight the clicked button, then
	 * start the work off the main thread.
	 */
	private void bindEvent() {
		// 秋
		autumnBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.show();
				// curBtn is null before the first pick, so there is nothing to clear yet.
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = autumnBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				// Each click starts its own thread, and the last thread to finish decides what
				// resultImg holds.
				new Thread() {
					@Override
					public void run() {
						super.run();
						// Decodes the source at full size, with no sampling.
						Bitmap img1 = BitmapFactory.decodeFile(strPicUrl);
						if (img1 == null) {
							// With no picture there is nothing to filter, but the handler must
							// still run so the dialog closes.
							mHandler.sendEmptyMessage(0);
							return;
						}
						int w = img1.getWidth();
						int h = img1.getHeight();
						// Two arrays of w*h ints, for input and output. For a 4000x3000 photo that
						// is 12,000,000 ints, about 48 MB for each array, plus the new bitmap.
						int[] pix = new int[w * h];
						int[] pix2 = new int[w * h];
						// Copies the rows in order with stride w, so pixel (x, y) is at index y*w
						// + x. The filter and setPixels rely on this layout.
						img1.getPixels(pix, 0, w, 0, 0, w, h);
						// Reads pix and writes the result into pix2 at the same indices.
						LibMfFilter.Autumn(pix, w, h, pix2);
						// ARGB_8888 keeps the full packed int of each pixel that setPixels writes
						// back.
						resultImg = Bitmap.createBitmap(w, h,
								Bitmap.Config.ARGB_8888);
						resultImg.setPixels(pix2, 0, w, 0, 0, w, h);
						// Views may only be changed on the main thread, so the worker posts to
						// mHandler instead of setting the image itself.
						mHandler.sendEmptyMessage(0);
					}
				}.start();
			}
		});
		// 黑白
		blackWhiteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = blackWhiteBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						// All file-based filters write to the same tmp.jpg, so each run overwrites
						// the previous output. The path returned by the filter is the one decoded,
						// not strTmpPicUrl.
						String strTmpPicUrl = FileUtil
								.setMkdir(SceneActivity.this)
								+ File.separator + "tmp.jpg";
						// The source stays untouched. The library writes the black-and-white copy
						// and returns the path to read.
						String strPicUrlNew = LibMfFilter.BlackWhite(
								strPicUrl, strTmpPicUrl);
						resultImg = BitmapFactory
								.decodeFile(strPicUrlNew, null);
						mHandler.sendEmptyMessage(0);
					}
				}.start();
			}
		});
		// 骨骼
		boneBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = boneBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						String strTmpPicUrl = FileUtil
								.setMkdir(SceneActivity.this)
								+ File.separator + "tmp.jpg";
						// The third argument selects the FilterColors variant. Ocean, pink and hot
						// call the same method with other values.
						String strPicUrlNew = LibMfFilter.FilterColors(
								strPicUrl, strTmpPicUrl, 1);
						resultImg = BitmapFactory
								.decodeFile(strPicUrlNew, null);
						mHandler.sendEmptyMessage(0);
					}
				}.start();

			}
		});
		// 冬
		winterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = winterBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						Bitmap img1 = BitmapFactory.decodeFile(strPicUrl);
						if (img1 == null) {
							mHandler.sendEmptyMessage(0);
							return;
						}
						int w = img1.getWidth();
						int h = img1.getHeight();
						int[] pix = new int[w * h];
						int[] pix2 = new int[w * h];
						img1.getPixels(pix, 0, w, 0, 0, w, h);
						// Same pixel-array path as autumn, with Winter as the filter.
						LibMfFilter.Winter(pix, w, h, pix2);
						resultImg = Bitmap.createBitmap(w, h,
								Bitmap.Config.ARGB_8888);
						resultImg.setPixels(pix2, 0, w, 0, 0, w, h);
						mHandler.sendEmptyMessage(0);
					}
				}.start();

			}
		});
		// 大海
		oceanBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = oceanBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						String strTmpPicUrl = FileUtil
								.setMkdir(SceneActivity.this)
								+ File.separator + "tmp.jpg";
						// Same FilterColors call as bone, with a different variant number.
						String strPicUrlNew = LibMfFilter.FilterColors(
								strPicUrl, strTmpPicUrl, 5);
						resultImg = BitmapFactory
								.decodeFile(strPicUrlNew, null);
						mHandler.sendEmptyMessage(0);
					}
				}.start();

			}
		});
		// 夏
		summerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = summerBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						Bitmap img1 = BitmapFactory.decodeFile(strPicUrl);
						if (img1 == null) {
							mHandler.sendEmptyMessage(0);
							return;
						}
						int w = img1.getWidth();
						int h = img1.getHeight();
						int[] pix = new int[w * h];
						int[] pix2 = new int[w * h];
						img1.getPixels(pix, 0, w, 0, 0, w, h);
						// Same pixel-array path as autumn, with Summer as the filter.
						LibMfFilter.Summer(pix, w, h, pix2);
						resultImg = Bitmap.createBitmap(w, h,
								Bitmap.Config.ARGB_8888);
						resultImg.setPixels(pix2, 0, w, 0, 0, w, h);
						mHandler.sendEmptyMessage(0);
					}
				}.start();

			}
		});
		// 春
		springBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = springBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						Bitmap img1 = BitmapFactory.decodeFile(strPicUrl);
						if (img1 == null) {
							mHandler.sendEmptyMessage(0);
							return;
						}
						int w = img1.getWidth();
						int h = img1.getHeight();
						int[] pix = new int[w * h];
						int[] pix2 = new int[w * h];
						img1.getPixels(pix, 0, w, 0, 0, w, h);
						// Same pixel-array path as autumn, with Spring as the filter.
						LibMfFilter.Spring(pix, w, h, pix2);
						resultImg = Bitmap.createBitmap(w, h,
								Bitmap.Config.ARGB_8888);
						resultImg.setPixels(pix2, 0, w, 0, 0, w, h);
						mHandler.sendEmptyMessage(0);
					}
				}.start();

			}
		});
		// 粉色
		pinkBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = pinkBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						String strTmpPicUrl = FileUtil
								.setMkdir(SceneActivity.this)
								+ File.separator + "tmp.jpg";
						// FilterColors again, with this button's own variant number.
						String strPicUrlNew = LibMfFilter.FilterColors(
								strPicUrl, strTmpPicUrl, 10);
						resultImg = BitmapFactory
								.decodeFile(strPicUrlNew, null);
						mHandler.sendEmptyMessage(0);
					}
				}.start();

			}
		});
		// 浓烈
		hotBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = hotBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						String strTmpPicUrl = FileUtil
								.setMkdir(SceneActivity.this)
								+ File.separator + "tmp.jpg";
						// FilterColors again, with this button's own variant number.
						String strPicUrlNew = LibMfFilter.FilterColors(
								strPicUrl, strTmpPicUrl, 11);
						resultImg = BitmapFactory
								.decodeFile(strPicUrlNew, null);
						mHandler.sendEmptyMessage(0);
					}
				}.start();

			}
		});
		// Lomo风格
		lomoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = lomoBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						String strTmpPicUrl = FileUtil
								.setMkdir(SceneActivity.this)
								+ File.separator + "tmp.jpg";
						// File-based like black-and-white: the library writes to tmp.jpg and the
						// returned path is decoded.
						String strPicUrlNew = LibMfFilter.LomoWithoutEllipse(
								strPicUrl, strTmpPicUrl);
						resultImg = BitmapFactory
								.decodeFile(strPicUrlNew, null);
						mHandler.sendEmptyMessage(0);
					}
				}.start();

			}
		});
		// 七彩
		colorfulBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = colorfulBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						String strTmpPicUrl = FileUtil
								.setMkdir(SceneActivity.this)
								+ File.separator + "tmp.jpg";
						// File-based: the equalized copy is written by the library and read back
						// from the path it returns.
						String strPicUrlNew = LibMfFilter
								.ColorfulEqualizeHist(strPicUrl, strTmpPicUrl);
						resultImg = BitmapFactory
								.decodeFile(strPicUrlNew, null);
						mHandler.sendEmptyMessage(0);
					}
				}.start();

			}
		});

		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// overridePendingTransition runs right after finish so the slide applies to this
				// closing.
				finish();
				SceneActivity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		doneImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Until a filter has finished, done does nothing and the screen stays open.
				if (resultImg != null) {
					// Saves under one fixed file name, so each confirmed edit overwrites the
					// previous saved copy.
					String savePath = FileUtil.saveBitmap(SceneActivity.this,
							resultImg, "df_photoeditor_tmp.jpg");
					// An empty path means the save failed; the activity then stays open and sets
					// no result.
					if (!TextUtils.isEmpty(savePath)) {
						Intent it = new Intent(SceneActivity.this,
								EditActivity.class);
						// The caller reads the new picture's path from the "imgUrl" extra of this
						// result.
						it.putExtra("imgUrl", savePath);
						SceneActivity.this.setResult(RESULT_OK, it);
						SceneActivity.this.finish();
						SceneActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}
		});

	}

	// 秋
	private ImageView autumnBtn;

	// 黑白
	private ImageView blackWhiteBtn;

	// 骨骼
	private ImageView boneBtn;

	// 冬
	private ImageView winterBtn;

	// 大海
	private ImageView oceanBtn;

	// 夏
	private ImageView summerBtn;

	// 春
	private ImageView springBtn;

	// 粉色
	private ImageView pinkBtn;

	// 浓烈
	private ImageView hotBtn;

	// Lomo风格
	private ImageView lomoBtn;

	// 七彩
	private ImageView colorfulBtn;

	@Override
	public void onBackPressed() {
		// Uses the same right-slide animation as the back image.
		super.onBackPressed();
		finish();
		SceneActivity.this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent can time this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
