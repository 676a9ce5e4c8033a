package fr.pelnenia.impact.presenter.prepverif.sabot;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ConvertedNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotIncline;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Presenter of the angled wedge card of the current transducer: incidence angle, refraction angle
 * in the specimen (Snell's law with the wedge speed and the speed of the wave type in the
 * material; typing it sets the incidence), wave type, height (A convention), length and width.
 */
public class UiSabotInclinePr extends APresenter<UiSabotIncline> {

	public UiSabotInclinePr(IGlobalContext context, UiSabotIncline component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		final SabotInclineNode node = getContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode();
		final PieceNode<Piece> pieceNode = getContext().getImpactNode().getPrepVerifNode().getPieceNode();
		@SuppressWarnings({ "unchecked", "rawtypes" })
		AComputeNode<Converter<Double, Double>> snell = new AComputeNode<Converter<Double, Double>>((Class) Converter.class, node, pieceNode) {
			@Override
			protected Converter<Double, Double> computePropertyValue() {
				final double vWedge = node.getVitesseNode().getValue() == null ? 0 : node.getVitesseNode().getValue();
				final double vSpecimen = ImpactTools.computeSpecimenSpeed(node.getValue() == null ? EnumTypeOnde.ONDE_L : node.getValue().getTypeOnde(),
						pieceNode.getValue() instanceof PieceParametrique ? (PieceParametrique) pieceNode.getValue() : null);
				return new Converter<Double, Double>() {
					@Override
					public Double convertForward(Double incidence) {
						return snell(incidence, vSpecimen, vWedge);
					}

					@Override
					public Double convertReverse(Double refraction) {
						return snell(refraction, vWedge, vSpecimen);
					}
				};
			}
		};
		addSynchro(node.getAngleNode().createSynchro(getComponent().getFtfIncidence(), "value"));
		addSynchro(new ConvertedNode<Double, Double>(Double.class, node.getAngleNode(), snell, this).createSynchro(getComponent().getFtfRefraction(), "value"));
		addSynchro(node.getTypeOndeNode().createSynchro(getComponent().getTypeOndeButtonGroup(), "selectedItem"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(node.getHaNode()).createUniSynchro(getComponent().getFtfHeight(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(node.getLongueurNode()).createSynchro(getComponent().getFtfLength(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(node.getDoubleNode("largeur")).createSynchro(getComponent().getFtfWidth(), "value"));
	}

	/** Snell's law: the angle (degrees) of a ray of angle "angle" passing from speed "from" to speed "to"; NaN beyond the critical angle. */
	static double snell(double angle, double to, double from) {
		double s = from <= 0 || to <= 0 ? Double.NaN : Math.sin(Math.toRadians(angle)) * to / from;
		return Math.abs(s) > 1 ? Double.NaN : Math.toDegrees(Math.asin(s));
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
