package com.velletro.polaris.gameturbo.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.R;

/**
 * Shows short custom toasts from the toast_character layout and keeps one on screen at a time. A
 * toast shown within 3 seconds of the last one cancels the earlier toast first, and the last
 * toast, message and time are kept in GTApp statics. When an Activity context has the keyboard up,
 * the toast moves above it.
 */
public class ToastHelper
{
	/**
	 * Set on each show call and read just after, so it only affects the toast being built.
	 */
	private static boolean imageToast = false;
	public static Toast makeText(Context context, String s)
	{
		LayoutInflater inflater = (LayoutInflater)context.getApplicationContext().getSystemService(Context.
				LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast_character, null);
		TextView v = (TextView)layout.findViewById(R.id.TV_Context);
		v.setText(s);

		Toast toast = new Toast(context);
		toast.setView(layout);
		// Default placement is the bottom, 50 px up; show may replace it.
		toast.setGravity(Gravity.BOTTOM, 0, 50);
		return toast;
	}

	public static void show(Context context, String str) {
		show(context, str, false);
	}

	public static void show(Context context, String str, boolean img)
	{
		imageToast = img;
		// Example: a call 1200 ms after the last one cancels the earlier toast, while at 3500 ms
		// the earlier toast is left to time out.
		if ((System.currentTimeMillis() - GTApp.sLastShowToastTime < 3000L)
				&& (GTApp.sLastToast != null)) {
			GTApp.sLastToast.cancel();
		}

		GTApp.sLastShowToastMessage = str;
		GTApp.sLastShowToastTime = System.currentTimeMillis();
		Toast toast = makeText(context, str);
		if ((context instanceof Activity)) {
			Activity activity = (Activity)context;
			if (isKeyboardShown(activity)) {
				// With the keyboard up, the toast sits 140 px above the bottom of the visible area.
				// For example, a visible height of 1000 gives a y offset of 860.
				toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getVisibleHeight(activity) - 140);
			}
		}
		// Passing img as true swaps the type_a drawable into the toast's image view.
		if (imageToast) {
			final ImageView imageview = (ImageView)toast.getView().findViewById(R.id.IV_toast);
			imageview.setImageResource(R.drawable.type_a);
		}
		toast.show();
		GTApp.sLastToast = toast;
	}

	private static boolean isKeyboardShown(Activity activity)
	{
		// isAcceptingText stands in for "keyboard shown".
		return ((InputMethodManager)activity.getSystemService(
				Context.INPUT_METHOD_SERVICE)).isAcceptingText();
	}

	/**
	 * Height of the window's visible frame, which shrinks while the keyboard is up; for example,
	 * top 50 and bottom 1050 give 1000.
	 */
	private static int getVisibleHeight(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		Rect frame = new Rect();
		decorView.getWindowVisibleDisplayFrame(frame);
		return frame.bottom - frame.top;
	}
}
