package fr.pelnenia.impact.core;

/**
 * Model adapter numbering the binary files it writes; the numbering restarts with each file saved.
 */
public interface IBinaryFileNumbered {
	void resetBinaryFileNumber();
}
