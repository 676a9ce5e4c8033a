package fr.pelnenia.impact.presenter.prepverif.sonde;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.DecMultiNode;
import fr.pelnenia.impact.core.node.model.EnumWedgeReference;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.prepverif.sonde.UiRepereSabotIncline;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx.GuiConstraintType;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;

/**
 * Presenter of the reference card of an angled wedge: the reference point of the transducer (front
 * of the wedge or beam exit point), the normalized heights of the wedge and the direction of the
 * numbering of an array along the wedge (first element at the bottom, or at the top: the X
 * inversion of the dicing). The wedge of the model holds the height Ha and the length A of
 * convention A and the height Hc of convention C: those fields are bound; the model holds neither
 * the convention chosen nor the values of convention B nor the length C, whose fields are off.
 */
public class UiRepereSabotInclinePr extends APresenter<UiRepereSabotIncline> {

	public UiRepereSabotInclinePr(IGlobalContext context, UiRepereSabotIncline component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		UiRepereSabotIncline ui = getComponent();
		TransducerNode transducerNode = getContext().getCurrentTransducerNode();
		addSynchro(transducerNode.getEnumRepereSabotNode().createUniSynchro(ui.getCbbRepere(), "selectedItem", new AForwardConverterWithNullSource<EnumRepereSabot, EnumWedgeReference>() {
			@Override
			public EnumWedgeReference getValueIfSourceNull() {
				return null;
			}

			@Override
			public EnumWedgeReference convertForward(EnumRepereSabot value) {
				return value == EnumRepereSabot.EMERGENCE ? EnumWedgeReference.BeamExit : value == EnumRepereSabot.AVANT ? EnumWedgeReference.FrontReference : null;
			}
		}));
		ui.getCbbRepere().addPropertyChangeListener("selectedItem", new PresenterPropertyChangeListener(this) {
			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				if (evt.getNewValue() != null)
					UiReperePr.setReference(transducerNode, evt.getNewValue() == EnumWedgeReference.BeamExit ? EnumRepereSabot.EMERGENCE : EnumRepereSabot.AVANT);
			}
		});
		SabotInclineNode wedge = transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode();
		addSynchro(NodeFactory.getInstance().createMmInchNode(wedge.getHaNode()).createSynchro(ui.getFtfHa(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(wedge.getANode()).createSynchro(ui.getFtfA(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(wedge.getHcNode()).createSynchro(ui.getFtfHc(), "value"));
		for (JLabel unit : new JLabel[] { ui.getLblUnitHA(), ui.getLblUnitLA(), ui.getLblUnitHB(), ui.getLblUnitLB(), ui.getLblUnitHC(), ui.getLblUnitLC() })
			addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createUniSynchro(unit, "value"));
		for (JComponent off : new JComponent[] { ui.getFtfHb(), ui.getFtfB(), ui.getFtfC(), ui.getRadioButtonHa(), ui.getRadioButtonHb(), ui.getRadioButtonHc() })
			off.setEnabled(false);
		DecMultiNode<DecMulti> dicing = transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode();
		addGuiConstraint(ui.getPnlInvert(), GuiConstraintType.Visible, new AComputeNode<Boolean>(Boolean.class, dicing) {
			@Override
			protected Boolean computePropertyValue() {
				return dicing.getValue() != null;
			}
		});
		addSynchro(dicing.getXInvertionNode().createSynchro(ui.getBtnGroupInvert(), "selectedItem"));
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
