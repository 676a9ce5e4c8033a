/*
 * Builds a cursor converter over the count of index positions read from countNode, and rebuilds it
 * whenever that node changes.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.BasicCursorConverter;

/**
 * Reactchain IRONode encapsulating a {@link BasicCursorConverter} step model for x-index axis.
 */
public class BasicCursorConverterNode extends ACursorConverterNode<Double, BasicCursorConverter> {
  
  /**
   * @uml.property  name="countNode"
   */
  private final IRONode<Integer> countNode;

  public BasicCursorConverterNode(IRONode<Integer> countNode) {
    super(BasicCursorConverter.class);
    this.countNode = countNode;
    addDependency(countNode);
  }

  @Override
  protected BasicCursorConverter computePropertyValue() {
  
      // Unboxing the count throws NullPointerException when the count node has no value.
      final int count = countNode.getValue();
      return new BasicCursorConverter(count);
    
  }
}
