package fr.pelnenia.impact.gui.prepverif.piece;

import java.util.MissingResourceException;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.PieceParametrique;

/**
 * Geometry tab of the specimen.
 */
public class UiGeometrie extends APanelEx {

	/**
	 * Name of the shape of a specimen (plate, tube, nozzle, tee weld, CAD profile) in the current
	 * language; empty when the specimen has no geometry.
	 */
	public static String getGeometryName(PieceParametrique piece) {
		Geometrie geometrie = piece == null ? null : piece.getGeometrie();
		if (geometrie == null) return "";
		try {
			return LangUtils.translate(geometrie);
		} catch (MissingResourceException e) {
			return geometrie.getClass().getSimpleName();
		}
	}
}
