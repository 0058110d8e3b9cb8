package com.velletro.polaris.gameturbo.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

/******************************************************
 * 어플리케이션전반적으로 사용되는 디버그 로거
 * 
 * @Description : Logging Utility
 ******************************************************/
public class Logger {
    
    /**
     * These are compile-time constants. The logging methods below have empty bodies, so calls
     * produce no output whatever these flags say.
     */
    public static final boolean DEBUG = false; // 디버깅
    public static final boolean DEBUG_INTERNAL = false; // 디버깅(내부용 로깅)
    
    public static final boolean ENABLE_NETWORK_LEVEL = true; // 네트워크 로깅
    public static final boolean ENABLE_UI_LEVEL	= true; // UI 로깅

    public static final boolean ENABLE_EXCEPTED_CLASSES = false; // 특정 클래스만 출력
    public static final boolean ENABLE_RESTRICTED = true; // 해당 클래스 로깅을 사용안함

    /**
     * Holds simple class names without the package. It stays null until the first setEnableClass
     * call.
     */
    public static ArrayList<String> restrictedClassNames = null;	// 못 찍게할 클래스 이름.디폴트는 다 찍힘.

    public static void v(String msg, int value) {
    }

    public static void v(String msg) {
    }

    /***** 첫번째 파라미터 : TAG */
    public static void v(String tag, String msg) {
    }

    /***** 첫번째 파라미터 : TAG, 두번째 파라미터 : Throwable */
    public static void v(String tag, Throwable msg) {
    }

    /***** 첫번째 파라미터 : TAG, 두번째 파라미터 : msg. 세번째파라미터 : Throwable */
    public static void v(String tag, String msg, Throwable t) {
    }

    public static void d(String msg) {
    }

    /***** 첫번째 파라미터 : TAG, 두번째 파라미터 : msg. */
    public static void d(String tag, String msg) {
    }

    /***** 첫번째 파라미터 : TAG, 두번째 파라미터 : Throwable */
    public static void d(String tag, Throwable msg) {
    }

    /***** 첫번째 파라미터 : TAG, 두번째 파라미터 : msg. 세번째파라미터 : Throwable */
    public static void d(String tag, String msg, Throwable t) {
    }

    public static void i(String msg) {
    }

    /***** 첫번째 파라미터 : TAG, 두번째 파라미터 : msg. */
    public static void i(String tag, String msg) {
    }

    /***** 첫번째 파라미터 : TAG, 두번째 파라미터 : Throwable */
    public static void i(String tag, Throwable msg) {
    }

    /***** 첫번째 파라미터 : TAG, 두번째 파라미터 : msg. 세번째파라미터 : Throwable */
    public static void i(String tag, String msg, Throwable t) {
    }

    public static void w(String msg) {
    }

    /***** 첫번째 파라미터 : TAG, 두번째 파라미터 : msg. */
    public static void w(String tag, String msg) {
    }

    /***** 첫번째 파라미터 : TAG, 두번째 파라미터 : Throwable */
    public static void w(String tag, Throwable msg) {
    }

    /***** 첫번째 파라미터 : TAG, 두번째 파라미터 : msg. 세번째파라미터 : Throwable */
    public static void w(String tag, String msg, Throwable t) {
    }

    /**
     * Error
     */
    public static void e(String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void e(Throwable msg) {
    }

    public static void e(String tag, Throwable msg) {
    }

    public static void e(String tag, String msg, Throwable t) {
    }

    /**
     * wtf
     */
    public static void wtf(String msg) {
    }

    public static void wtf(String tag, String msg) {
    }

    public static void wtf(String tag, Throwable msg) {
    }

    public static void wtf(String tag, String msg, Throwable t) {
    }

    /**
     * Always returns null.
     */
    public static String preFix(int linNumber) {
        return null;
    }

    /**
     * Returns the calling class name
     */
    public static String getTag() {
        // Index 4 assumes a fixed call depth between the caller and this frame. Calling getTag
        // through one more wrapper reads the wrong frame, and a shallower stack throws
        // ArrayIndexOutOfBoundsException.
        String fullClassName = Thread.currentThread().getStackTrace()[4].getClassName();
        // Strips the package, so "a.b.Foo" becomes "Foo". A name with no dot is kept whole,
        // because lastIndexOf gives -1.
        String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);

        return className;
    }

    /**
     * Adds the simple name once; repeat calls leave the list unchanged. Nested classes keep the
     * "Outer$Inner" form, and same-named classes from different packages share one entry.
     */
    public static void setEnableClass(Class aClass) {
        if (Logger.restrictedClassNames == null) {
            Logger.restrictedClassNames = new ArrayList<String> ();
        }
        String className = aClass.getName().substring(aClass.getName().lastIndexOf(".") + 1);
        boolean isNew = true;
        for (String s : Logger.restrictedClassNames) {
            if (s.equals(className)) {
                isNew = false;
            }
        }
        if (isNew) {
            Logger.restrictedClassNames.add(className);
        }
    }

    /**
     * Empties the list but leaves it non-null. Does nothing if setEnableClass was never called.
     */
    public static void releaseRestrict() {
        if (Logger.restrictedClassNames != null) {	
            Logger.restrictedClassNames.clear();
        }

    }
    
    
    /**
     * <h1>스택 트레이스 반환</h1>
     */
    public static String getStackTrace(Throwable throwable) {
        // Captures the full printStackTrace output, causes included, as one string. throwable must
        // be non-null.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        return sw.toString();
    }
}
