/*
 * Runs two tones on the scene screen opened from the editor and hands the last one back. It also
 * checks that a screen on an empty imgUrl runs a tone without gaining a picture.
 */
package maker.photo.picture.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;

import effect.photo.picture.editor.R;

public class SceneActivityTest extends AppFlow {

	@Test
	public void pixelAndColourMapTonesChangeThePreviewAndDoneHandsBackTheResult() throws Exception {
		EditActivity editor = openEditor(photo("src.jpg"));
		SceneActivity scene = openTool(editor, R.id.scene_btn, SceneActivity.class);
		Bitmap original = shown(scene);

		runEffect(scene, R.id.autumn_btn);
		Bitmap autumn = shown(scene);
		// As in the filter test, each tone must move the preview more than 5 of 255 away from the
		// original and from the other tone.
		assertTrue(difference(original, autumn) > 5);
		runEffect(scene, R.id.hot_btn);
		Bitmap hot = shown(scene);
		assertTrue(difference(original, hot) > 5);
		assertTrue(difference(autumn, hot) > 5);

		scene.findViewById(R.id.top_done).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(scene).getResultCode());
		handBack(editor, scene);
		// The editor must show the last tone, hot, within JPEG loss of the preview.
		assertTrue(difference(hot, shown(editor)) < 3);
	}

	@Test
	public void emptyImgUrlKeepsTheLayoutPictureThroughTones() throws Exception {
		// As on a device, a path that holds no picture decodes to null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Intent it = new Intent().putExtra("imgUrl", "");
		SceneActivity scene = Robolectric.buildActivity(SceneActivity.class, it).setup().get();
		// runEffect still needs the loading dialog and its dismissal, so a missing picture must
		// not stop the tone from finishing.
		runEffect(scene, R.id.autumn_btn);
		assertNull(((ImageView) scene.findViewById(R.id.to_edit_img)).getDrawable());
	}
}
