/*
 * Builds one grid of coefficients from several salvos, each with its own data access, raypath
 * provider, dynamic value and reset node. The node registers every supplied node as a dependency
 * and hands a task factory to the base class; tasks run on one executor thread shared by all
 * instances. Each task makes two passes over the salvo ids: the first merges their bounds and
 * spacings to size the grid, the second moves each frame's rays to that frame's transducer
 * position and writes them into the grid.
 */
package fr.pelnenia.impact.v3d.datanodes;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.BasicRaypathProvider;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.access.raypath.ImportLawNoRaypathProvider;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class V3DDataGridMultiSrcNode extends AV3DDataNode<V3DDataGrid> implements IV3DDataGridNode {
	/**
	 * Upper limit for each grid dimension, read once from the application properties when the
	 * class loads.
	 */
	private static final int IMAGE_SIZE = GekkoUtil.getApplication().getAppProperties().getImage3dSize();
	/**
	 * Static, so the tasks of every instance of this class queue behind one another on a single
	 * thread.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(getTaskThreadFactory(V3DDataGrid.class));

	public V3DDataGridMultiSrcNode(Set<Integer> salvoIds,
										  Map<Integer, IDataAccess> dataAccessMap, 
										  Map<Integer, IRaypathProvider> raypathProviderMap,
										  Map<Integer, IRONode<Double>> dynamicNodeMap,
										  Map<Integer, EmbeddedControlUS.ResetDataNode> resetNodeMap ,
										  GeometrieNode geometrieNode,
										  List<IRONode<?>> otherDependencies) {
		super(V3DDataGrid.class, new TaskFactory(salvoIds, dataAccessMap, raypathProviderMap, dynamicNodeMap, resetNodeMap, geometrieNode), EXECUTOR);
		// The dynamic nodes, reset nodes and geometry node are added as dependencies because the
		// task reads or updates each of them.
		dynamicNodeMap.values().forEach(dynamicNode -> this.addDependencies(dynamicNode));
		resetNodeMap.values().forEach(resetNode -> this.addDependencies(resetNode));
		otherDependencies.forEach(dependency -> this.addDependencies(dependency));
		this.addDependencies(geometrieNode);
	}

	/**
	 * Holds maps keyed by salvo id. The task looks up each id from salvoIds in dataAccessMap,
	 * raypathProviderMap and the dynamic snapshot, so every id in salvoIds needs an entry in each
	 * of them.
	 */
	private static class TaskFactory implements ILazyTaskFactory<V3DDataGrid> {
		private final Set<Integer> salvoIds;
		private final Map<Integer, IDataAccess> dataAccessMap;
		private final Map<Integer, IRaypathProvider> raypathProviderMap;
		private final Map<Integer, IRONode<Double>> dynamicNodeMap;
		private final Map<Integer, EmbeddedControlUS.ResetDataNode> resetNodeMap ;
		private final GeometrieNode geometrieNode;

		public TaskFactory(Set<Integer> salvoIds, 
				Map<Integer, IDataAccess> dataAccessMap, 
				Map<Integer, IRaypathProvider> raypathProviderMap,
				Map<Integer, IRONode<Double>> dynamicNodeMap,
				Map<Integer, EmbeddedControlUS.ResetDataNode> resetNodeMap ,
				GeometrieNode geometrieNode ) {
			this.salvoIds = salvoIds;
			this.dataAccessMap = dataAccessMap;
			this.raypathProviderMap = raypathProviderMap;
			this.dynamicNodeMap = dynamicNodeMap;
			this.resetNodeMap = resetNodeMap;
			this.geometrieNode = geometrieNode;
		}

		@Override
		public ALazyTask<V3DDataGrid> buildTask() {
			// dataUpdated is called on every reset node when the task is built, not when it runs.
			resetNodeMap.values().forEach(EmbeddedControlUS.ResetDataNode::dataUpdated);
			final Map<Integer, Double> dynamicMap = new HashMap<>();
			// Dynamic values are captured into a local map at build time, so a task uses the
			// values that were current when it was built even if the nodes change while it waits
			// on the executor.
			dynamicNodeMap.forEach((salvoId, dynamicNode) -> dynamicMap.put(salvoId, dynamicNode.getValue()));
			return new ALazyTask<V3DDataGrid>() {
				@Override
				public V3DDataGrid run() throws Exception {
					// Calcul des bornes de la grille
					double[] fullBounds = {Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY};
					// Starts at 1 and only grows, so the divisor used for the grid counts is never
					// below 1.
					double maxSpacing = 1D;
					for (Integer salvoIdObject : salvoIds) {
						int salvoId = salvoIdObject;
						IDataAccess dataAccess = dataAccessMap.get(salvoId);
						IRaypathProvider raypathProvider = raypathProviderMap.get(salvoId);
						// A single salvo with this provider type makes the whole task return null,
						// so no grid is produced for the set even if the other salvos have
						// raypaths.
						if (raypathProvider instanceof ImportLawNoRaypathProvider) {
							return null;
						}
						// With Cao2D5 geometry a BasicRaypathProvider is wrapped in
						// TrueRaypathProviderAdapter; the fill pass repeats this test so both
						// passes use the same kind of provider.
						if (geometrieNode.getValue() instanceof Cao2D5 && raypathProvider instanceof BasicRaypathProvider) {
							raypathProvider = new TrueRaypathProvider.TrueRaypathProviderAdapter((BasicRaypathProvider) raypathProvider);
						}
						final RayPath3D[] localRaypaths = V3DDataTools.computeRaypath(dataAccess, raypathProvider, false);
						// Each salvo's bounds are merged into fullBounds as a minimum over indices
						// 0 to 2 and a maximum over 3 to 5, giving the box that encloses all
						// salvos.
						final double[] bounds = V3DDataTools.computeGridBounds(dataAccess, localRaypaths);
						fullBounds[0] = Math.min(fullBounds[0], bounds[0]);
						fullBounds[1] = Math.min(fullBounds[1], bounds[1]);
						fullBounds[2] = Math.min(fullBounds[2], bounds[2]);
						fullBounds[3] = Math.max(fullBounds[3], bounds[3]);
						fullBounds[4] = Math.max(fullBounds[4], bounds[4]);
						fullBounds[5] = Math.max(fullBounds[5], bounds[5]);
						
						// The raypaths computed with flag true are used only for the spacing
						// estimate; the largest spacing over all salvos sets the cell size.
						final RayPath3D[] localDirectRaypaths = V3DDataTools.computeRaypath(dataAccess, raypathProvider, true);
						maxSpacing = Math.max(maxSpacing, V3DDataTools.computeMaxSpacing(localDirectRaypaths));
					}
					// Each count is the extent divided by maxSpacing, truncated to int, passed
					// through floorPow2 and then clamped between 2 and IMAGE_SIZE; for an x extent
					// of 100 and a spacing of 3, the value entering floorPow2 is (int) 33.33 = 33.
					int xCount = MathUtil.clamp(MathUtil.floorPow2((int) ((fullBounds[3]-fullBounds[0])/maxSpacing)),2, IMAGE_SIZE);
					int yCount = MathUtil.clamp(MathUtil.floorPow2((int) ((fullBounds[4]-fullBounds[1])/maxSpacing)),2, IMAGE_SIZE);
					int zCount = MathUtil.clamp(MathUtil.floorPow2((int) ((fullBounds[5]-fullBounds[2])/maxSpacing)),2, IMAGE_SIZE);
					// Creation de la grille de coefficient
					final V3DDataGrid dataGrid = new V3DDataGrid(xCount, yCount, zCount, fullBounds[0], fullBounds[1], fullBounds[2], fullBounds[3], fullBounds[4], fullBounds[5]);
					// Remplissage de la grille
					for (Integer salvoIdObject : salvoIds) {
						int salvoId = salvoIdObject;
						IDataAccess dataAccess = dataAccessMap.get(salvoId);
						IRaypathProvider raypathProvider = raypathProviderMap.get(salvoId);
						if (geometrieNode.getValue() instanceof Cao2D5 && raypathProvider instanceof BasicRaypathProvider) {
							raypathProvider = new TrueRaypathProvider.TrueRaypathProviderAdapter((BasicRaypathProvider) raypathProvider);
						}
						// The dynamic value comes from the snapshot taken in buildTask, not from
						// the node at run time.
						float dynamic = dynamicMap.get(salvoId).floatValue();
						// Computed again rather than kept from the first pass; these paths do not
						// depend on the frame and are moved to each frame's transducer position
						// below.
						final RayPath3D[] localRaypaths = V3DDataTools.computeRaypath(dataAccess, raypathProvider, false);
						// Remplissage de la grille de la salve courante
						IntIterator frameIterator = dataAccess.getFrameIds().iterator();
						while (frameIterator.hasNext()) {
							int frameId = frameIterator.next();
							// Checked once per frame, so a cancelled task stops between frames
							// instead of finishing the whole salvo.
							checkCancelled();
							float timer = dataAccess.getTimer(frameId);
							IntList coders = dataAccess.getCoders(frameId);
							// The transducer frame is obtained from the provider, evaluated at
							// this frame's timer and coder values.
							Repere3D repere = Repere3D.fromArray(raypathProvider.getRepereTransducer(timer, coders));
							int shotCount = dataAccess.getShotCount();
							RayPath3D[] globalRaypaths = new RayPath3D[shotCount];
							for (int shotIndex=0 ; shotIndex<shotCount ; shotIndex++) {
								// Shots without a raypath stay null in globalRaypaths and are
								// passed to fillGridData that way.
								if (localRaypaths[shotIndex] != null) {
									// The trajectory is copied so that transforming it leaves
									// localRaypaths unchanged for the next frame. It holds x, y, z
									// triples, hence length/3 points with a stride of 3.
									double[] trajectory = Arrays.copyOf(localRaypaths[shotIndex].trajectoires, localRaypaths[shotIndex].trajectoires.length);
									Transformation3D.repere(repere).applyOnPoints(trajectory, 0, trajectory.length/3, 3);
									globalRaypaths[shotIndex] = new RayPath3D(trajectory, localRaypaths[shotIndex].tps);
								}
							}
							// All salvos and all frames are written into the one dataGrid built
							// after the first pass.
							V3DDataTools.fillGridData(dataGrid, dataAccess, dynamic, globalRaypaths, frameId);
						}
					}
					return dataGrid;
				}
			};
		}

	}
}
