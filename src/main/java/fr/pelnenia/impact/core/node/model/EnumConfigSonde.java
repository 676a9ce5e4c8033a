/*
 * Lists the probe configurations as enum constants, each carrying a resource key for its label and
 * a mutable active flag. isLicenseAvailable decides per constant whether the configuration may be
 * offered. It checks the transducer in the global context and, for the dual-style configurations
 * on multi-element probes, the dual phased-array license feature. getFakeProbe builds a throwaway
 * transducer through the model facade, pairing a given cutting with this constant's configuration
 * type. The model can then be queried, for example for visibility. getEnumConfigSonde maps a
 * configuration object back to its constant.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.resources.IResourceBundleKey;

import java.util.HashMap;
import java.util.Map;

/**
 * énumération des configration de sonde
 *
 * Cette énumération permet de donner une condition de visibilité aux configuration de sondes, afin de les cacher au besoin suivant les licences
 *
 */
public enum EnumConfigSonde implements IActivable,ILicenseInfo, IResourceBundleKey{

	/**
	 * Cofig de sonde Simple
	 */
	ConfigSondeSimple(LocalizedResources.Specific.Equipment.Probe.LBL_CONFIG_SIMPLE),
	/**
	 * Cofig de sonde TOFD
	 */
	ConfigSondeTOFD(LocalizedResources.Specific.Equipment.Probe.LBL_CONFIG_TOFD),
	/**
	 * Cofig de sonde TRL
	 */
	ConfigSondeTRL(LocalizedResources.Specific.Equipment.Probe.LBL_CONFIG_TRL),
	/**
	 * Cofig de sonde Pitch-Catch
	 */
	ConfigSondePitchCatch(LocalizedResources.Specific.Equipment.Probe.LBL_CONFIG_PITCH_CATCH),
	;

	/**
	 * Enum constants are single instances, so setActive changes this flag for every user of the
	 * constant in the process.
	 */
	private boolean active=true;

	private IResourceBundleKey key;

	private EnumConfigSonde(IResourceBundleKey key) {
		this.key =key;
	};

	@Override
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public boolean isLicenseAvailable() {
		Transducer transducer = DefaultContext.getGlobalContext().getCurrentTransducerNode().getValue();
		// Simple and TOFD are always available. TRL and Pitch-Catch need a current transducer.
		// They are then allowed when its cutting is not multi, or when the dual phased-array
		// feature validator reports true.
		switch(this)
		{
		case ConfigSondeSimple:
		case ConfigSondeTOFD:
			return true;
		case ConfigSondeTRL:
			if(transducer==null)return false;
			return !ImpactTools.isDecMulti(transducer) || (Boolean)GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Probe_PA_Dual).getValidatorNode().getValue();
		case ConfigSondePitchCatch:
			if(transducer==null)return false;
			return !ImpactTools.isDecMulti(transducer) || (Boolean)GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Probe_PA_Dual).getValidatorNode().getValue();
		default:
			return false;
		}
	}

	@Override
	public String getKey() {
		return key.getKey();
	}
	
	
	/**
	 * Each constant has its own map, yet lookups use only this constant as the key.
	 */
	private final Map<EnumConfigSonde,ConfigurationSonde> mapFakeConfig= new HashMap<>();
	
	/**
	 * Renvoie un fake probe pour interroger le modèle (ex visibilité)
	 */
	public Transducer getFakeProbe(Decoupage dec)
	{
		// A new transducer model is created on every call, and the given cutting is set on its
		// probe before the configuration is attached.
		Transducer probe = getFacade().createModel(Transducer.class);
		probe.getSonde().setDecoupage(dec);
		ConfigurationSonde configurationSonde = mapFakeConfig.get(this);
		// When no configuration is stored for this constant, a fresh instance of the matching
		// model class is made through the facade.
		if(configurationSonde==null)
		{
			switch(this)
			{
			case ConfigSondeSimple:
				configurationSonde=getFacade().createModel(ConfigSondeSimple.class);
				break;
			case ConfigSondeTOFD:
				configurationSonde=getFacade().createModel(ConfigSondeTOFD.class);
				break;
			case ConfigSondeTRL:
				configurationSonde=getFacade().createModel(ConfigSondeTRL.class);
				break;
			case ConfigSondePitchCatch:
				configurationSonde=getFacade().createModel(ConfigSondePitchCatch.class);
				break;
			default:
				throw new UnsupportedOperationException();
			}
		}
		probe.getSonde().setConfigurationSonde(configurationSonde);
		return probe;
	}

	private IFacade getFacade()
	{
		return GekkoUtil.getApplication().getImpactModelFacade();
	}

	public static EnumConfigSonde getEnumConfigSonde(ConfigurationSonde configurationSonde)
	{
		// A null or unlisted configuration fails every instanceof test and ends in
		// UnsupportedOperationException.
		if(configurationSonde instanceof ConfigSondeTOFD)
			return EnumConfigSonde.ConfigSondeTOFD;
		else if(configurationSonde instanceof ConfigSondeTRL)
			return EnumConfigSonde.ConfigSondeTRL;
		else if(configurationSonde instanceof ConfigSondePitchCatch)
			return EnumConfigSonde.ConfigSondePitchCatch;
		else if(configurationSonde instanceof ConfigSondeSimple)
			return EnumConfigSonde.ConfigSondeSimple;
		else
			throw new UnsupportedOperationException();
	}

}
