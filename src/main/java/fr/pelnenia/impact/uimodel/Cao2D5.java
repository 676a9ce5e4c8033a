/*
 * Geometry made of a Dxf object plus a file path. Its cylindrical and planar subclasses are
 * registered through XmlSeeAlso, and the class is concrete, so it can also be used as it is.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Cao2D5")
@XmlSeeAlso({Cao2D5Cyl.class, Cao2D5Plane.class})
public class Cao2D5 extends Geometrie {

	protected Dxf dxf;
	protected String pathfile;

	public Dxf getDxf() {
		return dxf;
	}

	public void setDxf(Dxf value) {
		this.dxf = value;
	}

	public String getPathfile() {
		return pathfile;
	}

	public void setPathfile(String value) {
		this.pathfile = value;
	}
}
