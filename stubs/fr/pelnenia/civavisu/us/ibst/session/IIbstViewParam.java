// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): parameters of a view on an ultrasound source.
package fr.pelnenia.civavisu.us.ibst.session;

public interface IIbstViewParam {
}
