/*
 * Keeps one lazily computed progressive grid node for each combination of salvo, gate, skew and
 * scan type. Callers register a node with the task factory that builds its grid, then look it up
 * with the same four values. Every node runs on one shared two-thread pool with the same lazy
 * settings, and replacing or releasing nodes closes them.
 */
package fr.pelnenia.impact.model.data.frame.grid.relecture;

import fr.pelnenia.impact.core.MapKey4;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.ILazyTaskFactory;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.lazy.LazyTaskThreadFactory;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.EnumScanType;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProgressiveGridNodeManager {

    /**
     * The pool is static, so every manager instance shares these two worker threads.
     */
    private static final ExecutorService PROGRESSIVE_GRID_EXECUTOR_SERVICE = Executors.newFixedThreadPool(2,
            new LazyTaskThreadFactory("ProgressiveGrid"));

    /**
     * Double-brace initialization sets the consign's fields so the node computes as soon as it is
     * created and a task already running is not interrupted.
     */
    private static final LazyNode.LazyConsign LAZY_CONSIGN = new LazyNode.LazyConsign() {{
        computeOnCreate = true;
        interuptTaskInProgress = false;
        invalidResult = false;
    }};

    private final Map<MapKey4<Integer, Integer, Integer, EnumScanType>, LazyNode<IProgressiveGrid>> gridNodeMap = new HashMap<>();

    public void buildGridNode(final int salvoId, final int gateId, final int skewId, final EnumScanType scanType, final ILazyTaskFactory<IProgressiveGrid> gridTaskFactory, final IRONode<?>... dependencies) {
        final MapKey4<Integer, Integer, Integer, EnumScanType> gridKey = new MapKey4<>(salvoId, gateId, skewId, scanType);
        // put returns the node previously held under the same key, if there was one, and that
        // replaced node is closed.
        Optional.ofNullable(gridNodeMap.put(gridKey, new LazyNode<>(IProgressiveGrid.class, gridTaskFactory, LAZY_CONSIGN, PROGRESSIVE_GRID_EXECUTOR_SERVICE, dependencies))).ifPresent(LazyNode::close);
    }

    public LazyNode<IProgressiveGrid> getGridNode(final int salvoId, final int gateId, final int skewId, final EnumScanType scanType) {
        final MapKey4<Integer, Integer, Integer, EnumScanType> gridKey = new MapKey4<>(salvoId, gateId, skewId, scanType);
        // Returns null when no node was built for this key.
        return gridNodeMap.get(gridKey);
    }

    public void release() {
        gridNodeMap.values().forEach(LazyNode::close);
        gridNodeMap.clear();
    }
}
