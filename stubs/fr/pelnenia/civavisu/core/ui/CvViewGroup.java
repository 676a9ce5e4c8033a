// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): a group of views sharing graphic objects.
package fr.pelnenia.civavisu.core.ui;

import java.util.ArrayList;
import java.util.List;

public class CvViewGroup {

	private final List<CvView> views = new ArrayList<>();

	public void add(CvView view) {
		views.add(view);
	}

	public List<CvView> getViews() {
		return views;
	}
}
