/*
 * Lazily builds and caches the binding converters that turn model values (measure mode, axis name,
 * unit, axis position, index) into what the view shows. Most of them extend
 * AForwardConverterWithNullSource, which supplies a fixed result for a null source. Several read
 * the distance-unit preference or the piece geometry through the application facade on every
 * conversion, so a cached converter follows the current settings rather than those in force when
 * it was built. The factory itself is created on the first get().
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints.EnumMeasureMode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.text.DecimalFormat;

import org.jdesktop.beansbinding.Converter;

public final class ImpactConverterFactory {

	private static ImpactConverterFactory singleton;
	
	private Converter<EnumMeasureMode, Boolean> measureModeConverter;
	private Converter<EnumUnit, EnumUnit> resolutionConverter, resolutionInvertedConverter;
	private Converter<EnumAxisName, EnumUnit> name2UnitConverter;
	private Converter<Double, Double> positionConverter;
	/**
	 * Static, unlike the other caches, because getIntToDoubleConverter is static and shares one
	 * instance across the application.
	 */
	private static Converter<Integer, Double> intToDoubleConverter;

	/**
	 * Not cached: each getFormatUnitConverter call builds a new one bound to its own unit node,
	 * and the node is read at every conversion, so a unit change shows up on the next refresh.
	 */
	class ImpactFormatUnitConverter extends AForwardConverterWithNullSource<Double, String> {
				
		final IRONode<EnumUnit> unitNode;
				
		public ImpactFormatUnitConverter(IRONode<EnumUnit> unitNode) {
			this.unitNode = unitNode;
		}

		@Override
		public String getValueIfSourceNull() {
			return "";
		}

		@Override
		public String convertForward(final Double value) {
			// At most two fraction digits and no trailing zeros: 3.14159 becomes "3.14" and 2.0
			// becomes "2".
			String strVal = new DecimalFormat("0.##").format(value);
			// Yields the number, one space, then the localized label of the node's current unit.
			return String.format("%s %s", strVal, UnitStringUtilities.createLocalizedUnit(unitNode.getValue()).getValue());
		}
	}

	public static ImpactConverterFactory get() {
		if (singleton == null) {
			singleton = new ImpactConverterFactory();
		}
		return singleton;
	}

	public Converter<EnumMeasureMode, Boolean> getMeasureModeConverter() {
		if (measureModeConverter == null) {
			measureModeConverter = new AForwardConverterWithNullSource<EnumMeasureMode, Boolean>() {

				@Override
				public Boolean getValueIfSourceNull() {
					return false;
				}

				@Override
				public Boolean convertForward(EnumMeasureMode value) {
					// Only the two finished states give true; every other mode, and a null source,
					// gives false.
					return value == EnumMeasureMode.MeasureDone || value == EnumMeasureMode.MeasureFailed; 
				}
			};
		}
		return measureModeConverter;
	}

	public Converter<EnumUnit, EnumUnit> getResolutionConverter() {
		if (resolutionConverter == null) {
			resolutionConverter = new AForwardConverterWithNullSource<EnumUnit, EnumUnit>() {

				@Override
				public EnumUnit getValueIfSourceNull() {
					return EnumUnit.POINT_PER_MILIMETER;
				}

				@Override
				public EnumUnit convertForward(EnumUnit unit) {
					// Degrees always map to points per degree. Any other unit takes its resolution
					// from the distance preference: INCH gives points per inch, and every other
					// preference value gives points per millimetre.
					if (unit == EnumUnit.DEGREE) {
						return EnumUnit.POINT_PER_DEGREE;
					} else if (getFacade().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
						return EnumUnit.POINT_PER_INCH;
					} else {
						return EnumUnit.POINT_PER_MILIMETER;
					}
				}
			};
		}
		return resolutionConverter;
	}

	public Converter<EnumUnit, EnumUnit> getResolutionInvertedConverter() {
		if (resolutionInvertedConverter == null) {
			resolutionInvertedConverter = new AForwardConverterWithNullSource<EnumUnit, EnumUnit>() {

				@Override
				public EnumUnit getValueIfSourceNull() {
					return EnumUnit.MILIMETER_PER_POINT;
				}

				@Override
				public EnumUnit convertForward(EnumUnit unit) {
					// Same decision as the resolution converter, with each unit inverted to length
					// or angle per point.
					if (unit == EnumUnit.DEGREE) {
						return EnumUnit.DEGREE_PER_POINT;
					} else if (getFacade().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
						return EnumUnit.INCH_PER_POINT;
					} else {
						return EnumUnit.MILIMETER_PER_POINT;
					}
				}
			};
		}
		return resolutionInvertedConverter;
	}

	public Converter<Double, String> getFormatUnitConverter(IRONode<EnumUnit> unitNode) {
		return new ImpactFormatUnitConverter(unitNode);
	}

	public Converter<EnumAxisName, EnumUnit> getName2UnitConverter() {
		if (name2UnitConverter == null) {
			name2UnitConverter = new AForwardConverterWithNullSource<EnumAxisName, EnumUnit>() {

				@Override
				public EnumUnit getValueIfSourceNull() {
					return EnumUnit.MILIMETER;
				}

				@Override
				public EnumUnit convertForward(EnumAxisName value) {
					// Linear axes follow the distance preference and angular axes are in degrees.
					switch (value) {
					case FIRST_AXIS:
					case SECOND_AXIS:
					case RADIUS_AXIS:
					case Y_AXIS:
					case X_AXIS:
						return getFacade().getPreferencesNode()
								.getDistanceUnitNode().getValue();
					case SKEW_AXIS:
					case THETA3_AXIS:
					case THETA_AXIS:
						return EnumUnit.DEGREE;
					}
					// Reached by any axis name that has no case above.
					return EnumUnit.MILIMETER;
				}
			};
		}
		return name2UnitConverter;
	}

	private boolean isNozzle() {
		return ImpactTools.isNozzle(getFacade().getImpactNode()
				.getPrepVerifNode().getPieceNode().getPieceParametriqueNode()
				.getGeometrieNode().getValue());
	}

	private IFacade getFacade() {
		return GekkoUtil.getApplication().getImpactModelFacade();
	}

	public Converter<Double, Double> getAxisPositionConverter() {
		if (positionConverter == null) {
			positionConverter = new Converter<Double, Double>() {

				@Override
				public Double convertForward(Double value) {
					// Nozzle geometry keeps values as they are, and any other geometry goes
					// through MmInchConverter. Both directions apply the same test, so a round
					// trip is consistent while the geometry stays the same.
					if (!isNozzle()) {
						return MmInchConverter.get().convertForward(value);
					} else {
						return value;
					}
				}

				@Override
				public Double convertReverse(Double value) {
					if (!isNozzle()) {
						return MmInchConverter.get().convertReverse(value);
					} else {
						return value;
					}
				}
			};
		}
		return positionConverter;
	}
	
	public static Converter<Integer, Double> getIntToDoubleConverter() {
		if (intToDoubleConverter == null) {
			intToDoubleConverter = new Converter<Integer, Double>() {

				@Override
				public Double convertForward(Integer value) {
					// Turns a zero-based index into a one-based display value: 0 gives 1.0. A null
					// Integer throws on unboxing.
					return (double)value + 1;
				}

				@Override
				public Integer convertReverse(Double value) {
					// The cast truncates toward zero, so 2.7 gives (int) 1.7 = 1.
					return (int)(value.doubleValue()-1);
				}
			};
		}
		return intToDoubleConverter;
	}
}
