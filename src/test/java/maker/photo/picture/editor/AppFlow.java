/*
 * The tests follow the app's own path. A JPEG written into the app's cache becomes the editor's
 * imgUrl, the intent the editor records for a tool is used to build that tool, and the finished
 * tool's result is fed back into the editor. Effects finish by dismissing the loading dialog, so
 * waiting is driven by that dialog. Pictures are compared by mean channel difference because every
 * save goes through lossy JPEG.
 */
package maker.photo.picture.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import effect.photo.picture.editor.R;

import java.io.File;
import java.io.FileOutputStream;

/** Opens the app's screens the way the app joins them, on a photo-like picture that it writes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFlow {

	/** A 60x40 JPEG of colour gradients with a dark block, so that every effect has work to do. */
	static String photo(String name) throws Exception {
		// Red runs from 40 to 217 with x, green from 60 to 216 with y, and blue from 200 down to
		// 102, so no channel leaves 0..255 and a shift never spills into the next channel; pixel
		// (0,0) is 0xFF283CC8. The block covers x 21..34 and y 11..24.
		int w = 60, h = 40;
		Bitmap img = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		int[] pix = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				boolean block = x > 20 && x < 35 && y > 10 && y < 25;
				pix[y * w + x] = block ? 0xFF202830 : 0xFF000000 | (40 + x * 3) << 16 | (60 + y * 4) << 8 | (200 - x - y);
			}
		}
		img.setPixels(pix, 0, w, 0, 0, w, h);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			img.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file.getPath();
	}

	static EditActivity openEditor(String imgUrl) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
		// With no imgUrl extra the editor opens the system picker instead of decoding a file.
		if (imgUrl != null) {
			it.putExtra("imgUrl", imgUrl);
		}
		return Robolectric.buildActivity(EditActivity.class, it).setup().get();
	}

	/** Taps the editor's tool button and opens the screen that it asked for. */
	static <T extends Activity> T openTool(EditActivity editor, int buttonId, Class<T> tool) {
		editor.findViewById(buttonId).performClick();
		// Pops the oldest start-for-result the editor recorded, so each click needs exactly one
		// call here; the tool is then built from that same intent and so gets the editor's imgUrl.
		Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(tool.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(tool, started).setup().get();
	}

	/** Taps an effect button, then runs the main looper until its worker has posted the result. */
	static void runEffect(Activity screen, int buttonId) throws InterruptedException {
		screen.findViewById(buttonId).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("the loading dialog shows while the effect runs", dialog instanceof LoadingDialog && dialog.isShowing());
		// Polls for up to 20 seconds, idling the main looper on each turn so that work posted back
		// to it runs and can dismiss the dialog; the dismissal is the only sign of completion used
		// here.
		long end = System.currentTimeMillis() + 20000;
		while (dialog.isShowing() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("the effect finished in time", !dialog.isShowing());
	}

	static Bitmap shown(Activity screen) {
		// Expects the view to hold a BitmapDrawable and throws when it is empty, so tests that
		// expect no picture read getDrawable directly.
		return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.to_edit_img)).getDrawable()).getBitmap();
	}

	static Bitmap decode(String path) {
		return BitmapFactory.decodeFile(path);
	}

	static int[] pixels(Bitmap img) {
		int[] pix = new int[img.getWidth() * img.getHeight()];
		img.getPixels(pix, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
		return pix;
	}

	/** Mean difference of the two pictures' channels, 0 to 255. */
	static double difference(Bitmap a, Bitmap b) {
		assertEquals(a.getWidth(), b.getWidth());
		assertEquals(a.getHeight(), b.getHeight());
		int[] pa = pixels(a), pb = pixels(b);
		long sum = 0;
		for (int i = 0; i < pa.length; i++) {
			// Shifts 0, 8 and 16 take blue, green and red, and alpha is left out; one pixel that
			// differs by 30 in red only gives 30 / 3 = 10.
			for (int shift = 0; shift < 24; shift += 8) {
				sum += Math.abs((pa[i] >> shift & 0xFF) - (pb[i] >> shift & 0xFF));
			}
		}
		return sum / (3.0 * pa.length);
	}

	/** The result that a finished tool hands back, delivered to the editor as Android would. */
	static void handBack(EditActivity editor, Activity tool) {
		// Passes the tool's result code and intent to the editor's onActivityResult, keyed by the
		// intent that started the tool; a tool that has not finished has no result to pass.
		assertTrue(tool.isFinishing());
		shadowOf(editor).receiveResult(tool.getIntent(), shadowOf(tool).getResultCode(), shadowOf(tool).getResultIntent());
	}
}
