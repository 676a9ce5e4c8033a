/*
 * On each create(), builds a fixed snapshot accessor for one pixel image. It first notifies the
 * reset node, then reads the frame id and fetches that frame's signal if the frame is recorded. It
 * then fixes the grid geometry, the reference amplitude, the palette and the colour thresholds
 * into final locals, which the returned anonymous accessor reads. The accessor keeps no reference
 * to the nodes, so later node changes reach it only through a new create().
 * getPreBuildDependencies and getBuildDependencies report the nodes that create() reads.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.relecture;

import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.CaptureAtfmUtil;
import fr.pelnenia.impact.access.CaptureTFMUtil;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessor;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessorFactory;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.palette.PaletteUtil;

/**
 * Pixel image (TFM zone) of the recorded frame given by the frame id node, for one salvo and
 * gate: the signal of the frame's shot holds the pixels row by row (FtpDataAccess), over the
 * salvo's zone (CaptureTFMUtil; an ATFM salvo's inspection zone, its profile zone for gate 30: CaptureAtfmUtil), coloured with the salvo's amplitude palette. The frame id and
 * the reset node are pre-build dependencies, the palette build ones.
 */
public class RectangleAccessorRelectureFactory implements IRectangleAccessorFactory {

	private final IIbstViewContext viewContext;
	private final int salvoId;
	private final int gateId;
	private final IDataAccess dataAccess;
	private final IRONode<Integer> frameIdNode;
	private final EmbeddedControlUS.ResetDataNode resetDataNode;
	private final ColorMapNode colorMapNode;

	public RectangleAccessorRelectureFactory(IIbstViewContext viewContext, int salvoId, int gateId, IDataAccess dataAccess, IRONode<Integer> frameIdNode,
			EmbeddedControlUS.ResetDataNode resetDataNode) {
		this.viewContext = viewContext;
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.dataAccess = dataAccess;
		this.frameIdNode = frameIdNode;
		this.resetDataNode = resetDataNode;
		// The palette node is resolved once, from the global context for this salvo, and the
		// factory keeps it for its whole life. Its key, min and max nodes are the ones
		// getBuildDependencies reports.
		colorMapNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSalvoPaletteMapNode()
				.getElementNodeAt(salvoId).getAmpColorMapNode();
	}

	public int getSalvoId() {
		return salvoId;
	}

	public int getGateId() {
		return gateId;
	}

	@Override
	public IRectangleAccessor create() {
		resetDataNode.dataUpdated();
		Integer frameId = frameIdNode.getValue();
		final int columns = dataAccess.getHorizontalPixelCount();
		final int rows = dataAccess.getVerticalPixelCount();
		// A null frame id, or an id missing from the recorded frames, leaves the signal null and
		// the sample list empty. The image still gets its geometry and palette, but every pixel
		// reads NaN.
		boolean recorded = frameId != null && dataAccess.getFrameIds().contains(frameId);
		ISignalData signal;
		try {
			signal = recorded ? dataAccess.getSignalData(frameId, 0) : null;
		} catch (IOException e) {
			// An IOException is rethrown unchecked, so create() fails instead of returning an
			// empty image.
			throw new RuntimeException(e);
		}
		final List<ISampleData> samples = signal == null ? Collections.emptyList() : signal.getSamples();
		Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
		double[] area; // start and end distances, start and end depths
		// There are three zone sources: the TFM area for a non-ATFM salvo, the profile area for an
		// ATFM salvo on gate 30, and the specimen area for any other ATFM gate.
		if (!CaptureAtfmUtil.isAtfm(impact, salvoId)) {
			area = new double[] { CaptureTFMUtil.getAreaStartDistance(impact, salvoId), CaptureTFMUtil.getAreaEndDistance(impact, salvoId),
					CaptureTFMUtil.getAreaStartDepth(impact, salvoId), CaptureTFMUtil.getAreaEndDepth(impact, salvoId) };
		} else if (gateId == 30) {
			area = new double[] { CaptureAtfmUtil.getProfileAreaStartDistance(impact, salvoId), CaptureAtfmUtil.getProfileAreaEndDistance(impact, salvoId),
					CaptureAtfmUtil.getProfileAreaStartDepth(impact, salvoId), CaptureAtfmUtil.getProfileAreaEndDepth(impact, salvoId) };
		} else {
			area = new double[] { CaptureAtfmUtil.getSpecimenAreaStartDistance(impact, salvoId), CaptureAtfmUtil.getSpecimenAreaEndDistance(impact, salvoId),
					CaptureAtfmUtil.getSpecimenAreaStartDepth(impact, salvoId), CaptureAtfmUtil.getSpecimenAreaEndDepth(impact, salvoId) };
		}
		final float startDistance = (float) area[0];
		// The step is the zone length divided evenly among the columns. For example, start 0, end
		// 50 and 100 columns give 0.5 per column. This is float division, so zero columns gives
		// Infinity or NaN rather than an exception.
		final float distanceStep = (float) (area[1] - startDistance) / columns;
		final float startDepth = (float) area[2];
		// Same rule for depth: start 10, end 30 and 40 rows give a step of 0.5.
		final float depthStep = (float) (area[3] - startDepth) / rows;
		final double ampRef = dataAccess.getRefValue();
		// The palette is turned into an IndexColorModel once per create(), not once per pixel.
		final IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue()));
		final float minColorThreshold = colorMapNode.getMinNode().getValue().floatValue();
		final float maxColorThreshold = colorMapNode.getMaxNode().getValue().floatValue();
		return new IRectangleAccessor() {
			@Override
			public int getColumnCount() {
				return columns;
			}

			@Override
			public int getRowCount() {
				return rows;
			}

			@Override
			public float getStartDistance() {
				return startDistance;
			}

			@Override
			public float getDistanceStep() {
				return distanceStep;
			}

			@Override
			public float getStartDepth() {
				return startDepth;
			}

			@Override
			public float getDepthStep() {
				return depthStep;
			}

			@Override
			public double getAmpRef() {
				return ampRef;
			}

			@Override
			public IndexColorModel getIndexColorModel() {
				return colorModel;
			}

			@Override
			public float getMinColorThreshold() {
				return minColorThreshold;
			}

			@Override
			public float getMaxColorThreshold() {
				return maxColorThreshold;
			}

			@Override
			public double getValue(int row, int column) {
				// Samples are stored row-major. With 100 columns, row 2 column 5 is sample 205.
				// Indices past the end of the list (every index when the frame is not recorded)
				// give NaN, and so do samples marked invalid.
				int index = row * columns + column;
				return index < samples.size() && samples.get(index).isValid() ? samples.get(index).getValue() : Double.NaN;
			}
		};
	}

	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		// Both dependency lists are wrapped unmodifiable, so callers cannot change what the
		// factory reports.
		return Collections.unmodifiableList(Arrays.<INodeBinding<?>> asList(frameIdNode, resetDataNode));
	}

	@Override
	public List<INodeBinding<?>> getBuildDependencies() {
		// These are the three nodes that feed colorModel and the min and max thresholds.
		return Collections.unmodifiableList(Arrays.<INodeBinding<?>> asList(colorMapNode.getKeyNode(), colorMapNode.getMinNode(), colorMapNode.getMaxNode()));
	}
}
