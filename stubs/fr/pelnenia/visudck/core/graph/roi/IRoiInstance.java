// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): a region of interest drawn on a view.
package fr.pelnenia.visudck.core.graph.roi;

public interface IRoiInstance {
}
