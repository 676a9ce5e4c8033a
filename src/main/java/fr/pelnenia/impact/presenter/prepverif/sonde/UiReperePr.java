package fr.pelnenia.impact.presenter.prepverif.sonde;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotGeometrie.EnumSabot;
import fr.pelnenia.impact.gui.prepverif.sonde.UiRepere;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.RepereTransducer;
import fr.pelnenia.impact.uimodel.SabotIncline;

/**
 * Presenter of the reference tab of the current transducer: the card of an angled wedge, or the one
 * of a flat wedge or of a probe without wedge.
 */
public class UiReperePr extends APresenter<UiRepere> {

	public UiReperePr(IGlobalContext context, UiRepere component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		GeometrieSabotNode<GeometrieSabot> wedgeNode = getContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode();
		addSynchro(wedgeNode.createUniSynchro(getComponent().getCardPanel(), "selectedItem", new AForwardConverterWithNullSource<GeometrieSabot, EnumSabot>() {
			@Override
			public EnumSabot getValueIfSourceNull() {
				return EnumSabot.PLAT;
			}

			@Override
			public EnumSabot convertForward(GeometrieSabot value) {
				return value instanceof SabotIncline ? EnumSabot.INCLINE : EnumSabot.PLAT;
			}
		}));
	}

	/** The cards are entered with the tab. */
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getComponent().getUiRepereSabotIncline().doShow();
		getComponent().getUiRepereSabotDefault().doShow();
	}

	/** Sets the reference point of the transducer on its wedge (the transducer gets its reference if it had none). */
	static void setReference(TransducerNode transducerNode, EnumRepereSabot reference) {
		if (reference == null || transducerNode.getValue() == null) return;
		RepereTransducer repere = transducerNode.getRepereTransducerNode().getValue();
		if (repere == null) repere = new RepereTransducer();
		repere.setRepereSabot(reference);
		transducerNode.getRepereTransducerNode().setValue(repere);
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
