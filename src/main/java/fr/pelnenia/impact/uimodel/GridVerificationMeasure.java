/*
 * One verification measure: an SDH count and the rows of amplitudes recorded for it.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GridVerificationMeasure")
public class GridVerificationMeasure extends Pojo {

	/**
	 * This count is stored apart from rows, and no method here checks it against the number of
	 * rows.
	 */
	protected int nbSDH;
	protected List<GridVerificationMeasureRow> rows;

	public int getNbSDH() {
		return nbSDH;
	}

	public void setNbSDH(int value) {
		this.nbSDH = value;
	}

	/**
	 * Lazily creates the row list, so the result is never null. Callers change the rows through
	 * the returned list.
	 */
	public List<GridVerificationMeasureRow> getRows() {
		if (rows == null) {
			rows = new ArrayList<GridVerificationMeasureRow>();
		}
		return this.rows;
	}
}
