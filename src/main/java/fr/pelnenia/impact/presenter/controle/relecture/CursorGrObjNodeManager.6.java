package fr.pelnenia.impact.presenter.controle.relecture;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.ICursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.TimeCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.dn.converter.IBidirectionalDataConverter;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Controler of Curors lecture node
 *
 */
public class CursorGrObjNodeManager {

  /**
   * Hash map to index each PropertyCursorNode according to its cursor key
   */
  private final Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap;
  /**
   * Keyed by (salvo, gate). The start and stop lists are indexed by shot number when a time
   * converter is built.
   */
  private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startMap;
  private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> stopMap;
  private final Map<MapKey2<Integer, Integer>, IRONode<Double>> stepMap;
  private final Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap;

  /**
   * These flags keep the link methods idempotent, and they let unlinkGateCursors return early when
   * nothing is linked.
   */
  private boolean gateCursorLinked;
  private boolean shotCursorLinked;

  private final ICursorGrObjNodeContext context;

  /**
   * Inputs of the relecture-mode time algorithm for one gate: view contexts and that gate's
   * increment, scan and shot index nodes.
   */
  public static class SourceContextRel extends ASource {

    Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap;
    IRONode<Integer> incrementNode;
    IRONode<Integer> balayageNode;
    IRONode<Integer> shotNode;

    public SourceContextRel(IRONode<Boolean> linearizeNode, IRONode<EnumTypeSynchronisation> synchroNode, Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap, IRONode<Integer> incrementNode, IRONode<Integer> balayageNode,
        IRONode<Integer> shotNode) {
      super(synchroNode, linearizeNode);
      this.viewContextMap = viewContextMap;
      this.incrementNode = incrementNode;
      this.balayageNode = balayageNode;
      this.shotNode = shotNode;
    }
  }

  /**
   * Inputs of the acquisition-mode time algorithm for one gate: gate data accessor, sampling
   * period and shot index node.
   */
  public static class SourceContextAcq extends ASource {

    GateDataAccessor gateDataAccessor;
    double sampling;
    IRONode<Integer> shotNode;

    public SourceContextAcq(IRONode<Boolean> linearizeNode, IRONode<EnumTypeSynchronisation> synchroNode,//
        GateDataAccessor gateDataAccessor, double sampling, IRONode<Integer> shotNode) {
      super(synchroNode, linearizeNode);
      this.gateDataAccessor = gateDataAccessor;
      this.sampling = sampling;
      this.shotNode = shotNode;
    }

  }

