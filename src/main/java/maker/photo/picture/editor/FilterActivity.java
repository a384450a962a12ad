/*
 * Shows the picture whose path arrives in the "imgUrl" extra, lets the user apply one of fourteen
 * filter buttons, and hands the filtered picture's saved path back to the caller. Each filter
 * click highlights its button, shows the loading dialog and starts a worker thread. The worker
 * decodes the original file afresh, runs a LibMfFilter routine on either an ARGB pixel array or a
 * pair of file paths, and stores the Bitmap in resultImg. It then posts message 0 to mHandler,
 * which shows the result and dismisses the dialog on the main thread. Done saves resultImg and
 * returns its path with RESULT_OK; back leaves without setting a result.
 */
package maker.photo.picture.editor;

import android.app.Activity;
import android.app.ProgressDialog;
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

public class FilterActivity extends Activity {
	private ImageView backImg, doneImg;
	private ImageView toEditImg;
	private ImageView autoBtn, sketchBtn, linenBtn, graveBtn, windBtn, hardlightBtn, frostedGlassBtn, featherBtn, nostalgicBtn, softlightBtn;
	private ImageView coldBtn, warmBtn, whiteBtn, elegantBtn;
	private LinearLayout effectsLayout;
	private TextView topTitleTv;
	/**
	 * Filter button currently highlighted; null until the first filter click, after which exactly
	 * one button carries the selected background.
	 */
	private ImageView curBtn;
	private ProgressDialog progressDialog;

	/**
	 * Latest filter output, written by worker threads and read on the main thread by mHandler and
	 * the Done listener; null until a filter produces an image.
	 */
	private Bitmap resultImg;
	/**
	 * Path of the original picture. Every filter reads from this file, not from resultImg, so
	 * choosing a second filter replaces the first instead of stacking on it.
	 */
	private String strPicUrl;
	
	LoadingDialog dialog;

