// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): the menu contributors registered for
// the view contexts.
package fr.pelnenia.visudck.core.util.contrib;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import fr.pelnenia.impact.presenter.controle.relecture.AImpactIbstViewContext;
import fr.pelnenia.xtools.contrib.menu.AMenuContributor;

public class MenuContributorDictionary {

	/** One registered contributor. */
	public static class Entry {

		private final AMenuContributor<MouseEvent> contributor;

		public Entry(AMenuContributor<MouseEvent> contributor) {
			this.contributor = contributor;
		}
	}

	private final Entry[] entries;

	public MenuContributorDictionary(Entry[] entries) {
		this.entries = entries.clone();
	}

	/** The contributors to add to the menu of the given context: every registered one. */
	public ArrayList<AMenuContributor<MouseEvent>> getContributors(AImpactIbstViewContext context) {
		ArrayList<AMenuContributor<MouseEvent>> res = new ArrayList<>();
		for (Entry e : entries) {
			res.add(e.contributor);
		}
		return res;
	}
}
