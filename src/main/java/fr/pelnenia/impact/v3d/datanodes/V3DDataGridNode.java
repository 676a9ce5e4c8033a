/*
 * Builds a grid of coefficients for a single data source, sized from the bounds of its raypaths.
 * The constructor hands a task factory, the shared single-thread executor and the reset node to
 * the base class, then registers the extra dependencies and the geometry node. Each built task
 * picks the raypath provider from the current geometry, sizes the grid, then moves each frame's
 * rays to that frame's transducer position and writes them into the grid.
 */
package fr.pelnenia.impact.v3d.datanodes;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.BasicRaypathProvider;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.access.raypath.TrueRaypathProvider;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.core.node.lazy.ILazyTaskFactory;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.v3d.data.V3DDataGrid;
import fr.pelnenia.impact.v3d.data.V3DDataTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.collection.list.IntList;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class V3DDataGridNode extends AV3DDataNode<V3DDataGrid> {
	private static final int IMAGE_SIZE = GekkoUtil.getApplication().getAppProperties().getImage3dSize();
	/**
	 * Shared by every instance of this class, so grid tasks run one at a time on one thread.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(getTaskThreadFactory(V3DDataGrid.class));

	public V3DDataGridNode(IDataAccess dataAccess, 
			IRaypathProvider raypathProvider, 
			IRONode<Double> dynamicNode,
			EmbeddedControlUS.ResetDataNode resetNode ,
			GeometrieNode geometrieNode,
			IRONode<?>... dependencies) {
		super(V3DDataGrid.class, new TaskFactory(dataAccess, raypathProvider, dynamicNode, resetNode, geometrieNode), EXECUTOR, resetNode);
		this.addDependencies(dependencies);
		this.addDependencies(geometrieNode);
	}

	private static class TaskFactory implements ILazyTaskFactory<V3DDataGrid> {
		private final IDataAccess dataAccess;
		private final IRaypathProvider raypathProvider;
		private final IRONode<Double> dynamicNode;
		private final EmbeddedControlUS.ResetDataNode resetNode ;
		private final GeometrieNode geometrieNode;

		public TaskFactory(IDataAccess dataAccess, 
				IRaypathProvider raypathProvider, 
				IRONode<Double> dynamicNode,
				EmbeddedControlUS.ResetDataNode resetNode ,
				GeometrieNode geometrieNode ) {
			this.dataAccess = dataAccess;
			this.dynamicNode = dynamicNode;
			this.resetNode = resetNode;
			// The geometry is read when the task runs, so the wrapping reflects the current
			// geometry value.
			this.geometrieNode = geometrieNode;
			this.raypathProvider = raypathProvider;
		}

		@Override
		public ALazyTask<V3DDataGrid> buildTask() {
			// dataUpdated is called on the reset node each time a task is built, before the task
			// runs.
			resetNode.dataUpdated();
			return new ALazyTask<V3DDataGrid>() {
				@Override
				public V3DDataGrid run() throws Exception {
					// Unlike the multi-salvo node, the dynamic value is read when the task runs,
					// not when it is built.
					float dynamic = dynamicNode.getValue().floatValue();
					final IRaypathProvider raypathProvider;
					// A BasicRaypathProvider is wrapped in TrueRaypathProviderAdapter only when
					// the geometry is Cao2D5; any other provider is used as given.
					if (geometrieNode.getValue() instanceof Cao2D5 && TaskFactory.this.raypathProvider instanceof BasicRaypathProvider) {
						raypathProvider = new TrueRaypathProvider.TrueRaypathProviderAdapter((BasicRaypathProvider) TaskFactory.this.raypathProvider);
					} else {
						raypathProvider = TaskFactory.this.raypathProvider;
					}
					
					// Calcul des bornes de la grille
					final RayPath3D[] localRaypaths = V3DDataTools.computeRaypath(dataAccess, raypathProvider, false);
					final double[] bounds = V3DDataTools.computeGridBounds(dataAccess, localRaypaths);
					// Creation de la grille de coefficient
					int xCount = Math.min(IMAGE_SIZE, MathUtil.ceilPow2((int) ((bounds[3]-bounds[0])/2)));
					int yCount = Math.min(IMAGE_SIZE, MathUtil.ceilPow2((int) ((bounds[4]-bounds[1])/2)));
					int zCount = Math.min(IMAGE_SIZE, MathUtil.ceilPow2((int) ((bounds[5]-bounds[2])/2)));
					final V3DDataGrid dataGrid = new V3DDataGrid(xCount, yCount, zCount, bounds[0], bounds[1], bounds[2], bounds[3], bounds[4], bounds[5]);
					// Remplissage de la grille
					IntIterator frameIterator = dataAccess.getFrameIds().iterator();
					while (frameIterator.hasNext()) {
						int frameId = frameIterator.next();
						// Checked once per frame, so cancellation takes effect between frames.
						checkCancelled();
						float timer = dataAccess.getTimer(frameId);
						IntList coders = dataAccess.getCoders(frameId);
						Repere3D repere = Repere3D.fromArray(raypathProvider.getRepereTransducer(timer, coders));
						// Every shot index below getShotCount() is dereferenced with no null test,
						// so computeRaypath must return a raypath for each shot.
						final RayPath3D[] globalRaypaths = new RayPath3D[dataAccess.getShotCount()];
						for (int shotIndex=0 ; shotIndex<globalRaypaths.length ; shotIndex++) {
							// The copy keeps localRaypaths unchanged for the next frame's
							// transform. The points are x, y, z triples, so there are length/3
							// points with a stride of 3.
							double[] trajectory = Arrays.copyOf(localRaypaths[shotIndex].trajectoires, localRaypaths[shotIndex].trajectoires.length);
							Transformation3D.repere(repere).applyOnPoints(trajectory, 0, trajectory.length/3, 3);
							globalRaypaths[shotIndex] = new RayPath3D(trajectory, localRaypaths[shotIndex].tps);
						}
						// All frames write into the same dataGrid, which is returned once the last
						// frame has been written.
						V3DDataTools.fillGridData(dataGrid, dataAccess, dynamic, globalRaypaths, frameId);
					}
					return dataGrid;
				}
			};
		}

	}
}