  /**
   * Guarded by gateCursorLinked so that calling it twice does not bind the same pairs again. The
   * flag is set only after every salvo has been processed.
   */
  public void linkGateCursors() {
    if (this.gateCursorLinked) {
      return;
    }

    // Get all salvo ids
    Set<Integer> salvoIdSet = context.getSalvoIdSet();

    // Bind all cursors together for each depth
    for (int salvoId : salvoIdSet) {

      Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
      // Skipping empty sets is required, because the non-ATFM branch calls next() on the iterator
      // without checking hasNext().
      if (gateIdSet.isEmpty()) {
        continue;
      }

      // In the ATFM case only fixed gate ids 29 (specimen), 30 (profile) and 0 (gate) are linked.
      // The gate id set serves here only for the emptiness check.
      if (ImpactTools.isBalayageATFM(getContext().getRafaleNode(salvoId).getValue())) {
        /*
         * Link specimen and profile cursors
         */
        for (int cursorIndex : MathUtil.count(3)) {
          // SPECIMEN
          CursorKey specimenCursorKey = new CursorKey(salvoId, 29, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);// les curseur GATE SPEC des coupes verticale Tir + angle tir
          final PropertyCursorNode<Double> specimenCursorNode = cursorNodeMap.get(specimenCursorKey);
          // PROFILE
          CursorKey profileCursorKey = new CursorKey(salvoId, 30, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);// les curseur GATE PROF des coupes verticale Tir + angle tir
          final PropertyCursorNode<Double> profileCursorNode = cursorNodeMap.get(profileCursorKey);

          if (specimenCursorNode != null && profileCursorNode != null) {

            final ATFMNode atfm = getContext().getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();

            // specimen model
            final int specimenColumnCount = atfm.getZoneInspectionFtpInfoNode().getCountOfPixelXNode().getValue();//
            final double specimenAreaWidth = atfm.getZoneInspectionWidthNode().getValue();
            final double specimenAreaOffset = atfm.getZoneInspectionXOffsetNode().getValue();

            // profile model
            final int profileColumnCount = atfm.getZoneProfileFtpInfoNode().getCountOfPixelXNode().getValue();
            final double profileAreaWidth = atfm.getZoneProfileWidthNode().getValue();
            final double profileAreaOffset = atfm.getZoneProfileXOffsetNode().getValue();

            /*
             * Build converter between specimen and profile curve lengths
             */
            IBidirectionalDataConverter<Integer, Integer> bidirectionnalConverter = new IBidirectionalDataConverter<Integer, Integer>() {
              @Override
              public Integer getConvertedValue(Integer value) {
                // Maps a profile column to a specimen column through a shared position: the
                // profile column is centred on the zone (−0.5..0.5), scaled by the profile width
                // and shifted by the profile offset, then re-expressed in the specimen zone.
                // Example: profile 101 columns, width 10, offset 2; specimen 201 columns, width
                // 20, offset 0; column 50 gives (0·10+2−0)/20+0.5 = 0.6, times 200 = 120. The int
                // cast truncates toward zero rather than rounding.
                return (int) ((double) ((((double) value / (double) (profileColumnCount - 1) - 0.5) * profileAreaWidth + profileAreaOffset - specimenAreaOffset) / specimenAreaWidth + 0.5) * (double) (specimenColumnCount - 1));
              }

              @Override
              public Integer getRawValue(Integer value) {
                // Inverse of getConvertedValue, mapping a specimen column back to a profile
                // column. With the numbers above, column 120 gives ((0.1·20+0−2)/10+0.5)·100 = 50,
                // so that pair round-trips exactly; other columns can lose one column to
                // truncation on each pass.
                return (int) ((double) ((((double) value / (double) (specimenColumnCount - 1) - 0.5) * specimenAreaWidth + specimenAreaOffset - profileAreaOffset) / profileAreaWidth + 0.5) * (double) (profileColumnCount - 1));
              }
            };

            // Shot indexes of specimen and profile differ in column geometry, so they are bound
            // through the converter above. Increment and Scan are bound directly further down.
            specimenCursorNode.getPropertyIndexNode().bindBidirectional(profileCursorNode.getPropertyIndexNode(), bidirectionnalConverter);
          }

          /*
           * Link specimen & gate cursors
           */
          // retrieve Tir Gate cursor node
          CursorKey gateCursorKey = new CursorKey(salvoId, 0, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);
          PropertyCursorNode<Double> gateCursorNode = cursorNodeMap.get(gateCursorKey);
          if (specimenCursorNode != null && gateCursorNode != null) {
            // The specimen and gate 0 shot indexes are bound without a converter, so they always
            // hold the same value.
            specimenCursorNode.getPropertyIndexNode().bindBidirectional(gateCursorNode.getPropertyIndexNode());
          }

        }
        /*
         * Link specimen cursors
         */
        EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Increment, EnumDimension.Scan);
        // Increment and Scan indexes are shared unchanged between specimen, profile and gate 0.
        // Shot was linked above with its own rules.
        for (EnumDimension cursorType : cursorTypeSet) {
          for (int cursorIndex : MathUtil.count(3)) {
            CursorKey specimenCursorKey = new CursorKey(salvoId, 29, getInstallSkew(salvoId), cursorType, cursorIndex);
            final PropertyCursorNode<Double> specimenCursorNode = cursorNodeMap.get(specimenCursorKey);// les curseur GATE SPEC

            CursorKey profileCursorKey = new CursorKey(salvoId, 30, getInstallSkew(salvoId), cursorType, cursorIndex);// les curseur GATE PROF
            final PropertyCursorNode<Double> profileCursorNode = cursorNodeMap.get(profileCursorKey);

            if (specimenCursorNode != null && profileCursorNode != null) {
              specimenCursorNode.getPropertyIndexNode().bindBidirectional(profileCursorNode.getPropertyIndexNode());
            }

            CursorKey gateCursorKey = new CursorKey(salvoId, 0, getInstallSkew(salvoId), cursorType, cursorIndex);
            PropertyCursorNode<Double> gateCursorNode = cursorNodeMap.get(gateCursorKey);
            if (specimenCursorNode != null && gateCursorNode != null) {
              specimenCursorNode.getPropertyIndexNode().bindBidirectional(gateCursorNode.getPropertyIndexNode());
            }
          }
        }
      }
      else {
        // Sub channel loop
        final Iterator<Integer> gateIterator = gateIdSet.iterator();
        // The first gate returned by the set is the reference, and every other gate is bound to
        // it, not to its neighbour. unlinkGateCursors picks the reference the same way, so both
        // rely on getGateIdSet iterating in the same order each time.
        final int gateIdRef = gateIterator.next();
        // With a single gate this loop never runs and nothing is bound for the salvo.
        while (gateIterator.hasNext()) {
          final int gateId = gateIterator.next();
          // Bind all cursors together for each depth
          EnumSet<EnumDimension> cursorTypeSet = EnumSet.of( //
              EnumDimension.Increment, EnumDimension.Scan, EnumDimension.Shot, EnumDimension.ShotAngle, EnumDimension.Amplitude);
          for (EnumDimension cursorType : cursorTypeSet) {
            for (int cursorIndex : MathUtil.count(3)) {
              CursorKey cursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), cursorType, cursorIndex);
              PropertyCursorNode<Double> cursorNode = this.cursorNodeMap.get(cursorKey);
              CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
              PropertyCursorNode<Double> cursorRefNode = this.cursorNodeMap.get(cursorRefKey);
              if (cursorNode != null && cursorRefNode != null) {
                cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode.getPropertyIndexNode());
              }
            }
          }

