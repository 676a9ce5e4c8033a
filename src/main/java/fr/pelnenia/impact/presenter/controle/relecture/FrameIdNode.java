/*
 * Computes, as a reactive node, the frame id at the current combination of index values: it reads
 * each index node, asks a freshly built data indexer for the flat global index of that tuple, and
 * looks that index up in the frame-id map.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;

import java.util.Arrays;

import javafx.beans.value.ObservableValue;

public class FrameIdNode extends AComputeNode<Integer> {

    private final IIndexMapProvider indexMapProvider;
    private final IDataIndexerProvider dataIndexerProvider;
    private final IRONode<Integer>[] indexNodes;

    @SafeVarargs
    public FrameIdNode(final IIndexMapProvider indexMapProvider,
                       final IDataIndexerProvider dataIndexerProvider,
                       final IRONode<Integer> ... indexNodes) {
        super(Integer.class, indexNodes);
        this.indexMapProvider = indexMapProvider;
        this.dataIndexerProvider = dataIndexerProvider;
        this.indexNodes = indexNodes;
    }

    @Override
    protected Integer computePropertyValue() {
        // Index order is the constructor's varargs order. getValue is unboxed here, so a node
        // holding null would throw.
        int[] indices = Arrays.stream(indexNodes).mapToInt(ObservableValue::getValue).toArray();
        int[] frameIdMap = indexMapProvider.getFrameIdMap();
        int globalIndex = dataIndexerProvider.buildDataIndexer().getGlobalIndex(indices);
        // Any index outside the map yields -1 instead of an exception, including a negative one
        // from the indexer; with a map of length 10, index 10 gives -1.
        if(globalIndex < 0 || globalIndex >= frameIdMap.length) {
            return -1;
        }
        return frameIdMap[globalIndex];
    }
}
