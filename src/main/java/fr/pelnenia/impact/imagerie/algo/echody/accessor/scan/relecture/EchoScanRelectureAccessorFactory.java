/*
 * The accessor made by create keeps the scan position accessor and the grid future taken at that
 * moment. Each grid request waits on that future, and topEcho scans one column of the grid row by
 * row. Cancellation of the grid task is reported as an InterruptedException, and a failure of the
 * task as a RuntimeException carrying its cause.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.scan.relecture;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.IProgressiveTopEchoAccessor;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;

/**
 * Echo-dynamic curve along the scanning axis in the review, from the C-scan grid of the salvo
 * and gate: for each column the highest valid amplitude (cells outside the window or NaN are
 * skipped). The position accessor and the grid are pre-build dependencies.
 */
public class EchoScanRelectureAccessorFactory implements IAccessorFactory<IProgressiveTopEchoAccessor> {

	private final IIbstViewContextImpact viewContext;
	private final IRONode<IAxisPositionAccessor> scanPositionAccessorNode;
	private final LazyNode<IProgressiveGrid> gridNode;

	public EchoScanRelectureAccessorFactory(IIbstViewContextImpact viewContext, IRONode<IAxisPositionAccessor> scanPositionAccessorNode, LazyNode<IProgressiveGrid> gridNode) {
		this.viewContext = viewContext;
		this.scanPositionAccessorNode = scanPositionAccessorNode;
		this.gridNode = gridNode;
	}

	@Override
	public IProgressiveTopEchoAccessor create() {
		final IAxisPositionAccessor positions = scanPositionAccessorNode.getValue();
		final Future<IProgressiveGrid> grid = gridNode.getFutureTaskValue();
		return new IProgressiveTopEchoAccessor() {
			@Override
			public IProgressiveGrid getProgressiveGrid() throws InterruptedException {
				try {
					// Blocks until the grid is built; once it is, later calls return at once with
					// the same grid.
					return grid.get();
				} catch (CancellationException e) {
					throw new InterruptedException();
				} catch (ExecutionException e) {
					throw new RuntimeException(e.getCause());
				}
			}

			@Override
			public double getXIndex(double x) {
				// Gives the index matching position x, as the scan position accessor taken in
				// create reports it.
				return positions.getIndex(x);
			}

			@Override
			public double getTopEcho(int column) throws InterruptedException {
				return topEcho(getProgressiveGrid(), column);
			}
		};
	}

	/** Highest valid value of a column (NaN when none). */
	public static double topEcho(IProgressiveGrid grid, int column) {
		// NaN marks that no valid cell has been seen yet, so the first valid value is taken. For
		// window cells 2.0, NaN, 5.0 the result is 5.0, and a column with no valid cell in the
		// window gives NaN.
		double max = Double.NaN;
		for (int row = 0; row < grid.getRowCount(); row++) {
			if (grid.isInWindow(row, column)) {
				float v = grid.getValue(row, column);
				if (!Float.isNaN(v) && (Double.isNaN(max) || v > max)) {
					max = v;
				}
			}
		}
		return max;
	}

	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		// A change of either node means a new accessor must be created; there are no build-only
		// dependencies.
		return Collections.unmodifiableList(Arrays.<INodeBinding<?>> asList(scanPositionAccessorNode, gridNode));
	}

	@Override
	public List<INodeBinding<?>> getBuildDependencies() {
		return Collections.emptyList();
	}
}
