// Stand-in for the 3D scene framework (fr.pelnenia.v3d.scene.traducteur.properties): properties of a probe: colour, opacity and whether the
// delay laws are shown.
package fr.pelnenia.v3d.scene.traducteur.properties;

import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.util.V3DColorRGB;

public class V3DTraducteurProperties extends V3DPropertiesWithColor {
	private boolean delayLawsVisible;

	public V3DTraducteurProperties(V3DColorRGB color, boolean delayLawsVisible) {
		this(1.0, color, delayLawsVisible);
	}

	public V3DTraducteurProperties(double opacity, V3DColorRGB color, boolean delayLawsVisible) {
		super(opacity, color);
		this.delayLawsVisible = delayLawsVisible;
	}

	public boolean isDelayLawsVisible() {
		return delayLawsVisible;
	}

	public void setDelayLawsVisible(boolean delayLawsVisible) {
		boolean old = this.delayLawsVisible;
		this.delayLawsVisible = delayLawsVisible;
		fire("delay_laws_visible", old, delayLawsVisible);
	}
}
