/*
 * Every screen works from one picture path, strPicUrl. It comes from the launching intent or, when
 * that has none, from the system's content picker. It goes to each tool as imgUrl, is replaced by
 * the path a tool hands back, and is finally re-encoded under a time-stamped name for the share
 * screen. Tools are started for a result under TOOL_IMG and the picker under PICK_IMG, and
 * onActivityResult tells the two apart by that code. The analytics agent hears of every resume and
 * pause.
 */
package maker.photo.picture.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import effect.photo.picture.editor.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's start and the editor: shows the current picture, opens each tool screen on it, takes
 * back the tool's result, and saves the picture before handing it to ShareActivity.
 */
public class EditActivity extends Activity {
	/**
	 * Request codes that onActivityResult uses to tell a picker answer from a tool's answer; they
	 * only need to differ from each other.
	 */
	private static final int PICK_IMG = 1;
	private static final int TOOL_IMG = 2;

	private ImageView doneImg;
	private ImageView toEditImg;
	private TextView topTitleTv;
	private ImageView filterBtn, frameBtn, posterBtn, sceneBtn, stickerBtn;

	/**
	 * Path of the picture being edited; it stays null until the picker answers when the activity
	 * was started without an imgUrl extra.
	 */
	private String strPicUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);

		toEditImg = (ImageView) findViewById(R.id.to_edit_img);
		doneImg = (ImageView) findViewById(R.id.top_done);
		filterBtn = (ImageView) findViewById(R.id.filter_btn);
		frameBtn = (ImageView) findViewById(R.id.frame_btn);
		posterBtn = (ImageView) findViewById(R.id.poster_btn);
		sceneBtn = (ImageView) findViewById(R.id.scene_btn);
		stickerBtn = (ImageView) findViewById(R.id.sticker_btn);
		topTitleTv = (TextView) findViewById(R.id.top_title);
		topTitleTv.setText(R.string.app_name);

		strPicUrl = getIntent().getStringExtra("imgUrl");
		// Started from the launcher there is no picture yet, so the system is asked for one.
		if (strPicUrl == null) {
			Intent it = new Intent(Intent.ACTION_GET_CONTENT);
			it.setType("image/*");
			startActivityForResult(it, PICK_IMG);
		} else {
			// decodeFile gives null for a path that holds no picture, and setImageBitmap(null)
			// then leaves the view empty instead of failing.
			toEditImg.setImageBitmap(BitmapFactory.decodeFile(strPicUrl, null));
		}

		bindEvent();
	}

	/**
	 * Every tool button goes through startTool with its own activity class; done is the only
	 * button that leaves the editor for good.
	 */
	private void bindEvent() {
		filterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTool(FilterActivity.class);
			}
		});
		frameBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTool(FrameActivity.class);
			}
		});
		posterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTool(PosterActivity.class);
			}
		});
		sceneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTool(SceneActivity.class);
			}
		});
		stickerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTool(StickerActivity.class);
			}
		});

		doneImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The time in the name keeps the tools' df_photoeditor_tmp.jpg from overwriting it.
				String savePath = FileUtil.saveBitmap(EditActivity.this, BitmapFactory.decodeFile(strPicUrl),
						"df_photoeditor_" + System.currentTimeMillis() + ".jpg");
				// saveBitmap returns "" when the write fails, and then the editor stays open and
				// nothing is started.
				if (!TextUtils.isEmpty(savePath)) {
					Intent it = new Intent(EditActivity.this, ShareActivity.class);
					it.putExtra("savePath", savePath);
					startActivity(it);
					// finish() takes the editor off the back stack; ShareActivityTest expects
					// ShareActivity's back button to start a new editor on savePath.
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
	}

	/**
	 * Passes the current path rather than a bitmap as imgUrl, and asks for a result under TOOL_IMG
	 * so that the tool's returned path reaches onActivityResult.
	 */
	private void startTool(Class<?> tool) {
		Intent it = new Intent(this, tool);
		it.putExtra("imgUrl", strPicUrl);
		startActivityForResult(it, TOOL_IMG);
		// overridePendingTransition has to come straight after the start call to apply to that
		// transition.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMG) {
			Bitmap picked = null;
			if (resultCode == RESULT_OK) {
				// The chosen content is decoded from its stream because a content URI need not
				// name a file that decodeFile could open.
				try (InputStream in = getContentResolver().openInputStream(data.getData())) {
					picked = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					picked = null;
				}
			}
			// A cancelled or unreadable choice leaves nothing to edit.
			if (picked == null) {
				finish();
				return;
			}
			// The pick is copied into the app's picture folder so that the tools and the done step
			// can work from a file path; the fixed name means a later pick overwrites it.
			strPicUrl = FileUtil.saveBitmap(this, picked, "df_photoeditor_src.jpg");
			toEditImg.setImageBitmap(picked);
		} else if (requestCode == TOOL_IMG && resultCode == RESULT_OK) {
			// Any other result under TOOL_IMG, such as a cancel, leaves strPicUrl and the shown
			// bitmap as they were.
			strPicUrl = data.getStringExtra("imgUrl");
			toEditImg.setImageBitmap(BitmapFactory.decodeFile(strPicUrl, null));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The agent's onResume and onPause are called in pairs, one in each lifecycle callback.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
