/*
 * Key handler for a dialog shown over the reader. Back dismisses the owner's progress dialog and
 * finishes the activity when the context is a BookView. The volume keys are consumed and set the
 * activity's volume control to the voice call stream.
 */
package com.bridetra.coolreader.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.bridetra.coolreader.reader.BookView;

class BackKeyListener2 implements DialogInterface.OnKeyListener{

	final DialogManager owner;
	final Context context;

	BackKeyListener2(DialogManager owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (context instanceof BookView) {
				owner.dismissProgressDialog(context);
				((Activity) context).finish();
			}
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
			// The instanceof check guards the cast; a context that is not an activity still has
			// the key consumed.
			if (context instanceof Activity) {
				((Activity) context).setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			}
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			if (context instanceof Activity) {
				((Activity) context).setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			}
			return true;
		}
		// Back and every other key fall through to false, so the dialog keeps its default
		// handling.
		return false;
	}
}
