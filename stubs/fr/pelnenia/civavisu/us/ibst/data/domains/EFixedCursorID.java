// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): how a cursor dimension is fixed in a
// view: over the whole domain or at the current cursor value.
package fr.pelnenia.civavisu.us.ibst.data.domains;

public enum EFixedCursorID {
	WHOLE_DOMAIN, CURRENT_VALUE
}
