// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): planar (parallelepiped) inspection geometry.
package fr.pelnenia.civavisu.src.ibst;

public class GeomParal {
}
