// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): node holding the gate definitions
// (name, start and end time of each gate) of a source.
package fr.pelnenia.civavisu.src.ibst.gates;

import java.util.ArrayList;
import java.util.List;

import fr.pelnenia.xtools.dn.ADataNode;

public abstract class AIbstGatesDefinitionNode extends ADataNode {

	/** One gate: name and time window. */
	public static final class Gate {
		public final String name;
		public final double start;
		public final double end;

		public Gate(String name, double start, double end) {
			this.name = name;
			this.start = start;
			this.end = end;
		}
	}

	private final List<Gate> gates = new ArrayList<>();

	public List<Gate> getGates() {
		return gates;
	}
}
