// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): how many cursors a view shows.
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters;

public enum CursorState {
	NONE, ONE, TWO
}
