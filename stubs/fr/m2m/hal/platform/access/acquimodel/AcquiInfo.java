// Stand-in for the acquisition device library (fr.m2m.hal): summary of an acquisition saved beside its data.
package fr.m2m.hal.platform.access.acquimodel;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "AcquiInfo")
public class AcquiInfo {

	public int salvoCount;
	public int frameCount;
}