          // Soundpath : it is necessary to recalculate the cursor position
          // bind ref gate With All Gates
          // To compute Soundpath cursor depending on other cursor we need to build Converter between two gate
          for (int cursorIndex : MathUtil.count(3)) {

            CursorKey cursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Soundpath, cursorIndex);
            PropertyCursorNode<Double> cursorNode = this.cursorNodeMap.get(cursorKey);
            CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), EnumDimension.Soundpath, cursorIndex);
            PropertyCursorNode<Double> cursorRefNode = this.cursorNodeMap.get(cursorRefKey);

            if (cursorNode != null && cursorRefNode != null) {

              MapKey2<Integer, Integer> keyRef = new MapKey2<Integer, Integer>(salvoId, gateIdRef);
              MapKey2<Integer, Integer> key = new MapKey2<Integer, Integer>(salvoId, gateId);
              // Built separately for each cursor index, because the converter reads that index's
              // Increment, Scan and Shot cursors on both gates. Start, stop and step come from the
              // (salvo, gate) maps of the reference gate and of the current gate.
              IBidirectionalDataConverter<Integer, Integer> depthDataConverter = buildDataConverter(salvoId, gateId, gateIdRef, getInstallSkew(salvoId), this.cursorNodeMap, this.viewContextMap, cursorIndex, startMap.get(keyRef), stopMap.get(keyRef),
                  stepMap.get(keyRef), startMap.get(key), stopMap.get(key), stepMap.get(key));

              /* Add converter between two depth Cursor nodes */

              cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode.getPropertyIndexNode(), depthDataConverter);
            }
          }
        }
      }
    }
    this.gateCursorLinked = true;
  }

  /**
   * build depth converter function between 2 gates
   */
  public static IBidirectionalDataConverter<Integer, Integer> buildDataConverter(int salvoId, int gateIdSrc, int gateIdRef, int skewId, // rafale + gate source and reference
      Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap, Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap, // context for Application
      int cursorIndex, IListRONode<Double> startTimeListNodeRef, IListRONode<Double> endTimeListNodeRef, IRONode<Double> periodNodeRef, IListRONode<Double> startTimeListNode, IListRONode<Double> endTimeListNode, IRONode<Double> periodNode) {

    INode<Integer> incrementIndexNodeRef = getIndexNode(salvoId, gateIdRef, skewId, EnumDimension.Increment, cursorIndex, cursorNodeMap);
    INode<Integer> scanIndexNodeRef = getIndexNode(salvoId, gateIdRef, skewId, EnumDimension.Scan, cursorIndex, cursorNodeMap);
    INode<Integer> shotIndexNodeRef = getIndexNode(salvoId, gateIdRef, skewId, EnumDimension.Shot, cursorIndex, cursorNodeMap);

    INode<Integer> incrementIndexNode = getIndexNode(salvoId, gateIdSrc, skewId, EnumDimension.Increment, cursorIndex, cursorNodeMap);
    INode<Integer> scanIndexNode = getIndexNode(salvoId, gateIdSrc, skewId, EnumDimension.Scan, cursorIndex, cursorNodeMap);
    INode<Integer> shotIndexNode = getIndexNode(salvoId, gateIdSrc, skewId, EnumDimension.Shot, cursorIndex, cursorNodeMap);

    final ICursorConverterNode<Double> depthCursorConverterNodeRef = buildCursorConverterNode(startTimeListNodeRef, endTimeListNodeRef, periodNodeRef, shotIndexNodeRef);
    final ICursorConverterNode<Double> depthCursorConverterNode = buildCursorConverterNode(startTimeListNode, endTimeListNode, periodNode, shotIndexNode);

    // The mode is read once, when the converter is built. A converter keeps the relecture,
    // acquisition or identity behaviour it was built with, even if the global mode changes
    // afterwards.
    if (((ModelMode) DefaultContext.getGlobalContext().getModelModeNode().getValue()).isRelecture()) {
      // On vise :
      // - la primitive cas(R_.) appelée pour renvoyer le temps « tps real » associé à une colonne
      // POURQUOI
      // - la primitive cas(S.) appelée pour renvoyer la colonne correspondante
      // On remarque que S.= cas(R_.)inv.
      // OBJECTIF
      // On connaît c0s et pour obtenir c1s. il faut :
      // - calculer le temps « tps real » associé à la colonne c0s.: cor = cas(R0.).(c0s.)
      // - calculer la colonne correspondante : c1s. = cas(S1.).(cor) Or on a vu que S1.=((R1.)inv).)
      final SourceContextRel sourceRef = new SourceContextRel(CaptureIndicationTools.getLinearizeNode(salvoId), CaptureIndicationTools.getSynchronisationGateNode(salvoId, gateIdRef), viewContextMap,
          incrementIndexNodeRef, scanIndexNodeRef, shotIndexNodeRef);

      final SourceContextRel sourceRaw = new SourceContextRel(CaptureIndicationTools.getLinearizeNode(salvoId), CaptureIndicationTools.getSynchronisationGateNode(salvoId, gateIdSrc), viewContextMap, incrementIndexNode,
          scanIndexNode, shotIndexNode);

      // Each algorithm gets the synchronisation node of one side and the source context of the
      // other side. The two directions are therefore built from swapped inputs.
      AlgoSourceContextRel algoRef = new AlgoSourceContextRel(salvoId, gateIdSrc, sourceRef.synchroNode, sourceRaw);
      AlgoSourceContextRel algoRaw = new AlgoSourceContextRel(salvoId, gateIdSrc, sourceRaw.synchroNode, sourceRef);

      IBidirectionalDataConverter<Integer, Integer> depthDataConverter = new IBidirectionalDataConverter<Integer, Integer>() {

        @Override
        public Integer getConvertedValue(Integer tpsSource) {
          // Conversion to time axis
          double tpsSource2 = depthCursorConverterNodeRef.getValue().convertForward(tpsSource);

          // compute algo
          double tpsDest = algoRef.compute(tpsSource2);

          // Conversion to index axis
          return depthCursorConverterNode.getValue().convertReverse(tpsDest);
        }

        @Override
        public Integer getRawValue(Integer tpsSource) {
          // Conversion to time axis
          double tpsSource2 = depthCursorConverterNode.getValue().convertForward(tpsSource);

          // compute algo
          double tpsDest = algoRaw.compute(tpsSource2);

          // Conversion to index axis
          return depthCursorConverterNodeRef.getValue().convertReverse(tpsDest);
        }
      };

      return depthDataConverter;
    } else if (((ModelMode) DefaultContext.getGlobalContext().getModelModeNode().getValue()).isAcquisition()) {

      // Both sides share one sampling period, taken from the Acquisition_Enregistrement model of
      // this salvo, and one gate data accessor.
      IModelImpact model = GekkoUtil.getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, salvoId);
      double sampling = model.getSamplingPeriod();
      GateDataAccessor gateDataAccessor = GekkoUtil.getApplication().getFrameReaderManager().getDataAccessorProvider().getGateDataAccessor();

      final SourceContextAcq sourceRef = new SourceContextAcq(CaptureIndicationTools.getLinearizeNode(salvoId), CaptureIndicationTools.getSynchronisationGateNode(salvoId, gateIdRef), gateDataAccessor, sampling,
          shotIndexNodeRef);

      final SourceContextAcq sourceRaw = new SourceContextAcq(CaptureIndicationTools.getLinearizeNode(salvoId), CaptureIndicationTools.getSynchronisationGateNode(salvoId, gateIdSrc), gateDataAccessor, sampling,
          shotIndexNode);

      AlgoSourceContextAcq algoRef = new AlgoSourceContextAcq(salvoId, gateIdSrc, sourceRef.synchroNode, sourceRaw);
      AlgoSourceContextAcq algoRaw = new AlgoSourceContextAcq(salvoId, gateIdSrc, sourceRaw.synchroNode, sourceRef);

      IBidirectionalDataConverter<Integer, Integer> depthDataConverter = new IBidirectionalDataConverter<Integer, Integer>() {

        @Override
        public Integer getConvertedValue(Integer tpsSource) {
          // Conversion to time axis
          double tpsSource2 = depthCursorConverterNodeRef.getValue().convertForward(tpsSource);

          // compute algo
          double tpsDest = algoRef.compute(tpsSource2);

          // Conversion to index axis
          return depthCursorConverterNode.getValue().convertReverse(tpsDest);
        }

        @Override
        public Integer getRawValue(Integer tpsSource) {
          // Conversion to time axis
          double tpsSource2 = depthCursorConverterNode.getValue().convertForward(tpsSource);

          // compute algo
          double tpsDest = algoRaw.compute(tpsSource2);

          // Conversion to index axis
          return depthCursorConverterNodeRef.getValue().convertReverse(tpsDest);
        }
      };

      return depthDataConverter;

    }
    else { // Neither acquisition nor review : identity conversion
      // Outside relecture and acquisition, Soundpath indexes are copied unchanged between gates.
      return new IBidirectionalDataConverter<Integer, Integer>() {

        @Override
        public Integer getConvertedValue(Integer value) {
          return value;
        }

        @Override
        public Integer getRawValue(Integer value) {
          return value;
        }
      };
    }
  }

  /*
   * Index node of the cursor identified by the given key parts
   */
  public static INode<Integer> getIndexNode(int salvoId, int gateId, int skewId, EnumDimension cursorType, int cursorIndex, Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap) {

    CursorKey scanCursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, cursorIndex);
    // Precondition: a cursor must exist for this key. A missing entry makes get return null, and
    // the call on it then throws.
    return cursorNodeMap.get(scanCursorKey).getIndexNode();
  }

  /*
   * Time converter built from the start and end times of the current shot
   */
  public static ICursorConverterNode<Double> buildCursorConverterNode(IListRONode<Double> startTimeListNode, IListRONode<Double> endTimeListNode, IRONode<Double> periodNode, INode<Integer> shotIndexNode) {
    // The start time follows the current shot: it is the element of startTimeListNode selected by
    // shotIndexNode.
    IRONode<Double> startTimeNode = new ListElementRONode<Double>(Double.class, startTimeListNode, shotIndexNode) {
      {
        this.addToInternal(startTimeListNode);
      }
    };
    IRONode<Double> endTimeNode = new ListElementRONode<Double>(Double.class, endTimeListNode, shotIndexNode) {
      {
        this.addToInternal(endTimeListNode);
      }
    };
    // Start, end and period of the current shot define the index/time mapping used by
    // convertForward and convertReverse.
    final ICursorConverterNode<Double> depthCursorConverterNode = new TimeCursorConverterNode(startTimeNode, endTimeNode, periodNode);

    return depthCursorConverterNode;

  }

  public void unlinkGateCursors() {
    if (!this.gateCursorLinked) {
      return;
    }

    // Get all salvo ids
    Set<Integer> salvoIdSet = context.getSalvoIdSet();

    for (int salvoId : salvoIdSet) {

      Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
      if (gateIdSet.isEmpty()) {
        continue;
      }

      // Sub channel loop
      Iterator<Integer> gateIterator = gateIdSet.iterator();
      // Must be the same reference gate as in linkGateCursors. Otherwise unbindBidirectional
      // targets pairs that were never bound.
      int gateIdRef = gateIterator.next();
      while (gateIterator.hasNext()) {
        int gateId = gateIterator.next();

        // Unbind all cursors from each other for each depth
        EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Increment, EnumDimension.Scan, EnumDimension.Shot, EnumDimension.ShotAngle);
        for (EnumDimension cursorType : cursorTypeSet) {
          for (int cursorIndex : MathUtil.count(3)) {
            CursorKey cursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), cursorType, cursorIndex);
            PropertyCursorNode<Double> cursorNode = this.cursorNodeMap.get(cursorKey);
            CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
            PropertyCursorNode<Double> cursorRefNode = this.cursorNodeMap.get(cursorRefKey);
            if (cursorNode != null && cursorRefNode != null) {
              cursorNode.getPropertyIndexNode().unbindBidirectional(cursorRefNode.getPropertyIndexNode());
            }
          }
        }
      }
    }
    this.gateCursorLinked = false;
  }

  public void linkShotCursors() {

    if (this.shotCursorLinked) {
      return;
    }

    // The mode is read once for the whole linking pass.
    ModelMode mode = (ModelMode) context.getModelModeNode().getValue();
    // Get all salvo ids
    Set<Integer> salvoIdSet = context.getSalvoIdSet();

    for (int salvoId : salvoIdSet) {

      // Sub channel loop
      Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
      for (int gateId : gateIdSet) {

        // Bind shot cursors with shot angle cursors
        if (ImpactTools.isBalayageSkewed(context.getRafaleNode(salvoId).getValue()) && (mode.isAcquisition() || mode.isRelecture())) {
          Set<Integer> skewIdSet = context.getSkewsIdSet(salvoId, gateId);
          for (int skew : skewIdSet) {
            for (int cursorIndex : MathUtil.count(3)) {
              CursorKey shotCursorKey = new CursorKey(salvoId, gateId, skew, EnumDimension.Shot, cursorIndex);
              PropertyCursorNode<Double> shotCursorNode = this.cursorNodeMap.get(shotCursorKey);
              CursorKey shotAngleCursorKey = new CursorKey(salvoId, gateId, skew, EnumDimension.ShotAngle, cursorIndex);
              PropertyCursorNode<Double> angleShotCursorNode = this.cursorNodeMap.get(shotAngleCursorKey);
              if (shotCursorNode != null && angleShotCursorNode != null) {
                shotCursorNode.getPropertyIndexNode().bindBidirectional(angleShotCursorNode.getPropertyIndexNode());
              }
            }
          }
        }
        else {
          for (int cursorIndex : MathUtil.count(3)) {
            CursorKey shotCursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);
            PropertyCursorNode<Double> shotCursorNode = this.cursorNodeMap.get(shotCursorKey);
            CursorKey shotAngleCursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.ShotAngle, cursorIndex);
            PropertyCursorNode<Double> angleShotCursorNode = this.cursorNodeMap.get(shotAngleCursorKey);
            if (shotCursorNode != null && angleShotCursorNode != null) {
              shotCursorNode.getPropertyIndexNode().bindBidirectional(angleShotCursorNode.getPropertyIndexNode());
            }
          }
        }
      }
    }
    this.shotCursorLinked = true;
  }
}
