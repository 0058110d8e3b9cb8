// Stand-in for Daum Ad@m's AdError: why an ad request failed (the stand-in AdView only ever has no ad).
package net.daum.adam.publisher.impl;

public enum AdError {
	NO_AD
}
