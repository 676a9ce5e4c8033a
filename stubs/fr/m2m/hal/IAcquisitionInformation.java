// Stand-in for the acquisition device library (fr.m2m.hal): size of the frames the settings produce.
package fr.m2m.hal;

public interface IAcquisitionInformation {

	/** @return bytes of one frame */
	int getFrameSize();
}
