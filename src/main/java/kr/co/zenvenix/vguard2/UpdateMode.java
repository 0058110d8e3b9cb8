/*
 * Lists the modes an update run can use, from a version check alone to background runs without UI.
 */
package kr.co.zenvenix.vguard2;

public enum UpdateMode {
	VERSION_CHECK,
	UPDATE,
	AUTO,
	NONUI,
	BackgroundNonUI
}
