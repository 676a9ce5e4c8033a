package fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

/** Segmentation (assistant d'analyse) d'une indication ; le noeud de traitement passe a vrai a la fin. */
public class CaptureSegmentationOperator {

	private final ICaptureIndication indication;
	private final INode<Boolean> processingNode = new ANode<Boolean>(Boolean.class) {
	};
	private IFrameImpact.IProcessingMode processingMode;

	public CaptureSegmentationOperator(ICaptureIndication indication) {
		this.indication = indication;
		processingNode.setValue(false);
	}

	public ICaptureIndication getIndication() {
		return indication;
	}

	/** Vrai quand la segmentation est terminee. */
	public IRONode<Boolean> getProcessingNode() {
		return processingNode;
	}

	public void setIProcessingMode(IFrameImpact.IProcessingMode processingMode) {
		this.processingMode = processingMode;
		processingNode.setValue(true);
	}

	public IFrameImpact.IProcessingMode getIProcessingMode() {
		return processingMode;
	}
}
