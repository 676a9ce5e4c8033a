// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): report model; a report: name, author
// software, date and items.
package fr.pelnenia.civavisu.us.common.rapport.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Rapport {

	private final String name;
	private final String software;
	private final Date date;
	private final List<ARapportItem<?>> items;

	public Rapport(String name, String software, Date date, List<ARapportItem<?>> items) {
		this.name = name;
		this.software = software;
		this.date = date;
		this.items = new ArrayList<>(items);
	}

	public String getName() { return name; }
	public String getSoftware() { return software; }
	public Date getDate() { return date; }

	public List<ARapportItem<?>> getItems() {
		return items;
	}
}
