package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.access.CaptureGateUtil;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil.CaptureIndicationType;
import fr.pelnenia.impact.presenter.controle.acquisition.CursorGrObjNodeContext;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.util.ImpactTools;
import fr.privenex.impact.roi.ICaptureAxis;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiViewContext;

import java.util.List;

/** Outils sur les indications. */
public class CaptureIndicationTools {

	/** Acceptation d'une indication. */
	public enum StateIndication {
		Pending, Accepted, Rejected
	}

	/** Acceptation proposee dans la barre d'edition. */
	public enum UIStateIndication {
		Pending, Accepted, Rejected;

		public StateIndication toState() {
			return StateIndication.valueOf(name());
		}
	}

	/** Origine du dimensionnement d'une indication. */
	public enum SizingType {
		Manual, Cursor, AutoSizing, AA_Weld
	}

	/** Boite englobante d'un ensemble d'indications, sur chaque axe. */
	public static class IndicationsBoundingBox {
		public double scanMin = Double.POSITIVE_INFINITY;
		public double scanMax = Double.NEGATIVE_INFINITY;
		public double incMin = Double.POSITIVE_INFINITY;
		public double incMax = Double.NEGATIVE_INFINITY;
		public int shotMin = Integer.MAX_VALUE;
		public int shotMax = Integer.MIN_VALUE;
		public double tpsMin = Double.POSITIVE_INFINITY;
		public double tpsMax = Double.NEGATIVE_INFINITY;

		void add(String axis, double min, double max) {
			final String a = axis == null ? "" : axis.toLowerCase();
			if (a.startsWith("scan") || a.startsWith("bal")) {
				scanMin = Math.min(scanMin, min);
				scanMax = Math.max(scanMax, max);
			} else if (a.startsWith("inc")) {
				incMin = Math.min(incMin, min);
				incMax = Math.max(incMax, max);
			} else if (a.startsWith("shot") || a.startsWith("tir")) {
				shotMin = Math.min(shotMin, (int) Math.floor(min));
				shotMax = Math.max(shotMax, (int) Math.ceil(max));
			} else if (a.startsWith("t") || a.startsWith("time")) {
				tpsMin = Math.min(tpsMin, min);
				tpsMax = Math.max(tpsMax, max);
			}
		}
	}

	private CaptureIndicationTools() {
	}

	/** Indication issue de la segmentation de l'assistant d'analyse (tag GSegment). */
	public static boolean isGSegmentIndication(ICaptureIndication indication) {
		return indication != null && CaptureIndicationType.GSegment.name().equals(indication.getTag());
	}

