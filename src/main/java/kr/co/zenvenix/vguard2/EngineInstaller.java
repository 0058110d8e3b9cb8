/*
 * Installs and checks engine files in the app's data directory. extractEngines hands every
 * top-level asset whose name starts with "dex" or "bex" to copyAsset. copyAsset writes the asset
 * into the data directory and its cache subdirectory, unless a large enough copy is already
 * installed, and extractEngines then records updateEver through ConfigPrefs. checkEngineFiles
 * reads the list in dexcfg.zip line by line and confirms that each listed file exists with the
 * recorded byte size. Both public methods set the shared dataDir that the private helpers resolve
 * file names against, so one of them must run first.
 */
package kr.co.zenvenix.vguard2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

class EngineInstaller {
	private static String[] assetNames = {"dexsky.dbx"};
	private static String dataDir;
	private static AssetManager assets;
	
	public static boolean checkEngineFiles(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		dataDir = "/data/data/" + context.getPackageName() + "/";
		boolean result = true;
		try{
			// The list is read as plain text lines; if it is missing or unreadable, the
			// IOException makes the result false.
			BufferedReader in = new BufferedReader(new FileReader(dataDir + "dexcfg.zip"));
			String strPara = null;
			strPara = in.readLine();
			// engine lines hold three comma-separated fields: file name first, expected size last
			while(strPara != null) {
				if( strPara.contains("dex") && strPara.split(",").length == 3 ){ 
					if( (strPara.split(",")[0] == null && strPara.split(",")[0].equals("")) 
							|| (strPara.split(",")[2] == null && strPara.split(",")[0].equals("")) ) {
						
					} else {
						// For example, the line "dexsky.dbx,a,1024" checks that dataDir/dexsky.dbx
						// is exactly 1024 bytes, and the middle field is not read. The first
						// failing entry ends the loop, and a list with no matching lines leaves
						// the result true.
						result = verifyEngineFile(strPara.split(",")[0], Integer.parseInt(strPara.split(",")[2]));
						if(result == false) {
							break;
						}
					}	
				}
				strPara = in.readLine();
			}
			in.close();
		}  catch (IOException e){
			System.err.println("checkEngine : " + e);
			result = false;
		}
		
		return result;
	}
	
	private static boolean verifyEngineFile(String filename, int fileSize) {
		File engineFile = new File(dataDir, filename);
		if (engineFile.exists()){
			if (engineFile.length() == fileSize){
				System.out.println("Engine File = " + filename + "__" + fileSize);
				return true;
			} else {
				System.out.println("Engine File error = " + filename + "__" + fileSize);
				return false;
			}
		} else {
			System.out.println("Engine File error = " + filename + "__" + fileSize);
			return false;
		}
	}
	
	public static void extractEngines(Context context) {
		
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		dataDir = "/data/data/" + context.getPackageName() + "/";
		assets = context.getResources().getAssets();
		
		if (assets != null) {
			try {
				// Only the asset root is listed, so files in asset subfolders are never
				// considered.
				int len = assets.list("").length;
				assetNames = new String[len];
				assetNames = assets.list("");

				for (int i = 0; i < len; i++) {
					if (assetNames[i] != null
							&& (assetNames[i].startsWith("dex") || assetNames[i].startsWith("bex"))) {
						copyAsset(context, assetNames[i]);
					}
				}
				// copyAsset reports its failures only by printing, so updateEver is set after the
				// loop whatever the copies did.
				ConfigPrefs.setUpdateEver(true);
				ConfigPrefs.save(context);				

			} catch(IOException ie) {
				ie.printStackTrace();
			}
		}
	}

	private static void copyAsset(Context context, String filename) {
		InputStream in = null;
		FileOutputStream fos = null;
		FileOutputStream fos2 = null;
		long freesize = 0;
		long filesize = 0;
		
		File engDir = new File(dataDir);
		
		// The cache subdirectory receives a second copy of each engine that is written; mkdir
		// creates only this last directory level.
		File cacheDir = new File(dataDir + "/" + "cache/");
		if(!cacheDir.exists()) {
			cacheDir.mkdir();
		}
		
		File file = new File(engDir, filename);
		File file2 = new File(cacheDir, filename);
		
		try {
			in = assets.open(filename, AssetManager.ACCESS_BUFFER);
			// available() is taken here as the asset's full size, and the whole asset is read with
			// a single read call into a buffer of that size.
			filesize = (long)in.available();
			freesize = file.length();
			// skip when the installed copy is already at least as large as the asset
			if(freesize >= filesize) {
				return;
			}
			byte[] buffer = new byte[(int)filesize];
			in.read(buffer);
			in.close();
			in = null;
			
			// FileOutputStream truncates an existing file, so a smaller earlier copy is replaced
			// completely.
			file.createNewFile();
			fos = new FileOutputStream(file);
			fos.write(buffer);
			
			fos2 = new FileOutputStream(file2);
			fos2.write(buffer);
			
		} catch (IOException e) {
			System.out.println("Exception : " + e.getMessage());
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (fos2 != null) {
					fos2.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
}
