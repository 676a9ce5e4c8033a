package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.relecture;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessor;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessorFactory;

/**
 * Pixel image (TFM zone) of the recorded frame given by the frame id node, for one salvo and
 * gate: each shot of the frame is a column of pixels, its samples the rows. The frame id and
 * the reset node are pre-build dependencies.
 */
public class RectangleAccessorRelectureFactory implements IRectangleAccessorFactory {

	private final IIbstViewContext viewContext;
	private final int salvoId;
	private final int gateId;
	private final IDataAccess dataAccess;
	private final IRONode<Integer> frameIdNode;
	private final EmbeddedControlUS.ResetDataNode resetDataNode;

	public RectangleAccessorRelectureFactory(IIbstViewContext viewContext, int salvoId, int gateId, IDataAccess dataAccess, IRONode<Integer> frameIdNode,
			EmbeddedControlUS.ResetDataNode resetDataNode) {
		this.viewContext = viewContext;
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.dataAccess = dataAccess;
		this.frameIdNode = frameIdNode;
		this.resetDataNode = resetDataNode;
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
		final List<double[]> pixels = new ArrayList<>(columns);
		boolean recorded = frameId != null && dataAccess.getFrameIds().contains(frameId);
		for (int c = 0; c < columns; c++) {
			double[] column = new double[rows];
			Arrays.fill(column, Double.NaN);
			if (recorded && c < dataAccess.getShotCount()) {
				try {
					ISignalData signal = dataAccess.getSignalData(frameId, c);
					List<ISampleData> samples = signal == null ? Collections.emptyList() : signal.getSamples();
					for (int r = 0; r < rows && r < samples.size(); r++) {
						column[r] = samples.get(r).isValid() ? samples.get(r).getValue() : Double.NaN;
					}
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
			pixels.add(column);
		}
		final float distanceStep = dataAccess.getDistanceStep();
		final float startDepth = dataAccess.getStartDepth();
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
			public float getDistanceStep() {
				return distanceStep;
			}

			@Override
			public float getStartDepth() {
				return startDepth;
			}

			@Override
			public double getValue(int row, int column) {
				return pixels.get(column)[row];
			}
		};
	}

	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		return Collections.unmodifiableList(Arrays.<INodeBinding<?>> asList(frameIdNode, resetDataNode));
	}

	@Override
	public List<INodeBinding<?>> getBuildDependencies() {
		return Collections.emptyList();
	}
}
