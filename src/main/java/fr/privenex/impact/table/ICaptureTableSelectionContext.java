package fr.privenex.impact.table;

import fr.pelnenia.impact.core.node.INode;

import java.util.List;

/**
 * The line selection of a table (the highlighted lines, shared with other views through the
 * node) and the notification of selection-box changes.
 */
public interface ICaptureTableSelectionContext {

    INode<ICaptureLineSelected> getLineSelectedNode();

    void selectOnlyLine(Object line);

    void selectMultiLines(List<Object> lines);

    /** Called after the selection boxes of lines were changed. */
    void notifyBoxedChanged();
}
