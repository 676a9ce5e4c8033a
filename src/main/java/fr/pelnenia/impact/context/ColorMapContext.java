package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.uimodel.ColorMap;

/**
 * Context of a palette popup: the colour map being edited (source node) and a copy of it taken
 * when the popup is entered (entry). getColorMapNode() gives that copy (the colour map as it was
 * when the popup opened); undo puts it back into the source node, validate keeps the edits.
 */
public class ColorMapContext extends AGlobalContextDelegate implements IManageContext {

    private final ColorMapNode sourceNode;
    private final INode<ColorMap> cloneNode = NodeFactory.getInstance().createExternalNode(ColorMap.class);

    public ColorMapContext(ColorMapNode sourceNode) {
        this.sourceNode = sourceNode;
    }

    /** Takes the copy of the source colour map; called when the popup is entered. */
    public void entry() {
        ColorMap value = sourceNode.getValue();
        getCloneNode().setValue(value == null ? null : value.deepClone());
    }

    /** The copy taken at entry. */
    public INode<ColorMap> getCloneNode() {
        return cloneNode;
    }

    /** The colour map as it was when the popup was entered. */
    public INode<ColorMap> getColorMapNode() {
        return cloneNode;
    }

    public ColorMapNode getSourceNode() {
        return sourceNode;
    }

    @Override
    public void validate() {
        // the source node already holds the edits; a node following the salvo index stops their
        // invalidation, so the model (and the views drawn with the palette) hears of them here
        getImpactNode().invalidate();
    }

    @Override
    public void undo() {
        ColorMap saved = cloneNode.getValue();
        if (saved != null) {
            sourceNode.setValue(saved.deepClone());
        }
    }
}
