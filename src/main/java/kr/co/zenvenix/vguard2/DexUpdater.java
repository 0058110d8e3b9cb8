/*
 * Keeps a set of engine files in the app's data directory in step with an update server. update
 * fetches a config file whose entries give each file's name, CRC32 and length, re-downloads files
 * that are missing or whose CRC differs, reports the outcome through ServerReporter and records
 * the server version. Depending on the result, it then either restores the files from the cache/
 * subdirectory or backs the new set up into it. Each file name is checked to resolve inside the
 * data directory before it is written. update sets baseDir and packageName, so the other methods
 * rely on it running first.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.zip.CRC32;

class DexUpdater {
	
    public static String symFileName = "dexsym.zip";
    public static String cfgFileName = "dexcfg.zip";
    public static String skyFileName = "dexsky.dbx";
    public static String iniFileName = "dexsky.ini";
    public static String verFileName = "dexver.zip";    
    /**
     * Always ends with "/" so file names can be appended directly.
     */
    private String baseDir;        
    private String packageName;
    /**
     * Static, so it is fetched from VGuardManager once and shared by every instance.
     */
    private static String deviceId;
    
    public DexUpdater() {
    }

    public int update(Context context, String key) {
    	int result = 0;
    	if (deviceId == null || deviceId.length() == 0) {
    		deviceId = VGuardManager.getInstance().DeviceId();
    	}
    	baseDir = context.getApplicationInfo().dataDir + "/";
    	packageName = context.getApplicationContext().getPackageName();
        // checkConfig returns 0 on failure, 1 when the update succeeded after downloading at least
        // one file, and 2 when everything already matched.
        result = checkConfig(context, key);
        if(result == 0) {
        	// On failure, the last good copies in cache/ overwrite the data directory. After a
        	// successful download, the new files are copied into cache/. A result of 2 copies
        	// nothing.
        	copyDexFiles(baseDir + "cache/", baseDir);
        } else if (result == 1){
        	copyDexFiles(baseDir, baseDir + "cache/");
        }
        return result;
    }
    
    private int checkConfig(Context context, String key) {
    	boolean updated = true;
    	int errorCount = 0;
    	BufferedReader reader = null;
    	ServerReporter reporter = new ServerReporter();
    	
    	try {
    		String errorMsg = "";
    		File localcfg = new File(baseDir + cfgFileName);
    		// Second call is a single retry. If both fail, the method returns 0 before any report
    		// is sent.
    		if(!download(cfgFileName, key)){
    			if(!download(cfgFileName, key)){
    				updated = false;
    				return 0;
    			}
    		}
    		if (localcfg.length() == 0) {
    			updated = false;
    			return 0;
    		}
    		Log.d("cfg파일 다운로드", "완료");
    		reader = new BufferedReader(new FileReader(baseDir + cfgFileName));
    		// The first four lines are a header and are skipped.
    		for (int i = 0 ; i<4; i++) {
    			reader.readLine();
    		}
    		while (true) {
    			String line = reader.readLine();
    			if (line == null) break;
    			// each entry: file name, CRC32, length
    			String[] fields = line.split(",");
    			String filename = fields[0];
    			// A name such as "../x" would resolve outside baseDir. It is skipped and marked as
    			// a failure.
    			if (!isInsideBaseDir(filename)) {
    				updated = false;
    				errorMsg = "Invalid "+filename+" Path Error!";
    				continue;
    			}
    			File localfile = new File(baseDir + filename);
    			if (localfile.exists() == false) {
    				errorCount++;
    				// The second download runs only if the first returned false.
    				if((!download(filename, key)) && (!download(filename, key))) {
    					updated = false;
    					errorMsg = "Download "+filename+" Error!";
    				}
    			} else {
    				long lcrc = Crc32Calculator.fileCrc32(baseDir + filename);
    				// The config stores the CRC as a decimal string, so it is compared against the
    				// decimal form of the local value.
    				if (!fields[1].equals(""+lcrc)) {
    					errorCount++;
	    				if((!download(filename, key)) && (!download(filename, key))) {
	    					updated = false;
	    					errorMsg = "Different "+filename+" CRC Error!";
	    				}
    				}
    				// Size is read after any re-download, so it checks the new file. A non-numeric
    				// length throws NumberFormatException, which the generic catch turns into a 0
    				// result.
    				long size = localfile.length();
    				if (size != Integer.parseInt(fields[2])) {
    					updated = false;
    					errorMsg = "Different "+filename+" Length Error!";
    				}    				
    			}
    		}
    		// errorMsg holds only the last failure, so an earlier error message is overwritten.
    		reporter.reportUpdateResult(updated?1:0, key, deviceId, packageName, updated?"SUCC":errorMsg);
    	} catch (MalformedURLException e) {
    		e.printStackTrace();
    		updated = false;
    		reporter.reportUpdateResult(updated?1:0, key, deviceId, packageName, "" + ":" + e.getMessage());
    		return 0;
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    		updated = false;
    		reporter.reportUpdateResult(updated?1:0, key, deviceId, packageName, "" + ":" + e.getMessage());
    		return 0;
    	} catch (IOException e) {
    		e.printStackTrace();
    		updated = false;
    		reporter.reportUpdateResult(updated?1:0, key, deviceId, packageName, "" + ":" + e.getMessage());
    		return 0;
    	} catch (Exception e) {
    		e.printStackTrace();
    		updated = false;
    		reporter.reportUpdateResult(updated?1:0, key, deviceId, packageName, "" + ":" + e.getMessage());
    		return 0;
    	} finally {
    		if (reader != null) {
    			try {
    				reader.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	if(updated){
    		try {
				VersionChecker checker = new VersionChecker(context);
				String version =  checker.fetchServerVersion();
				try{
					// A version starting with "*" is not written to the version file.
					if (!version.startsWith("*")){							
						writeVersion(version);
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
    	}    		    		
    	// With updated true and errorCount 1 the result is 1. With errorCount 0 it is 2. With
    	// updated false it is 0.
    	return updated && (errorCount==0) ? 2 : (updated?1:0);
    }
 
    private boolean isInsideBaseDir(String fileName) throws IOException {
    	String base = new File(baseDir).getCanonicalPath();
    	String target = new File(baseDir + fileName).getCanonicalPath();
    	// Canonical paths resolve ".." and symbolic links. The trailing separator keeps a sibling
    	// such as "/data/appX" from matching base "/data/app".
    	return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Returns false only for a name outside baseDir. Network and file errors propagate as
     * IOException to checkConfig's handlers.
     */
    private boolean download(String fileName, String key) throws IOException {
    	FileOutputStream output = null;
    	InputStream input = null;
    	HttpURLConnection serverConnection = null;
    	if (!isInsideBaseDir(fileName)) {
    		return false;
    	}
    	try {
    		StringBuilder builder = new StringBuilder(128);
    		builder.append("http://update.example:8080/Update_Server/update.jsp");
    		builder.append("");
    		URL url = new URL(builder.toString());
    		serverConnection = (HttpURLConnection) url.openConnection();    		
    		// Connect timeout is 3072 ms and read timeout is 5120 ms.
    		serverConnection.setConnectTimeout(3072);
    		serverConnection.setReadTimeout(5120);
    		serverConnection.setDoOutput(true);
    		serverConnection.setInstanceFollowRedirects(true);
    		serverConnection.setRequestProperty("Connection", "close");
    		// Key, file name, device id and package are passed as headers after
    		// BlowfishCipher.encrypt.
    		serverConnection.setRequestProperty("KEY", BlowfishCipher.encrypt(key));
    		serverConnection.setRequestProperty("FILE", BlowfishCipher.encrypt(fileName));
    		serverConnection.setRequestProperty("MID", BlowfishCipher.encrypt(deviceId));
    		serverConnection.setRequestProperty("PKG", BlowfishCipher.encrypt(packageName));
    		
    		// The target file is opened and truncated before the response stream is requested.
    		output = new FileOutputStream(new File(baseDir + fileName));
    		input = serverConnection.getInputStream();
    		byte[] buffer = new byte[8192];
    		int len;
    		while ((len = input.read(buffer)) != -1) {
    			output.write(buffer, 0, len);
    			output.flush();
    		}
    	} finally {    		
    		if (serverConnection != null) serverConnection.disconnect();
    		if (output != null) output.close();
    		if (input!= null) input.close();
    	}
    	return true;
    }
    private void writeVersion(String version) {
		try {
			String versionFile = baseDir + verFileName;    
	        BufferedWriter out = new BufferedWriter(new FileWriter(versionFile));
	        String ver = version.trim();
	        out.write(ver);
	        // CRC of the config file as just downloaded.
	        Long cfgCrc = Long.valueOf(computeCrc(baseDir + cfgFileName));
	        out.write("\n");
	        // The version file has three lines: the trimmed version, the config CRC in hex
	        // (305419896 is written as 12345678), and the current time in epoch milliseconds.
	        out.write(Long.toHexString(cfgCrc));
	        out.write("\n" + Calendar.getInstance().getTimeInMillis());
	        out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    
    /**
     * Reads the file in 32 KB chunks. On any IOException it prints the error and ends the whole
     * process with exit status 2 instead of returning.
     */
    public static long computeCrc(String fname) {
        CRC32 crc = new CRC32();
        try {
            InputStream inputStream = new BufferedInputStream(new FileInputStream(fname));
            byte[] buf = new byte[32768];
            while (true) {
                int len = inputStream.read(buf);
                if (len < 0) break;
                crc.update(buf, 0, len);
            }
            inputStream.close();
        } catch (IOException ie) {
            System.err.println(ie);
            System.exit(2);
        }
        return crc.getValue();
	}
    
    
    /**
     * path must be an existing directory, because list() returns null otherwise. path2 must
     * already exist. Only regular files whose names start with "dex" are copied, whatever they are
     * named in the config.
     */
    private int copyDexFiles(String path, String path2) {
    	File rf = new File(path);
    	
    	String[] filelist = rf.list();
    	
    	String tFile;
    	
    	File wf;
    	for (int i=0, j = filelist.length; i<j ; i++) {
    		tFile = filelist[i];
    		if (!tFile.startsWith("dex"))
    			continue;
    		wf = new File(path+tFile);
    		if(wf.isDirectory())
    			continue;
    		
    		copyFile(path+tFile, path2+tFile);
    	}
    	return 0;
    }
    
    private void copyFile(String srFile, String dtFile){
    	InputStream in = null;
    	OutputStream out = null;
    	try{
    	  File f1 = new File(srFile);
    	  File f2 = new File(dtFile);
    	  in = new FileInputStream(f1);

    	  //For Overwrite the file.
    	  out = new FileOutputStream(f2);

    	  byte[] buf = new byte[1024];
    	  int len;
    	  while ((len = in.read(buf)) > 0){
    	    out.write(buf, 0, len);
    	  }
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		try {
				if(in!=null)in.close();
				if(out!=null)out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    }
}
