/*
 * Asks the launcher to add a game-folder shortcut that opens PopupFolderActivity, with an icon
 * drawn from the first four game apps. createInstance must run with a non-null context before
 * getInstance returns anything. The first context given is kept in a static field and used by
 * every later call. CreateGameFolderShortCut builds the launch intent and calls
 * createShortcutIcon, which draws the icons, writes a PNG under the app's files directory and
 * returns an image.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ShortcutManager {
	private static ShortcutManager instance;
	private static Context context;

	private ShortcutManager() {
	}

	/**
	 * A null context returns null without creating anything; once an instance exists, later
	 * contexts are ignored and the same instance is returned.
	 */
	public static ShortcutManager createInstance(Context ctx) {
		if (ctx == null)
			return null;

		if (instance == null) {
			context = ctx;
			instance = new ShortcutManager();
		}

		return instance;
	}

	public static ShortcutManager getInstance() {
		return instance;
	}

	public void CreateGameFolderShortCut() {
		Intent shortcutIntent = new Intent(context, PopupFolderActivity.class);
		shortcutIntent.setAction("FolderCreate");
		// CLEAR_TOP reuses an existing PopupFolderActivity by closing the activities above it, and
		// EXCLUDE_FROM_RECENTS keeps the opened task out of the recent-apps list.
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.gamefolder_shortcut_name));
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, createShortcutIcon());
		// With duplicate set to false, the launcher is asked not to add a second shortcut with the
		// same name.
		intent.putExtra("duplicate", false);
		// The shortcut is requested by broadcast; whether it is added is up to the launcher that
		// receives it.
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		context.sendBroadcast(intent);
	}

	// Draws up to four game icons onto the folder background, saves it and returns the saved image
	private Bitmap createShortcutIcon() {
		// Slot i of each array holds the i-th game: the decoded file, its mutable ARGB_8888 copy
		// and that copy scaled to a 20 dp square.
		Bitmap[] tempBitmap = new Bitmap[4];
		Bitmap[] mutableResult = new Bitmap[4];
		Bitmap[] result = new Bitmap[4];
		String shortcutPath = context.getFilesDir().getAbsolutePath() + "/ShortcutIcons";

		AppInfoManager mgr = new AppInfoManager(context);
		mgr.open();
		List<AppInfo> apps = mgr.getGameAppList();
		mgr.close();

		// A null list counts as empty, and only the first four games are drawn: seven games give
		// appSize 4, and none gives 0, which leaves the background bare.
		int appSize = (apps == null) ? 0 : apps.size();
		if (appSize >= 4) {
			appSize = 4;
		}

		int size = DeviceUtil.dpToPx(context, 20);
		switch (appSize) {
		case 0:
			break;

		case 1:
			tempBitmap[0] = BitmapFactory.decodeFile(apps.get(0).getIconFileCache(context));
			mutableResult[0] = tempBitmap[0].copy(Bitmap.Config.ARGB_8888, true);
			result[0] = Bitmap.createScaledBitmap(mutableResult[0], size, size, true);
			break;

		case 2:
			tempBitmap[0] = BitmapFactory.decodeFile(apps.get(0).getIconFileCache(context));
			tempBitmap[1] = BitmapFactory.decodeFile(apps.get(1).getIconFileCache(context));

			mutableResult[0] = tempBitmap[0].copy(Bitmap.Config.ARGB_8888, true);
			mutableResult[1] = tempBitmap[1].copy(Bitmap.Config.ARGB_8888, true);
			result[0] = Bitmap.createScaledBitmap(mutableResult[0], size, size, true);
			result[1] = Bitmap.createScaledBitmap(mutableResult[1], size, size, true);
			break;

		case 3:
			tempBitmap[0] = BitmapFactory.decodeFile(apps.get(0).getIconFileCache(context));
			tempBitmap[1] = BitmapFactory.decodeFile(apps.get(1).getIconFileCache(context));
			tempBitmap[2] = BitmapFactory.decodeFile(apps.get(2).getIconFileCache(context));

			mutableResult[0] = tempBitmap[0].copy(Bitmap.Config.ARGB_8888, true);
			mutableResult[1] = tempBitmap[1].copy(Bitmap.Config.ARGB_8888, true);
			mutableResult[2] = tempBitmap[2].copy(Bitmap.Config.ARGB_8888, true);
			result[0] = Bitmap.createScaledBitmap(mutableResult[0], size, size, true);
			result[1] = Bitmap.createScaledBitmap(mutableResult[1], size, size, true);
			result[2] = Bitmap.createScaledBitmap(mutableResult[2], size, size, true);
			break;

		case 4:
			tempBitmap[0] = BitmapFactory.decodeFile(apps.get(0).getIconFileCache(context));
			tempBitmap[1] = BitmapFactory.decodeFile(apps.get(1).getIconFileCache(context));
			tempBitmap[2] = BitmapFactory.decodeFile(apps.get(2).getIconFileCache(context));
			tempBitmap[3] = BitmapFactory.decodeFile(apps.get(3).getIconFileCache(context));

			mutableResult[0] = tempBitmap[0].copy(Bitmap.Config.ARGB_8888, true);
			mutableResult[1] = tempBitmap[1].copy(Bitmap.Config.ARGB_8888, true);
			mutableResult[2] = tempBitmap[2].copy(Bitmap.Config.ARGB_8888, true);
			mutableResult[3] = tempBitmap[3].copy(Bitmap.Config.ARGB_8888, true);
			result[0] = Bitmap.createScaledBitmap(mutableResult[0], size, size, true);
			result[1] = Bitmap.createScaledBitmap(mutableResult[1], size, size, true);
			result[2] = Bitmap.createScaledBitmap(mutableResult[2], size, size, true);
			result[3] = Bitmap.createScaledBitmap(mutableResult[3], size, size, true);
			break;
		}

		// The decoded originals and their copies are released here. Only the scaled icons in
		// result are still needed for drawing; a copy that is already 20 dp is its own scaled
		// icon, so it is kept.
		for (int i = 0; i < 4; i++) {
			if (tempBitmap[i] != null)
				tempBitmap[i].recycle();

			if (mutableResult[i] != null && mutableResult[i] != result[i])
				mutableResult[i].recycle();
		}

		Bitmap bmTemp = BitmapFactory.decodeResource(context.getResources(), R.drawable.game_folder_bg);
		Bitmap bmResult = bmTemp.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bmResult);

		int screen_width = canvas.getWidth();
		int screen_height = canvas.getHeight();

		int margin = DeviceUtil.dpToPx(context, 3.33f);
		int space = DeviceUtil.dpToPx(context, 1.33f);
		// The icons fill a two-by-two grid left to right, then top to bottom. The second column
		// and second row start at margin + size + space, about 3.33 + 20 + 1.33 = 24.66 dp, with
		// each term converted to pixels separately.
		if (appSize == 1) {
			canvas.drawBitmap(result[0], margin, margin, null);
		} else if (appSize == 2) {
			canvas.drawBitmap(result[0], margin, margin, null);
			canvas.drawBitmap(result[1], margin + size + space, margin, null);
		} else if (appSize == 3) {
			canvas.drawBitmap(result[0], margin, margin, null);
			canvas.drawBitmap(result[1], margin + size + space, margin, null);
			canvas.drawBitmap(result[2], margin, margin + size + space, null);
		} else if (appSize == 4) {
			canvas.drawBitmap(result[0], margin, margin, null);
			canvas.drawBitmap(result[1], margin + size + space, margin, null);
			canvas.drawBitmap(result[2], margin, margin + size + space, null);
			canvas.drawBitmap(result[3], margin + size + space, margin + size + space, null);
		}

		// mkdirs creates the ShortcutIcons folder on first use; if the folder is still missing,
		// opening the stream below fails and the drawn image is returned instead.
		File shortcutFileDir = new File(shortcutPath);
		if (!shortcutFileDir.exists()) {
			shortcutFileDir.mkdirs();
		}

		// The same file name is overwritten on every call. If the write fails, the drawn image
		// itself is returned.
		File shortcutFile = new File(shortcutPath + "/gameFolderImage.png");
		boolean saved = false;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(shortcutFile);
			boolean written = bmResult.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			// saved turns true only when compress reports success and both flush and close finish
			// without throwing.
			saved = written;
		} catch (Exception ex) {
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}

		// Every bitmap built here is recycled before returning, except the drawn image when the
		// write failed, which is handed to the caller.
		bmTemp.recycle();
		if (saved)
			bmResult.recycle();

		for (int i = 0; i < 4; i++) {
			if (result[i] != null)
				result[i].recycle();
		}

		if (!saved)
			return bmResult;

		// The caller gets a bitmap freshly decoded from the saved PNG, since the drawn one was
		// recycled above.
		return BitmapFactory.decodeFile(shortcutPath + "/gameFolderImage.png");
	}
}
