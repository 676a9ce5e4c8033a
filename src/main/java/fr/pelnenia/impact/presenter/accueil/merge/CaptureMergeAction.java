package fr.pelnenia.impact.presenter.accueil.merge;

import fr.pelnenia.impact.access.GeneralPlatformProperties;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.AnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Contributor;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.InfoVersion;
import fr.pelnenia.impact.uimodel.Merge;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of merging of two or more inspections.
 */
public final class CaptureMergeAction {
  
  /** The current file reference. */
  private final File                 file;
  
  /** The selected item. */
  final IImpactSelectedItem     impactSelectedItem;
  
  /** The tree node reference. */
  final InspectionImpactTreeNode treeNodeReference;
  
  /**
   * Builds the merge action.
   *
   * @param file the file
   * @param mergeContext the merge context
   * @return the capture merge action
   */
  public static CaptureMergeAction buildMergeAction(File file, CaptureMergeContext mergeContext){
    return new CaptureMergeAction(file, mergeContext);
  }

  /**
   * Instantiates a new capture merge action.
   *
   * @param file the file
   * @param mergeContext the merge context
   */
  public CaptureMergeAction(File file, CaptureMergeContext mergeContext) {
    this.file = file;
    // The selection value must be an IImpactSelectedItem and the reference node an
    // InspectionImpactTreeNode, or the casts throw.
    impactSelectedItem = (IImpactSelectedItem)mergeContext.getSelectionNode().getValue();
    treeNodeReference = (InspectionImpactTreeNode) mergeContext.getReferenceNode();
  }
  
  /**
   * Builds the merged inspection.
   *
   * @return the inspection impact tree node
   * @throws Exception the exception
   */
  public InspectionImpactTreeNode build() throws Exception{

    // The order of the steps matters. The reference files must be copied first because every later
    // step reads the destination root file. The motion step creates the jobs that the binary and
    // merge steps look up by name. The merge file is written only after the triggers and merge
    // models are filled. The root model is stamped last, over what setMotionFromPosition saved.
    InspectionImpactTreeNode  impactTreeNode = new InspectionImpactTreeNode(file.getAbsolutePath());
    InternalJobDetails jobDetails = new InternalJobDetails();

    // Copy reference recording files to destination
    copyFilesReference(treeNodeReference, impactTreeNodeDestOf(impactTreeNode));


    // Adjust the offset of scan axe.
    adjustMotionModel(impactTreeNode, impactSelectedItem, jobDetails);

    // Merge all binaries file and count the frame.
    if(!adjustBinaryFiles(impactTreeNode, impactSelectedItem, jobDetails)){
      throw new IOException("Merge of the data files failed.");
    }

    // Merge all marker file in only one merge file.
    adjustMergedFiles(impactTreeNode, impactSelectedItem, jobDetails);
    
    // Persist all information in the merge file.
    createFileMerge(impactTreeNode, jobDetails);

    // Adjust the last modification fields
    adjustRootModel(impactTreeNode, jobDetails);

    return impactTreeNode;
  }

  /**
   * The destination is the new node itself.
   */
  private static InspectionImpactTreeNode impactTreeNodeDestOf(InspectionImpactTreeNode treeNode){
    return treeNode;
  }

  
  private static int getTimeHrOffsetNode(){
    return DefaultContext.getGlobalContext().getPreferencesNode().getTimeHrOffsetNode().getValue().intValue();
  }

  private static int getTimeMnOffsetNode(){
    return DefaultContext.getGlobalContext().getPreferencesNode().getTimeMnOffsetNode().getValue().intValue();
  }

  private static DateTimeInfo getCurrentDate(){
    // The current time is converted with the hour and minute offsets from the preferences.
    return ImpactTools.convert(Calendar.getInstance().getTime(), getTimeHrOffsetNode(), getTimeMnOffsetNode());
  }

