/*
 * Container for an ordered list of GatePalette entries, bound to XML as repeated elements taken
 * from the field.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GatePaletteMap")
public class GatePaletteMap extends Pojo {

	protected List<GatePalette> gatePalette;

	/**
	 * There is no setter, so callers edit the returned list in place. It is created empty on first
	 * call and the same instance is returned after that.
	 */
	public List<GatePalette> getGatePalette() {
		if (gatePalette == null) {
			gatePalette = new ArrayList<GatePalette>();
		}
		return this.gatePalette;
	}
}
