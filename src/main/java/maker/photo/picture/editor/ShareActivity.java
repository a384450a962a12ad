/*
 * Shows the saved picture whose path arrives in the "savePath" extra, prints that path under a
 * label and offers to send the file through the system share chooser. The back image finishes this
 * screen and opens EditActivity again with the same path in "imgUrl", while the system back key
 * only finishes it. onResume and onPause report the screen to the analytics agent.
 */
package maker.photo.picture.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import effect.photo.picture.editor.R;

import java.io.File;

public class ShareActivity extends Activity {

	// 返回按钮
	private ImageView backImg;
	// 分享按钮
	private Button shareBtn;
	// 预览图
	private ImageView previewImg;
	// 保存路径
	private TextView savePathTv;

	private Bitmap resultImg;
	/**
	 * Path of the saved file, used for the preview, the shared stream and reopening the editor.
	 */
	private String strPicUrl;

	// 风格的布局容器
	private LinearLayout effectsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		shareBtn = (Button) findViewById(R.id.share_btn);
		backImg = (ImageView) findViewById(R.id.top_back);
		savePathTv = (TextView) findViewById(R.id.save_path);
		previewImg = (ImageView) findViewById(R.id.preview_img);

		Intent it = getIntent();
		strPicUrl = it.getStringExtra("savePath");
		// An empty path skips the preview decode.
		if(!strPicUrl.equals("")){
			previewImg.setImageBitmap(BitmapFactory.decodeFile(strPicUrl, null));
		}
		// The label and the raw path are joined with no separator in between.
		savePathTv.setText(getString(R.string.save_path)
				+ it.getStringExtra("savePath"));
		bindEvent();
	}

	private void bindEvent() {
		// 分享按钮
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(strPicUrl)));
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
				startActivity(Intent.createChooser(intent, getString(R.string.share_subject)));
			}
		});

		// 后退按钮
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing before starting EditActivity removes this screen from the back stack,
				// so back from the editor does not return here.
				ShareActivity.this.finish();
				// 通过Intent传递要编辑的图片的路径
				Intent it = new Intent(ShareActivity.this, EditActivity.class);
				it.putExtra("imgUrl", strPicUrl);
				ShareActivity.this.startActivity(it);
				ShareActivity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ShareActivity.this.finish();
		ShareActivity.this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
