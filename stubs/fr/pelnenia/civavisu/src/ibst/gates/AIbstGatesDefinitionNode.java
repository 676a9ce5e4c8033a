// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): node holding the gate
// definitions of a source.
package fr.pelnenia.civavisu.src.ibst.gates;

import fr.pelnenia.xtools.dn.ADataNode;

public abstract class AIbstGatesDefinitionNode extends ADataNode {
}
