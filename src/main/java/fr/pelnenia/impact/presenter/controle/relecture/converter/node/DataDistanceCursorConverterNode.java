/*
 * Computes the distance (X) extent of one selected ray path, clipped to its own start and end
 * times, and wraps it in a range converter with step 0.01. The selected index combines the skew
 * index, the block size count/skewCount and the shot index. A change in any of the six inputs
 * recomputes the range. A null shot, an out-of-range index, a null path, missing times or an end
 * time not after the start time all leave the range from positive to negative infinity.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.RangeCursorConverter;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathListNode;

/**
 * Reactchain IRONode encapsulating a {@link RangeCursorConverter} step model for distance axis.
 */
public class DataDistanceCursorConverterNode extends ACursorConverterNode<Double, RangeCursorConverter> {
    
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

    
    public DataDistanceCursorConverterNode(ProjectedRaypathListNode projectedRaypathListNode, IListRONode<Double> startTimeListNode, IListRONode<Double> endTimeListNode, IRONode<Integer> shotIndexNode,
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
    // Because of these start values, the first real X sets both bounds, and with no X the
    // infinities pass straight to the converter.
    double minTmp = Double.POSITIVE_INFINITY;
    double maxTmp = Double.NEGATIVE_INFINITY;

    final ObservableListCore<RayPath> rayPaths = projectedRaypathListNode.getValue();
    final int count = rayPaths.size();

    final ObservableListCore<Double> sTimes = startTimeListNode.getValue();
    final ObservableListCore<Double> eTimes = endTimeListNode.getValue();

    Integer shotId = shotIndexNode.getValue();
    if (shotId!=null) {
      // With 10 paths and 2 skews each block holds 5 paths, so skew 1 and shot 3 give index 8.
      // Integer division ignores any remainder paths, and a skew count of 0 throws
      // ArithmeticException.
      idx = skewIndexNode.getValue()*(count/skewCountNode.getValue()) + shotId;

      // The index must be valid for the path list and both time lists, otherwise the empty range
      // is returned at once.
      if(idx < 0 || idx >= count || idx >= sTimes.size() || idx >= eTimes.size()) return new RangeCursorConverter(minTmp, maxTmp, 0.01);
      final Double sTime = sTimes.get(idx);
      final Double eTime = eTimes.get(idx);  

      if(rayPaths.get(idx) != null && sTime != null && eTime!=null && eTime>sTime){
        RayPath rp = rayPaths.get(idx).limit(sTime,eTime);
        // Takes the X of each segment start of the clipped path, and the end X of the final
        // segment is folded in after the loop.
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
    }

    return new RangeCursorConverter(minTmp, maxTmp, 0.01);
  }

}
