/*
 * Answers unit questions for display: which suffix a depth gets, whether a unit is millimetres,
 * inches or degrees, which unit the A-scan setting implies, and which DecimalFormat pattern suits
 * a value. Preferences are read from the application facade or the global context at each call, so
 * answers follow the current settings. For distances the number of fraction digits shrinks as the
 * magnitude grows, and below 100 inches keep one digit more than millimetres.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.imagerie.ibst.unit.MmToInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.text.DecimalFormat;

public final class ImpactUnitTools {

	private static ImpactUnitTools singleton;

	public static ImpactUnitTools get() {
		if (singleton == null) {
			singleton = new ImpactUnitTools();
		}
		return singleton;
	}
	
	public String getDepthUnitSuffix(Rafale rafale) {
		PreferencesNode preferencesNode = getFacade().getPreferencesNode();
		EnumUnit unitType = preferencesNode.getEnumUnitNode().getValue();
		// Microseconds are the default.
		String depthUnitSuffix = UnitStringUtilities.createLocalizedUnit(EnumUnit.MICROSECONDS).getValue();
		// The preferred distance unit is used only when the unit preference is MILIMETER and
		// neither isTOFDMode nor isBalayageImportCivaLaws holds for the rafale.
		if (unitType == EnumUnit.MILIMETER && !ImpactTools.isTOFDMode(rafale) && !ImpactTools.isBalayageImportCivaLaws(rafale)) {
			depthUnitSuffix = UnitStringUtilities.createLocalizedUnit(preferencesNode.getDistanceUnitNode().getValue()).getValue();
		}
		return depthUnitSuffix;
	}
	
	private IFacade getFacade() {
		return GekkoUtil.getApplication().getImpactModelFacade();
	}
	
	public IUnitNode getAmpUnitNode(double ref) {
		return  new AmplitudeImpactUnitNode(DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode(), NodeFactory.getInstance().createExternalNode(ref));
	}
	
	public boolean isMmUnit(IUnit unit) {
		// Millimetres are matched three ways: the enum constant's name, the literal "mm", or any
		// MmToInchUnit.
		return unit.getName().equals(EnumUnit.MILIMETER.toString()) || unit.getName().equals("mm") || unit instanceof MmToInchUnit;
	}
	
	public boolean isInchUnit(IUnit unit) {
		return unit.getName().equals(EnumUnit.INCH.toString());
	}
	
	public boolean isDegUnit(IUnit unit) {
		return unit.getName().equals(EnumUnit.DEGREE.toString());
	}
	
	public boolean useInch() {
		return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH;
	}
	
	public EnumUnit getDistanceDisplayUnit(Preferences preferences) {
		EnumAscanUnit enumAScanUnit = preferences.getAscanUnit();
		EnumUnit distanceUnit = preferences.getDistanceUnit();
		// Sound path and true depth are distances in the preferred unit, and time of flight is in
		// microseconds. Any other value throws.
		switch (enumAScanUnit) {
		case SOUNDPATH:
		case TRUEDEPTH:
			return distanceUnit;
		case TOF:
			return EnumUnit.MICROSECONDS;
		default:
			throw new UnsupportedOperationException();
		}
	}
	
	public DecimalFormat getDecimalFormat(IUnit unitType, Double value) {
		// The unit name must spell an EnumUnit constant exactly, or valueOf throws
		// IllegalArgumentException.
		EnumUnit enumUnit = Enum.valueOf(EnumUnit.class, unitType.getName());
		return getDecimalFormat(enumUnit, value);
	}
	
	public DecimalFormat getDecimalFormat(EnumUnit unitType, Double value) {
		switch (unitType) {
		case NONE:
			return new DecimalFormat("0.##");
		case DECIBEL:
		case PERCENT:
		case MEGAHERZ:
		case DEGREE:
			return new DecimalFormat("0.#");
		case MICROSECONDS:
		case SECONDS:
		case KILOHERZ:
			return new DecimalFormat("0.##");
		case MILIMETER:
			return getDecimalFormatMM(value);
		case INCH:
			return getDecimalFormatInch(value);
		}
		// Reached by every unit without a case above.
		throw new UnsupportedOperationException();
	}
	
	public DecimalFormat getDecimalFormatMM(Double value) {
		// The floor of log10 of the magnitude is the decimal exponent: 0.05 gives -1.3, floored to
		// -2; 9123.4 gives 3. Zero gives negative infinity, which casts to Integer.MIN_VALUE and
		// lands on default.
		int pow10 = (int)Math.floor(Math.log10(Math.abs(value)));
		switch (pow10) {
		case -2:// value : 0.091. Display : 0.09
		case -1:// value : 0.91. Display : 0.91
		case 0:// value : 9.1. Display : 9.1
		case 1:// value : 91. Display : 91
		case 2:// value : 912. Display : 912
			return new DecimalFormat("0.##");
		case 3:// value : 9123.4. Display : 9123.4
			return new DecimalFormat("0.#");
		// Default covers 10,000 and above, values under 0.01 and zero, all with two fraction
		// digits.
		default:
			return new DecimalFormat("0.##");
		}
	}
	
	public DecimalFormat getDecimalFormatInch(Double value) {
		int pow10 = (int)Math.floor(Math.log10(Math.abs(value)));
		switch (pow10) {
		case -4:// value : 0.0009123. Display : 0.001
		case -3:// value : 0.009123. Display : 0.009
		case -2:// value : 0.09123. Display : 0.091
		case -1:// value : 0.9123. Display : 0.912
		case 0:// value : 9.123. Display : 9.123
		case 1:// value : 91.23. Display : 91.23
			return new DecimalFormat("0.###");
		case 2:
			return new DecimalFormat("0.##");
		case 3:// value : 9123.4. Display : 9123.4
			return new DecimalFormat("0.#");
		default:
			// Default covers 10,000 and above, values under 0.0001 and zero, all with three
			// fraction digits.
			return new DecimalFormat("0.###");
		}
	}
	
	public static ILocalizedString createLocalizedUnit(EnumUnit unit) {
		// The bundle key for the unit comes from LangUtils, not from the enum's own name.
		return new LocalizedString(ResourceService.getDefault().getBundle(), LangUtils.getBundleKey(unit));
	}
}
