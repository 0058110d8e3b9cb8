/*
 * No-op CodeListener that CodeSender installs by default; it keeps its owner and ignores each
 * code.
 */
package com.velletro.polaris.gameturbo.net2;

class CodeSenderAdapter implements CodeListener {
	final CodeSender owner;

	CodeSenderAdapter(CodeSender that) {
		owner = that;
	}

	@Override
	public void onResponseCode(int code) {
	}
}
