/*
 * Binds the diameter of the circular single-element dicing to its field and the distance unit
 * label to the preferences, in addition to the bindings the base presenter installs.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMonoCirculaire;

/**
 * Presenter of the circular single-element dicing: diameter (in the distance unit), with the
 * channels and connector of ADecoupageMonoPr.
 */
public class UiDecoupageMonoCirculairePr extends ADecoupageMonoPr<UiDecoupageMonoCirculaire> {

	public UiDecoupageMonoCirculairePr(IGlobalContext context, UiDecoupageMonoCirculaire component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		// The diameter is wrapped in the factory's mm/inch node before it is bound. The field
		// therefore works with the converted value, not the raw model value.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode()).createSynchro(getComponent().getFtfDiameter(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblMm(), "value"));
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
