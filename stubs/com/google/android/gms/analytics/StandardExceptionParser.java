// Stand-in for Google Play services' analytics StandardExceptionParser: describes an exception by its root cause,
// the first stack frame inside the app's (or the given) packages, and the thread name.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StandardExceptionParser {

	private final List<String> packages = new ArrayList<String>();

	public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
		packages.add(context.getPackageName());
		if (additionalPackages != null) {
			packages.addAll(additionalPackages);
		}
	}

	public String getDescription(String threadName, Throwable t) {
		Throwable cause = t;
		while (cause.getCause() != null && cause.getCause() != cause) {
			cause = cause.getCause();
		}
		StackTraceElement[] trace = cause.getStackTrace();
		StackTraceElement frame = trace.length > 0 ? trace[0] : null;
		for (StackTraceElement element : trace) {
			if (inPackages(element.getClassName())) {
				frame = element;
				break;
			}
		}
		StringBuilder description = new StringBuilder(cause.getClass().getSimpleName());
		if (frame != null) {
			description.append(" (@").append(frame.getClassName()).append(':').append(frame.getMethodName())
					.append(':').append(frame.getLineNumber()).append(')');
		}
		if (threadName != null) {
			description.append(" {").append(threadName).append('}');
		}
		return description.toString();
	}

	private boolean inPackages(String className) {
		for (String name : packages) {
			if (className.startsWith(name + ".")) {
				return true;
			}
		}
		return false;
	}
}
