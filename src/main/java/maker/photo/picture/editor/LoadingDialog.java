/*
 * A progress dialog that shows the loading string; the tests find it by its class while an effect
 * runs.
 */
package maker.photo.picture.editor;

import android.app.ProgressDialog;
import android.content.Context;

import effect.photo.picture.editor.R;

/**
 * Says that the app is working while an effect runs.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setMessage(context.getString(R.string.loading));
	}
}
