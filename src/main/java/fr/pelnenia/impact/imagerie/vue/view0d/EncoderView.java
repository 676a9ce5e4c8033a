package fr.pelnenia.impact.imagerie.vue.view0d;

import javax.swing.SwingUtilities;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.imagerie.algo.encoder.EncoderAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;

/**
 * Vue de l'algo {@link EncoderAlgo} : envoie la position du codeur au noeud de position.
 * A result without position (or no result), or with the position already sent, writes nothing but still acknowledges the
 * repaint; both run on the Swing event thread.
 */
public class EncoderView extends AViewAlgo0D<EncoderAlgo.Result, EncoderAlgo> {

	private final INode<Double> positionNode;
	/** The position last sent: a position is sent when the coders moved it, so a cursor moved by hand stays while the scanner stands. */
	private Double sentPosition;

	public EncoderView(String idName, IViewEssentials viewEssentials, INode<Double> positionNode, EncoderAlgo algo) {
		super(idName, viewEssentials, algo);
		this.positionNode = positionNode;
	}

	@Override
	protected void requestRepaintAlgoResult(final EncoderAlgo.Result algoResult) {
		SwingUtilities.invokeLater(() -> {
			if (algoResult != null && algoResult.getPosition() != null && !algoResult.getPosition().equals(sentPosition)) {
				sentPosition = algoResult.getPosition();
				positionNode.setValue(sentPosition);
			}
			repaintDone();
		});
	}

	/** Reads the position of the last frame again (at each acquisition period that read frames). */
	@Override
	protected void requestRepaintIntern() {
		getAlgo().updateAlgo(null, null);
	}
}
