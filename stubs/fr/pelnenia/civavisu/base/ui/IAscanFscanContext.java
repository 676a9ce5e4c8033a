// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): context of the A-scan/F-scan views of a view context.
package fr.pelnenia.civavisu.base.ui;

public interface IAscanFscanContext {
}
