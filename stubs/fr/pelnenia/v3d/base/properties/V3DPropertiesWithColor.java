// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.properties): standard properties and a colour.
package fr.pelnenia.v3d.base.properties;

import fr.pelnenia.v3d.util.V3DColorRGB;

public class V3DPropertiesWithColor extends V3DStandardProperties {
	private V3DColorRGB color;

	public V3DPropertiesWithColor(double opacity, V3DColorRGB color) {
		super(opacity);
		this.color = color;
	}

	public V3DColorRGB getColor() {
		return color;
	}

	public void setColor(V3DColorRGB color) {
		V3DColorRGB old = this.color;
		this.color = color;
		fire("color", old, color);
	}
}
