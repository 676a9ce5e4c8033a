// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): cylindrical inspection geometry.
package fr.pelnenia.civavisu.src.ibst;

public class GeomCylindr {
}
