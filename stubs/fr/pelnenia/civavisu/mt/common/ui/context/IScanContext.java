// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the context of a scan view.
package fr.pelnenia.civavisu.mt.common.ui.context;

public interface IScanContext {
}
