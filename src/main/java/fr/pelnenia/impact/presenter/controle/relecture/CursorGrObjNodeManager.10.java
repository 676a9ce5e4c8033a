package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey4;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.tools.LocalCoordSystemNode;
import fr.pelnenia.impact.presenter.tools.graphic.node.CoordSystemRaypathProjectorNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorDeltaBoxGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.RaypathCursorGrObj2;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.SpecimenCursorGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.TofdCursorGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ITofdCursorGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathListNode;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import java.util.Map;

/**
 * Builds the cursor graphic objects of a view. There are three cursors, each tied to a pair of
 * dimensions, and outside specimen views a box showing the deltas between them.
 */
public class CursorGrObjNodeManager
{
    private final INode<ModelMode> modelModeNode;
    /**
     * Cursor behaviours keyed by salvo, gate, skew and cursor index 0 to 2.
     */
    private final Map<MapKey4<Integer, Integer, Integer, Integer>, CursorBehaviourUtil.ICursorBehaviour> mapCursorBehaviour;

    /**
     * Priorities passed along when each cursor object is added to the view. The raypath one is
     * used only for the follower raypath cursor.
     */
    private final IRONode<Integer> firstRaypathCursorPriorityNode;
    private final IRONode<Integer> firstCursorPriorityNode;
    private final IRONode<Integer> secondCursorPriorityNode;
    private final IRONode<Integer> thirdCursorPriorityNode;

