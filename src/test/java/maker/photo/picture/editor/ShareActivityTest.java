/*
 * Follows the editor's done into the share screen. It checks the preview, the printed save path
 * and the send intent offered through a chooser, and that back returns to a new editor on the
 * saved file.
 */
package maker.photo.picture.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import effect.photo.picture.editor.R;

import java.io.File;

public class ShareActivityTest extends AppFlow {

	@Test
	public void showsTheSavedPictureSharesItAndBackReopensTheEditor() throws Exception {
		EditActivity editor = openEditor(photo("src.jpg"));
		editor.findViewById(R.id.top_done).performClick();
		Intent it = shadowOf(editor).getNextStartedActivity();
		String saved = it.getStringExtra("savePath");
		// Built from the editor's own intent, so the screen receives savePath exactly as the app
		// passes it.
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, it).setup().get();

		ImageView preview = (ImageView) share.findViewById(R.id.preview_img);
		assertEquals(60, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
		// The label is the save_path string with the path appended directly, with no separator.
		assertEquals(share.getString(R.string.save_path) + saved,
				((TextView) share.findViewById(R.id.save_path)).getText().toString());

		share.findViewById(R.id.share_btn).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and the picture goes as a file
		// URI in EXTRA_STREAM.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(new File(saved)), send.getParcelableExtra(Intent.EXTRA_STREAM));

		share.findViewById(R.id.top_back).performClick();
		// Back must start the editor again with imgUrl set to the saved file, then finish the
		// share screen.
		Intent back = shadowOf(share).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(saved, back.getStringExtra("imgUrl"));
		assertTrue(share.isFinishing());
	}
}
