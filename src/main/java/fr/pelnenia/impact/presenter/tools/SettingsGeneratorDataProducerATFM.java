package fr.pelnenia.impact.presenter.tools;

import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataATFM;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

/**
 * Settings of the adaptive TFM firmware: the settings the generic producer builds for the salvoes
 * (trigger, coder, calibrations, salvoes), with whether the device measures the specimen profile
 * (the node given, read when the settings are built) and the pixel counts of the first model's profile zone.
 */
public class SettingsGeneratorDataProducerATFM extends SettingsGeneratorDataProducerGeneric {

	private final IRONode<Boolean> profileMeasuredNode;

	public SettingsGeneratorDataProducerATFM(IRONode<Boolean> profileMeasuredNode) {
		this.profileMeasuredNode = profileMeasuredNode;
	}

	@Override
	public IFullSettingsData create(IImmutableModelImpact[] inputData) {
		IFullSettingsData generic = super.create(inputData);
		if (!(generic instanceof FullSettingsDataGeneric)) {
			return generic;
		}
		FullSettingsDataATFM data = new FullSettingsDataATFM();
		data.generic = (FullSettingsDataGeneric) generic;
		data.profileMeasured = Boolean.TRUE.equals(profileMeasuredNode.getValue());
		data.profilePixelXCount = inputData[0].getATFM().getZoneProfileFtpInfo().getCountOfPixelX();
		data.profilePixelYCount = inputData[0].getATFM().getZoneProfileFtpInfo().getCountOfPixelY();
		return data;
	}
}
