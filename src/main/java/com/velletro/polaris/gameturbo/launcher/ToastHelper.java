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
 * Shows custom-layout toasts, using the last toast kept in GTApp so that one replaces another.
 */
public class ToastHelper
{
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
		toast.setGravity(Gravity.BOTTOM, 0, 50);
		return toast;
	}

	public static void show(Context context, String str) {
		show(context, str, false);
	}

	public static void show(Context context, String str, boolean img)
	{
		imageToast = img;
		// A toast shown less than 3 s ago is cancelled, so the new one replaces it instead of
		// queueing behind it.
		if ((System.currentTimeMillis() - GTApp.sLastShowToastTime < 3000L)
				&& (GTApp.sLastToast != null)) {
			GTApp.sLastToast.cancel();
		}

		GTApp.sLastShowToastMessage = str;
		GTApp.sLastShowToastTime = System.currentTimeMillis();
		Toast localToast = makeText(context, str);
		if ((context instanceof Activity)) {
			Activity activity = (Activity)context;
			if (isKeyboardShown(activity)) {
				// 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL. With the keyboard up, the toast
				// sits 140 px above the bottom of the visible area. For example, a visible height
				// of 1000 gives a y offset of 860.
				localToast.setGravity(49, 0, getVisibleHeight(activity) - 140);
			}
		}
		if (imageToast) {
			final ImageView imageview = (ImageView)localToast.getView().findViewById(R.id.IV_toast);
			imageview.setImageResource(R.drawable.type_a);
		}
		localToast.show();
		GTApp.sLastToast = localToast;
	}

	private static boolean isKeyboardShown(Activity activity)
	{
		// "input_method" is the input method service name. isAcceptingText stands in for "keyboard
		// shown".
		return ((InputMethodManager)activity.getSystemService(
				"input_method")).isAcceptingText();
	}

	private static int getVisibleHeight(Activity activity) {
		View localView = activity.getWindow().getDecorView();
		Rect localRect = new Rect();
		localView.getWindowVisibleDisplayFrame(localRect);
		return localRect.bottom - localRect.top;
	}
}
