/*
 * Builds and owns a VTK 3D scene for reviewing acquired data. It shows the specimen, the
 * transducers, the trajectory, reference spheres and dimension lists. For each array it adds an RF
 * image slice, a SEE image, focusing rays and an FTP zone, plus one volume that merges all arrays.
 * Every state node the builders create passes through one registerer, which records it for
 * closing, listens to it to reset the camera clipping range, and is undone in releaseResources. A
 * camera node drives the VTK camera through an invalidation trigger. The 2D graphic-object API of
 * the view interface is either ignored, returns null or throws UnsupportedOperationException.
 */
package fr.pelnenia.impact.imagerie.vue.view3d;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.CaptureIbstApplication;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.BooleanNotNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumReflexionDisplayNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.Scan3DNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.util.SEETools;
import fr.pelnenia.impact.v3d.cameranodes.V3DCameraNode;
import fr.pelnenia.impact.v3d.colornodes.V3DColorMapNode;
import fr.pelnenia.impact.v3d.context.V3DImpactRelectureContext;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.data.V3DDataTools;
import fr.pelnenia.impact.v3d.datanodes.IV3DDataImageNode;
import fr.pelnenia.impact.v3d.datanodes.V3DDataGridMultiSrcNode;
import fr.pelnenia.impact.v3d.datanodes.V3DDataImageNode;
import fr.pelnenia.impact.v3d.datanodes.V3DSeeDataImageNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DAbsoluteReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerOriginFromBeamReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DRelativeReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.V3DAreaStateNode;
import fr.pelnenia.impact.v3d.statenodes.V3DRelectureRayFocusingStateNode;
import fr.pelnenia.impact.v3d.statenodes.data.V3DImageDataStateNode;
import fr.pelnenia.impact.v3d.statenodes.data.V3DVolumeDataStateNode;
import fr.pelnenia.impact.v3d.statenodes.dimension.V3DSceneDimensionListStateNode;
import fr.pelnenia.impact.v3d.statenodes.dimension.V3DWeldRayAngularDimensionListStateNode;
import fr.pelnenia.impact.v3d.statenodes.specimen.V3DSpecimenReflexionStateNode;
import fr.pelnenia.impact.v3d.statenodes.transducer.V3DSelectableTransducerListStateNode;
import fr.pelnenia.impact.v3d.states.data.V3DImageDataState;
import fr.pelnenia.impact.v3d.vtk.V3DAdaptiveSphereVTK;
import fr.pelnenia.impact.v3d.vtk.V3DImpactRaysVTK;
import fr.pelnenia.impact.v3d.vtk.V3DImpactZoneVTK;
import fr.pelnenia.impact.v3d.vtk.V3DSelectableTransducerListVTK;
import fr.pelnenia.impact.v3d.vtk.data.V3DImageDataVTK;
import fr.pelnenia.impact.v3d.vtk.data.V3DVolumeDataVTK;
import fr.pelnenia.impact.v3d.vtk.dimensions.V3DDimensionListVTK;
import fr.pelnenia.impact.v3d.vtk.dimensions.V3DWeldRayAngularDimensionListVTK;
import fr.pelnenia.impact.v3d.vtk.specimen.V3DSpecimenReflexionVTK;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.myvtk.vtkPanelEx;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.services.IRepresentationModifiable;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.scene.IV3DSceneVTK;
import fr.pelnenia.v3d.basevtk.scene.V3DSceneModifiableVTK;
import fr.pelnenia.v3d.basevtk.view.V3DViewVTK;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

/**
 * Implements the 3D view contract on top of AView; all drawing goes through the V3DViewVTK panel
 * built once in the constructor and returned by getPanelContainer.
 */
public class RelectureView3D extends AView implements IImpactViewVTK3D {

    /**
     * Taken from the merged volume grid node, so it reports whether that grid is still computing;
     * per-array image nodes do not feed it.
     */
    private final IRONode<Boolean> computingNode;

    private final V3DViewVTK view3DVTK;
    private final List<vtkPanelEx.vtkPanelListener> v3dObjectWithPanelListener = new ArrayList<>();

    protected final boolean snapshot;

    /**
     * Set once the guarded part of releaseResources has run, so state nodes and the scene are only
     * closed once.
     */
    private boolean resourceReleased = false;

    private final IV3DImpactContext impactContext;