	/** Boite englobant les regions des indications ; interrompue si le thread de traitement l'est. */
	public static IndicationsBoundingBox buildIndicationsBoundingBox(List<ICaptureIndication> indications) throws InterruptedException {
		final IndicationsBoundingBox box = new IndicationsBoundingBox();
		for (ICaptureIndication indication : indications) {
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}
			addRoi(box, indication);
		}
		return box;
	}

	/** Boite englobant les regions de toutes les indications d'un groupe. */
	public static IndicationsBoundingBox findBoundingBox(List<ICaptureIndication> indications) {
		final IndicationsBoundingBox box = new IndicationsBoundingBox();
		for (ICaptureIndication indication : indications) {
			addRoi(box, indication);
		}
		return box;
	}

	/** Indication de plus forte amplitude ; a defaut d'amplitude connue, la premiere. */
	public static ICaptureIndication findIndicationWithAmpMax(List<ICaptureIndication> indications) {
		ICaptureIndication best = null;
		double bestAmp = Double.NEGATIVE_INFINITY;
		for (ICaptureIndication indication : indications) {
			final double amp = getAxisMax(indication, "amp");
			if (best == null || amp > bestAmp) {
				best = indication;
				bestAmp = amp;
			}
		}
		return best;
	}

	private static double getAxisMax(ICaptureIndication indication, String prefix) {
		final ICaptureRoiViewContext roi = getRoi(indication);
		if (roi != null) {
			for (ICaptureAxisContext ctx : roi.getRoiAxisContext()) {
				final ICaptureAxis axis = ctx.getAxisNode().getValue();
				if (axis != null && axis.getName() != null && axis.getName().toLowerCase().startsWith(prefix)) {
					return axis.getMax();
				}
			}
		}
		return Double.NEGATIVE_INFINITY;
	}

	private static ICaptureRoiViewContext getRoi(ICaptureIndication indication) {
		if (indication == null || indication.getIndicationCtrlGrObj() == null) {
			return null;
		}
		return indication.getIndicationCtrlGrObj().getRoiViewContext();
	}

	private static void addRoi(IndicationsBoundingBox box, ICaptureIndication indication) {
		final ICaptureRoiViewContext roi = getRoi(indication);
		if (roi == null) {
			return;
		}
		for (ICaptureAxisContext ctx : roi.getRoiAxisContext()) {
			final ICaptureAxis axis = ctx.getAxisNode().getValue();
			if (axis != null) {
				box.add(axis.getName(), Math.min(axis.getMin(), axis.getMax()), Math.max(axis.getMin(), axis.getMax()));
			}
		}
	}

	/** Linearisation of the gates of a salvo. */
	public static IRONode<Boolean> getLinearizeNode(int salvoId) {
		return APresenter.getRafaleNodeAt(salvoId).getPortesNode().getLinearizeNode();
	}

	/** Synchronisation type of a gate of a salvo (31: the synchronising gate; 32, the whole digitized signal, and a delta gate: none). */
	public static IRONode<EnumTypeSynchronisation> getSynchronisationGateNode(int salvoId, int gateId) {
		if (gateId == CursorGrObjNodeContext.FULL_SIGNAL_GATE_ID || ImpactTools.isDeltaGateId(gateId))
			return NodeFactory.getInstance().createExternalNode(EnumTypeSynchronisation.NON, false);
		final PortesNode portes = APresenter.getRafaleNodeAt(salvoId).getPortesNode();
		final PorteNode gate = gateId == CaptureGateUtil.SYNCHRO_GATE_ID ? portes.getPorteSynchroNode() : portes.getGateNode(gateId);
		if (gate.getValue() == null) // no such gate (a TFM image's soft gate 0): not synchronised, as the whole signal
			return NodeFactory.getInstance().createExternalNode(EnumTypeSynchronisation.NON, false);
		return gate.getSynchronizationNode();
	}

	/** Range type (soundpath / true depth) of the gates of a salvo, as acquired. */
	public static IRONode<CaptureGateUtil.EGateRangeType> getRangeGateNode(int salvoId) {
		return rangeTypeNode(APresenter.getRafaleNodeAt(salvoId));
	}

	/** Range type of the gates of a salvo in the analysis (the analysis settings of the loaded inspection). */
	public static IRONode<CaptureGateUtil.EGateRangeType> getAnalysisRangeGateNode(int salvoId) {
		return rangeTypeNode(APresenter.getRafaleNodeAt(salvoId));
	}

	/** True depth when the first gate of the salvo has a depth range, else soundpath. */
	private static IRONode<CaptureGateUtil.EGateRangeType> rangeTypeNode(final RafaleNode rafaleNode) {
		final PortesNode portes = rafaleNode.getPortesNode();
		return new AComputeNode<CaptureGateUtil.EGateRangeType>(CaptureGateUtil.EGateRangeType.class, portes.getListPorteNode()) {
			@Override
			protected CaptureGateUtil.EGateRangeType computePropertyValue() {
				final java.util.List<Porte> gates = portes.getValue() == null ? null : portes.getListPorteNode().getValue();
				if (gates != null && !gates.isEmpty() && gates.get(0).getRange() instanceof DepthRange) {
					return CaptureGateUtil.EGateRangeType.TRUE_DEPTH;
				}
				return CaptureGateUtil.EGateRangeType.SOUNDPATH;
			}
		};
	}
}