  /**
   * Adjustments of data on root XML.
   *
   * @param treeNode the tree node
   * @param jobDetails the job details
   * @throws IOException Signals that an I/O exception has occurred.
   */
  private static void adjustRootModel(InspectionImpactTreeNode treeNode, final InternalJobDetails jobDetails) throws IOException{

    Impact result = ModelImpactFileHelper.getSingleton().load(Impact.class, treeNode.getImpactDataFile().getRootFile());

    try {
      AcquisitionInfoProperties acqInfoProperties = new AcquisitionInfoProperties();
      if(treeNode.getImpactDataFile().getAcqInfoFile().exists()){
        try {
          acqInfoProperties.load(treeNode.getImpactDataFile().getAcqInfoFile());
        }
        catch (java.io.IOException e) {
          throw new HALInvalidDataException(treeNode.getImpactDataFile().getAcqInfoFile(), e);
        }
      }
      // When the acquisition info file is missing, the check runs with empty properties.
      // InvalidModelException is rethrown unchecked.
      ModelCoherency.checkModelRelecture(null, acqInfoProperties, result);
    } catch (InvalidModelException e) {
      throw new RuntimeException(e);
    }

    DateTimeInfo currentDate = getCurrentDate();
    InfoVersion currentVersion = new InfoVersion();
    currentVersion.setSoftwareVersion(CaptureReviewInformation.get().getCaptureSoftwareVersion());

    result.getApplication().setAnalysisLastModificationDate(currentDate);
    result.getApplication().setAnalysisLastModificationVersion(currentVersion);
    result.setLastModificationDate(currentDate);
    result.setLastModificationVersion(currentVersion);

    ModelImpactFileHelper.getSingleton().save(result, Impact.class, treeNode.getImpactDataFile().getRootFile());
  }

  /**
   * Creates the file merge to persist the merged file.
   *
   * @param treeNodeDest the tree node dest
   * @param jobDetails the job details
   * @return true, if successful
   * @throws IOException Signals that an I/O exception has occurred.
   */
  private static boolean createFileMerge(InspectionImpactTreeNode treeNodeDest, InternalJobDetails jobDetails) throws IOException{
    File mergeFile = treeNodeDest.getImpactDataFile().getMergeFile();
    // An older merge file is removed before the new one is saved in its place.
    if(mergeFile.exists())
      mergeFile.delete();
    Merge merge = builFromJobDetails(jobDetails);
    ModelImpactFileHelper.getSingleton().save(merge, Merge.class, mergeFile);
    return true;
  }

  /**
   * Builds the {@link Merge}  model.
   *
   * @param jobDetails the job details
   * @return the merge
   */
  private static Merge builFromJobDetails(final InternalJobDetails jobDetails){

    Merge merge = new Merge();
    for(Job job:jobDetails.jobs){
      Contributor contributor = new Contributor();
      contributor.setFileInspectionName(job.nameConfiguration);
      // The result range minimum is the smallest start over all jobs, so each contributor's offset
      // becomes its own offset plus its distance from the merged origin. For example, offsetScan
      // 5, job minimum 120 and merged minimum 100 give 5 + (120 - 100) = 25. The increment axis
      // uses the same rule.
      contributor.setOffsetScan(job.position.offsetScan + (job.position.positionMinScan - jobDetails.positionResult.positionMinScan ));
      contributor.setOffsetInc(job.position.offsetIncrement + (job.position.positionMinIncrement - jobDetails.positionResult.positionMinIncrement));
      contributor.setFromTrigger(job.fromTrigger);
      contributor.setEndTrigger(job.endTrigger);
      contributor.setDiffSkew(job.position.skew);
      contributor.setScannerInverted(job.position.scannerInverted);
      contributor.setScannerAxisIndexInverted(job.position.scannerAxisIndexInverted);
      contributor.setPositionMinScan(job.position.positionMinScan);
      contributor.setPositionMaxScan(job.position.positionMaxScan);
      contributor.setPositionMinInc(job.position.positionMinIncrement);
      contributor.setPositionMaxInc(job.position.positionMaxIncrement);
      contributor.setMerge(job.merge);
      merge.getContributors().add(contributor);
    }
    return merge;
  }