    private final V3DCameraNode cameraNode;
    private final AMultiInvalidationTrigger cameraNodeTrigger;

    /**
     * Every state node passed to the registerer, kept so releaseResources can close them all.
     */
    private final Set<IV3DStateNode<?>> stateNodes;
    private final ANodeListener stateNodeListener;

    private IV3DSceneVTK<?> scene;
    /**
     * Nodes built directly in the constructor and not handed to a registerer; releaseResources
     * closes and clears them.
     */
    private final List<IRONode<?>> internalNodeList = new ArrayList<>();

    private final boolean hardwareAxisInversion;

    /**
     * Expects arrayIds to be non-empty and each id to have entries in applications, resetNodes and
     * holderIndexNodes; a missing application makes the loops fail with a NullPointerException.
     */
    public RelectureView3D(String idName, IViewEssentialsBase<IIbstViewContext> viewEssentials, CursorGrObjNodeManager cursorNodeManager, IRONode<Integer> skewIndexNode, IRONode<Integer> skewCountNode, IRONode<Integer> shotIndexNode,
                           Set<Integer> arrayIds, Map<Integer, Integer> gateIds, Map<Integer, IRONode<Integer>> holderIndexNodes, Map<Integer, CaptureIbstApplication> applications,
                           Map<Integer, EmbeddedControlUS.ResetDataNode> resetNodes, Scan3DNode scan3DNode, Camera3D camera, boolean snapshot, IActivity activity, boolean hardwareAxisInversion) {
        super(idName, viewEssentials);

        this.snapshot = snapshot;
        this.hardwareAxisInversion = hardwareAxisInversion;

        // definition de la vue
        this.view3DVTK = buildView3DVTK(this);

        // camera
        this.cameraNode = new V3DCameraNode(camera);
        // Whenever the camera node is invalidated, its camera is pushed again into the VTK view.
        this.cameraNodeTrigger = new AMultiInvalidationTrigger() {
            @Override
            protected void invalidated() {
                AView3D.updateCamera(view3DVTK, cameraNode);
            }
        };
        this.cameraNodeTrigger.addDependencies(this.cameraNode);
        // Initial push, since the trigger only reacts to later invalidations of the camera node.
        AView3D.updateCamera(this.view3DVTK, this.cameraNode);

        // synchronisation de la vue
        // - la liste des déclarants (pour la fermeture)
        this.stateNodes = new HashSet<>();
        // After each transaction on a listened state node, the VTK clipping range is reset so that
        // objects whose extent changed are not cut by the near or far planes.
        this.stateNodeListener = new ANodeListener() {
            protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
                view3DVTK.invokeResetCameraClippingRange();
            }
        };
        // Handed to every scene builder; each state node it receives is stored for closing,
        // listened to, and causes an immediate clipping-range reset.
        Registerer<IV3DStateNode<?>> stateNodeRegisterer = new Registerer<IV3DStateNode<?>>() {
            public void register(IV3DStateNode<?> stateNode) {
                stateNodes.add(stateNode);
                stateNodeListener.listenTo(stateNode);
                view3DVTK.invokeResetCameraClippingRange();
            }
        };

        // Must be assigned before createV3DScene runs, because that method and the builders below
        // read the context through getImpactContext.
        this.impactContext = new V3DImpactRelectureContext(activity, DefaultContext.getGlobalContext(), holderIndexNodes, applications, arrayIds, scan3DNode, shotIndexNode,hardwareAxisInversion);