	/**
	 * Runs on the main thread, which is the only thread allowed to touch the views, so workers
	 * post message 0 here instead of setting the image themselves.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 0:
					if (resultImg != null) {
						toEditImg.setImageBitmap(resultImg);
					}
					// Dismissed whether or not resultImg is set, so a worker that produced nothing
					// still closes the dialog.
					dialog.dismiss();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.filter);

		toEditImg = (ImageView) findViewById(R.id.to_edit_img);
		autoBtn = (ImageView) findViewById(R.id.auto_btn);
		sketchBtn = (ImageView) findViewById(R.id.sketch_btn);
		linenBtn = (ImageView) findViewById(R.id.linen_btn);
		graveBtn = (ImageView) findViewById(R.id.grave_btn);
		windBtn = (ImageView) findViewById(R.id.wind_btn);
		hardlightBtn = (ImageView) findViewById(R.id.hardlight_btn);
		frostedGlassBtn = (ImageView) findViewById(R.id.frosted_glass_btn);
		featherBtn = (ImageView) findViewById(R.id.feather_btn);
		nostalgicBtn = (ImageView) findViewById(R.id.nostalgic_btn);
		softlightBtn = (ImageView) findViewById(R.id.softlight_btn);
		coldBtn = (ImageView) findViewById(R.id.cold_btn);
		warmBtn = (ImageView) findViewById(R.id.warm_btn);
		whiteBtn = (ImageView) findViewById(R.id.white_btn);
		elegantBtn = (ImageView) findViewById(R.id.elegant_btn);
		backImg = (ImageView) findViewById(R.id.top_back);
		doneImg = (ImageView) findViewById(R.id.top_done);
		effectsLayout = (LinearLayout) findViewById(R.id.effects_layout);
		topTitleTv = (TextView) findViewById(R.id.top_title);
		topTitleTv.setText(R.string.effect);

		// Reads the path the caller put under "imgUrl"; the same key is used for the result sent
		// back by Done.
		strPicUrl = getIntent().getStringExtra("imgUrl");
		// An empty path skips the preview; an unreadable file gives a null Bitmap, which leaves
		// the view blank.
		if (!strPicUrl.equals("")) {
			toEditImg.setImageBitmap(BitmapFactory.decodeFile(strPicUrl, null));
		}
		
		bindEvent();
		
		
		// Created after bindEvent, which is fine because the listeners only use dialog when
		// clicked, after onCreate has returned.
		dialog = new LoadingDialog(this);
		// Touches outside cannot close it, so it stays up until mHandler gets message 0.
		dialog.setCanceledOnTouchOutside(false);
	}

	private void bindEvent() {
		autoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				// Clears the previous selection before marking this button, keeping a single
				// highlighted filter.
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = autoBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				// Decoding and filtering run off the main thread so large pictures don't block the
				// UI while the dialog spins.
				new Thread() {
					@Override
					public void run() {
						super.run();
						// Decoded again from disk on each click, so the filter always starts from
						// the unmodified original.
						Bitmap img1 = BitmapFactory.decodeFile(strPicUrl);
						// On a failed decode the dialog is still dismissed through message 0, and
						// resultImg keeps whatever an earlier filter stored.
						if (img1 == null) {
							mHandler.sendEmptyMessage(0);
							return;
						}
						int w = img1.getWidth();
						int h = img1.getHeight();

						// One int per pixel for input and output, e.g. an 800 by 600 picture needs
						// 480000 ints in each array.
						int []pix = new int[w * h];
						int []pix2 = new int[w * h];
						// Copies rows with stride w into a row-major array, so pixel (x, y) lands
						// at index y * w + x; in a 4 by 3 picture (1, 2) is at 9.
						img1.getPixels(pix, 0, w, 0, 0, w, h);

						// Takes the source pixels in pix and fills pix2, which has the same size
						// and layout.
						LibMfFilter.Enhance(pix, w, h, pix2);

						// createBitmap returns a mutable bitmap, which setPixels requires; it gets
						// the same width, height and stride as the input.
						resultImg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
						resultImg.setPixels(pix2, 0, w, 0, 0, w, h);
						mHandler.sendEmptyMessage(0);
					}
				}.start();
			}
		});

		elegantBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = elegantBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				// Same pixel-array pipeline as the auto button; only the library routine differs.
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

						int []pix = new int[w * h];
						int []pix2 = new int[w * h];
						img1.getPixels(pix, 0, w, 0, 0, w, h);

						LibMfFilter.Elegant(pix, w, h, pix2);

						resultImg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
						resultImg.setPixels(pix2, 0, w, 0, 0, w, h);
						mHandler.sendEmptyMessage(0);
					}
				}.start();
			}
		});

		coldBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = coldBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				// Same pixel-array pipeline as the auto button, with Cold as the routine.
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

						int []pix = new int[w * h];
						int []pix2 = new int[w * h];
						img1.getPixels(pix, 0, w, 0, 0, w, h);

						LibMfFilter.Cold(pix, w, h, pix2);

						resultImg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
						resultImg.setPixels(pix2, 0, w, 0, 0, w, h);
						mHandler.sendEmptyMessage(0);
					}
				}.start();
			}
		});

		warmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = warmBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				// Same pixel-array pipeline as the auto button, with Warm as the routine.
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

						int []pix = new int[w * h];
						int []pix2 = new int[w * h];
						img1.getPixels(pix, 0, w, 0, 0, w, h);

						LibMfFilter.Warm(pix, w, h, pix2);

						resultImg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
						resultImg.setPixels(pix2, 0, w, 0, 0, w, h);
						mHandler.sendEmptyMessage(0);
					}
				}.start();
			}
		});

		whiteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = whiteBtn;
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

						int []pix = new int[w * h];
						int []pix2 = new int[w * h];
						img1.getPixels(pix, 0, w, 0, 0, w, h);

						// The white button runs GrayWorld over the pixel arrays; the rest matches
						// the auto button.
						LibMfFilter.GrayWorld(pix, w, h, pix2);

						resultImg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
						resultImg.setPixels(pix2, 0, w, 0, 0, w, h);
						mHandler.sendEmptyMessage(0);
					}
				}.start();
			}
		});

		sketchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = sketchBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						// Every file-based filter writes to this same tmp.jpg path, so each click
						// overwrites the previous output file.
						String strTmpPicUrl = FileUtil.setMkdir(FilterActivity.this) + File.separator + "tmp.jpg";
						// The library reads the source path, writes to the temp path and returns
						// the path that is decoded next.
						String strPicUrlNew = LibMfFilter.Sumiao(strPicUrl, strTmpPicUrl);
						// If this decode yields null, resultImg becomes null, so mHandler leaves
						// the old preview on screen and Done does nothing until another filter
						// succeeds.
						resultImg = BitmapFactory.decodeFile(strPicUrlNew, null);
						mHandler.sendEmptyMessage(0);
					}
				}.start();
			}
		});

		linenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = linenBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						String strTmpPicUrl = FileUtil.setMkdir(FilterActivity.this) + File.separator + "tmp.jpg";
						// Unlike the other file-based filters, this call also passes two fixed
						// arguments, 3 and 80.0F.
						String strPicUrlNew = LibMfFilter.UnsharpMask(strPicUrl, strTmpPicUrl, 3, 80.0F);
						resultImg = BitmapFactory.decodeFile(strPicUrlNew, null);
						mHandler.sendEmptyMessage(0);
					}
				}.start();
			}
		});

		graveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = graveBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						String strTmpPicUrl = FileUtil.setMkdir(FilterActivity.this) + File.separator + "tmp.jpg";
						// Same file-based pipeline as the sketch button, with DiaoKe as the
						// routine.
						String strPicUrlNew = LibMfFilter.DiaoKe(strPicUrl, strTmpPicUrl);
						resultImg = BitmapFactory.decodeFile(strPicUrlNew, null);
						mHandler.sendEmptyMessage(0);
					}
				}.start();
			}
		});

		windBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = windBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						String strTmpPicUrl = FileUtil.setMkdir(FilterActivity.this) + File.separator + "tmp.jpg";
						// Same file-based pipeline as the sketch button, with Wind as the routine.
						String strPicUrlNew = LibMfFilter.Wind(strPicUrl, strTmpPicUrl);
						resultImg = BitmapFactory.decodeFile(strPicUrlNew, null);
						mHandler.sendEmptyMessage(0);
					}
				}.start();
			}
		});

		hardlightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = hardlightBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						String strTmpPicUrl = FileUtil.setMkdir(FilterActivity.this) + File.separator + "tmp.jpg";
						// Same file-based pipeline as the sketch button, with HardLight as the
						// routine.
						String strPicUrlNew = LibMfFilter.HardLight(strPicUrl, strTmpPicUrl);
						resultImg = BitmapFactory.decodeFile(strPicUrlNew, null);
						mHandler.sendEmptyMessage(0);
					}
				}.start();
			}
		});

		frostedGlassBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = frostedGlassBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						String strTmpPicUrl = FileUtil.setMkdir(FilterActivity.this) + File.separator + "tmp.jpg";
						// Same file-based pipeline as the sketch button, with FrostedGlass as the
						// routine.
						String strPicUrlNew = LibMfFilter.FrostedGlass(strPicUrl, strTmpPicUrl);
						resultImg = BitmapFactory.decodeFile(strPicUrlNew, null);
						mHandler.sendEmptyMessage(0);
					}
				}.start();
			}
		});

		featherBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = featherBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						String strTmpPicUrl = FileUtil.setMkdir(FilterActivity.this) + File.separator + "tmp.jpg";
						// Same file-based pipeline as the sketch button, with Feather as the
						// routine.
						String strPicUrlNew = LibMfFilter.Feather(strPicUrl, strTmpPicUrl);
						resultImg = BitmapFactory.decodeFile(strPicUrlNew, null);
						mHandler.sendEmptyMessage(0);
					}
				}.start();
			}
		});

		nostalgicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = nostalgicBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						String strTmpPicUrl = FileUtil.setMkdir(FilterActivity.this) + File.separator + "tmp.jpg";
						// Same file-based pipeline as the sketch button, with NostalgicColor as
						// the routine.
						String strPicUrlNew = LibMfFilter.NostalgicColor(strPicUrl, strTmpPicUrl);
						resultImg = BitmapFactory.decodeFile(strPicUrlNew, null);
						mHandler.sendEmptyMessage(0);
					}
				}.start();
			}
		});

		softlightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				if (curBtn != null) {
					curBtn.setBackgroundResource(android.R.color.transparent);
				}
				curBtn = softlightBtn;
				curBtn.setBackgroundResource(R.drawable.selected_button);

				new Thread() {
					@Override
					public void run() {
						super.run();
						String strTmpPicUrl = FileUtil.setMkdir(FilterActivity.this) + File.separator + "tmp.jpg";
						// Same file-based pipeline as the sketch button, with SoftLight as the
						// routine.
						String strPicUrlNew = LibMfFilter.SoftLight(strPicUrl, strTmpPicUrl);
						resultImg = BitmapFactory.decodeFile(strPicUrlNew, null);
						mHandler.sendEmptyMessage(0);
					}
				}.start();
			}
		});
		
		// Leaves without setResult, so the caller gets the default cancelled result and no path.
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Right-slide animation, the same one onBackPressed uses.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		doneImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no filter applied yet, or after a failed file-based filter, a Done click is
				// ignored.
				if (resultImg != null) {
					// A fixed file name, so each save replaces the previous saved picture.
					String savePath = FileUtil.saveBitmap(FilterActivity.this, resultImg, "df_photoeditor_tmp.jpg");
					// If saving gives no path the activity stays open, and the user can try again.
					if (!TextUtils.isEmpty(savePath)) {
						// The intent only carries the result data for setResult; it is not
						// started.
						Intent it = new Intent(FilterActivity.this, EditActivity.class);
						it.putExtra("imgUrl", savePath);
						setResult(Activity.RESULT_OK, it);
						finish();
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity by default; the calls after it keep the
		// right-slide animation used by the back button.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to the analytics agent; it is paired with MobclickAgent.onPause in
		// onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume so each visible period of this screen is reported with both a start
		// and an end.
		MobclickAgent.onPause(this);
	}
}
