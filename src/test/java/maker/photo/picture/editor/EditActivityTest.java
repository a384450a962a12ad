/*
 * Covers the editor's ways in and out: opening on a given path and passing it to every tool,
 * asking the system for a picture when there is none, and saving the edited picture for the share
 * screen.
 */
package maker.photo.picture.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import effect.photo.picture.editor.R;

import java.io.File;
import java.io.FileInputStream;

public class EditActivityTest extends AppFlow {

	@Test
	public void opensOnTheGivenPictureAndEachButtonStartsItsTool() throws Exception {
		String src = photo("src.jpg");
		EditActivity editor = openEditor(src);
		// The title comes from app_name; 60 by 40 is the size photo writes, which shows that the
		// given file itself was decoded.
		assertEquals("Photo Editor", ((TextView) editor.findViewById(R.id.top_title)).getText().toString());
		assertEquals(60, shown(editor).getWidth());
		assertEquals(40, shown(editor).getHeight());

		int[] buttons = {R.id.filter_btn, R.id.frame_btn, R.id.poster_btn, R.id.scene_btn, R.id.sticker_btn};
		Class<?>[] tools = {FilterActivity.class, FrameActivity.class, PosterActivity.class, SceneActivity.class,
				StickerActivity.class};
		// Each click is popped before the next one and no result comes back in between, so every
		// tool must receive the same src path.
		for (int i = 0; i < buttons.length; i++) {
			editor.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
			assertEquals(tools[i].getName(), started.getComponent().getClassName());
			assertEquals(src, started.getStringExtra("imgUrl"));
		}
	}

	@Test
	public void withoutAPictureItAsksForOneAndShowsTheChosenOne() throws Exception {
		EditActivity editor = openEditor(null);
		ShadowActivity.IntentForResult ask = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, ask.intent.getAction());
		assertEquals("image/*", ask.intent.getType());

		Uri uri = Uri.parse("content://media/external/images/1");
		// The shadow resolver serves this stream for the URI, so openInputStream in the editor
		// reads the picked JPEG.
		shadowOf(editor.getContentResolver()).registerInputStream(uri, new FileInputStream(photo("picked.jpg")));
		shadowOf(editor).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(60, shown(editor).getWidth());

		// The chosen picture is what the tools then work on.
		editor.findViewById(R.id.frame_btn).performClick();
		String path = shadowOf(editor).getNextStartedActivityForResult().intent.getStringExtra("imgUrl");
		// The path the tool gets is the editor's re-encoded copy, so a bound of 3 is allowed
		// rather than equality.
		assertTrue(difference(shown(editor), decode(path)) < 3);

		// A second editor takes the other branch: RESULT_CANCELED with null data never reaches the
		// content resolver and must finish the editor.
		EditActivity cancelled = openEditor(null);
		shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void saveHandsTheEditedPictureToShare() throws Exception {
		EditActivity editor = openEditor(photo("src.jpg"));
		FrameActivity frame = openTool(editor, R.id.frame_btn, FrameActivity.class);
		// Any overlay will do here; what matters is that the editor then shows the tool's result,
		// which done must save.
		frame.findViewById(R.id.frame3_btn).performClick();
		frame.findViewById(R.id.top_done).performClick();
		handBack(editor, frame);
		Bitmap edited = shown(editor);

		editor.findViewById(R.id.top_done).performClick();
		// Done uses a plain startActivity, so the share intent is read from the started list and
		// not from the for-result one.
		Intent share = shadowOf(editor).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		String saved = share.getStringExtra("savePath");
		assertTrue(new File(saved).exists());
		// The saved copy must match what the editor showed, within JPEG loss.
		assertTrue(difference(edited, decode(saved)) < 3);
		assertTrue(editor.isFinishing());
	}
}
