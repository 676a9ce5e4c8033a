// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): description of what a view context's
// data offer.
package fr.pelnenia.visudck.us.ibst.session.desc;

public interface IIbstViewContextDesc {

	boolean hasSignals();
}
