package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.RangeCursorConverter;

/**
 * Reactchain IRONode encapsulating a {@link RangeCursorConverter} step model for the soundpath (time)
 * axis of the current shot: from its start time to its end time, one step per sampling period.
 */
public class TimeCursorConverterNode extends ACursorConverterNode<Double, RangeCursorConverter> {

  private final IRONode<Double> startTimeNode;
  private final IRONode<Double> endTimeNode;
  private final IRONode<Double> periodNode;

  public TimeCursorConverterNode(IRONode<Double> startTimeNode, IRONode<Double> endTimeNode, IRONode<Double> periodNode) {
    super(RangeCursorConverter.class);
    this.startTimeNode = startTimeNode;
    addToInternal(startTimeNode);
    this.endTimeNode = endTimeNode;
    addToInternal(endTimeNode);
    this.periodNode = periodNode;
    addDependency(this.startTimeNode);
    addDependency(this.endTimeNode);
    addDependency(this.periodNode);
  }

  @Override
  protected RangeCursorConverter computePropertyValue() {
    // Missing times give an empty window at 0; a missing or non-positive period a single step.
    final Double start = startTimeNode.getValue();
    final Double end = endTimeNode.getValue();
    final Double period = periodNode.getValue();
    final double s = start == null ? 0.0 : start;
    final double e = end == null ? s : end;
    final double step = (period == null || period <= 0) ? Math.max(Math.abs(e - s), 1.0) : period;
    return new RangeCursorConverter(s, e, step);
  }
}
