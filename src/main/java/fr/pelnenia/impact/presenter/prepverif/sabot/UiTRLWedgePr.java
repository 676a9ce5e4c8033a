package fr.pelnenia.impact.presenter.prepverif.sabot;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.prepverif.sabot.UiTRLWedge;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.GeometrieSabot;

/**
 * Presenter of the TRL wedge card of the current transducer: roof angle and gap of the dual wedge,
 * squint (roof angle of the TRL probe configuration). The wedge of a TRL probe is given its TRL part, another probe's loses it.
 */
public class UiTRLWedgePr extends APresenter<UiTRLWedge> {

	public UiTRLWedgePr(IGlobalContext context, UiTRLWedge component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		TransducerNode transducerNode = getContext().getCurrentTransducerNode();
		final GeometrieSabotNode<GeometrieSabot> geometrieNode = transducerNode.getSabotNode().getGeometrieSabotNode();
		final INode<EnumConfigSonde> configNode = transducerNode.getSondeNode().getConfigurationSondeNode().getEnumConfigSondeNode();
		// the wedge of a TRL probe gets its TRL part (roof angle, gap), the wedge of another probe has none
		addActivityUpdate(new AMultiInvalidationTrigger(this) {
			{
				addDependencies(geometrieNode, configNode);
			}

			@Override
			protected void invalidated() {
				if (configNode.getValue() == EnumConfigSonde.ConfigSondeTRL && geometrieNode.getValue() != null && geometrieNode.getValue().getTrl() == null)
					geometrieNode.getWedgeTRLNode().setValue(getFacade().getFactoryModel().createWedgeTRL());
				else if (configNode.getValue() != EnumConfigSonde.ConfigSondeTRL && geometrieNode.getValue() != null && geometrieNode.getValue().getTrl() != null)
					geometrieNode.getWedgeTRLNode().setValue(null);
			}
		});
		APropertyNode<?> trlNode = (APropertyNode<?>) geometrieNode.getWedgeTRLNode();
		addSynchro(trlNode.getDoubleNode("angleToit").createSynchro(getComponent().getFtfRoofAngle(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(trlNode.getDoubleNode("ecartement")).createSynchro(getComponent().getFtfGap(), "value"));
		addSynchro(transducerNode.getSondeNode().getConfigurationSondeNode().getConfigSondeTRLNode().getDoubleNode("angleToit").createSynchro(getComponent().getFtfSquint(), "value"));
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
