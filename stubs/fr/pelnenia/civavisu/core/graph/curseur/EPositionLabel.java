// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): where a cursor draws its label.
package fr.pelnenia.civavisu.core.graph.curseur;

public enum EPositionLabel {
	POSITION_LABEL_UP, POSITION_LABEL_DOWN, POSITION_LABEL_LEFT, POSITION_LABEL_RIGHT
}
