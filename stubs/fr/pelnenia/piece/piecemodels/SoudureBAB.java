// Stand-in for the CIVA specimen model (fr.pelnenia.piece): plain data, butt weld.
package fr.pelnenia.piece.piecemodels;

import java.beans.PropertyVetoException;

public class SoudureBAB {
	private ConfigurationSoudure configurationSoudure;

	public SoudureBAB() {
	}

	public void setConfigurationSoudure(ConfigurationSoudure configurationSoudure) throws PropertyVetoException {
		this.configurationSoudure = configurationSoudure;
	}
}
