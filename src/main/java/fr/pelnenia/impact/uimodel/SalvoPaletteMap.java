/*
 * Holds the per-salvo palettes in a list created on first access. With no setter, code edits the
 * returned list in place, and the list may hold several entries with the same salvoId.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SalvoPaletteMap")
public class SalvoPaletteMap extends Pojo {

	protected List<SalvoPalette> salvoPalette;

	public List<SalvoPalette> getSalvoPalette() {
		if (salvoPalette == null) {
			salvoPalette = new ArrayList<SalvoPalette>();
		}
		return this.salvoPalette;
	}
}
