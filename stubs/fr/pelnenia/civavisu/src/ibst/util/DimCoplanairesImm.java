// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the grid dimensions whose ray paths
// share a plane.
package fr.pelnenia.civavisu.src.ibst.util;

public class DimCoplanairesImm {
}
