// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): manager of the 3D objects contributed
// to the 3D view of a context.
package fr.pelnenia.civavisu.core.util.contrib.v3d;

import fr.pelnenia.civavisu.core.util.contrib.Contributor;

public class V3DManagerNode {

	private final Contributor contributor;

	public V3DManagerNode(Contributor contributor) {
		this.contributor = contributor;
	}

	public Contributor getContributor() {
		return contributor;
	}
}
