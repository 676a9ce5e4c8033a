/*
 * Extends Piece with a Geometrie, a Materiau, a Weld and a list of Dxf entries, all bound to XML
 * by field. The geometrie field can hold any Geometrie subtype, for example Parallelepipede or
 * PieceTeeWeld.
 */
package fr.pelnenia.impact.uimodel;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "pieceParametrique")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PieceParametrique")
public class PieceParametrique extends Piece {

	protected Geometrie geometrie;
	protected Materiau materiau;
	protected Weld weld;
	protected List<Dxf> dxf;

	public Geometrie getGeometrie() {
		return geometrie;
	}

	public void setGeometrie(Geometrie value) {
		this.geometrie = value;
	}

	public Materiau getMateriau() {
		return materiau;
	}

	public void setMateriau(Materiau value) {
		this.materiau = value;
	}

	public Weld getWeld() {
		return weld;
	}

	public void setWeld(Weld value) {
		this.weld = value;
	}

	/**
	 * Creates the list on the first read and then returns that same live instance.
	 * PojoCopier.deepEquals treats a list that was never created as equal to an empty one, so
	 * reading this getter does not change comparison results.
	 */
	public List<Dxf> getDxf() {
		if (dxf == null) {
			dxf = new ArrayList<Dxf>();
		}
		return this.dxf;
	}
}
