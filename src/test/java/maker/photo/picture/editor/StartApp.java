/*
 * Opens the editor on the -Dimg path and prints the title text and the shown picture's size in
 * pixels.
 */
package maker.photo.picture.editor;

import android.graphics.Bitmap;
import android.widget.TextView;

import org.junit.Test;

import effect.photo.picture.editor.R;

/**
 * The README's start command: opens the app as a phone's launcher would, on the picture named by
 * -Dimg, and prints what the screen shows. The plain test command does not run it.
 */
public class StartApp extends AppFlow {

	@Test
	public void start() {
		// Without -Dimg the property is null, so the editor goes down its picker path.
		EditActivity editor = openEditor(System.getProperty("img"));
		System.out.println("title: " + ((TextView) editor.findViewById(R.id.top_title)).getText());
		Bitmap picture = shown(editor);
		System.out.println("picture: " + picture.getWidth() + " x " + picture.getHeight());
	}
}
