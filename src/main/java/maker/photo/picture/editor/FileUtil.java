/*
 * Both helpers resolve the same folder, so every saved picture lands beside the others and a
 * repeated file name replaces the earlier file.
 */
package maker.photo.picture.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's picture folder, where the screens write their effects and results.
 */
public class FileUtil {

	/**
	 * Makes the app's picture folder when it is missing and returns its path, without a trailing
	 * separator. The folder lies in the app's own external files, which need no permission.
	 */
	public static String setMkdir(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}

	/**
	 * Writes the bitmap as a JPEG under fileName in the picture folder, replacing a file of the same
	 * name, and returns the file's path. Returns "" when writing fails.
	 */
	public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
		// setMkdir runs on every save, so the folder is made again if it was removed between
		// saves.
		File file = new File(setMkdir(context), fileName);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Even at quality 100 a saved and reloaded JPEG differs slightly, so the tests allow a
			// few levels of difference; when compress returns false, the result is "" just as for
			// an IOException.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? file.getPath() : "";
		} catch (IOException e) {
			return "";
		}
	}
}
