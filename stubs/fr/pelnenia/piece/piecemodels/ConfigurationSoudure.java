// Stand-in for the CIVA specimen model (fr.pelnenia.piece): plain data, weld configuration.
package fr.pelnenia.piece.piecemodels;

import java.beans.PropertyVetoException;

public class ConfigurationSoudure {
	private GeometrieCourbe geometrieCourbe;
	private GeometrieLongitudinal geometrieLongitudinal;

	public ConfigurationSoudure() {
	}

	public void setGeometrieCourbe(GeometrieCourbe geometrieCourbe) throws PropertyVetoException {
		this.geometrieCourbe = geometrieCourbe;
	}

	public void setGeometrieLongitudinal(GeometrieLongitudinal geometrieLongitudinal) throws PropertyVetoException {
		this.geometrieLongitudinal = geometrieLongitudinal;
	}
}
