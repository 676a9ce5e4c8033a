package fr.pelnenia.impact.utils;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Rafale;

/**
 * "Shots" of the surface profile of an adaptive TFM salvo (gate 30): the columns of its profile
 * zone (1 for another salvo). Follows the salvo.
 */
public class AtfmProfileShotCountNode extends AComputeNode<Integer> {

	private final RafaleNode rafaleNode;

	public AtfmProfileShotCountNode(RafaleNode rafaleNode) {
		super(Integer.class, rafaleNode);
		this.rafaleNode = rafaleNode;
	}

	@Override
	protected Integer computePropertyValue() {
		Rafale rafale = rafaleNode.getValue();
		Balayage balayage = rafale != null && rafale.getCalibTirs() instanceof CalibrationBalayage ? ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage() : null;
		if (!(balayage instanceof ATFM) || ((ATFM) balayage).getZoneProfileFtpInfo() == null) return 1;
		return Math.max(1, ((ATFM) balayage).getZoneProfileFtpInfo().getCountOfPixelX());
	}
}
