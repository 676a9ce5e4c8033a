/*
 * Base class for reactive nodes whose value is a converter from an integer cursor index to a
 * number on some axis. Subclasses build the converter in computePropertyValue. Two companion nodes
 * depend on this node and expose the converter's min and max index, so both are recomputed
 * whenever a new converter is produced.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.ACursorConverter;

import org.jdesktop.beansbinding.Converter;

/**
 * Reactchain IRONode encapsulating a {@link ACursorConverter}.
 */
abstract public class ACursorConverterNode<N extends Number, C extends ACursorConverter<N>> extends AComputeNode<Converter<Integer, N>> implements ICursorConverterNode<N> {
  
  /**
   * This node is created in a field initializer with this as its dependency, so it exists before
   * any subclass constructor body runs and sets its own inputs.
   */
  public final IRONode<Integer> minIndexNode = new MinIndexNode<>(this);

  public final IRONode<Integer> maxIndexNode = new MaxIndexNode<>(this);

  public ACursorConverterNode(Class<? extends C> type) {
    super(type);
  }

  @Override
  public IRONode<Integer> getMinIndexNode() {
    return minIndexNode;
  }


  @Override
  public IRONode<Integer> getMaxIndexNode() {
    return maxIndexNode;
  }

  /**
   * The return type is narrowed to C, and the companion nodes rely on this when they cast the
   * value to ACursorConverter.
   */
  @Override
  protected abstract C computePropertyValue();

  private static class MinIndexNode<N extends Number> extends AComputeNode<Integer> {
    
    /**
     * @uml.property  name="converterNode"
     */
    private final IRONode<Converter<Integer, N>> converterNode;

    public MinIndexNode(IRONode<Converter<Integer, N>> converterNode) {
      super(Integer.class, converterNode);
      this.converterNode = converterNode;
    }

    @Override
    protected Integer computePropertyValue() {
      return ((ACursorConverter) converterNode.getValue()).getMinIndex();
    }    
  }

  private static class MaxIndexNode<N extends Number> extends AComputeNode<Integer> {
    
    /**
     * @uml.property  name="converterNode"
     */
    private final IRONode<Converter<Integer, N>> converterNode;

    public MaxIndexNode(IRONode<Converter<Integer, N>> converterNode) {
      super(Integer.class, converterNode);
      this.converterNode = converterNode;
    }

    @Override
    protected Integer computePropertyValue() {
      return ((ACursorConverter) converterNode.getValue()).getMaxIndex();
    }    
  }  



}
