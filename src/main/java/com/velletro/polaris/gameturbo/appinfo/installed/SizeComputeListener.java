/*
 * Receives one package's computed total size in bytes after its stats arrive.
 */
package com.velletro.polaris.gameturbo.appinfo.installed;

public interface SizeComputeListener {
	public void onSizeComputeCompleted(String packageName, long size);
}
