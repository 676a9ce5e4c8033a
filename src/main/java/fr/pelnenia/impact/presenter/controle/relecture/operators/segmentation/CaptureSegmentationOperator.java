package fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.tools.ServiceThread;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureCursorIndicationCreationFactory.ConsignCreation;
import fr.pelnenia.impact.segmentation.CaptureSegmentationConsignManager;
import fr.pelnenia.impact.uimodel.SegmentConsign;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Segmentation (assistant d'analyse) d'une indication : sur la source de l'indication, les cellules (position de
 * balayage, tir) dont l'amplitude maximale depasse le seuil de detection de la consigne sont regroupees en regions
 * connexes (voisines, maxima a moins de tempo l'un de l'autre) ; chaque region devient une indication GSegment, qui
 * remplace l'indication segmentee. Le noeud de traitement passe a vrai a la fin.
 */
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

	/**
	 * Lance la segmentation (sur le thread de service, les indications creees sur l'EDT) ; sans mode de traitement
	 * (resultat restaure) elle est deja faite.
	 */
	public void setIProcessingMode(IFrameImpact.IProcessingMode processingMode) {
		this.processingMode = processingMode;
		if (processingMode == null) {
			processingNode.setValue(true);
			return;
		}
		final IIBSTSrc src = (IIBSTSrc) indication.getIbstViewContext().getSourceNode().getInstance();
		final SegmentConsign consign = CaptureSegmentationConsignManager.getInstance().getSegmentationNode().getValue();
		ServiceThread.SERVICE.execute(() -> {
			final List<ConsignCreation> segments = new ArrayList<>();
			try {
				segment(src, consign, segments);
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			SwingUtilities.invokeLater(() -> {
				final ICaptureIndicationManager manager = RelectureViewProvider.getSingleton().getUtilities().getManagerIndications();
				for (final ConsignCreation segment : segments) {
					manager.getIndicationService().getCursorIndicationCreationService().createIndication(segment)
							.setTag(CaptureIndicationTypeUtil.CaptureIndicationType.GSegment.name());
				}
				manager.removeIndications(Collections.singletonList(indication));
				processingNode.setValue(true);
			});
		});
	}

	private void segment(final IIBSTSrc src, final SegmentConsign consign, final List<ConsignCreation> segments) throws InterruptedException {
		final double threshold = new AmpDecibelUnit(consign.getAmpRefPct()).getRaw(consign.getDetectionThreshold());
		final List<int[]> frames = frames(src);
		final int lines = frames.size();
		final int tirs = Math.max(1, src.getNbTir()), shots = tirs == 1 ? src.getNbSequence() : tirs;
		final double[][] amp = new double[lines][shots];
		final double[][] tps = new double[lines][shots];
		for (int l = 0; l < lines; l++) {
			for (int t = 0; t < shots; t++) {
				amp[l][t] = src.getAbsMaxTir(frames.get(l)[0], frames.get(l)[1], t / tirs, t % tirs);
				tps[l][t] = src.getTpsMaxTir(frames.get(l)[0], frames.get(l)[1], t / tirs, t % tirs);
			}
		}
		final boolean[][] done = new boolean[lines][shots];
		for (int l = 0; l < lines; l++) {
			for (int t = 0; t < shots; t++) {
				if (done[l][t] || amp[l][t] < threshold) {
					continue;
				}
				double scanMin = Double.POSITIVE_INFINITY, scanMax = Double.NEGATIVE_INFINITY, tpsMin = Double.POSITIVE_INFINITY, tpsMax = Double.NEGATIVE_INFINITY;
				int tirMin = t, tirMax = t;
				for (final int[] c : region(amp, tps, done, l, t, threshold, consign.getTempo())) {
					final double scan = src.getBalayage(frames.get(c[0])[0], frames.get(c[0])[1]);
					scanMin = Math.min(scanMin, scan);
					scanMax = Math.max(scanMax, scan);
					tpsMin = Math.min(tpsMin, tps[c[0]][c[1]]);
					tpsMax = Math.max(tpsMax, tps[c[0]][c[1]]);
					tirMin = Math.min(tirMin, c[1]);
					tirMax = Math.max(tirMax, c[1]);
				}
				segments.add(new ConsignCreation(indication.getSalvoId(), indication.getGateId(), -1, null, scanMin, scanMax,
						Math.min(src.getIncrementMin(), src.getIncrementMax()), Math.max(src.getIncrementMin(), src.getIncrementMax()), tirMin, tirMax,
						tpsMin - consign.getTempo() / 2, tpsMax + consign.getTempo() / 2, 0, 0, 0));
			}
		}
	}

	/** The frames { line, frame } of the source, line after line: a one-axis recording holds one line of all its frames. */
	public static List<int[]> frames(final IIBSTSrc src) throws InterruptedException {
		final List<int[]> frames = new ArrayList<>();
		for (int l = src.getFirstLigneNum(); l < src.getFirstLigneNum() + src.getNbLigne(); l++) {
			for (int r = src.getFirstRafaleNum(l); r < src.getFirstRafaleNum(l) + src.getNbRafaleMax(); r++) {
				frames.add(new int[] { l, r });
			}
		}
		return frames;
	}

	/**
	 * Region connexe de la cellule (l, t) des amplitudes (ligne, tir) : les cellules voisines d'amplitude au moins le seuil, leurs
	 * maxima (temps tps) a moins de tempo l'un de l'autre, marquees faites ; chaque cellule {ligne, tir}.
	 */
	public static List<int[]> region(final double[][] amp, final double[][] tps, final boolean[][] done, final int l, final int t, final double threshold,
			final double tempo) {
		final List<int[]> region = new ArrayList<>();
		final Deque<int[]> todo = new ArrayDeque<>();
		todo.push(new int[] { l, t });
		done[l][t] = true;
		while (!todo.isEmpty()) {
			final int[] c = todo.pop();
			region.add(c);
			for (final int[] n : new int[][] { { c[0] - 1, c[1] }, { c[0] + 1, c[1] }, { c[0], c[1] - 1 }, { c[0], c[1] + 1 } }) {
				if (n[0] >= 0 && n[0] < amp.length && n[1] >= 0 && n[1] < amp[n[0]].length && !done[n[0]][n[1]] && amp[n[0]][n[1]] >= threshold
						&& Math.abs(tps[n[0]][n[1]] - tps[c[0]][c[1]]) <= tempo) {
					done[n[0]][n[1]] = true;
					todo.push(n);
				}
			}
		}
		return region;
	}

	public IFrameImpact.IProcessingMode getIProcessingMode() {
		return processingMode;
	}
}
