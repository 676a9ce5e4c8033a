package fr.pelnenia.impact.imagerie.ibst.unit.depth.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.imagerie.ibst.unit.MmToInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Unit of the depth cursor of a TOFD salvo: the time of flight (µs) is shown as the depth (mm or
 * inch) of a diffracting point half-way between the probes: with c the specimen speed (mm/µs),
 * PCS the probe centre separation and TD the delay of the probes,
 * depth = sqrt((c (t - TD) / 2)^2 - (PCS / 2)^2), 0 above the lateral wave.
 */
public class TofdDepthImpactUnitNode extends AImpactUnitNode {

	private final PreferencesNode preferencesNode;
	private final IRONode<Double> pcsNode;
	private final IRONode<Double> tdNode;
	private final IRONode<Double> speedNode;

	public TofdDepthImpactUnitNode(PreferencesNode preferencesNode, CalibrationTofdConvNode calibrationNode, IRONode<Double> speedNode) {
		this(preferencesNode, calibrationNode.getPCSNode(), calibrationNode.getTDNode(), speedNode);
	}

	protected TofdDepthImpactUnitNode(PreferencesNode preferencesNode, IRONode<Double> pcsNode, IRONode<Double> tdNode, IRONode<Double> speedNode) {
		super(preferencesNode.getDistanceUnitNode(), pcsNode, tdNode, speedNode);
		this.preferencesNode = preferencesNode;
		this.pcsNode = pcsNode;
		this.tdNode = tdNode;
		this.speedNode = speedNode;
	}

	/** Depth (mm) of a time of flight (µs) for a speed (m/s), a PCS (mm) and a delay (µs). */
	public static double depth(double time, double speed, double pcs, double td) {
		double half = speed / 1000.0 * (time - td) / 2.0;
		double d2 = half * half - (pcs / 2.0) * (pcs / 2.0);
		return d2 <= 0 || half <= 0 ? 0.0 : Math.sqrt(d2);
	}

	private static double value(IRONode<Double> node) {
		Double v = node.getValue();
		return v == null ? 0.0 : v;
	}

	@Override
	protected IUnit computeUnit() {
		final double speed = value(speedNode);
		final double pcs = value(pcsNode);
		final double td = value(tdNode);
		final boolean inch = preferencesNode.getDistanceUnitNode().getValue() == EnumUnit.INCH;
		return new IUnit() {
			@Override
			public String getName() {
				return (inch ? EnumUnit.INCH : EnumUnit.MILIMETER).toString();
			}

			@Override
			public double getDisplayed(double raw) {
				double mm = depth(raw, speed, pcs, td);
				return inch ? mm / MmToInchUnit.MM_PER_INCH : mm;
			}
		};
	}
}