    /**
     * Adds the cursor objects for one salvo, gate and skew to the view. Each cursor's dimensions
     * depend on the view type, the salvo's scan kind and the equipment mode.
     */
    public void setCursorGrObj(IView view, ViewType viewType, int salvoId, int gateId, int skewId, int nbPlan, IRONode<Boolean> visibleNode,
            IRONode<Boolean> deltaBoxVisibleNode, ScanTransformNode groupTransformNode, IRONode<Boolean> cursorLabelPositionYNode)
    {
        EnumDimension firstCursor1Type;
        EnumDimension firstCursor2Type;
        EnumDimension secondCursor1Type;
        EnumDimension secondCursor2Type;
        EnumDimension thirdCursor1Type;
        EnumDimension thirdCursor2Type;

        Impact model = DefaultContext.getGlobalContext().getImpactNode().getValue();

        // The view context must be an IIbstViewContext, otherwise this cast throws a
        // ClassCastException.
        IIbstViewContext viewContext = (IIbstViewContext) view.getViewEssentials().getViewContext();

        // Specimen views use Scan and Soundpath for all three cursors. Each SpecimenCursorGrObj
        // gets its own projector node, and no priority node is passed. No delta box is added, and
        // the dimensions are not put into the cursor type set.
        if (isSpecimen(viewType, model, salvoId))
        {
            firstCursor1Type = EnumDimension.Scan;
            firstCursor2Type = EnumDimension.Soundpath;
            secondCursor1Type = EnumDimension.Scan;
            secondCursor2Type = EnumDimension.Soundpath;
            thirdCursor1Type = EnumDimension.Scan;
            thirdCursor2Type = EnumDimension.Soundpath;

            IRaypathCursorGrObjNodeProvider firstCursorProvider1 = getFirstRaypathCursorNodeProvider(salvoId, gateId, skewId, firstCursor1Type);
            ICursorGrObjNodeProvider firstCursorProvider2 = getFirstCursorNodeProvider(salvoId, gateId, skewId, firstCursor1Type);
            ICursorGrObjNodeProvider firstCursorProvider3 = getFirstCursorNodeProvider(salvoId, gateId, skewId, firstCursor2Type);
            IRaypathCursorGrObjNodeProvider secondCursorProvider1 = getSecondRaypathCursorNodeProvider(salvoId, gateId, skewId, secondCursor1Type);
            ICursorGrObjNodeProvider secondCursorProvider2 = getSecondCursorNodeProvider(salvoId, gateId, skewId, secondCursor1Type);
            ICursorGrObjNodeProvider secondCursorProvider3 = getSecondCursorNodeProvider(salvoId, gateId, skewId, secondCursor2Type);
            IRaypathCursorGrObjNodeProvider thirdCursorProvider1 = getThirdRaypathCursorNodeProvider(salvoId, gateId, skewId, thirdCursor1Type);
            ICursorGrObjNodeProvider thirdCursorProvider2 = getThirdCursorNodeProvider(salvoId, gateId, skewId, thirdCursor1Type);
            ICursorGrObjNodeProvider thirdCursorProvider3 = getThirdCursorNodeProvider(salvoId, gateId, skewId, thirdCursor2Type);

            view.addGrObj(new SpecimenCursorGrObj(firstCursorProvider1, firstCursorProvider2, firstCursorProvider3, buildRaypathProjectorNode(viewType, salvoId,
                    getContext()), visibleNode));
            view.addGrObj(new SpecimenCursorGrObj(secondCursorProvider1, secondCursorProvider2, secondCursorProvider3, buildRaypathProjectorNode(viewType, salvoId,
                    getContext()), visibleNode));
            view.addGrObj(new SpecimenCursorGrObj(thirdCursorProvider1, thirdCursorProvider2, thirdCursorProvider3, buildRaypathProjectorNode(viewType, salvoId,
                    getContext()), visibleNode));
        }
        else
        {
            // salvoId is used directly as an index into the calibration's salvo list, and that
            // element must be a Rafale.
            Rafale rafale = (Rafale) model.getCalibration().getRafales().getRafale().get(salvoId);
            boolean isTOFDMode = ImpactTools.isTOFDMode(rafale);
            // TFM covers FTP and ATFM salvos, and angled covers sectorial and compound ones. These
            // flags choose dimensions and decide which cursor objects are built below.
            boolean isTFM = ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale);
            boolean isAngled = ImpactTools.isBalayageSectoriel(rafale) || ImpactTools.isBalayageCompound(rafale);

            // définition des dimensions des pars de curseurs
            switch (viewType)
            {
            case AScanVoie:
            case AScan:
                firstCursor1Type = EnumDimension.Amplitude;
                firstCursor2Type = EnumDimension.Soundpath;
                secondCursor1Type = EnumDimension.Amplitude;
                secondCursor2Type = EnumDimension.Soundpath;
                thirdCursor1Type = EnumDimension.Amplitude;
                thirdCursor2Type = EnumDimension.Soundpath;
                break;
            case FFTScan:
                firstCursor1Type = EnumDimension.Amplitude;
                firstCursor2Type = EnumDimension.Frequency;
                secondCursor1Type = EnumDimension.Amplitude;
                secondCursor2Type = EnumDimension.Frequency;
                thirdCursor1Type = EnumDimension.Amplitude;
                thirdCursor2Type = EnumDimension.Frequency;
                break;
            case EchoHTirs:
                firstCursor1Type = EnumDimension.Amplitude;
                firstCursor2Type = EnumDimension.Distance;
                secondCursor1Type = EnumDimension.Amplitude;
                secondCursor2Type = EnumDimension.Distance;
                thirdCursor1Type = EnumDimension.Amplitude;
                thirdCursor2Type = EnumDimension.Distance;
                break;
            case EchoVoies:
                firstCursor1Type = EnumDimension.Amplitude;
                firstCursor2Type = EnumDimension.Channel;
                secondCursor1Type = EnumDimension.Amplitude;
                secondCursor2Type = EnumDimension.Channel;
                thirdCursor1Type = EnumDimension.Amplitude;
                thirdCursor2Type = EnumDimension.Channel;
                break;
            case EchoShot:
                firstCursor1Type = EnumDimension.Amplitude;
                firstCursor2Type = EnumDimension.Shot;
                secondCursor1Type = EnumDimension.Amplitude;
                secondCursor2Type = EnumDimension.Shot;
                thirdCursor1Type = EnumDimension.Amplitude;
                thirdCursor2Type = EnumDimension.Shot;
                break;
            case EchoProfil:
                firstCursor1Type = EnumDimension.Depth;
                firstCursor2Type = EnumDimension.Distance;
                secondCursor1Type = EnumDimension.Depth;
                secondCursor2Type = EnumDimension.Distance;
                thirdCursor1Type = EnumDimension.Depth;
                thirdCursor2Type = EnumDimension.Distance;
                break;
            case EchoVTirs:
                firstCursor1Type = EnumDimension.Amplitude;
                firstCursor2Type = EnumDimension.Depth;
                secondCursor1Type = EnumDimension.Amplitude;
                secondCursor2Type = EnumDimension.Depth;
                thirdCursor1Type = EnumDimension.Amplitude;
                thirdCursor2Type = EnumDimension.Depth;
                break;
            case EchoScan:
                firstCursor1Type = EnumDimension.Amplitude;
                firstCursor2Type = EnumDimension.Scan;
                secondCursor1Type = EnumDimension.Amplitude;
                secondCursor2Type = EnumDimension.Scan;
                thirdCursor1Type = EnumDimension.Amplitude;
                thirdCursor2Type = EnumDimension.Scan;
                break;
            case BScan3DShader:
            case BScanVrai_BalElec_Temps:
            case BScanVrai_Tir_Temps:
                // When isEquipment() is true, these B-scan views use Soundpath and Channel instead
                // of Depth and Distance.
                if (!isEquipment())
                {
                    firstCursor1Type = EnumDimension.Depth;
                    firstCursor2Type = EnumDimension.Distance;
                    secondCursor1Type = EnumDimension.Depth;
                    secondCursor2Type = EnumDimension.Distance;
                    thirdCursor1Type = EnumDimension.Depth;
                    thirdCursor2Type = EnumDimension.Distance;
                }
                else
                {
                    firstCursor1Type = EnumDimension.Soundpath;
                    firstCursor2Type = EnumDimension.Channel;
                    secondCursor1Type = EnumDimension.Soundpath;
                    secondCursor2Type = EnumDimension.Channel;
                    thirdCursor1Type = EnumDimension.Soundpath;
                    thirdCursor2Type = EnumDimension.Channel;
                }
                break;
            case CScanBalMecNumTir:
            case CScanBalMecBalElecRelecture:
                // Angled salvos measure the first dimension by ShotAngle rather than Shot. The
                // second dimension is Scan either way.
                if (isAngled)
                {
                    firstCursor1Type = EnumDimension.ShotAngle;
                    secondCursor1Type = EnumDimension.ShotAngle;
                    thirdCursor1Type = EnumDimension.ShotAngle;
                }
                else
                {
                    firstCursor1Type = EnumDimension.Shot;
                    secondCursor1Type = EnumDimension.Shot;
                    thirdCursor1Type = EnumDimension.Shot;
                }
                firstCursor2Type = EnumDimension.Scan;
                secondCursor2Type = EnumDimension.Scan;
                thirdCursor2Type = EnumDimension.Scan;
                break;
            case CScanIncMecBalMec:
            case CScanIncMecBalMecF:
            case CScanIncMecBalMecCumul:
                firstCursor1Type = EnumDimension.Increment;
                firstCursor2Type = EnumDimension.Scan;
                secondCursor1Type = EnumDimension.Increment;
                secondCursor2Type = EnumDimension.Scan;
                thirdCursor1Type = EnumDimension.Increment;
                thirdCursor2Type = EnumDimension.Scan;
                break;
            case DScanBalMecTps:
            case BScanBalMecTps:
                firstCursor1Type = EnumDimension.Soundpath;
                firstCursor2Type = EnumDimension.Scan;
                secondCursor1Type = EnumDimension.Soundpath;
                secondCursor2Type = EnumDimension.Scan;
                thirdCursor1Type = EnumDimension.Soundpath;
                thirdCursor2Type = EnumDimension.Scan;
                break;
            case DScanBalMecTpsCumul:
                firstCursor1Type = EnumDimension.Depth;
                firstCursor2Type = EnumDimension.Scan;
                secondCursor1Type = EnumDimension.Depth;
                secondCursor2Type = EnumDimension.Scan;
                thirdCursor1Type = EnumDimension.Depth;
                thirdCursor2Type = EnumDimension.Scan;
                break;
            case BScanIncMecTps:
                firstCursor1Type = EnumDimension.Soundpath;
                firstCursor2Type = EnumDimension.Increment;
                secondCursor1Type = EnumDimension.Soundpath;
                secondCursor2Type = EnumDimension.Increment;
                thirdCursor1Type = EnumDimension.Soundpath;
                thirdCursor2Type = EnumDimension.Increment;
                break;
            case FTPScan2D:
                firstCursor1Type = EnumDimension.Depth;
                firstCursor2Type = EnumDimension.Distance;
                secondCursor1Type = EnumDimension.Depth;
                secondCursor2Type = EnumDimension.Distance;
                thirdCursor1Type = EnumDimension.Depth;
                thirdCursor2Type = EnumDimension.Distance;
                break;
            case TopView:
            case TopViewCyl:
                firstCursor1Type = EnumDimension.Distance;
                firstCursor2Type = EnumDimension.Scan;
                secondCursor1Type = EnumDimension.Distance;
                secondCursor2Type = EnumDimension.Scan;
                thirdCursor1Type = EnumDimension.Distance;
                thirdCursor2Type = EnumDimension.Scan;
                break;
            case BScan_BalElec_Temps:
            case BScan_Tir_Temps:
                firstCursor1Type = EnumDimension.Soundpath;
                firstCursor2Type = EnumDimension.Shot;
                secondCursor1Type = EnumDimension.Soundpath;
                secondCursor2Type = EnumDimension.Shot;
                thirdCursor1Type = EnumDimension.Soundpath;
                thirdCursor2Type = EnumDimension.Shot;
                break;
            
            // View types with no case here get no cursors. Returning here also skips the reset of
            // the cursor state to NONE and the addViewContext registration at the end of the
            // method.
            default:
                return;
            }
            
            // Ajout des couples de dimensions associés à la vue pour l'affichage des curseurs dans la barre de notation
            getContext().getCurrentCursorTypeSet(view).add(firstCursor1Type);
            // Only the first cursor's pair goes into the set. Every case of the switch gives the
            // second and third cursors the same two dimensions as the first, so their types are
            // covered.
            getContext().getCurrentCursorTypeSet(view).add(firstCursor2Type);

            // Provider numbering: 1 and 2 belong to the first cursor, 4 and 5 to the second, and 7
            // and 8 to the third. Numbers 3, 6 and 9 are the TOFD providers, created only in the
            // next branch.
            ICursorGrObjNodeProvider firstCursorProvider1 = getFirstCursorNodeProvider(salvoId, gateId, skewId, firstCursor1Type);
            ICursorGrObjNodeProvider firstCursorProvider2 = getFirstCursorNodeProvider(salvoId, gateId, skewId, firstCursor2Type);
            ICursorGrObjNodeProvider firstCursorProvider4 = getSecondCursorNodeProvider(salvoId, gateId, skewId, secondCursor1Type);
            ICursorGrObjNodeProvider firstCursorProvider5 = getSecondCursorNodeProvider(salvoId, gateId, skewId, secondCursor2Type);
            ICursorGrObjNodeProvider firstCursorProvider7 = getThirdCursorNodeProvider(salvoId, gateId, skewId, thirdCursor1Type);
            ICursorGrObjNodeProvider firstCursorProvider8 = getThirdCursorNodeProvider(salvoId, gateId, skewId, thirdCursor2Type);
            // TOFD cursors are built only in Relecture mode, for a TOFD salvo, in a BScanBalMecTps
            // view. A TOFD salvo in any other mode or view falls through to the raypath or plain
            // branches below.
            if (modelModeNode.getValue() == ModelMode.Relecture && isTOFDMode && viewType == ViewType.BScanBalMecTps)
            {
                // All three TOFD providers are built from the first cursor's first dimension. The
                // last argument (0, 1, 2) picks the cursor each one serves, matching the 1, 2, 3
                // passed to each TofdCursorGrObj.
                ITofdCursorGrObjNodeProvider firstCursorProvider3 = getTofdCursorNodeProvider(salvoId, gateId, skewId, firstCursor1Type, 0);
                ITofdCursorGrObjNodeProvider firstCursorProvider6 = getTofdCursorNodeProvider(salvoId, gateId, skewId, firstCursor1Type, 1);
                ITofdCursorGrObjNodeProvider firstCursorProvider9 = getTofdCursorNodeProvider(salvoId, gateId, skewId, firstCursor1Type, 2);

                view.addGrObj(
                        new TofdCursorGrObj(firstCursorProvider1, firstCursorProvider2, firstCursorProvider3, visibleNode, groupTransformNode, 1,
                                cursorLabelPositionYNode), firstCursorPriorityNode);
                view.addGrObj(
                        new TofdCursorGrObj(firstCursorProvider4, firstCursorProvider5, firstCursorProvider6, visibleNode, groupTransformNode, 2,
                                cursorLabelPositionYNode), secondCursorPriorityNode);
                view.addGrObj(new TofdCursorGrObj(firstCursorProvider7, firstCursorProvider8, firstCursorProvider9, visibleNode, groupTransformNode, 3,
                        cursorLabelPositionYNode), thirdCursorPriorityNode);

                // The curve visibility of the first TOFD provider alone controls all three
                // duplicate objects below, including those of the second and third cursors.
                IRONode<Boolean> hyberbolicVisibleNode = firstCursorProvider3.getCurveDisplayedNode();

                // This second set of TOFD objects reuses the same providers, but it is shown only
                // while the TOFD curve is displayed. Each one is added with a fixed priority of 1
                // instead of the per-cursor priority nodes.
                view.addGrObj(new TofdCursorGrObj(firstCursorProvider1, firstCursorProvider2, firstCursorProvider3, hyberbolicVisibleNode, groupTransformNode,
                        1, cursorLabelPositionYNode), NodeFactory.getInstance().createExternalNode(1));
                view.addGrObj(new TofdCursorGrObj(firstCursorProvider4, firstCursorProvider5, firstCursorProvider6, hyberbolicVisibleNode, groupTransformNode,
                        2, cursorLabelPositionYNode), NodeFactory.getInstance().createExternalNode(1));
                view.addGrObj(new TofdCursorGrObj(firstCursorProvider7, firstCursorProvider8, firstCursorProvider9, hyberbolicVisibleNode, groupTransformNode,
                        3, cursorLabelPositionYNode), NodeFactory.getInstance().createExternalNode(1));
                // Arguments give the first dimension of cursors 1, 2 and 3, then their second
                // dimension in the same order.
                view.addGrObj(new CursorDeltaBoxGrObj(firstCursorProvider1, firstCursorProvider4, firstCursorProvider7, firstCursorProvider2, firstCursorProvider5,
                        firstCursorProvider8, deltaBoxVisibleNode, isTFM, false));

            }
            else if (!isEquipment() && hasRaypath(viewType))
            {
                // Behaviours are keyed by salvo, gate, skew and cursor index 0, 1 or 2. In this
                // branch each behaviour is used without a null check, so all three indices must
                // have an entry for this key, or getCursorCallBack throws a NullPointerException.
                MapKey4<Integer, Integer, Integer, Integer> mapKeyBehaviourCursor1S1 = new MapKey4<Integer, Integer, Integer, Integer>(salvoId, gateId, skewId, 0);
                CursorBehaviourUtil.ICursorBehaviour cursorBehaviourS1 = mapCursorBehaviour.get(mapKeyBehaviourCursor1S1);

                // These fixed-value nodes are shared by the first cursor and the follower raypath
                // cursor.
                IRONode<Integer> skewIdNode = NodeFactory.getInstance().createExternalNode(skewId);
                IRONode<Integer> nbPlanNode = NodeFactory.getInstance().createExternalNode(nbPlan);

                MotionNode motionNode = getContext().getMotionNode();
                SpecimenReferenceNode specimenReferenceNode = motionNode.getReferencesNode().getSpecimenReferenceNode();
                MotionTrajectoryNode motioTrajectoryNode = motionNode.getTrajectoryNode();

                // The group reference comes from the analysis offset node in relecture, and from
                // the motion references otherwise.
                GroupReferenceNode groupReferenceNode = null;
                if (isRelecture())
                    groupReferenceNode = getContext().getAnalysisOffsetNode().getGroupReferenceNode();
                else
                    groupReferenceNode = getContext().getMotionNode().getReferencesNode().getGroupReferenceNode();

                // repère local utilisé pour projeter les raypaths du curseur
                ICoordSystemNode localCoordSystemNode;
                // These two view types pass 3 as the last LocalCoordSystemNode argument, and every
                // other raypath view passes 2. The same coordinate system projects the first
                // cursor's raypaths and drives the follower cursor.
                if(viewType == ViewType.BScanVrai_Tir_Temps || viewType == ViewType.FTPScan2D )
                	localCoordSystemNode = new LocalCoordSystemNode(viewContext, getTransducerReferenceNode(salvoId), specimenReferenceNode, groupReferenceNode,
                            motioTrajectoryNode, 3);
                else
                	localCoordSystemNode = new LocalCoordSystemNode(viewContext, getTransducerReferenceNode(salvoId), specimenReferenceNode, groupReferenceNode,
                        motioTrajectoryNode, 2);

                CoordSystemRaypathProjectorNode coordSystemRaypathProjectorNode = new CoordSystemRaypathProjectorNode(localCoordSystemNode); 
                // The raypath list always comes from the first raypath provider with the Shot
                // dimension, whatever dimensions the view uses. Only the first CursorGrObj
                // receives it.
                IListRONode<RayPath> limitedRayPathListInNode = new ProjectedRaypathListNode(getFirstRaypathCursorNodeProvider(salvoId, gateId, skewId, EnumDimension.Shot)
                        .getLimitedRaypathListNode(), coordSystemRaypathProjectorNode);

                view.addGrObj(
                        new CursorGrObj(firstCursorProvider1, firstCursorProvider2, visibleNode, cursorBehaviourS1.getCursorCallBack(), groupTransformNode, 1, 
                        		limitedRayPathListInNode, skewIdNode, nbPlanNode, cursorLabelPositionYNode), firstCursorPriorityNode);

                // The follower raypath cursor is added only for non-TFM salvos that are sectorial,
                // compound or linear angled. It takes its initial state from the second cursor's
                // providers. It follows the first cursor's ShotAngle dimension for sectorial and
                // compound scans, and its Shot dimension otherwise.
                if (!isTFM && (isAngled || ImpactTools.isBalayageLinearAngled(rafale)))
                {
                    ICursorGrObjNodeProvider firsShotCursorProvider = null;
                    if (isAngled)
                        firsShotCursorProvider =  getFirstCursorNodeProvider(salvoId, gateId, skewId, EnumDimension.ShotAngle);
                    else
                        firsShotCursorProvider =  getFirstCursorNodeProvider(salvoId, gateId, skewId, EnumDimension.Shot);

                    view.addGrObj(
                            new RaypathCursorGrObj2(
                            		getFirstRaypathCursorNodeProvider(salvoId, gateId, skewId, EnumDimension.Shot), // curseur modèle
                            		firstCursorProvider4, firstCursorProvider5, // conditions initiales du curseur suiveur
                            		firsShotCursorProvider, // réagit au movement de ce curseur
                                    visibleNode, localCoordSystemNode, skewIdNode, nbPlanNode, cursorBehaviourS1.getCursorCallBack(), isTFM, cursorLabelPositionYNode), 
                            firstRaypathCursorPriorityNode);
                }

                MapKey4<Integer, Integer, Integer, Integer> mapKeyBehaviourCursor1S2 = new MapKey4<Integer, Integer, Integer, Integer>(salvoId, gateId, skewId, 1);
                CursorBehaviourUtil.ICursorBehaviour cursorBehaviourS2 = mapCursorBehaviour.get(mapKeyBehaviourCursor1S2);
                view.addGrObj(
                        new CursorGrObj(firstCursorProvider4, firstCursorProvider5, visibleNode, cursorBehaviourS2.getCursorCallBack(), groupTransformNode, 2,
                                cursorLabelPositionYNode), secondCursorPriorityNode);

                MapKey4<Integer, Integer, Integer, Integer> mapKeyBehaviourCursor1S3 = new MapKey4<Integer, Integer, Integer, Integer>(salvoId, gateId, skewId, 2);
                CursorBehaviourUtil.ICursorBehaviour cursorBehaviourS3 = mapCursorBehaviour.get(mapKeyBehaviourCursor1S3);
                view.addGrObj(
                        new CursorGrObj(firstCursorProvider7, firstCursorProvider8, visibleNode, cursorBehaviourS3.getCursorCallBack(), groupTransformNode, 3, cursorLabelPositionYNode), thirdCursorPriorityNode);
                // The last flag is true only in this raypath branch; the TOFD and plain branches
                // pass false.
                view.addGrObj(new CursorDeltaBoxGrObj(firstCursorProvider1, firstCursorProvider4, firstCursorProvider7, firstCursorProvider2, firstCursorProvider5, firstCursorProvider8, deltaBoxVisibleNode, isTFM, true));

            }
            else
            {

                MapKey4<Integer, Integer, Integer, Integer> mapKeyBehaviourCursor1S1 = new MapKey4<Integer, Integer, Integer, Integer>(salvoId, gateId, skewId, 0);
                CursorBehaviourUtil.ICursorBehaviour cursorBehaviourS1 = mapCursorBehaviour.get(mapKeyBehaviourCursor1S1);

                // A behaviour is attached only when one is registered for this cursor index and it
                // accepts the provider's current pair of cursor types. Otherwise the cursor is
                // built without a callback.
                if (cursorBehaviourS1 != null && cursorBehaviourS1.isValidFor(firstCursorProvider1.getCursorTypeNode().getValue(), firstCursorProvider2
                        .getCursorTypeNode().getValue()))
                {

                    view.addGrObj(
                            new CursorGrObj(firstCursorProvider1, firstCursorProvider2, visibleNode, cursorBehaviourS1.getCursorCallBack(), groupTransformNode,
                                    1, cursorLabelPositionYNode), firstCursorPriorityNode);
                }
                else
                {

                    view.addGrObj(new CursorGrObj(firstCursorProvider1, firstCursorProvider2, visibleNode, groupTransformNode, 1,
                            cursorLabelPositionYNode), firstCursorPriorityNode);
                }

                MapKey4<Integer, Integer, Integer, Integer> mapKeyBehaviourCursor1S2 = new MapKey4<Integer, Integer, Integer, Integer>(salvoId, gateId, skewId, 1);
                // The same variable is reused for indices 1 and 2, and each lookup replaces the
                // previous behaviour.
                cursorBehaviourS1 = mapCursorBehaviour.get(mapKeyBehaviourCursor1S2);

                if (cursorBehaviourS1 != null && cursorBehaviourS1.isValidFor(firstCursorProvider4.getCursorTypeNode().getValue(), firstCursorProvider5
                        .getCursorTypeNode().getValue()))
                {

                    view.addGrObj(
                            new CursorGrObj(firstCursorProvider4, firstCursorProvider5, visibleNode, cursorBehaviourS1.getCursorCallBack(), groupTransformNode,
                                    2, cursorLabelPositionYNode), secondCursorPriorityNode);
                }
                else
                {

                    view.addGrObj(new CursorGrObj(firstCursorProvider4, firstCursorProvider5, visibleNode, groupTransformNode, 2,
                            cursorLabelPositionYNode), secondCursorPriorityNode);
                }

                MapKey4<Integer, Integer, Integer, Integer> mapKeyBehaviourCursor1S3 = new MapKey4<Integer, Integer, Integer, Integer>(salvoId, gateId, skewId, 2);
                cursorBehaviourS1 = mapCursorBehaviour.get(mapKeyBehaviourCursor1S3);

                if (cursorBehaviourS1 != null && cursorBehaviourS1.isValidFor(firstCursorProvider7.getCursorTypeNode().getValue(), firstCursorProvider8
                        .getCursorTypeNode().getValue()))
                {

                    view.addGrObj(
                            new CursorGrObj(firstCursorProvider7, firstCursorProvider8, visibleNode, cursorBehaviourS1.getCursorCallBack(), groupTransformNode,
                                    3, cursorLabelPositionYNode), thirdCursorPriorityNode);
                }
                else
                {

                    view.addGrObj(new CursorGrObj(firstCursorProvider7, firstCursorProvider8, visibleNode, groupTransformNode, 3,
                            cursorLabelPositionYNode), thirdCursorPriorityNode);
                }

                view.addGrObj(new CursorDeltaBoxGrObj(firstCursorProvider1, firstCursorProvider4, firstCursorProvider7, firstCursorProvider2, firstCursorProvider5,
                        firstCursorProvider8, deltaBoxVisibleNode, isTFM, false));
            }
        }

        // Runs after every branch, so the view is left in CursorState.NONE once its cursor objects
        // are added.
        viewContext.getCursorStateNode().setValue(CursorState.NONE);

        // Registers the view context for the same salvo, gate and skew. It is not reached for
        // unsupported view types.
        addViewContext(viewContext, salvoId, gateId, skewId);
    }
}
