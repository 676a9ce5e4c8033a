/*
 * Wraps the current axis position accessor in a cursor converter for a position axis. In snapshot
 * mode the accessor node is never read, and a fixed accessor at 0.0 is used instead.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.converter.AxisPositionCursorConverter;

/**
 * Reactchain IRONode encapsulating a {@link AxisPositionCursorConverter} step model for position (xy) axis.
 */
public class AxisPositionCursorConverterNode extends ACursorConverterNode<Double, AxisPositionCursorConverter> {
  
  private final IRONode<? extends IAxisPositionAccessor> axisPositionAccessorNode;
  /**
   * This flag is set once, so a node cannot switch between snapshot and live mode.
   */
  private final boolean isSnapShot;

  public AxisPositionCursorConverterNode(IRONode<? extends IAxisPositionAccessor> axisPositionAccessorNode, boolean isSnapShot) {
    super(AxisPositionCursorConverter.class);
    this.axisPositionAccessorNode = axisPositionAccessorNode;
    this.isSnapShot = isSnapShot;
    // The dependency is registered even in snapshot mode, so accessor changes still trigger a
    // recompute, which then yields a new fixed converter.
    addDependency(axisPositionAccessorNode);
  }

  @Override
  protected AxisPositionCursorConverter computePropertyValue() {
    if(isSnapShot){
      return new AxisPositionCursorConverter(new FixedPositionAccessor(0.0));
    }
    else{
      final IAxisPositionAccessor axisPositionAccessor = this.axisPositionAccessorNode.getValue();
      return new AxisPositionCursorConverter(axisPositionAccessor);
    }
  }
}
