// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): a registry of contributors (menu,
// graphic or 3D object contributors) that managers read.
package fr.pelnenia.civavisu.core.util.contrib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Contributor {

	private final List<Object> contributors = new ArrayList<>();

	public void addContributor(Object contributor) {
		if (contributor != null) {
			contributors.add(contributor);
		}
	}

	public List<Object> getContributors() {
		return Collections.unmodifiableList(contributors);
	}
}
