/*
 * Computes the depth (Y) extent over all ray paths, each clipped to its own start and end time,
 * and wraps it in a range converter with step 0.01. Paths, start times and end times are matched
 * by index, and a change in any of the three lists recomputes the range.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.RangeCursorConverter;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathListNode;

/**
 * Reactchain IRONode encapsulating a {@link RangeCursorConverter} step model for depth axis.
 */
public class DepthCursorConverterNode extends ACursorConverterNode<Double, RangeCursorConverter> {
    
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

    
    public DepthCursorConverterNode(ProjectedRaypathListNode projectedRaypathListNode, IListRONode<Double> startTimeListNode, IListRONode<Double> endTimeListNode) {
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
  }

  @Override

  protected RangeCursorConverter computePropertyValue() {

    double minTmp = Double.POSITIVE_INFINITY;
    double maxTmp = Double.NEGATIVE_INFINITY;

    final ObservableListCore<RayPath> rayPaths = projectedRaypathListNode.getValue();
    final int count = rayPaths.size();

    final ObservableListCore<Double> sTimes = startTimeListNode.getValue();
    final ObservableListCore<Double> eTimes = endTimeListNode.getValue();
    for (int i = 0; i < count; i++) {
      // Paths beyond the end of either time list are skipped rather than failing.
      if(i >= sTimes.size() || i >= eTimes.size()) continue;
      final Double sTime = sTimes.get(i);
      final Double eTime = eTimes.get(i);    
      // A missing time or an end time not after the start time skips the path, as does a null
      // path.
      if(sTime == null || eTime==null || eTime <= sTime) continue;
      if(rayPaths.get(i) == null) continue;        
      // Min and max grow over every vertex of the clipped path, meaning each segment start and
      // then the end of the last segment.
      RayPath rp = rayPaths.get(i).limit(sTime,eTime);
      for (int j = 0; j < rp.getNbSegments(); j++) {
        double val = rp.startY(j);
        if (val < minTmp)
          minTmp = val;
        if (val > maxTmp)
          maxTmp = val;
      }
      double val = rp.endY(rp.getNbSegments()-1);  
      if (val < minTmp)
        minTmp = val;
      if (val > maxTmp)
        maxTmp = val;

    }
    // If no path qualified, min is still positive infinity and max is still negative infinity,
    // e.g. for an empty path list.
    return new RangeCursorConverter(minTmp, maxTmp, 0.01);
  }

}
