// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): node holding the colour ramp of a view.
package fr.pelnenia.civavisu.core.graph.ctbl;

public interface IRampColorMapNode {
}
