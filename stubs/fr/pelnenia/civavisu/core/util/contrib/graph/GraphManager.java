// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): manager of the graphic objects
// contributed to the views of a context.
package fr.pelnenia.civavisu.core.util.contrib.graph;

import fr.pelnenia.civavisu.core.util.contrib.Contributor;

public class GraphManager<P> {

	private final Contributor contributor;

	public GraphManager(Contributor contributor) {
		this.contributor = contributor;
	}

	public Contributor getContributor() {
		return contributor;
	}
}
