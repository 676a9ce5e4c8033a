// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): kind of plane shown by a view.
package fr.pelnenia.civavisu.src.ibst;

public enum EPlan {
	RAYPATH
}
