package fr.pelnenia.impact.presenter.prepverif.piece;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.ConvertedNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.swing.group.LabelDoubleFieldUnit;

/**
 * Base of the presenters of the parts of the specimen screen (tabs, cards, popups): their context
 * is the working copy of the specimen the screen edits (the context of UiPiecePr).
 */
public abstract class ASpecimenPresenter<C> extends AContextPresenter<C, SpecimenContext> {

	protected ASpecimenPresenter(C component) {
		super(component);
	}

	@Override
	protected SpecimenContext createContext() {
		UiPiecePr piecePr = getPresenter(UiPiecePr.class);
		return piecePr != null ? piecePr.getContext() : new SpecimenContext();
	}

	@Override
	protected void preInitModel() {
	}

	/** A distance field of the specimen screen: the value in the unit of the preferences, and that unit. */
	protected void bindDistance(LabelDoubleFieldUnit field, INode<Double> mmNode) {
		addSynchro(NodeFactory.getInstance().createMmInchNode(mmNode).createSynchro(field.getCenterComponent(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createUniSynchro(field.getLblUnit(), "value"));
	}

	/** The diameter (mm) of a cylinder of the given outer radius node; setting it sets the radius. */
	protected INode<Double> createDiameterNode(INode<Double> radiusNode) {
		return new ConvertedNode<Double, Double>(Double.class, radiusNode, NodeFactory.getInstance().createExternalNode(new Converter<Double, Double>() {
			@Override
			public Double convertForward(Double radius) {
				return radius * 2;
			}

			@Override
			public Double convertReverse(Double diameter) {
				return diameter / 2;
			}
		}), this);
	}
}
