// Stand-in for Daum Ad@m's AdView banner: no ad can be had here, so it shows none; each resume() makes one ad
// request for its client id, which fails with AdError.NO_AD through the failed listener (on the main thread), so
// the app shows its default banner.
package net.daum.adam.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.daum.adam.publisher.impl.AdError;

public class AdView extends FrameLayout {

	public interface OnAdClickedListener {
		void OnAdClicked();
	}

	public interface OnAdClosedListener {
		void OnAdClosed();
	}

	public interface OnAdFailedListener {
		void OnAdFailed(AdError error, String message);
	}

	public interface OnAdLoadedListener {
		void OnAdLoaded();
	}

	public interface OnAdWillLoadListener {
		void OnAdWillLoad(String url);
	}

	private OnAdClickedListener clickedListener;
	private OnAdClosedListener closedListener;
	private OnAdFailedListener failedListener;
	private OnAdLoadedListener loadedListener;
	private OnAdWillLoadListener willLoadListener;
	private String clientId;
	private int requestInterval;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnAdClickedListener(OnAdClickedListener listener) {
		clickedListener = listener;
	}

	public void setOnAdClosedListener(OnAdClosedListener listener) {
		closedListener = listener;
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		failedListener = listener;
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		loadedListener = listener;
	}

	public void setOnAdWillLoadListener(OnAdWillLoadListener listener) {
		willLoadListener = listener;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	/** Seconds between ad requests; with no ad to be had the stand-in requests once per resume(). */
	public void setRequestInterval(int seconds) {
		requestInterval = seconds;
	}

	public void resume() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (failedListener != null) {
					failedListener.OnAdFailed(AdError.NO_AD, "no ad for client id " + clientId);
				}
			}
		});
	}
}