  /**
   * Loads the existing merge file of each selected inspection into its job.
   *
   * @param treeNodeDest the tree node dest
   * @param impactSelectedItem the selected item
   * @param jobDetails the job details
   * @return true, if successful
   * @throws IOException Signals that an I/O exception has occurred.
   */
  private static boolean adjustMergedFiles(final InspectionImpactTreeNode treeNodeDest, final IImpactSelectedItem impactSelectedItem,  InternalJobDetails jobDetails) throws IOException{
    for(AImpactTreeNode treeNode : impactSelectedItem.getSelectedTreeNodes()){
      if(treeNode.isCompatible()){
        if(treeNode instanceof InspectionImpactTreeNode){
          Job job = jobDetails.map.get(treeNode.getFile().getName());
          if(job==null){
            // Every compatible inspection node got a job in adjustMotionModel, so a missing entry
            // means the selection no longer matches the jobs built there.
            throw new RuntimeException("");
          }
          InspectionImpactTreeNode  impactTreeNode = (InspectionImpactTreeNode)treeNode;
          if(impactTreeNode.getImpactDataFile().getMergeFile().exists()){
            // Without a merge file in the source, job.merge stays null and the contributor gets
            // null.
            job.merge = ModelImpactFileHelper.getSingleton().load(Merge.class, impactTreeNode.getImpactDataFile().getMergeFile());
          }
        }
      }
    }
    return true;
  }

  /**
   * Adjust binary files adjustment of scan trigger file. Merge all data file in a one file after compute frame id of beginnings and ends.
   *
   * @param dstTreeNode the current file reference
   * @param impactSelectedItem the selected item
   * @param jobDetails the additional details of process
   * @return true, if successful
   * @throws IOException Signals that an I/O exception has occurred.
   */
  private static boolean adjustBinaryFiles(final InspectionImpactTreeNode dstTreeNode, final IImpactSelectedItem impactSelectedItem, InternalJobDetails jobDetails) throws IOException{

    InspectionImpactDataFile  inspectionImpactDataFile = dstTreeNode.getImpactDataFile();
    HardwareInfoProperties  hardwareProperties = new HardwareInfoProperties();
    if(inspectionImpactDataFile.getHardwareInfoFile().exists())
      hardwareProperties.load(inspectionImpactDataFile.getHardwareInfoFile());

    File dstFile = inspectionImpactDataFile.getDataFile();
    Path path= Paths.get(dstFile.getAbsolutePath());
    // Removes the data file before the HAL merge writes the combined data to this path.
    Files.deleteIfExists(path);

    // Uses the same filter as adjustMotionModel, so every source here has a job to receive its
    // frame ids.
    Iterable<AImpactTreeNode> srcTreeNodes = CollectionUtil.filter(Arrays.asList(impactSelectedItem.getSelectedTreeNodes()), (node) ->{
      AImpactTreeNode treeNode = (AImpactTreeNode)node;
      return  treeNode.isCompatible() && treeNode instanceof InspectionImpactTreeNode;
    });
    
    Iterable<IHAL.IMergeInput> srcFiles = CollectionUtil.transform(srcTreeNodes, node ->{
        AImpactTreeNode treeNode = (AImpactTreeNode)node;
        return new IHAL.IMergeInput() {
          
          @Override
          public Set<Integer> getFrameList() {
            // The frame list is rebuilt into a new set on every call. It is not cached.
            return ((InspectionImpactTreeNode)treeNode).getImpactDataFile().getBuilderFramesListFile().buildListFromFile(new HashSet<>());
          }
          
          @Override
          public File getFile() {
            return ((InspectionImpactTreeNode)treeNode).getImpactDataFile().getDataFile();
          }
        };
    });



    // Merge each data file into the destination one.

    IHAL.IMergeResult mergeResult = GekkoUtil.getApplication().getHAL().mergeDataFiles(EnumPlatform.GEKKO, dstFile, srcFiles, GeneralPlatformProperties.build(hardwareProperties));

    // When the merge fails, fromTrigger and endTrigger keep their default of 0 and false is
    // returned.
    if(mergeResult.isMergeOk()){
      for(AImpactTreeNode treeNode : srcTreeNodes){
        if(treeNode instanceof InspectionImpactTreeNode){
          Job job = jobDetails.map.get(treeNode.getFile().getName());
          if(job==null){
            throw new RuntimeException("");
          }
          InspectionImpactTreeNode  impactTreeNode = (InspectionImpactTreeNode)treeNode;
          // Frame ids are looked up by each source's own data file, the same File that getFile
          // gave the HAL.
          job.fromTrigger = mergeResult.getFirstFrameId(impactTreeNode.getImpactDataFile().getDataFile());
          job.endTrigger = mergeResult.getLastFrameId(impactTreeNode.getImpactDataFile().getDataFile());
        }
      }
      return true;
    }

    return false;
  }

