package maker.photo.picture.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;

import effect.photo.picture.editor.R;

public class SceneActivityTest extends AppFlow {

	@Test
	public void pixelAndColourMapTonesChangeThePreviewAndDoneHandsBackTheResult() throws Exception {
		EditActivity editor = openEditor(photo("src.jpg"));
		SceneActivity scene = openTool(editor, R.id.scene_btn, SceneActivity.class);
		Bitmap original = shown(scene);

		runEffect(scene, R.id.autumn_btn);
		Bitmap autumn = shown(scene);
		assertTrue(difference(original, autumn) > 5);
		runEffect(scene, R.id.hot_btn);
		Bitmap hot = shown(scene);
		assertTrue(difference(original, hot) > 5);
		assertTrue(difference(autumn, hot) > 5);

		scene.findViewById(R.id.top_done).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(scene).getResultCode());
		handBack(editor, scene);
		assertTrue(difference(hot, shown(editor)) < 3);
	}
}
