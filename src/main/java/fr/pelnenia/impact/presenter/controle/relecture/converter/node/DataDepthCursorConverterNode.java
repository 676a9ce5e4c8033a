/*
 * Computes the depth (Y) extent of one selected ray path, clipped to its own start and end times,
 * and wraps it in a range converter with step 0.01. The path is picked from the shot index, the
 * skew index and the skew count. All six inputs are dependencies, so a change to any of them
 * recomputes the range. The converter gets an empty range, from positive to negative infinity,
 * when no shot is selected, when the index falls outside a list, or when the path or its times
 * cannot be used.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.RangeCursorConverter;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathListNode;

/**
 * Reactchain IRONode encapsulating a {@link RangeCursorConverter} step model for depth axis.
 */
public class DataDepthCursorConverterNode extends ACursorConverterNode<Double, RangeCursorConverter> {
    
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
     * @uml.property  name="shotIndexNode"
     * @uml.associationEnd  
     */
    private final IRONode<Integer> shotIndexNode;

    /**
     * @uml.property  name="skewIndexNode"
     * @uml.associationEnd  
     */
    private final IRONode<Integer> skewIndexNode;

    /**
     * @uml.property  name="skewCountNode"
     * @uml.associationEnd  
     */
    private final IRONode<Integer> skewCountNode;

    
    public DataDepthCursorConverterNode(ProjectedRaypathListNode projectedRaypathListNode, IListRONode<Double> startTimeListNode, IListRONode<Double> endTimeListNode, IRONode<Integer> shotIndexNode,
      IRONode<Integer> skewIndexNode, IRONode<Integer> skewCountNode) {
    super(RangeCursorConverter.class);
    this.projectedRaypathListNode = projectedRaypathListNode;
    addToInternal(projectedRaypathListNode);
    this.startTimeListNode = startTimeListNode;
    addToInternal(startTimeListNode);
    this.endTimeListNode = endTimeListNode;
    addToInternal(endTimeListNode);
    this.shotIndexNode = shotIndexNode;
    addToInternal(shotIndexNode);
    this.skewIndexNode = skewIndexNode;
    addToInternal(skewIndexNode);
    this.skewCountNode = skewCountNode;
    addToInternal(skewCountNode);

    addDependency(this.projectedRaypathListNode);
    addDependency(this.startTimeListNode);
    addDependency(this.endTimeListNode);
    addDependency(this.shotIndexNode);
    addDependency(this.skewIndexNode);
    addDependency(this.skewCountNode);
  }

  @Override

  protected RangeCursorConverter computePropertyValue() {

    int idx;
    // These start values mean any real Y lowers min and raises max, and if no Y is seen they reach
    // the converter unchanged.
    double minTmp = Double.POSITIVE_INFINITY;
    double maxTmp = Double.NEGATIVE_INFINITY;

    final ObservableListCore<RayPath> rayPaths = projectedRaypathListNode.getValue();
    final int count = rayPaths.size();

    final ObservableListCore<Double> sTimes = startTimeListNode.getValue();
    final ObservableListCore<Double> eTimes = endTimeListNode.getValue();
    
    Integer shotId = shotIndexNode.getValue();
    if (shotId!=null) {
      // Paths are grouped into skewCount blocks of count/skewCount paths each. For example, 12
      // paths and 3 skews give blocks of 4, so skew 2 and shot 1 select path 9. Integer division
      // drops leftover paths, and a skew count of 0 throws ArithmeticException.
      idx = skewIndexNode.getValue()*(count/skewCountNode.getValue()) + shotId;

      if(idx < 0 || idx >= count || idx >= sTimes.size() || idx >= eTimes.size()) return new RangeCursorConverter(minTmp, maxTmp, 0.01);
      final Double sTime = sTimes.get(idx);
      final Double eTime = eTimes.get(idx);    
      // Only a non-null path whose end time is strictly after its start time contributes.
      if(rayPaths.get(idx) != null && sTime != null && eTime!=null && eTime>sTime){
        RayPath rp = rayPaths.get(idx).limit(sTime,eTime);
        // Scans the start Y of each segment of the clipped path, and the last segment's end is
        // added after the loop.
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
    }

    return new RangeCursorConverter(minTmp, maxTmp, 0.01);
  }

}
