package fr.pelnenia.impact.imagerie.algo.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.relecture.IIndexMapProvider;
import fr.pelnenia.xtools.dn.IROValueNode;

/**
 * Base of the review factories reading the frame (and shot) under the cursors of a view context:
 * cursors 0 to 3 are increment, scanning, sequence and shot; their global index in the indexer
 * gives the frame id and the shot index through the index maps (Integer.MIN_VALUE for both when
 * the index is outside the grid). The cursors and the reset node are pre-build dependencies.
 */
public abstract class AFrameAccessorRelectureFactory<Acc extends IAccessor> implements IAccessorFactory<Acc> {

	protected final IIbstViewContextImpact viewContext;
	protected final IIbstDataIndexer dataIndexer;
	protected final IDataAccess dataAccess;
	protected final IIndexMapProvider indexMapProvider;
	protected final EmbeddedControlUS.ResetDataNode resetDataNode;
	private final List<IRONode<Integer>> cursorNodes = new ArrayList<>();
	private final List<INodeBinding<?>> preBuildDependencies = new ArrayList<>();
	private final List<INodeBinding<?>> buildDependencies = new ArrayList<>();

	protected AFrameAccessorRelectureFactory(IIbstViewContextImpact viewContext, IIbstDataIndexer dataIndexer, IDataAccess dataAccess,
			IIndexMapProvider indexMapProvider, EmbeddedControlUS.ResetDataNode resetDataNode) {
		this.viewContext = viewContext;
		this.dataIndexer = dataIndexer;
		this.dataAccess = dataAccess;
		this.indexMapProvider = indexMapProvider;
		this.resetDataNode = resetDataNode;
		for (int i = 0; i < 4; i++) {
			IRONode<Integer> cursor = new XToolsValueNode<>((IROValueNode<?>) viewContext.getCurseurs()[i], Integer.class);
			cursorNodes.add(cursor);
			preBuildDependencies.add(cursor);
		}
		preBuildDependencies.add(resetDataNode);
	}

	protected void addPreBuildDependency(INodeBinding<?> node) {
		preBuildDependencies.add(node);
	}

	protected void addBuildDependency(INodeBinding<?> node) {
		buildDependencies.add(node);
	}

	private int globalIndex() {
		return dataIndexer.getGlobalIndex(cursorNodes.get(0).getValue(), cursorNodes.get(1).getValue(), cursorNodes.get(2).getValue(), cursorNodes.get(3).getValue());
	}

	private boolean inGrid(int globalIndex) {
		return globalIndex >= 0 && globalIndex < dataIndexer.getGlobalIndexMaxCount();
	}

	/** Frame under the cursors (Integer.MIN_VALUE outside the grid). */
	protected int currentFrameId() {
		int g = globalIndex();
		return inGrid(g) ? indexMapProvider.getFrameIdMap()[g] : Integer.MIN_VALUE;
	}

	/** Shot of the frame under the cursors (Integer.MIN_VALUE outside the grid). */
	protected int currentShotIndex() {
		int g = globalIndex();
		return inGrid(g) ? indexMapProvider.getShotIndexMap()[g] : Integer.MIN_VALUE;
	}

	/** Whether the frame is recorded. */
	protected boolean isRecorded(int frameId) {
		return frameId != Integer.MIN_VALUE && dataAccess.getFrameIds().contains(frameId);
	}

	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		return Collections.unmodifiableList(preBuildDependencies);
	}

	@Override
	public List<INodeBinding<?>> getBuildDependencies() {
		return Collections.unmodifiableList(buildDependencies);
	}
}
