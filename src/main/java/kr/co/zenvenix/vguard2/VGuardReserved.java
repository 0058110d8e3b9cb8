/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package kr.co.zenvenix.vguard2;

public class VGuardReserved{}
