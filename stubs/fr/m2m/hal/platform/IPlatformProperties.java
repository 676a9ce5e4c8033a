// Stand-in for the acquisition device library (fr.m2m.hal): channel counts and limits of the platform.
package fr.m2m.hal.platform;

import java.util.Date;

public interface IPlatformProperties {

	/** Hardware revision of the platform. */
	enum ERevision {
		RevA, RevB, RevC
	}

	/** Operating system facts. */
	interface IOSProperties {
		boolean hasWindowsAccessSession();
	}

	/** Graphics card facts. */
	interface IGPUProperties {
		boolean hasGPUCompatible();
	}

	/** @return the phased array channels of the platform (the larger of emission and reception) */
	int getCountOfPAChannelMax();

	int getCountOfPAChannelEmissionMax();

	int getCountOfPAChannelReceptionMax();

	int getCountOfConvChannelMax();

	int getCountOfConvChannelEmissionMax();

	double getPaPulseTensionMin();

	double getPaPulseTensionMax();

	double getConvPulseTensionMin();

	double getConvPulseTensionMax();

	double getGainAnaEltMax();

	/** @return whether firing the conventional reception channel picks up the emission one */
	Boolean hasConvCrossTalk(int receptionChannel, int emissionChannel);

	boolean isCalibrated();

	Date getCalibrationDate();

	ERevision getRevision();

	IOSProperties getOSProperties();

	IGPUProperties getGPUProperties();
}
