/*
 * Maps a set of per-dimension indices, each held in its own node, to a shot index. A freshly built
 * data indexer flattens the indices into one global index, and that position in the provider's
 * shot index map gives the result. The index nodes are also passed to the superclass.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;

import java.util.Arrays;

import javafx.beans.value.ObservableValue;

public class ShotIndexNode extends AComputeNode<Integer> {
    final private IIndexMapProvider indexMapProvider;
    final private IDataIndexerProvider dataIndexerProvider;
    final private IRONode<Integer> indexNodes[];

    @SafeVarargs
    public ShotIndexNode(IIndexMapProvider indexMapProvider, IDataIndexerProvider dataIndexerProvider, IRONode<Integer> ... indexNodes) {
        super(Integer.class, indexNodes);
        this.indexMapProvider = indexMapProvider;
        this.dataIndexerProvider = dataIndexerProvider;
        this.indexNodes = indexNodes;
    }

    @Override
    protected Integer computePropertyValue() {
        // Indices keep the constructor's argument order, and a null value throws when it is
        // unboxed.
        final int indices[] = Arrays.stream(indexNodes).mapToInt(ObservableValue::getValue).toArray();
        final int[] shotIndexMap = indexMapProvider.getShotIndexMap();
        final int globalIndex = dataIndexerProvider.buildDataIndexer().getGlobalIndex(indices);
        return shotIndexMap[globalIndex];
    }
}
