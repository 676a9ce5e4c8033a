package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.RangeCursorConverter;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathListNode;

/**
 * Reactchain IRONode encapsulating a {@link RangeCursorConverter} step model for distance axis.
 */
public class DistanceCursorConverterNode extends ACursorConverterNode<Double, RangeCursorConverter> {
    
    /**
     * @uml.property  name="projectedRaypathListNode"
     * @uml.associationEnd  
     */
    private final ProjectedRaypathListNode projectedRaypathListNode;

    /**
     * @uml.property  name="startTimeListNode"
     * @uml.associationEnd  
     */
    private final IListRONode<Double> startTimeListNode;

    /**
     * @uml.property  name="endTimeListNode"
     * @uml.associationEnd  
     */
    private final IListRONode<Double> endTimeListNode;

    /**
     * @uml.property  name="isTFMOrL0"
     */
    private final boolean isTFMOrL0;
    
    /**
     * isTFMOrL0 is fixed at construction and is not a dependency.
     */
    public DistanceCursorConverterNode(ProjectedRaypathListNode projectedRaypathListNode, IListRONode<Double> startTimeListNode, IListRONode<Double> endTimeListNode, boolean isTFMOrL0) {
    super(RangeCursorConverter.class);
    this.projectedRaypathListNode = projectedRaypathListNode;
    addToInternal(projectedRaypathListNode);
    this.startTimeListNode = startTimeListNode;
    addToInternal(startTimeListNode);
    this.endTimeListNode = endTimeListNode;
    addToInternal(endTimeListNode);

    addDependency(this.projectedRaypathListNode);
    addDependency(this.startTimeListNode);
    addDependency(this.endTimeListNode);
    this.isTFMOrL0 = isTFMOrL0;
  }

  @Override

  protected RangeCursorConverter computePropertyValue() {

    // Infinite starting bounds give min +infinity and max -infinity when no path contributes.
    double minTmp = Double.POSITIVE_INFINITY;
    double maxTmp = Double.NEGATIVE_INFINITY;

    final ObservableListCore<RayPath> rayPaths = projectedRaypathListNode.getValue();
    final int count = rayPaths.size();

    final ObservableListCore<Double> sTimes = startTimeListNode.getValue();
    final ObservableListCore<Double> eTimes = endTimeListNode.getValue();
    // The range is the union of every limited ray path.
    for (int i = 0; i < count; i++) {
      // Paths beyond either time list are skipped, and so are null times or windows whose end is
      // not strictly after the start.
      if(i >= sTimes.size() || i >= eTimes.size()) continue;
      final Double sTime = sTimes.get(i);
      final Double eTime = eTimes.get(i);    
      if(sTime == null || eTime==null || eTime <= sTime) continue;
      if(rayPaths.get(i) == null) continue;        
      RayPath rp = rayPaths.get(i).limit(sTime,eTime);
      // Segment start distances are collected, then the last segment's end distance.
      for (int j = 0; j < rp.getNbSegments(); j++) {
        double val = rp.startX(j);
        if (val < minTmp)
          minTmp = val;
        if (val > maxTmp)
          maxTmp = val;
      }
      double val = rp.endX(rp.getNbSegments()-1);   
      if (val < minTmp)
        minTmp = val;
      if (val > maxTmp)
        maxTmp = val;

    }

    //range cursor increment become a 1/(count-1) with axis range from minTmp to maxTmp
    double inc = (isTFMOrL0 && count > 1)?(maxTmp-minTmp)/(count-1):0.01;
    // With isTFMOrL0 the step gives one position per ray path, e.g. a range of 0 to 40 over 5
    // paths gives 10. Otherwise, or with a single path, the step is 0.01.
    return new RangeCursorConverter(minTmp, maxTmp, inc);
  }

}
