package fr.pelnenia.impact.presenter.tools.graphic.specific.fft;

import java.awt.Color;
import java.awt.Font;
import java.util.Locale;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessor;
import fr.pelnenia.impact.presenter.tools.graphic.Anchor;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.BoxGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.BoxGrObj.BoxLine;

/**
 * Information box of an FFT view: the peak frequency of the spectrum of the FFT accessor of the
 * scan (from its first frequency step on) and its frequency step, in the top right corner, while
 * the visibility node is true.
 */
public class FFTGrObj extends CaptureContainerGrObj {

	private static final Font FONT = new Font("EurostileT", Font.PLAIN, 14);

	private final TextNode textNode;

	public FFTGrObj(IRONode<?> fftAccessorNode, IRONode<Boolean> visibleNode) {
		textNode = new TextNode(fftAccessorNode);
		addSubGrObj(new BoxGrObj(textNode, NodeFactory.getInstance().createExternalNode(Anchor.TOP_RIGHT), NodeFactory.getInstance().createExternalNode(FONT),
				NodeFactory.getInstance().createExternalNode(Color.WHITE), NodeFactory.getInstance().createExternalNode(new Color(0, 0, 0, 160)), visibleNode));
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		textNode.close();
	}

	/** The lines "Peak" and "Step" (MHz) of the spectrum of the accessor (none without accessor or spectrum). */
	private static class TextNode extends AComputeListNode<BoxLine> {
		private final IRONode<?> fftAccessorNode;

		TextNode(IRONode<?> fftAccessorNode) {
			super();
			this.fftAccessorNode = fftAccessorNode;
			if (fftAccessorNode != null) {
				addDependency(fftAccessorNode);
			}
		}

		@Override
		protected ObservableListCore<BoxLine> computePropertyValue() {
			ObservableListCore<BoxLine> lines = new ObservableListCore<>();
			Object accessor = fftAccessorNode == null ? null : fftAccessorNode.getValue();
			double[] spectrum = accessor instanceof IFFTAccessor ? ((IFFTAccessor) accessor).getSpectrum() : new double[0];
			if (spectrum.length > 1) {
				IFFTAccessor fft = (IFFTAccessor) accessor;
				int peak = 1;
				for (int k = 2; k < spectrum.length; k++) {
					peak = spectrum[k] > spectrum[peak] ? k : peak;
				}
				lines.add(new BoxLine("Peak", String.format(Locale.ENGLISH, "%.2f MHz", peak * fft.getFrequencyStep())));
				lines.add(new BoxLine("Step", String.format(Locale.ENGLISH, "%.3f MHz", fft.getFrequencyStep())));
			}
			return lines;
		}
	}
}
