/*
 * Drives the filter screen from the editor through two effects and back. It also checks that a
 * screen opened on an empty imgUrl gets through its effects without a picture.
 */
package maker.photo.picture.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

public class FilterActivityTest extends AppFlow {

	@Test
	public void pixelAndFileEffectsChangeThePreviewAndDoneHandsBackTheResult() throws Exception {
		String src = photo("src.jpg");
		EditActivity editor = openEditor(src);
		FilterActivity filter = openTool(editor, R.id.filter_btn, FilterActivity.class);
		Bitmap original = shown(filter);

		// Done before any effect does nothing.
		filter.findViewById(R.id.top_done).performClick();
		assertFalse(filter.isFinishing());

		runEffect(filter, R.id.cold_btn);
		Bitmap cold = shown(filter);
		// Each effect must move the preview more than 5 of 255 away from the original and from the
		// other effect, so a do-nothing or repeated effect fails.
		assertTrue(difference(original, cold) > 5);
		runEffect(filter, R.id.sketch_btn);
		Bitmap sketch = shown(filter);
		assertTrue(difference(original, sketch) > 5);
		assertTrue(difference(cold, sketch) > 5);
		// The last tapped effect's button must carry the selected_button background.
		assertEquals(shadowOf(filter.findViewById(R.id.sketch_btn).getBackground()).getCreatedFromResId(),
				R.drawable.selected_button);

		filter.findViewById(R.id.top_done).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
		String saved = shadowOf(filter).getResultIntent().getStringExtra("imgUrl");
		// The result is a fixed-name file in the app's picture folder, and it must match the last
		// preview within JPEG loss.
		assertTrue(saved.endsWith("df_photoeditor_tmp.jpg"));
		assertTrue(difference(sketch, decode(saved)) < 3);
		handBack(editor, filter);
		assertTrue(difference(sketch, shown(editor)) < 3);
	}

	@Test
	public void emptyImgUrlKeepsTheLayoutPictureThroughEffects() throws Exception {
		// As on a device, a path that holds no picture decodes to null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Intent it = new Intent().putExtra("imgUrl", "");
		FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, it).setup().get();
		// Both effects must still close the loading dialog in time, or runEffect fails.
		runEffect(filter, R.id.cold_btn);
		runEffect(filter, R.id.sketch_btn);
		assertNull(((ImageView) filter.findViewById(R.id.to_edit_img)).getDrawable());
		// With no picture there is no result, so done must leave the screen open.
		filter.findViewById(R.id.top_done).performClick();
		assertFalse(filter.isFinishing());
	}
}
