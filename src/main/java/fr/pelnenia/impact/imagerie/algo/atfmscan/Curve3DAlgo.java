/*
 * Builds a sampled curve whose abscissae are spaced evenly from the accessor's xMin to xMax and
 * whose ordinates come from the accessor. Each invalidation of the model's immutable snapshot node
 * creates a new accessor from the factory and requests a rebuild of the result.
 * mustBuildAlgoResult returns true unconditionally. The listener is removed on release.
 */
package fr.pelnenia.impact.imagerie.algo.atfmscan;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

/**
 * builder of curveAlgoResult.
 */
public class Curve3DAlgo extends AAlgoImpact<IAccessor, Curve3DAlgoResult>
{
	/**
	 * The values come from this field, not from the accessor argument passed to build and
	 * buildAlgoResult; the field is replaced on each model invalidation.
	 */
	private ICurve3DAccessor accessor;
	final InvalidationListener invalidationListener;
	final IRONode<IImmutableModelImpact> immutableModelImpactNode;

	public Curve3DAlgo(int nbBuffers, IModelImpact model, FrameReaderManager frameReaderManager, ICurve3DAccessorFactory accessorFactory, boolean autoBuildAlgoResult)
	{
		super(nbBuffers, null, autoBuildAlgoResult);
		// listen to change in IImmutableModelImpact
		this.immutableModelImpactNode = model.getImmutableModelImpactNode();
		this.immutableModelImpactNode.addListener(invalidationListener = new InvalidationListener()
		{
			@Override
			public void invalidated(Observable value)
			{
				accessor = accessorFactory.createAccessor(model.getImmutableModelImpactNode().getValue(), frameReaderManager);
				requestBuildAlgoResult();
			}
		});
		// The constructor creates the first accessor so it is set before any build.
		accessor = accessorFactory.createAccessor(model.getImmutableModelImpactNode().getValue(), frameReaderManager);
	}

	@Override
	public Curve3DAlgoResult build(Curve3DAlgoResult result, IAccessor acc)
	{
		final double[] values = result.getValues();
		// Every slot of the result's values is filled; its length is the accessor's point count
		// set in buildAlgoResult.
		for (int i : MathUtil.count(values.length))
		{
			values[i] = accessor.getValue(i);
		}
		return result;
	}

	@Override
	protected boolean mustBuildAlgoResult(CoordContext ctx)
	{
		return true;
	}

	@Override
	protected Curve3DAlgoResult buildAlgoResult(CoordContext ctx, IAccessor acc)
	{
		Curve3DAlgoResult algoResult = new Curve3DAlgoResult(accessor.getNbPoint());
		final double[] abscisses = algoResult.getAbscisses();
		final double xMin = accessor.getXMin();
		final double xMax = accessor.getXMax();
		final double xDelta = xMax - xMin;
		// For example, xMin 0, xMax 10 and 6 points give a step of 2 and abscissae 0, 2, 4, 6, 8,
		// 10, so the last one equals xMax.
		final double xStep = xDelta / (abscisses.length - 1);
		for (int i : MathUtil.count(abscisses.length))
		{
			abscisses[i] = xMin + (i * xStep);
		}
		return algoResult;
	}

	@Override
	protected void preBuildAlgo(IAccessor accessor)
	{
	}

	@Override
	protected void releaseResourcesInternal()
	{
		// Without this removal, later model changes would keep replacing the accessor and
		// requesting rebuilds.
		immutableModelImpactNode.removeListener(invalidationListener);
	}
}