        // Creates the base scene (specimen, transducers, trajectory, spheres) before the dimension
        // lists and per-array objects are added to it.
        this.scene = createV3DScene(activity, stateNodeRegisterer);
        this.scene.addV3DObject(createV3DDimensionList(activity, impactContext, stateNodeRegisterer));
        // One angular dimension list per scene type: both chamfers, then specimen bottom and top.
        this.scene.addV3DObject(createV3DAngularDimensionList(activity, impactContext, stateNodeRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.FIRST_CHAMFER));
        this.scene.addV3DObject(createV3DAngularDimensionList(activity, impactContext, stateNodeRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.SECOND_CHAMFER));
        this.scene.addV3DObject(createV3DAngularDimensionList(activity, impactContext, stateNodeRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.SPECIMEN_BOT));
        this.scene.addV3DObject(createV3DAngularDimensionList(activity, impactContext, stateNodeRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType.SPECIMEN_TOP));
        // Global skip-count and reflection-display nodes, shared by every per-array image node and
        // listed as dependencies of the merged volume grid.
        IntegerPropertyNode skipCountNode = DefaultContext.getGlobalContext()
                 .getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode();
        EnumReflexionDisplayNode reflexionDisplayNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode();
        // Per-array objects: RF slice, SEE image, focusing rays and FTP zone, all tied to the
        // calibration rafale found at the same index as the array id.
        for (int arrayId : arrayIds) {
            CaptureIbstApplication application = applications.get(arrayId);
            IDataAccess dataAccess = application.getDataAccess();
            IRaypathProvider raypathProvider = application.getRaypathProvider();
            EmbeddedControlUS.ResetDataNode resetNode = resetNodes.get(arrayId);
            // The rafale list is indexed by arrayId, and the node found there is cast to
            // RafaleNode.
            RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, arrayId);

            // color map
            V3DColorMapNode colorMapNode = new V3DColorMapNode(impactContext.getColorMapNode(arrayId), NodeFactory.getInstance().getOneConstNode(), NodeFactory.getInstance().getOneConstNode());
            // origine de l'affichage des signaux radio
            IV3DReferenceNode originReferenceNode = new V3DTransducerOriginFromBeamReferenceNode(activity, impactContext.getTransducerBeamReferenceNode(rafaleNode.getTransducerEmissionNode(), 0), impactContext.getPieceNode(), rafaleNode);
            // origine des signaux RF en fonction du repere des balayage 
            IV3DReferenceNode skewedReferenceNode = new AV3DRelativeReferenceNode(activity, originReferenceNode) {
                {
                    // The transformation is recomputed when the skew index, shot index, skew count
                    // or data reset changes, although only the two skew values are read below.
                    addDependency(skewIndexNode);
                    addDependency(shotIndexNode);
                    addDependency(skewCountNode);
                    addDependency(resetNode);
                }

                @Override
                protected Transformation3D computeTransformation() {
                    // The skew index and count give a coordinate system from the raypath provider;
                    // its origin and its U, V and W axes are packed into twelve values, in that
                    // order, to form the frame.
                    int skewIndex = skewIndexNode.getValue();
                    int skewCount = skewCountNode.getValue();
                    CoordSystemImm coordSystem = V3DDataTools.computeCoordSystem(raypathProvider, skewIndex, skewCount);
                    return Transformation3D.repere(Repere3D.fromArray(new double[]{
                        coordSystem.getX0(), coordSystem.getY0(), coordSystem.getZ0(),
                        coordSystem.getUx(), coordSystem.getUy(), coordSystem.getUz(),
                        coordSystem.getVx(), coordSystem.getVy(), coordSystem.getVz(),
                        coordSystem.getWx(), coordSystem.getWy(), coordSystem.getWz()
                    }));
                }
            };

            // image RF
            IV3DDataImageNode imageNode = new V3DDataImageNode(dataAccess, raypathProvider, holderIndexNodes.get(arrayId), skewIndexNode, skewCountNode, resetNode,skipCountNode, reflexionDisplayNode);
            // The RF slice follows the global signal visibility node and the array's own dynamic
            // node; its color map uses the constant one node for both opacity bounds.
            IV3DStateNode<V3DImageDataState> stateNode = new V3DImageDataStateNode(activity, impactContext, impactContext.getSignalVisibilityNode(), skewedReferenceNode, colorMapNode, imageNode, impactContext.getDynamicNode(arrayId), stateNodeRegisterer);
            this.scene.addV3DObject(new V3DImageDataVTK(stateNode, new V3DStandardProperties()));

            // See
            this.scene.addV3DObject(createSeeScan(activity, impactContext, arrayId, resetNode, stateNodeRegisterer));
            
            // Focusing
            this.scene.addV3DObject(createV3DFocusing(activity, impactContext, rafaleNode, arrayId, stateNodeRegisterer));
            
            // zone FTP
            this.scene.addV3DObject(createV3DZoneFTP(activity, impactContext, rafaleNode, arrayId, stateNodeRegisterer));
            
