/*
 * Lists the selectable sampling frequencies, each with a label resource key, an integer period and
 * a mutable active flag used for visibility. Every constant reports its license as available.
 * getFromPeriod turns a stored period back into its constant.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.m2m.resources.IResourceBundleKey;

/**
 * 
 * Énumérantion des canaux de fréquence d'échantillonage
 *
 * Cette énumération est utilisée notament pour la visibilité des canaux en fonction de la licence utilisateur
 *
 */
public enum EnumSampleFrequency implements IActivable,ILicenseInfo,IResourceBundleKey{
	/**
	 * 100 MHz 
	 */
	F_100(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F100,10),
	/**
	 * 50 MHz 
	 */
	F_50(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F50,20),
	/**
	 * 33 MHz 
	 */
	F_33(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F33,30),
	/**
	 * 25 MHz 
	 */
	F_25(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F25,40),
	/**
	 * 20 MHz 
	 */
	F_20(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F20,50),
	/**
	 * 16 MHz 
	 */
	F_16(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F16,60),
	/**
	 * 14 MHz 
	 */
	F_14(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F14,70),
	/**
	 * 12 MHz 
	 */
	F_12(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F12,80),
	/**
	 * 10 MHz 
	 */
	F_10(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F10,100),
	/**
	 * 125 MHz 
	 */
	F_125(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F125,8),
	/**
	 * 62.5 MHz 
	 */
	F_62(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F62,16),
	/**
	 * 31.25 MHz 
	 */
	F_31(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F31,32),
	/**
	 * 15.625 MHz 
	 */
	F_16_125(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F16_125,64),
	
	;

	/**
	 * Shared by every user of the constant, since there is one instance per constant.
	 */
	private boolean active=true;

	private final IResourceBundleKey key;
	/**
	 * All thirteen periods are distinct, so at most one constant can match a given period.
	 */
	private final int period;

	private EnumSampleFrequency(IResourceBundleKey key,int period) {
		this.key =key;
		this.period=period;
	};

	@Override
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public String getKey() {
		return key.getKey();
	}

	@Override
	public boolean isLicenseAvailable() {
		
		return true;
	}

	public int getPeriod() {
		return period;
	}
	
	public static EnumSampleFrequency getFromPeriod(int period)
	{
		// Scans in declaration order and returns the first match. For example, 16 gives F_62,
		// while a period of 90 matches nothing and returns null.
		for (EnumSampleFrequency enumSampleFrequency : values()) {
			if(enumSampleFrequency.getPeriod()==period) return enumSampleFrequency;
		}
		return null;
	}

}
