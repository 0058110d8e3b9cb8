/*
 * Lists update outcomes, with version states first and then error causes such as socket, timeout
 * and license.
 */
package kr.co.zenvenix.vguard2;

public enum UpdateResult {
	OK,
	OLD_VERSION,
	LAST_VERSION,
	ERROR_UNKNOWN,
	
	ERROR_SOCKET,
	ERROR_TIMEOUT,
	ERROR_LICENSE
	
}
