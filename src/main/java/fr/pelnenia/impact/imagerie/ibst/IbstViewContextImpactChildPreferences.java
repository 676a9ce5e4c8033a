package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.StaticUnitNode;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.node.DistanceImpactUnitNode;

/**
 * View context whose axis units come from the preferences: the sound path of the A-scan in the
 * length unit of the preferences, the scanning and increment axes too. On a BART bench
 * (isBart()) there is no specimen: the sound path stays in microseconds.
 */
public class IbstViewContextImpactChildPreferences extends AIbstViewContextImpactChild {

	public IbstViewContextImpactChildPreferences(IbstViewContextImpact parent) {
		super(parent);
	}

	/** True on the BART benches. */
	protected boolean isBart() {
		return false;
	}

	private IUnitNode lengthUnitNode() {
		return new DistanceImpactUnitNode(DefaultContext.getGlobalContext().getPreferencesNode());
	}

	@Override
	protected IUnitNode buildDepthForAscanUnitNode() {
		return isBart() ? new StaticUnitNode(MicrosecondUnit.get()) : lengthUnitNode();
	}

	@Override
	protected IUnitNode buildBalayageUnitNode() {
		return lengthUnitNode();
	}

	@Override
	protected IUnitNode buildIncrementUnitNode() {
		return lengthUnitNode();
	}

	@Override
	public IIbstViewContextImpact cloneViewContext(int idPorte) {
		IbstViewContextImpactChildPreferences outer = this;
		return new IbstViewContextImpactChildPreferences((IbstViewContextImpact) getParentContext().cloneViewContext(idPorte)) {
			@Override
			protected boolean isBart() {
				return outer.isBart();
			}
		};
	}
}