            // The color map and image node are kept here so releaseResources closes them.
            internalNodeList.add(colorMapNode);
            internalNodeList.add(imageNode);
        }
        // The second loop only fills per-array lookup maps for the merged volume grid; values come
        // from the same applications and context as in the first loop.
        Map<Integer, IDataAccess> dataAccessMap = new HashMap<>();
        Map<Integer, IRaypathProvider> transducerMap = new HashMap<>();
        Map<Integer, IRONode<Double>> dynamicNodes = new HashMap<>();
        List<IRONode<?>> dependencies = new ArrayList<>();
        // Extra nodes whose changes the volume grid takes into account besides the per-array data.
        dependencies.add(skipCountNode);
        dependencies.add(reflexionDisplayNode);
        
        IV3DReferenceNode referenceNode;
        for (int arrayId : arrayIds) {
            CaptureIbstApplication application = applications.get(arrayId);
            dataAccessMap.put(arrayId, application.getDataAccess());
            transducerMap.put(arrayId, application.getRaypathProvider());
            dynamicNodes.put(arrayId, impactContext.getDynamicNode(arrayId));
        }
        V3DColorMapNode colorMapNode;
        // With several arrays the color map of key -1 is used; with a single array its own color
        // map is used. An empty arrayIds set makes iterator().next() throw NoSuchElementException.
        // Unlike the RF slices, this map takes the context's min and max opacity nodes.
        if (arrayIds.size() > 1) {
            colorMapNode = new V3DColorMapNode(impactContext.getColorMapNode(-1), impactContext.getMinOpacityNode(), impactContext.getMaxOpacityNode());
        } else {
            colorMapNode = new V3DColorMapNode(impactContext.getColorMapNode(arrayIds.iterator().next()), impactContext.getMinOpacityNode(), impactContext.getMaxOpacityNode());
        }
        // The volume is placed with an absolute reference, so it does not move with the skew index
        // the way the RF slices do.
        referenceNode = new V3DAbsoluteReferenceNode(activity);

        // Merges every array's data into one grid over the specimen geometry, given the dynamic
        // nodes, reset nodes and the extra dependencies.
        V3DDataGridMultiSrcNode dataGridNode = new V3DDataGridMultiSrcNode(arrayIds, dataAccessMap, transducerMap, dynamicNodes, resetNodes, impactContext.getPieceNode().getGeometrieNode(),dependencies);
        
        // The volume is shown or hidden through the data projection visibility node.
        this.scene.addV3DObject(new V3DVolumeDataVTK(new V3DVolumeDataStateNode(activity, impactContext, impactContext.getDataProjectionVisibilityNode(), referenceNode, colorMapNode, dataGridNode, stateNodeRegisterer), new V3DStandardProperties()));

        // Exposed by getComputingNode so callers can tell while the merged grid is being built.
        this.computingNode = dataGridNode.getComputingNode();

        // The scene is attached to the view only once every object has been added to it.
        this.view3DVTK.setScene(scene);
        internalNodeList.add(colorMapNode);
        internalNodeList.add(referenceNode);
        internalNodeList.add(dataGridNode);
    }

    /**
     * Builds the SEE image for one array: the SEE data image node, the array's color map with
     * constant opacity, and a reference placed relative to the rafale's scan origin.
     */
    protected V3DImageDataVTK createSeeScan(IActivity activity, IV3DImpactContext impactContext, int arrayId, EmbeddedControlUS.ResetDataNode resetNode, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
        final RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, arrayId);
        V3DSeeDataImageNode imageNode = new V3DSeeDataImageNode(impactContext, rafaleNode, activity);
        V3DColorMapNode colorMapNode = new V3DColorMapNode(impactContext.getColorMapNode(arrayId), NodeFactory.getInstance().getOneConstNode(), NodeFactory.getInstance().getOneConstNode());
        IV3DReferenceNode scanOriginReferenceNode = impactContext.getScanOriginReferenceNode(rafaleNode);
        // The FTP node gives the X offset, height and depth used to place the SEE image.
        FTPNode ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();

        // The SEE reference is recomputed when SEE visibility, the scan origin, the FTP X offset,
        // height or depth, or the sensitivity map change.
        IV3DReferenceNode skewedReferenceNode = new AV3DRelativeReferenceNode(activity, scanOriginReferenceNode) {
            {
                addDependency(impactContext.getSEEVisibilityNode());
                addDependency(scanOriginReferenceNode);
                addDependency(ftpNode.getOffsetXNode());
                addDependency(ftpNode.getSensitivityMapNode());
                addDependency(ftpNode.getHauteurNode());
                addDependency(ftpNode.getProfondeurNode());
                // The reference node also registers itself with the activity for updates.
                activity.addActivityUpdate(this);
            }

            @Override
            protected Transformation3D computeTransformation() {
                // With SEE on the rafale, the frame is a rotation of -pi/2 about X multiplied by a
                // translation of (-offsetX, 0, -(height/2 + depth)); for an offset of 10, a height
                // of 20 and a depth of 5 the translation is (-10, 0, -15). Without SEE the frame
                // is the identity.
                if (SEETools.hasSEE(rafaleNode.getValue())) {
                    Transformation3D transform = Transformation3D.identity().mult(Transformation3D.rotation(Vecteur3D.VX, -Math.PI / 2.));
                    transform = transform.mult(Transformation3D.translation(new Vecteur3D(-ftpNode.getOffsetXNode().getValue(), 0., -(ftpNode.getHauteurNode().getValue() / 2 + ftpNode.getProfondeurNode().getValue()))));
                    return transform;
                }
                return Transformation3D.identity();
            }
        };
        // The visibility given to the state node is the negation of the context's SEE visibility
        // node, so the image shows when that node is false.
        IV3DStateNode<V3DImageDataState> stateNode = new V3DImageDataStateNode(
                activity,
                impactContext,
                new BooleanNotNode(impactContext.getSEEVisibilityNode()),
                skewedReferenceNode,
                colorMapNode,
                imageNode,
                impactContext.getDynamicNode(arrayId),
                stateNodeRegisterer);
        return new V3DImageDataVTK(stateNode, new V3DStandardProperties());
    }
    
    /**
     * Builds the scene dimension list; its state node goes through the registerer like all others.
     */
    public static V3DDimensionListVTK createV3DDimensionList(IActivity activity, IV3DImpactContext impactContext, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
        V3DSceneDimensionListStateNode stateNode = new V3DSceneDimensionListStateNode(activity, impactContext, stateNodeRegisterer);
        return new V3DDimensionListVTK(stateNode);
    }

    /**
     * Builds one weld ray angular dimension list for the given scene type; the constructor calls
     * it once per type.
     */
    public static V3DWeldRayAngularDimensionListVTK createV3DAngularDimensionList(IActivity activity, IV3DImpactContext impactContext, Registerer<IV3DStateNode<?>> stateNodeRegisterer, V3DWeldRayAngularDimensionListStateNode.EnumSceneType sceneType) {
        V3DWeldRayAngularDimensionListStateNode stateNode = new V3DWeldRayAngularDimensionListStateNode(activity, impactContext, stateNodeRegisterer, sceneType);
        return new V3DWeldRayAngularDimensionListVTK(stateNode);
    }

    /**
     * Builds the focusing rays for one array and rafale; the state node goes to the given
     * collector.
     */
    private static IV3DObjectVTK<?, ?> createV3DFocusing(IActivity activity, IV3DImpactContext impactContext, RafaleNode rafaleNode, int arrayId, Registerer<IV3DStateNode<?>> collector) {
        V3DImpactRaysVTK focusing = new V3DImpactRaysVTK(new V3DRelectureRayFocusingStateNode(activity, impactContext, rafaleNode, arrayId, collector));
        return focusing;
    }
    
    /**
     * The zone is sized by the FTP width and height, placed at the rafale's scan origin, follows
     * the area visibility node and is drawn as wireframe.
     */
    private IV3DObjectVTK<?, ?> createV3DZoneFTP(IActivity activity, IV3DImpactContext impactContext, RafaleNode rafaleNode, int arrayId, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
        FTPNode ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
        V3DImpactZoneVTK zone = new V3DImpactZoneVTK(new V3DAreaStateNode(activity, impactContext, stateNodeRegisterer, ftpNode.getLargeurNode(), ftpNode.getHauteurNode(), impactContext.getScanOriginReferenceNode(rafaleNode), impactContext.getAreaVisibilityNode()), new V3DStandardProperties());
        zone.setRepresentation(IRepresentationModifiable.Representation.WIRE);
        return zone;
    }
    
    @Override
    public void setActive(boolean activation) {
        // Only passes the activation state on to the VTK view.
        view3DVTK.setActive(activation);
    }

    // gestion des objets à l'écoute du panneau
    protected void addV3DObjectWithPanelListener(vtkPanelEx.vtkPanelListener v3dObject) {
        // Recorded as well as attached, so removeAllV3DOjbectWithPanelListner can detach exactly
        // the listeners added here.
        v3dObjectWithPanelListener.add(v3dObject);
        view3DVTK.addPanelListener(v3dObject);
    }

    /**
     * Detaches every recorded listener from the view, then empties the record, so a second call
     * does nothing.
     */
    protected void removeAllV3DOjbectWithPanelListner() {
        for (vtkPanelEx.vtkPanelListener item : v3dObjectWithPanelListener) {
            view3DVTK.removePanelListener(item);
        }
        v3dObjectWithPanelListener.clear();
    }

    protected IV3DImpactContext getImpactContext() {
        return impactContext;
    }

    @Override
    public final JPanel getPanelContainer() {
        // The VTK view itself is the Swing panel the view is embedded in.
        return getView3DVTK();
    }

    /**
     * Gets the view from View3DProvider with this view as its release owner, turns on auto
     * repaint, hides the toolbar and enables the context menu according to the application
     * properties.
     */
    private static V3DViewVTK buildView3DVTK(IReleaseResources releaseResources) {
        V3DViewVTK view3DVTK = View3DProvider.getView3DVTK(releaseResources);
        view3DVTK.setAutoRepaintEnabled(true);
        view3DVTK.setToolBarVisible(false);
        view3DVTK.setContextMenuEnabled(GekkoUtil.getApplication().getAppProperties().getV3dEnableContextMenu());
        return view3DVTK;
    }

    @Override
    public void releaseResources() {
        // The superclass release runs on every call, before the guarded block.
        super.releaseResources();
        // Listening stops before the state nodes close, so closing them does not trigger further
        // clipping-range resets.
        if (!resourceReleased) {
            // arret des declarants
            stateNodeListener.stopAllListening();
            // Closes every state node recorded by the registerer.
            for (IV3DStateNode<?> stateNode : stateNodes) {
                stateNode.close();
            }

            // indique la fin de la liberation
            this.resourceReleased = true;
            // liberation des listener
            removeAllV3DOjbectWithPanelListner();

            // liberation de la scene
            if (this.scene != null) {
                // The scene releases its VTK objects, then the field is cleared so they are not
                // released again.
                this.scene.releaseResources();
                this.scene = null;
            }
        }
        // Runs on every call, outside the guard; the internal node list is emptied afterwards, so
        // later calls close no nodes.
        impactContext.releaseResources();
        internalNodeList.forEach(INodeBinding::close);
        internalNodeList.clear();
    }

    /**
     * Has no effect in this view.
     */
    @Override
    public void releaseAlgo() {
    }

    // GETTER
    @Override
    public final IRONode<CoordContext> getCoordContextNode() {
        // This view has no coordinate context, so callers get null.
        return null;
    }

    /**
     * Coordinate context listeners are ignored, both when added and when removed.
     */
    @Override
    public void addCoordContextChangeListener(PropertyChangeListener listener) {
    }

    @Override
    public void removeCoordContextChangeListener(PropertyChangeListener listener) {
    }

    /**
     * No scan context is provided; callers get null.
     */
    @Override
    public IScanContext getScanContext() {
        return null;
    }

    // SETTER
    @Override
    public void addGrObj(IGekkoGrObj grObj) {
    }

    /**
     * Graphic objects are silently ignored, with or without priority; clearGrObjs also does
     * nothing.
     */
    @Override
    public void addGrObj(IGekkoGrObj grObj, IRONode<Integer> priority) {
    }

    /**
     * Removing a graphic object is not supported and always throws, unlike the add methods.
     */
    @Override
    public void removeGrObj(IGekkoGrObj grObj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearGrObjs() {
    }

    /**
     * Each graphic service method and the user bounds methods below throw
     * UnsupportedOperationException.
     */
    @Override
    public final void addGraphicService(GrObj grObj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addGraphicService(GrObj grObj, CvViewGroup group) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void removeGraphicService(GrObj grObj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clearGraphicServices() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setZoomedUserBounds(Line2D frame) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final IRONode<RectangularArea> getUserBoundNode() {
        throw new UnsupportedOperationException();
    }

    /**
     * No service component is provided for any id.
     */
    @Override
    public <T> T getServiceComponent(Class<T> serviceId) {
        return null;
    }

    // GESTION DE LA SCENE
    protected IV3DSceneVTK<?> createV3DScene(IActivity activity, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
        // The three reference spheres are built first because they are both added to the scene and
        // registered as panel listeners below.
        V3DAdaptiveSphereVTK specimenReferenceSphere = AViewAlgo3D.createSpecimenReferenceSphere(activity, getImpactContext(), stateNodeRegisterer);
        V3DAdaptiveSphereVTK groupReferenceSphere = AViewAlgo3D.createGroupReferenceSphere(activity, getImpactContext(), stateNodeRegisterer);
        AViewAlgo3D.V3DTransducerReferenceSphereListVTK transducerReferenceSphereList = AViewAlgo3D.createTransducerReferenceSphereList(activity, getImpactContext(), stateNodeRegisterer);

        // creation de la scene
        V3DSceneModifiableVTK scene = new V3DSceneModifiableVTK();
        // Order of addition: specimen, transducer list, trajectory, then the three spheres.
        scene.addV3DObject(createV3DPiece(activity, getImpactContext(), stateNodeRegisterer));
        scene.addV3DObject(createV3DListeTraducteurs(activity, getImpactContext(), stateNodeRegisterer));
        scene.addV3DObject(AViewAlgo3D.createV3DTrajectory(activity, getImpactContext(), stateNodeRegisterer));
        scene.addV3DObject(specimenReferenceSphere);
        scene.addV3DObject(groupReferenceSphere);
        scene.addV3DObject(transducerReferenceSphereList);
        // ajout des listeners
        addV3DObjectWithPanelListener(specimenReferenceSphere);
        // The spheres listen to the VTK panel; they are detached during releaseResources.
        addV3DObjectWithPanelListener(groupReferenceSphere);
        addV3DObjectWithPanelListener(transducerReferenceSphereList);

        // Overridable and called from the constructor, after the VTK view and impact context are
        // set.
        return (IV3DSceneVTK<?>) scene;
    }

    /*
     * Creation de la liste des traducteurs
     */
    private static IV3DObjectVTK<?, ?> createV3DListeTraducteurs(IActivity activity, IV3DImpactContext impactContext, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
        // The transducer list shows delay laws, drawn grey at half opacity; its properties are
        // cast to V3DTraducteurProperties to set these.
        V3DSelectableTransducerListVTK listeTraducteurs = new V3DSelectableTransducerListVTK(new V3DSelectableTransducerListStateNode(activity, impactContext, stateNodeRegisterer));
        ((V3DTraducteurProperties) listeTraducteurs.getProperties()).setDelayLawsVisible(true);
        ((V3DTraducteurProperties) listeTraducteurs.getProperties()).setColor(V3DColorRGB.GREY);
        ((V3DTraducteurProperties) listeTraducteurs.getProperties()).setOpacity(0.5);

        return listeTraducteurs;
    }

    /*
     * Creation de la piece
     */
    private static IV3DObjectVTK<?, ?> createV3DPiece(IActivity activity, IV3DImpactContext impactContext, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
        // The specimen with reflection is drawn grey at half opacity.
        V3DSpecimenReflexionVTK piece = new V3DSpecimenReflexionVTK(new V3DSpecimenReflexionStateNode(activity, impactContext, stateNodeRegisterer), new V3DPropertiesWithColor(0.5, V3DColorRGB.GREY));
        return piece;
    }

    /**
     * Returns the merged volume grid's computing node set in the constructor.
     */
    @Override
    public IRONode<Boolean> getComputingNode() {
        return computingNode;
    }

    /**
     * Has no effect; the whole scene is built in the constructor.
     */
    @Override
    public void build() {
    }

    @Override
    protected void requestRepaintIntern() {
        // Repaints the VTK panel at once instead of queuing the repaint.
        this.getView3DVTK().paintImmediately();
    }

    @Override
    public V3DCameraNode getCameraNode() {
        return this.cameraNode;
    }

    @Override
    public V3DViewVTK getView3DVTK() {
        // Returns the single VTK view built in the constructor, also used as the panel container.
        return this.view3DVTK;
    }

}
