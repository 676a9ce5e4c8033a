/*
 * Binds the three length fields of the flat wedge card to the flat wedge node of the current
 * transducer. Each length goes through the mm/inch node, so the fields show the distance unit.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.SabotPlatNode;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotPlat;
import fr.pelnenia.impact.presenter.tools.APresenter;

/**
 * Presenter of the flat wedge card: height, length and width (in the distance unit) of the flat
 * wedge of the current transducer.
 */
public class UiSabotPlatPr extends APresenter<UiSabotPlat> {

	public UiSabotPlatPr(IGlobalContext context, UiSabotPlat component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		// The node is reached through the sabot and geometry nodes of the current transducer.
		SabotPlatNode node = getContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotPlatNode();
		addSynchro(NodeFactory.getInstance().createMmInchNode(node.getHauteurNode()).createSynchro(getComponent().getFtfHeight(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(node.getLongueurNode()).createSynchro(getComponent().getFtfLength(), "value"));
		// The width is looked up by its property name, "largeur", rather than by a typed getter.
		addSynchro(NodeFactory.getInstance().createMmInchNode(node.getDoubleNode("largeur")).createSynchro(getComponent().getFtfWidth(), "value"));
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