  /**
   * Compute minimum and maximum position for scan and increment axis and merge the Motion models.
   *
   * @param treeNodeDest the file reference
   * @param impactSelectedItem the selected item
   * @param jobDetails the job details
   * @return true, if successful
   * @throws IOException Signals that an I/O exception has occurred.
   */
  private static boolean adjustMotionModel(final InspectionImpactTreeNode treeNodeDest, final IImpactSelectedItem impactSelectedItem, InternalJobDetails jobDetails) throws IOException{
    Position  positionLocal = new Position();
    for(AImpactTreeNode treeNode : impactSelectedItem.getSelectedTreeNodes()){
      if(treeNode.isCompatible()){
        positionLocal.reset();
        if(treeNode instanceof InspectionImpactTreeNode){
          Job job = new Job();
          job.nameConfiguration = treeNode.getFile().getName(); 
          buildPositionFromInspection((InspectionImpactTreeNode)treeNode, positionLocal);
          // positionLocal is reused for every node, so each job must get its own copy. Storing the
          // shared instance would leave every job with the last inspection's values.
          job.position = positionLocal.copy();
          jobDetails.positionResult.range(positionLocal);
          // Jobs are keyed by folder name. A duplicate name replaces the map entry but stays in
          // the list, so later lookups by name reach only the last one.
          jobDetails.addJob(job);
        }
      }
    }
    return setMotionFromPosition(treeNodeDest, jobDetails.positionResult);
  }

  /**
   * Builds the position from inspection.
   *
   * @param treeNode the tree node
   * @param position the position
   * @return the position
   * @throws IOException Signals that an I/O exception has occurred.
   */
  private static Position buildPositionFromInspection(InspectionImpactTreeNode treeNode, Position position) throws IOException{
    Impact result = ModelImpactFileHelper.getSingleton().loadNoBinaries(Impact.class, treeNode.getImpactDataFile().getRootFile());
    
    File file = treeNode.getImpactDataFile().getAnalyzeFile();
    position.reset();
    // With an analyze file present, its Application replaces the one in the root model, and the
    // initial offsets come from the analysis layout. Without one, they come from the motion
    // references.
    if(file.exists()){
      Application application = ModelImpactFileHelper.getSingleton().load(Application.class, file);
      result.setApplication(application);

      try {
        AcquisitionInfoProperties acqInfoProperties = new AcquisitionInfoProperties();
        if(treeNode.getImpactDataFile().getAcqInfoFile().exists()){
          try {
            acqInfoProperties.load(treeNode.getImpactDataFile().getAcqInfoFile());
          }
          catch (java.io.IOException e) {
            throw new HALInvalidDataException(treeNode.getImpactDataFile().getAcqInfoFile(), e);
          }
        }
        ModelCoherency.checkModelRelecture(null, acqInfoProperties, result);
      } catch (InvalidModelException e) {
        throw new RuntimeException(e);
      }
      
      // Only the first transducer reference is read.
      buildInitPositionFromAnalysis(application.getFamilleApp().getLayoutAcquisition().getAnalysisOffset(), position);
    }
    else{

      try {
        AcquisitionInfoProperties acqInfoProperties = new AcquisitionInfoProperties();
        if(treeNode.getImpactDataFile().getAcqInfoFile().exists()){
          try {
            acqInfoProperties.load(treeNode.getImpactDataFile().getAcqInfoFile());
          }
          catch (java.io.IOException e) {
            throw new HALInvalidDataException(treeNode.getImpactDataFile().getAcqInfoFile(), e);
          }
        }
        ModelCoherency.checkModelRelecture(null, acqInfoProperties, result);
      } catch (InvalidModelException e) {
        throw new RuntimeException(e);
      }

      buildInitPositionFromMotion(result.getReglage().getMotion(), position);
    }
    
    // Adjust orientation and offsets from the scanner configuration
    buildScannerPositionFromModel(result, position);

    // The analysis offset trajectory is preferred. The motion trajectory is used only when the
    // analysis offset has none.
    MotionTrajectory motionTrajectory = result.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset().getTrajectory();
    if(motionTrajectory==null){
      motionTrajectory = result.getReglage().getMotion().getTrajectory();
    }
    return  buildPositionFromMotion(motionTrajectory, position);
  }

