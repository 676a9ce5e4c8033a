/*
 * Pairs a Piece with an int colour. The piece is null until set, while the colour reads 0 when
 * unset or absent from the XML.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SoftSpecimen")
public class SoftSpecimen extends Pojo {

	protected Piece piece;
	protected int color;

	public Piece getPiece() {
		return piece;
	}

	public void setPiece(Piece value) {
		this.piece = value;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int value) {
		this.color = value;
	}
}
