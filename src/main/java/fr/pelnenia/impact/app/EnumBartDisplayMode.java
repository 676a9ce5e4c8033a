package fr.pelnenia.impact.app;

/**
 * What a bart client asks the program to display: the conventional, phased array one channel,
 * phased array or emission/reception test.
 */
public enum EnumBartDisplayMode {
	CONV,
	PA_ONE_CHANNEL,
	PA,
	EX_RY
}
