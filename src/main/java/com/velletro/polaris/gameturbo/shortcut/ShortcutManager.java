/*
 * Creates and removes home-screen shortcuts that open LauncherActivity for a given package. A
 * process-wide singleton holds the application context and an icon folder under the app's files
 * directory. saveIconAndInstall draws the app icon onto a base shortcut image and saves it as the
 * item name plus .png in that folder. installShortcut then broadcasts the launcher install action
 * with the icon read back from that file. DeleteShortcut rebuilds the same launch intent,
 * broadcasts the uninstall action and deletes the saved icon. createInstance must run first,
 * because the other methods use the static context and folder it sets.
 */
package com.velletro.polaris.gameturbo.shortcut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.launcher.LauncherActivity;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

import java.io.File;
import java.io.FileOutputStream;

public class ShortcutManager
{
	private static ShortcutManager instance;
	private static Context context;
	private static String mainAction = Intent.ACTION_MAIN;
	private static String iconDir = "";

	private ShortcutManager()
	{

	}

	public static ShortcutManager createInstance(Context applicationContext)
	{
		if (applicationContext == null)
		{
			return null;
		}
		// Only the first non-null context is kept; later calls return the existing instance and
		// ignore their argument.
		if (instance == null)
		{
			context = applicationContext;
			iconDir = context.getFilesDir().getAbsolutePath()
					+ "/ShortcutIcons";
			instance = new ShortcutManager();
		}
		return instance;
	}

	public static ShortcutManager getInstance()
	{
		return instance;
	}

	/**
	 * The icon is decoded from the file that saveIconAndInstall wrote, so a failed save leaves the
	 * broadcast with a null icon.
	 */
	private void installShortcut(String ItemName, String appPackageName)
	{
		String iconName = iconDir + "/" + ItemName + ".png";

		Intent shortCutIntent = new Intent(context, LauncherActivity.class);
		String ACTION = "StartApp";
		String PACKAGE = "PACKAGE";
		String ICONPATH = "ICONPATH";
		String NAME = "NAME";
		String RUNAPPFROMWHERE = "RUNAPPFROMWHERE";
		shortCutIntent.setAction(ACTION);
		shortCutIntent.putExtra(PACKAGE, appPackageName);
		shortCutIntent.putExtra(ICONPATH, iconName);
		shortCutIntent.putExtra(NAME, ItemName);
		shortCutIntent.putExtra(RUNAPPFROMWHERE, 3);
		final Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, ItemName);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON,
				BitmapFactory.decodeFile(iconName));

		// Asks the launcher not to add a second shortcut with the same name.
		intent.putExtra("duplicate", false);
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		context.sendBroadcast(intent);
	}

	public void CreateShortcut2(String filePath, String ItemName,
			String appPackageName)
	{

		// Any exception from decoding, drawing, saving or broadcasting is swallowed, so a failure
		// before the broadcast means no shortcut is requested and the caller is not told.
		try
		{
			saveIconAndInstall(filePath, ItemName, appPackageName);
		} catch (Exception e)
		{

		}
	}

	private void saveIconAndInstall(String filePath, String ItemName,
			String appPackageName)
	{

		// Use the shortcut base icon as a canvas
		Bitmap bitmapSrc = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.game_icon_shorcut);
		Bitmap bitmapResult = bitmapSrc.copy(Bitmap.Config.ARGB_8888, true);
		int bitmapShortcutBaseWidth = bitmapResult.getWidth();
		int bitmapShortcutBaseHeight = bitmapResult.getHeight();

		// Change this to change the spacing between the base icon and the actual
		// icon
		float desiredUnimportantDp = 2.67f;
		int desiredIconSpacing = DeviceUtil.dpToPx(context,
				desiredUnimportantDp);

		// The icon used for the icon we add to the base icon
		Bitmap bitmapSrcUser = BitmapFactory.decodeFile(filePath);
		// decodeFile returns null for a path it cannot decode, and copy then throws;
		// CreateShortcut2 catches that exception.
		Bitmap bitmapResultUser = bitmapSrcUser.copy(Bitmap.Config.ARGB_8888,
				true);
		// The user icon is stretched to the base size minus the spacing on each side. For example,
		// a 96x96 base with 8 px spacing gives an 80x80 icon, drawn at offset (96-80)/2 = 8.
		Bitmap bitmapResultUserScaled = Bitmap.createScaledBitmap(
				bitmapResultUser, bitmapShortcutBaseWidth - desiredIconSpacing
						* 2, bitmapShortcutBaseHeight - desiredIconSpacing * 2,
				true);

		final Canvas canvas2 = new Canvas(bitmapResult);
		// center the scaled icon on the base icon
		canvas2.drawBitmap(bitmapResultUserScaled, (canvas2.getWidth() - bitmapResultUserScaled.getWidth()) / 2, (canvas2.getHeight() - bitmapResultUserScaled.getHeight()) / 2, null);

		File iconDirFile = new File(iconDir);
		if (!iconDirFile.exists())
		{
			// Directory not found
			iconDirFile.mkdirs();
		}

		File bitmapFile = new File(iconDir + "/" + ItemName + ".png");
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(bitmapFile);
			bitmapResult.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();

		} catch (Exception e)
		{
		} finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				} catch (Exception e)
				{
				}
			}
		}
		// The bitmaps can be recycled before installing, because installShortcut decodes the icon
		// again from the saved file.
		bitmapSrcUser.recycle();
		bitmapResultUserScaled.recycle();
		bitmapSrc.recycle();
		bitmapResultUser.recycle();
		bitmapResult.recycle();
		installShortcut(ItemName, appPackageName);
	}

	public void DeleteShortcut(String ItemName, String appPackageName)
	{
		String iconName = iconDir + "/" + ItemName + ".png";
		
		String ACTION = "StartApp";
		String PACKAGE = "PACKAGE";
		String ICONPATH = "ICONPATH";
		String NAME = "NAME";
		String RUNAPPFROMWHERE = "RUNAPPFROMWHERE";
		
		// The launch intent uses the same action and extras as installShortcut, so the uninstall
		// broadcast names the same shortcut.
		Intent shortCutIntent = new Intent(context, LauncherActivity.class);
		shortCutIntent.setAction(ACTION);
		shortCutIntent.putExtra(PACKAGE, appPackageName);
		shortCutIntent.putExtra(ICONPATH, iconName);
		shortCutIntent.putExtra(NAME, ItemName);
		shortCutIntent.putExtra(RUNAPPFROMWHERE, 3);

		// Delete shortcut
		Intent DelShortCutIntent = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");
		DelShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, ItemName);
		DelShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);
		context.sendBroadcast(DelShortCutIntent);

		// Delete icon File

		File iconfile = new File(iconName);
		// The icon file is removed after the uninstall broadcast; a file that is already missing
		// is skipped.
		if (iconfile.exists())
		{
			iconfile.delete();
		}
	}

}
