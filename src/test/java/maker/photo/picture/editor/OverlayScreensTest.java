/*
 * The same two tests run once per overlay screen. Each row gives the screen, the editor button
 * that opens it, the pick under test, the drawable that pick lays down, and a different pick used
 * to prove replacement. The main test compares the result pixel by pixel with the drawable scaled
 * to the picture, then follows done and back through the editor.
 */
package maker.photo.picture.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import effect.photo.picture.editor.R;

import java.util.Arrays;
import java.util.Collection;

/** Frames, posters and stickers: each lays its picked image over the picture. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class OverlayScreensTest extends AppFlow {

	@Parameters(name = "{0}")
	public static Collection<Object[]> screens() {
		return Arrays.asList(new Object[][] {
				{FrameActivity.class, R.id.frame_btn, R.id.frame1_btn, R.drawable.frame_1, R.id.frame2_btn},
				{PosterActivity.class, R.id.poster_btn, R.id.poster1_btn, R.drawable.poster_1, R.id.poster2_btn},
				{StickerActivity.class, R.id.sticker_btn, R.id.sticker1_btn, R.drawable.sticker_1, R.id.sticker2_btn}});
	}

	private final Class<? extends Activity> tool;
	private final int toolBtn, pickBtn, pickImage, otherBtn;

	/**
	 * Arguments arrive in the order of each parameter row.
	 */
	public OverlayScreensTest(Class<? extends Activity> tool, int toolBtn, int pickBtn, int pickImage, int otherBtn) {
		this.tool = tool;
		this.toolBtn = toolBtn;
		this.pickBtn = pickBtn;
		this.pickImage = pickImage;
		this.otherBtn = otherBtn;
	}

	@Test
	public void pickLaysItsImageOverThePictureAndDoneHandsItBack() throws Exception {
		EditActivity editor = openEditor(photo("src.jpg"));
		Activity screen = openTool(editor, toolBtn, tool);
		Bitmap original = shown(screen);

		screen.findViewById(pickBtn).performClick();
		// Read straight after the click with no wait, so the pick must be drawn by the time
		// performClick returns.
		int[] picked = pixels(shown(screen));
		Bitmap image = ((BitmapDrawable) screen.getResources().getDrawable(pickImage)).getBitmap();
		// The drawable is scaled, with filtering, to the picture's 60 by 40, so its pixels line up
		// one to one with the preview's.
		int[] over = pixels(Bitmap.createScaledBitmap(image, original.getWidth(), original.getHeight(), true));
		int[] under = pixels(original);
		int opaque = 0, clear = 0;
		for (int i = 0; i < over.length; i++) {
			// At alpha 255 the result must be the overlay's colour exactly and at alpha 0 the
			// picture's, with no rounding allowed; pixels that are partly clear are not checked.
			if (over[i] >>> 24 == 255) {
				assertEquals(over[i] | 0xFF000000, picked[i]);
				opaque++;
			} else if (over[i] >>> 24 == 0) {
				assertEquals(under[i], picked[i]);
				clear++;
			}
		}
		assertTrue("the image has a solid shape on a clear ground", opaque > 0 && clear > 0);

		// A second pick replaces the first rather than stacking on it.
		screen.findViewById(otherBtn).performClick();
		screen.findViewById(pickBtn).performClick();
		// Exact equality shows the second pick is drawn on the original; drawn on the previous
		// result, the other overlay would show through the clear parts.
		assertArrayEquals(picked, pixels(shown(screen)));

		screen.findViewById(R.id.top_done).performClick();
		String saved = shadowOf(screen).getResultIntent().getStringExtra("imgUrl");
		// Preview and saved JPEG may differ by up to 6 here, looser than the 3 used for the other
		// screens.
		assertTrue(difference(shown(screen), decode(saved)) < 6);
		handBack(editor, screen);
		assertTrue(difference(shown(screen), shown(editor)) < 6);

		// Back hands back nothing, and the editor keeps its picture.
		Bitmap framed = shown(editor);
		Activity again = openTool(editor, toolBtn, tool);
		// A pick is made before back, so the editor keeping its picture shows that back throws
		// away real work.
		again.findViewById(otherBtn).performClick();
		again.findViewById(R.id.top_back).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
		handBack(editor, again);
		// assertSame checks the very Bitmap object, so on a cancelled result the editor must not
		// even decode its path again.
		assertSame(framed, shown(editor));
	}

	@Test
	public void pickOnAnEmptyImgUrlLeavesNothingToHandBack() {
		// Built directly rather than from the editor, with an empty path; the pick yields nothing,
		// so done must leave the screen open.
		Activity screen = Robolectric.buildActivity(tool, new Intent().putExtra("imgUrl", "")).setup().get();
		screen.findViewById(pickBtn).performClick();
		screen.findViewById(R.id.top_done).performClick();
		assertFalse(screen.isFinishing());
	}
}