  /**
   * Builds the init position from motion.
   *
   * @param motion the motion
   * @param position the position
   * @return the position
   */
  private static Position buildInitPositionFromMotion(Motion motion, Position position){
    // The first transducer reference only. The motion screen makes them, so without one the
    // offsets stay 0.
    for(AcquisitionTransducerReference reference : motion.getReferences().getMapTransducerReference().getTransducerReference()){
      position.offsetScan = reference.getScanOffset();
      position.offsetIncrement = reference.getIndexOffset();
      position.skew = reference.getOrientation();
      break;
    }
    return position;
  }
  
  /**
   * Builds the init position from analysis.
   *
   * @param analysisOffset the analysis offset
   * @param position the position
   * @return the position
   */
  private static Position buildInitPositionFromAnalysis(AnalysisOffset analysisOffset, Position position){
    for(AnalysisTransducerReference reference : analysisOffset.getMapTransducerReference().getTransducerReference()){
      position.offsetScan = reference.getScanOffset();
      position.offsetIncrement = reference.getIndexOffset();
      position.skew = reference.getOrientation();
      break;
    }
    return position;
  }

  /**
   * Adjust scan and increment orientation and offset depending on their scanner configuration.
   *
   * @param result the result
   * @param position the position
   * @return the position
   */
  private static Position buildScannerPositionFromModel(Impact result, Position position){

    List<AxeCodeur> list = result.getPrepVerif().getCodeur().getAxe();

    Motion motion =result.getReglage().getMotion();

    // -1 marks an axis without an encoder. Such an axis matches no encoder entry unless one uses
    // input -1.
    int inputFirstAxis = -1;
    int inputSecondAxis = -1;

    if(motion.getTrajectory().getFirstAxis() instanceof TrajectoryEncodedAxis){
      TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis)motion.getTrajectory().getFirstAxis();
      inputFirstAxis = encodedAxis.getInput();
    }

