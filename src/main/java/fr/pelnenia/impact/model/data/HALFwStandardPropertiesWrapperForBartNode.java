package fr.pelnenia.impact.model.data;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IGekkoFwTFMProperties;
import fr.m2m.hal.fw.properties.IGekkoGenericFwStandardProperties;
import fr.m2m.hal.fw.properties.IGenericFwATFMProperties;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;

import java.util.List;

/**
 * Firmware properties of the test bench (BART) calibrations: the test bench fires standard
 * salvos whatever firmware is loaded, so the properties of the wrapped node are seen as standard
 * firmware properties (type EHALFwStandardProperties), everything else being the firmware's.
 * The node follows the wrapped node; a null value stays null.
 */
public class HALFwStandardPropertiesWrapperForBartNode extends AComputeNode<IHALFirmwareProperties> {

	private final IRONode<IHALFirmwareProperties> fwPropertiesNode;

	public HALFwStandardPropertiesWrapperForBartNode(IRONode<IHALFirmwareProperties> fwPropertiesNode) {
		super(IHALFirmwareProperties.class, fwPropertiesNode);
		this.fwPropertiesNode = fwPropertiesNode;
	}

	@Override
	protected IHALFirmwareProperties computePropertyValue() {
		final IHALFirmwareProperties properties = fwPropertiesNode.getValue();
		if (properties == null || properties.type() == IHALFirmwareProperties.EHALFwPropertiesType.EHALFwStandardProperties) return properties;
		return new IHALFirmwareProperties() {
			@Override public EHALFwPropertiesType type() { return EHALFwPropertiesType.EHALFwStandardProperties; }
			@Override public EnumFirmwareCategory getFirmwareCategory() { return properties.getFirmwareCategory(); }
			@Override public List<Integer> getSamplingPeriodList() { return properties.getSamplingPeriodList(); }
			@Override public int getFrameSizeMax() { return properties.getFrameSizeMax(); }
			@Override public int getCountOfSalvoMax() { return properties.getCountOfSalvoMax(); }
			@Override public int getDigitWindowMinCapacity() { return properties.getDigitWindowMinCapacity(); }
			@Override public int getDigitWindowMaxCapacity() { return properties.getDigitWindowMaxCapacity(); }
			@Override public IGekkoGenericFwStandardProperties asFwStandardProperties() { return properties.asFwStandardProperties(); }
			@Override public IGekkoFwTFMProperties asFwTFMProperties() { return properties.asFwTFMProperties(); }
			@Override public IGenericFwATFMProperties asFwATFMProperties() { return properties.asFwATFMProperties(); }
		};
	}
}
