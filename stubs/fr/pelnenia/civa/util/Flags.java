// Stand-in for the CIVA base utilities (fr.pelnenia.civa): a set of bit flags.
package fr.pelnenia.civa.util;

public class Flags {

	private long bits;

	public void set(int flag, boolean on) {
		bits = on ? bits | (1L << flag) : bits & ~(1L << flag);
	}

	public boolean isSet(int flag) {
		return (bits & (1L << flag)) != 0;
	}
}
