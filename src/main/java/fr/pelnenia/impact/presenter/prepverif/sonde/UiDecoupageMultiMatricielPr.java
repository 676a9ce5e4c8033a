/*
 * Binds the matrix dicing of the current transducer's probe to the screen. The two element counts,
 * pitches and gaps are two-way bindings. The overall width and length are read-only labels,
 * recomputed from the dicing node. The dicing node is looked up once, at install.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import java.text.DecimalFormat;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ConvertedIntegerDoubleNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMultiMatriciel;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.tools.APresenter;

/**
 * Presenter of the matrix array dicing of the current probe: element counts, pitches and gaps
 * along the width and the length (in the distance unit), and the resulting width and length.
 */
public class UiDecoupageMultiMatricielPr extends APresenter<UiDecoupageMultiMatriciel> {

	public UiDecoupageMultiMatricielPr(IGlobalContext context, UiDecoupageMultiMatriciel component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		final DecMultiMatricielNode node = getContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode();
		NodeFactory factory = NodeFactory.getInstance();
		// The element counts are integers in the model. The converted node exposes them as doubles
		// for the formatted field, with the factory's constant node as its second argument.
		addSynchro(new ConvertedIntegerDoubleNode(node.getNbEltLargeurNode(), factory.getZeroOneConstNode(), this).createSynchro(getComponent().getFtfNbElmtsWidth(), "value"));
		addSynchro(new ConvertedIntegerDoubleNode(node.getNbEltLongueurNode(), factory.getZeroOneConstNode(), this).createSynchro(getComponent().getFtfNbElmtsLength(), "value"));
		// Pitches and gaps go through the mm/inch node, so the fields show them in the preferred
		// distance unit.
		addSynchro(factory.createMmInchNode(node.getPitchLargeurNode()).createSynchro(getComponent().getFtfPitchWidth(), "value"));
		addSynchro(factory.createMmInchNode(node.getPitchLongueurNode()).createSynchro(getComponent().getFtfPitchLength(), "value"));
		addSynchro(factory.createMmInchNode(node.getEspaceInterLargeurNode()).createSynchro(getComponent().getFtfGapWidth(), "value"));
		addSynchro(factory.createMmInchNode(node.getEspaceInterLongueurNode()).createSynchro(getComponent().getFtfGapLength(), "value"));
		// One format is shared by both labels: at most two decimals and no trailing zeros. For
		// example, 12.5 shows as "12.5", 3.14159 as "3.14" and 10 as "10".
		final DecimalFormat format = new DecimalFormat("0.##");
		// The compute node depends on the whole dicing node, so the text is recomputed whenever
		// the dicing changes. The uni-directional synchro only pushes the value from the model to
		// the label.
		addSynchro(new AComputeNode<String>(String.class, node) {
			@Override
			protected String computePropertyValue() {
				return format.format(MmInchConverter.get().convertForward(node.getLargeur()));
			}
		}.createUniSynchro(getComponent().getLblWidthValue(), "text"));
		addSynchro(new AComputeNode<String>(String.class, node) {
			@Override
			protected String computePropertyValue() {
				return format.format(MmInchConverter.get().convertForward(node.getLongueur()));
			}
		}.createUniSynchro(getComponent().getLblLengthValue(), "text"));
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
