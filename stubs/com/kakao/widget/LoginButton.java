// Stand-in for the Kakao SDK 1.x LoginButton: a click logs the stand-in Kakao user in and opens the current
// Session (whose SessionCallback then hears onSessionOpened). Without a Session the login is given up and the
// dismiss listener is told, as when the SDK's login dialog is dismissed.
package com.kakao.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.kakao.Session;

public class LoginButton extends FrameLayout {

	private DialogInterface.OnDismissListener onDismissListener;

	public LoginButton(Context context) {
		this(context, null);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
		super.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login();
			}
		});
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.onDismissListener = listener;
	}

	private void login() {
		Session session = Session.getCurrentSession();
		if (session != null) {
			session.open();
		} else if (onDismissListener != null) {
			onDismissListener.onDismiss(null);
		}
	}
}
