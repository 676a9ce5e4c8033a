/*
 * Drives Curve3DAlgo with a proxy model whose only answer is modelNode, and with an accessor
 * factory that records each model it receives. Setting modelNode's value is how a model change is
 * simulated. The number of recorded models decides which accessor shape is returned, and shows
 * whether a new accessor was made. With auto-build on, a model change alone makes a new accessor
 * and a new result that reaches the listener; without it, the result changes only at the next
 * updateAlgo. After releaseResources, a model change creates no accessor and an update notifies
 * nobody.
 */
package fr.pelnenia.impact.imagerie.algo.atfmscan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;

/**
 * The algorithm pipeline (J19 curves of the 3D view) as Curve3DAlgo runs it: the result is
 * allocated from the accessor (points spread evenly from xMin to xMax) and filled with its
 * values; a model change recreates the accessor and, with auto-build, rebuilds the result at once.
 */
class AlgoPipelineTest {

	private final INode<IImmutableModelImpact> modelNode = NodeFactory.getInstance().createExternalNode(IImmutableModelImpact.class);
	/**
	 * Grows by one for each accessor created; its size makes only the first accessor the 6-point
	 * one, and lets the release check count creations.
	 */
	private final List<IImmutableModelImpact> accessorModels = new ArrayList<>();

	private IModelImpact model() {
		return (IModelImpact) Proxy.newProxyInstance(IModelImpact.class.getClassLoader(), new Class<?>[] { IModelImpact.class },
				(p, m, a) -> m.getName().equals("getImmutableModelImpactNode") ? modelNode : null);
	}

	private static IImmutableModelImpact immutable() {
		// Each call makes a new proxy, so each model set on modelNode is a distinct object that
		// the identity check can recognise.
		return (IImmutableModelImpact) Proxy.newProxyInstance(IImmutableModelImpact.class.getClassLoader(), new Class<?>[] { IImmutableModelImpact.class },
				(p, m, a) -> null);
	}

	/** First accessor: 6 points over [0, 10] valued x^2; later ones 3 points over [-1, 1] valued 7. */
	private ICurve3DAccessor accessor(IImmutableModelImpact model) {
		accessorModels.add(model);
		final boolean first = accessorModels.size() == 1;
		return new ICurve3DAccessor() {
			@Override
			public int getNbPoint() {
				return first ? 6 : 3;
			}

			@Override
			public double getValue(int index) {
				// The abscisses are 0, 2, ..., 10, so x = 2 * index and x^2 = 4 * index^2; index 5
				// gives 100.
				return first ? 4.0 * index * index : 7.0;
			}

			@Override
			public double getXMin() {
				return first ? 0 : -1;
			}

			@Override
			public double getXMax() {
				return first ? 10 : 1;
			}
		};
	}

	@Test
	void curveIsSpreadOverTheAccessorRangeAndRebuiltWhenTheModelChanges() {
		Curve3DAlgo algo = new Curve3DAlgo(2, model(), null, (m, frm) -> accessor(m), true);
		List<Curve3DAlgoResult> shown = new ArrayList<>();
		algo.addResultListener(shown::add);

		algo.updateAlgo(new CoordContext(), null);
		Curve3DAlgoResult result = algo.getResult();
		assertSame(result, shown.get(0));
		// 6 points from 0 to 10 give a step of (10 - 0) / (6 - 1) = 2.
		assertArrayEquals(new double[] { 0, 2, 4, 6, 8, 10 }, result.getAbscisses(), 1e-9);
		assertArrayEquals(new double[] { 0, 4, 16, 36, 64, 100 }, result.getValues(), 1e-9);

		IImmutableModelImpact newModel = immutable();
		modelNode.setValue(newModel);
		assertSame(newModel, accessorModels.get(accessorModels.size() - 1));
		assertEquals(2, shown.size());
		// 3 points over [-1, 1] give a step of (1 - -1) / (3 - 1) = 1.
		assertArrayEquals(new double[] { -1, 0, 1 }, algo.getResult().getAbscisses(), 1e-9);
		assertArrayEquals(new double[] { 7, 7, 7 }, algo.getResult().getValues(), 1e-9);

		// Released, the algorithm no longer follows the model nor tells its listeners.
		algo.releaseResources();
		int accessorsBefore = accessorModels.size();
		modelNode.setValue(immutable());
		assertEquals(accessorsBefore, accessorModels.size());
		algo.updateAlgo(new CoordContext(), null);
		assertEquals(2, shown.size());
	}

	@Test
	void withoutAutoBuildAModelChangeWaitsForTheNextUpdate() {
		Curve3DAlgo algo = new Curve3DAlgo(1, model(), null, (m, frm) -> accessor(m), false);
		algo.updateAlgo(new CoordContext(), null);
		assertEquals(6, algo.getResult().getValues().length);

		modelNode.setValue(immutable());
		// Still 6: without auto-build, the model change alone rebuilt nothing.
		assertEquals(6, algo.getResult().getValues().length);
		algo.updateAlgo(new CoordContext(), null);
		assertEquals(3, algo.getResult().getValues().length);
	}
}
