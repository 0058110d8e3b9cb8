/*
 * Declares the Java side of native methods implemented in the "edex" library, which is loaded once
 * during class initialization. Their signatures must match the symbols that library exports.
 */
package kr.co.zenvenix.vguard2;

class EdexJNI {

  native public String GetEngineStatus(int binNum);
  native public int GetBreakTime();
  native public int TotalCount();
  native public String ScanObjectsEx(int object_pos , String path);
  native public String ScanObjectsThread(int object_pos , String path);
  native public String NativeEncrypt(String input);
  native public String NativeDecrypt(String input, String key);
  native public String GetEncKey();
  native public int SDCardFilesCount();
  native public String SystemCheck(int object_pos , String path);


  static {
    // If the library cannot be found, loadLibrary throws UnsatisfiedLinkError and the class fails
    // to initialize.
    System.loadLibrary("edex");
  }

}
