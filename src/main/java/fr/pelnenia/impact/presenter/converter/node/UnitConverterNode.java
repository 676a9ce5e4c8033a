package fr.pelnenia.impact.presenter.converter.node;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.common.util.units.AmplitudePercentUnit;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;

/**
 * Converter between the raw value of a cursor (computation unit) and the value shown in the unit of
 * the cursor's unit node, computed again when the unit changes. Forward is IUnit.getDisplayed; reverse
 * is the unit's getRaw for the amplitude units, else the value solved from getDisplayed (units are monotonic).
 */
public class UnitConverterNode extends AComputeNode<Converter<Double, Double>> {

	private final IImpactUnitNode unitNode;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public UnitConverterNode(IImpactUnitNode unitNode) {
		super((Class) Converter.class, unitNode);
		this.unitNode = unitNode;
	}

	@Override
	protected Converter<Double, Double> computePropertyValue() {
		final IUnit unit = unitNode == null ? null : unitNode.getValue();
		if (unit == null) {
			return null;
		}
		return new Converter<Double, Double>() {
			@Override
			public Double convertForward(Double raw) {
				return raw == null ? null : unit.getDisplayed(raw);
			}

			@Override
			public Double convertReverse(Double displayed) {
				return displayed == null ? null : getRaw(unit, displayed);
			}
		};
	}

	/** Raw value shown as displayed: getRaw of the amplitude units, else secant steps on getDisplayed. */
	static double getRaw(IUnit unit, double displayed) {
		if (unit instanceof AmpDecibelUnit) return ((AmpDecibelUnit) unit).getRaw(displayed);
		if (unit instanceof AmpPercentUnit) return ((AmpPercentUnit) unit).getRaw(displayed);
		if (unit instanceof AmplitudePercentUnit) return ((AmplitudePercentUnit) unit).getRaw(displayed);
		double x0 = 0, x1 = 1;
		double f0 = unit.getDisplayed(x0) - displayed, f1 = unit.getDisplayed(x1) - displayed;
		for (int i = 0; i < 60 && f1 != f0 && Math.abs(f1) > 1e-12; i++) {
			double x2 = x1 - f1 * (x1 - x0) / (f1 - f0);
			x0 = x1;
			f0 = f1;
			x1 = x2;
			f1 = unit.getDisplayed(x1) - displayed;
			if (Double.isNaN(f1)) {
				return x0;
			}
		}
		return x1;
	}
}