    if(motion.getTrajectory().getSecondAxis() instanceof TrajectoryEncodedAxis){
      TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis)motion.getTrajectory().getSecondAxis();
      inputSecondAxis = encodedAxis.getInput();

    }

    if (list != null){
      for( AxeCodeur c : list){
        // Each matched encoder sets the axis inversion and snaps the offset to that encoder's
        // resolution.
        if(c.getInput()==inputFirstAxis){
          position.scannerInverted = c.isInverted();
          double res = c.getResolution();
          position.offsetScan = adjust(position.offsetScan, res);
        }
        if(c.getInput()==inputSecondAxis){
          position.scannerAxisIndexInverted = c.isInverted();
          double res = c.getResolution();
          position.offsetIncrement = adjust(position.offsetIncrement, res);
        }
      }
    }

    return position;
  }

  /**
   * Adjustment of offset.
   *
   * @param value the current value
   * @param res the resolution
   * @return the value ajusted
   */
  private static double adjust(double value, double res){
    // Snaps a value to the encoder step of 1/res. With value 12.37 and res 10, Math.round(123.7)
    // is 124, giving 12.4. Math.round returns a long, and dividing by the double res brings back
    // the fraction.
    return Math.round(value*res)/res;
  }

  /**
   * Builds the position from motion.
   *
   * @param motionTrajectory the motion trajectory
   * @param position the position
   * @return the position
   */
  private static Position buildPositionFromMotion(MotionTrajectory motionTrajectory, Position  position){

    if(motionTrajectory.getFirstAxis() instanceof TrajectoryEncodedAxis){
      TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis)motionTrajectory.getFirstAxis();

      // Encoded axes give their own start and end, and a time axis spans 0 to its duration. Any
      // other axis type is rejected.
      position.positionMinScan = encodedAxis.getStart();
      position.positionMaxScan = encodedAxis.getEnd();
    }
    else if(motionTrajectory.getFirstAxis() instanceof TrajectoryTimeAxis){
      TrajectoryTimeAxis encodedAxis = (TrajectoryTimeAxis)motionTrajectory.getFirstAxis();
      position.positionMinScan = 0;
      position.positionMaxScan = encodedAxis.getDuration();
    }
    else{
      throw new UnsupportedOperationException();
    }

    // With no second axis the increment range stays NaN.
    if(motionTrajectory.getSecondAxis()!=null){
      if(motionTrajectory.getSecondAxis() instanceof TrajectoryEncodedAxis){
        TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis)motionTrajectory.getSecondAxis();

        position.positionMinIncrement = encodedAxis.getStart();
        position.positionMaxIncrement = encodedAxis.getEnd();
      }
      else if((Object)motionTrajectory.getSecondAxis() instanceof TrajectoryIncrementAxis){
        TrajectoryIncrementAxis encodedAxis = (TrajectoryIncrementAxis)(Object)motionTrajectory.getSecondAxis();

        position.positionMinIncrement = encodedAxis.getStart();
        position.positionMaxIncrement = encodedAxis.getEnd();
      }
      else{
        throw new UnsupportedOperationException();
      }
    }
    return position;
  }

  /**
   * Persist in Motion model the information for scan and increment dimension.
   * Also correctly propagate all information in the root model.
   *
   * @param treeNode
   *          the tree node
   * @param position
   *          the position
   * @return true, if successful
   * @throws IOException
   *           the IO exception
   */
  private static boolean setMotionFromPosition(final InspectionImpactTreeNode treeNode, Position position) throws IOException{
    // The scan and increment offsets move into the per-contributor data of the merge file. The
    // merged root model therefore carries zero offsets and only the combined axis range.
    Impact result = ModelImpactFileHelper.getSingleton().load(Impact.class, treeNode.getImpactDataFile().getRootFile());
    Motion motion = result.getReglage().getMotion();

    // Set the new offset to ZERO
    motion.getReferences().getGroupReference().setIncrementOffset(0);
    motion.getReferences().getGroupReference().setScanningOffset(0);
    motion.getReferences().getGroupReference().setIndexOffset(0);
    motion.getReferences().getGroupReference().setScanOffset(0);

    // Set the scan and increment offset to ZERO
    for(AcquisitionTransducerReference reference : motion.getReferences().getMapTransducerReference().getTransducerReference()){
      reference.setScanOffset(0);
      reference.setIndexOffset(0);
      break;
    }

    // Configure the scan axis 
    if (motion.getTrajectory().getFirstAxis() instanceof TrajectoryEncodedAxis) {
      TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis) motion.getTrajectory().getFirstAxis();
      encodedAxis.setStart(position.positionMinScan);
      encodedAxis.setEnd(position.positionMaxScan);
      encodedAxis.setDistance(ImpactReferenceTools.computeDistance(encodedAxis));
    } else if (motion.getTrajectory().getFirstAxis() instanceof TrajectoryTimeAxis) {
      TrajectoryTimeAxis encodedAxis = (TrajectoryTimeAxis) motion.getTrajectory().getFirstAxis();
      // A time axis keeps only a duration. Its minimum is always 0 (see buildPositionFromMotion),
      // so this equals the maximum.
      encodedAxis.setDuration(position.positionMaxScan - position.positionMinScan);
    } else {
      throw new UnsupportedOperationException();
    }

    // Configure the increment axis 
    if (motion.getTrajectory().getSecondAxis() != null) {
      if (motion.getTrajectory().getSecondAxis() instanceof TrajectoryEncodedAxis) {
        TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis) motion.getTrajectory().getSecondAxis();
        encodedAxis.setStart(position.positionMinIncrement);
        encodedAxis.setEnd(position.positionMaxIncrement);
        encodedAxis.setDistance(ImpactReferenceTools.computeDistance(encodedAxis));
      } else if ((Object) motion.getTrajectory().getSecondAxis() instanceof TrajectoryIncrementAxis) {
        TrajectoryIncrementAxis encodedAxis = (TrajectoryIncrementAxis) (Object) motion.getTrajectory().getSecondAxis();
        encodedAxis.setStart(position.positionMinIncrement);
        encodedAxis.setEnd(position.positionMaxIncrement);
        encodedAxis.setDistance(ImpactReferenceTools.computeDistance(encodedAxis));
      } else {
        throw new UnsupportedOperationException();
      }
    }
    
    AnalysisOffset  offsetAnalysis = result.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();

    // Offsets are cleared on every transducer reference of the analysis offset, not only the first
    // one as done for the motion references above.
    if(offsetAnalysis!=null && offsetAnalysis.getMapTransducerReference()!=null && offsetAnalysis.getMapTransducerReference().getTransducerReference()!=null){
      for(int i=0;i<offsetAnalysis.getMapTransducerReference().getTransducerReference().size();i++){
        offsetAnalysis.getMapTransducerReference().getTransducerReference().get(i).setScanOffset(0);
        offsetAnalysis.getMapTransducerReference().getTransducerReference().get(i).setIndexOffset(0);
      }
      if (offsetAnalysis != null && offsetAnalysis.getGroupReference() != null) {
        offsetAnalysis.getGroupReference().setIncrementOffset(0);
        offsetAnalysis.getGroupReference().setScanningOffset(0);
        offsetAnalysis.getGroupReference().setIndexOffset(0);
        offsetAnalysis.getGroupReference().setScanOffset(0);
      }
    }

    // Deep clone the trajectory into the analysis information.
    if(offsetAnalysis!=null){
      // A deep copy keeps the analysis trajectory from sharing objects with the motion trajectory.
      offsetAnalysis.setTrajectory(motion.getTrajectory().deepClone());
    }

    ModelImpactFileHelper.getSingleton().save(result, Impact.class, treeNode.getImpactDataFile().getRootFile());
    return true;
  }
  
  /**
   * Copy files reference.
   *
   * @param treeNodeReference the tree node reference
   * @param impactTreeNodeDest the impact tree node dest
   * @return true, if successful
   * @throws IOException Signals that an I/O exception has occurred.
   */
  private static boolean copyFilesReference(final InspectionImpactTreeNode treeNodeReference, final InspectionImpactTreeNode impactTreeNodeDest) throws IOException{
    InspectionImpactDataFileController controller = InspectionImpactDataFileController.getSingleton();
    File rootFolder = treeNodeReference.getFile();
    File destFolder = impactTreeNodeDest.getFile();
    // The destination folder is created before any copy goes into it.
    if(!destFolder.exists()){
      destFolder.mkdirs();
    }

    /* Copy files */
    for(File file : controller.getBinaryFiles(rootFolder)){
      if(!file.isDirectory())
        ImpactIOUtils.copyFile(file, destFolder);
      else {
        // A directory is deleted at the destination first, so the copy replaces it instead of
        // merging into old content.
        File fileDest = new File (destFolder + "/"+file.getName());
        ImpactIOUtils.deleteDirectory(fileDest);
        ImpactIOUtils.copyDirectory(file, fileDest);
      }
    }
    ImpactIOUtils.copyFile(controller.getAcqInfoFile(rootFolder), destFolder);
    ImpactIOUtils.copyFile(controller.getHardwareInfoFile(rootFolder), destFolder);
    ImpactIOUtils.copyFile(controller.getIllustrationFile(rootFolder), destFolder);
    File file = controller.getJobDetailFile(rootFolder);
    // The job detail file is optional. The other reference files are copied every time.
    if(file.exists()){
      ImpactIOUtils.copyFile(controller.getJobDetailFile(rootFolder), destFolder);  
    }
    ImpactIOUtils.copyFile(controller.getRootFile(rootFolder), destFolder);
    ImpactIOUtils.copyFile(controller.getPlateformInfoFile(rootFolder), destFolder);
    return true;
  }
  
  /**
   * The Class Position.
   */
  private static class Position{
    
    /** The position min scan. */
    double positionMinScan = Double.NaN;
    
    /** The position max scan. */
    double positionMaxScan = Double.NaN;
    
    /** The position min increment. */
    double positionMinIncrement= Double.NaN;
    
    /** The position max increment. */
    double positionMaxIncrement= Double.NaN;
    
    /** The offset scan. */
    double offsetScan= 0;
    
    /** The offset increment. */
    double offsetIncrement= 0;
    
    /** The skew. */
    double skew= Double.NaN;
    
    /** The scanner inverted. */
    boolean scannerInverted= false;
    
    /** The scanner axis index inverted. */
    boolean scannerAxisIndexInverted= false;
    
    /**
     * Instantiates a new position.
     */
    Position(){}
    
    /**
     * Reset.
     */
    private void reset(){
      positionMinScan =  Double.NaN;
      positionMaxScan =  Double.NaN;
      positionMinIncrement = Double.NaN;
      positionMaxIncrement =  Double.NaN;
      skew =  Double.NaN;
      scannerInverted = false;
      scannerAxisIndexInverted = false;
      offsetScan = 0;
      offsetIncrement= 0;
    }
    
    /**
     * Copy.
     *
     * @return the position
     */
    public Position copy(){
      Position position = new Position();
      position.positionMinScan = positionMinScan;
      position.positionMaxScan = positionMaxScan;
      position.positionMinIncrement = positionMinIncrement;
      position.positionMaxIncrement = positionMaxIncrement;
      position.skew = skew;
      position.scannerInverted = scannerInverted;
      position.scannerAxisIndexInverted = scannerAxisIndexInverted;
      position.offsetScan = offsetScan;
      position.offsetIncrement = offsetIncrement;
      return position;
    }

    /**
     * Range.
     *
     * @param position the position
     */
    private void range(Position position){
      // The first call only copies the incoming range, which is why the accumulator starts as all
      // NaN. Later calls widen the range, and the incoming position's direction picks the rule.
      // For a descending axis (max < min) the larger start and the smaller end are kept, so 100→0
      // joined with 150→20 gives 150→0. NaN fails every comparison, so an increment range still
      // NaN after the first call stays NaN.
      if( Double.isNaN(positionMinScan) && Double.isNaN(positionMaxScan) && Double.isNaN(positionMinIncrement) && Double.isNaN(positionMaxIncrement)){
        positionMinScan = position.positionMinScan;
        positionMaxScan = position.positionMaxScan;
        positionMinIncrement = position.positionMinIncrement;
        positionMaxIncrement = position.positionMaxIncrement;
      }
      else{
        if(position.positionMaxScan< position.positionMinScan){
          if(position.positionMinScan> positionMinScan)
            positionMinScan= position.positionMinScan;
          if(position.positionMaxScan< positionMaxScan)
            positionMaxScan= position.positionMaxScan;
        }
        else{
          if(position.positionMinScan< positionMinScan)
            positionMinScan= position.positionMinScan;
          if(position.positionMaxScan> positionMaxScan)
            positionMaxScan= position.positionMaxScan;
        }
        if(position.positionMaxIncrement< position.positionMinIncrement){
          if(position.positionMinIncrement> positionMinIncrement)
            positionMinIncrement= position.positionMinIncrement;
          if(position.positionMaxIncrement< positionMaxIncrement)
            positionMaxIncrement= position.positionMaxIncrement;
        }
        else{
          if(position.positionMinIncrement< positionMinIncrement)
              positionMinIncrement= position.positionMinIncrement;
          if(position.positionMaxIncrement> positionMaxIncrement)
              positionMaxIncrement= position.positionMaxIncrement;
        }
      }
    }
    
  }
  
  /**
   * One per selected compatible inspection. It holds that inspection's position and, once filled,
   * its frame ids and previous merge model.
   */
  private static class  Job{
   public String nameConfiguration;
   public Position position;
   public int fromTrigger;
   public int endTrigger;
   public Merge merge;
  }
  
  /**
   * Shared state for one build call. Jobs are kept in selection order and by folder name, and
   * positionResult accumulates the merged range.
   */
  private static class  InternalJobDetails{
   public final List<Job> jobs = new ArrayList<>();
   public final Map<String, Job> map = new HashMap<>();
   public final Position positionResult = new Position();
   
   public InternalJobDetails(){}
   
   public void addJob(Job job){
     jobs.add(job);
     map.put(job.nameConfiguration, job);
   }
  }
  
}
