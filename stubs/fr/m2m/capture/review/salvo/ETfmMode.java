// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): wave path of a TFM image.
package fr.m2m.capture.review.salvo;

public enum ETfmMode {
	LL, TT, LLL, TTT, LLLL, TTTT, LLLLL, TTTTT, TLT, TLL, LTT, LLT
}
