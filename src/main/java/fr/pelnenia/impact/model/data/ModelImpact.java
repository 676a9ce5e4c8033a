/*
 * Adapts the IMPACT node tree into a read-only ultrasonic model for a single acquisition or
 * calibration step. The constructor fixes the mode and takes from the facade the rafale,
 * transducer and connector nodes that step works on. For the calibration and acquisition group and
 * for PrepVerif_Piece it also creates the CIVA services object. Most getters then switch on the
 * mode to read the matching node, so a new mode has to be handled in every switch. Static helpers
 * such as getListVoiesEmissions, getListRetardsEmission, getGainNode and createMeasureGate take an
 * IImmutableModelImpact or plain nodes, so a snapshot built from this model can apply the same
 * rules. Gates, channel sets, ray paths and position extractors are built fresh on each call and
 * are not cached.
 */
package fr.pelnenia.impact.model.data;

import fr.pelnenia.ceaaccess.ext.MapModelExtensionProvider;
import fr.pelnenia.ceaaccess.model.us.tofd.ITofdModel;
import fr.pelnenia.champsons.champsonsextend.ChampSonsEx;
import fr.pelnenia.champsons.modelsession.IChampSonsModelContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.IServicesCivaModelImpact;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumOrientationWeld;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSens;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.piece.piecemodels.ConfigurationSoudure;
import fr.pelnenia.piece.piecemodels.Cylindre;
import fr.pelnenia.piece.piecemodels.GeometrieCourbe;
import fr.pelnenia.piece.piecemodels.GeometrieLongitudinal;
import fr.pelnenia.piece.piecemodels.Piece;
import fr.pelnenia.piece.piecemodels.Plane;
import fr.pelnenia.piece.piecemodels.Soudure;
import fr.pelnenia.piece.piecemodels.SoudureBAB;
import fr.pelnenia.v3d.scene.positioning.data.ICodersModel;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.platform.IPlatformProperties;

import java.beans.PropertyVetoException;
import java.io.File;
import fr.pelnenia.amtools.html.HtmlTreeNode;
import fr.pelnenia.ceaaccess.model.us.EspaceRepresentation;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.uimodel.CalibrationBart;
import fr.pelnenia.impact.uimodel.TestExRy;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.ceaaccess.ext.IModelExtensionProvider;
import fr.pelnenia.ceaaccess.metamodel.IMediatorModelData;
import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.ParametresDDF;
import fr.pelnenia.ceaaccess.model.us.PositionTraducteur;
import fr.pelnenia.impact.core.INativeProfil;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Dxf;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.ceaaccess.model.us.trajets.ITrajetUSAccessor;
import fr.pelnenia.ceaaccess.swig.DA_Point;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.context.SpecimenSpeedContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.presenter.prepverif.cale.UiCalibrationTempsPr;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.EnumRebond;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.v3d.scene.piece.accessors.IPieceGeometryAccessor;
import fr.pelnenia.zonepanel.zonepanelmodels.ZonePanel;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.TestConvNode;
import fr.pelnenia.impact.core.node.model.TestExRyNode;
import fr.pelnenia.impact.core.node.model.TestPANode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumDacMode;
import fr.pelnenia.impact.uimodel.EnumTypeTestConv;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.TestConv;
import fr.pelnenia.tdsalgo.Signal;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.RegularAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.TimePositionExtractor;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.EnumWaveType;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.SabotIncline;
import java.util.LinkedHashSet;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.IGainNode;
import fr.pelnenia.impact.core.node.switched.SwitchedGainNode;
import fr.pelnenia.impact.presenter.calibration.calibamp.AlgoDACCurve;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Dac;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Zone1D;
import fr.m2m.hal.settings.data.implementations.base.Gate;
import fr.m2m.hal.settings.data.interfaces.base.EPeakDetectionMode;
import fr.m2m.hal.settings.data.interfaces.base.EThresholdType;
import fr.pelnenia.impact.context.BeamBalancingContext;
import fr.pelnenia.impact.context.CodeurContext;
import fr.pelnenia.impact.core.node.validator.builders.reglageHard.TensionBuilder;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.UiBeamBalancingPr;
import fr.pelnenia.impact.presenter.prepverif.codeur.UiCodeurPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.util.ImpactScannerTools;
import fr.m2m.hal.settings.data.interfaces.base.IGate;

/**
 * Each mode-dependent getter dispatches on the fixed mode to the node of the current step. It
 * throws UnsupportedOperationException for any mode not listed, so a new ModelMode value must be
 * added to every switch.
 * <p>
 * Model view built on the facade's nodes. Most answers depend on the mode given at construction.
 * <p>
 * Impact model built on the rafale, transducer and connector nodes. Most answers depend on the
 * ModelMode, and many operations throw UnsupportedOperationException.
 * <p>
 * specific model for impact add some specific return methods Used by the Impact process
 */
public class ModelImpact implements IModelImpact {

	private static final int WIZARD_CALIBRATION_SPEED_APERTURE_MAX = 16;

	/**
	 * Scan types that can give a measure gate a second decimation factor. createAcquisitionGates
	 * checks, through isUsedForDecimationScan, whether any layout scan of this rafale shows the
	 * gate as one of these types. Only then does it add a decimation coarser than the compression
	 * factor.
	 */
	private static final EnumScanType[] DECIMATION_SCANS = {EnumScanType.D_SCAN, EnumScanType.D_SCAN_CUMUL};

	/** IMPACT simulation facade. */
	private final IFacade facade;
	
	/**
	 * Supplies the trajectory, the group reference and the transducer references in every mode
	 * except Relecture. getTrajectoryNode, getGroupReferenceNode and findTransducerReference read
	 * it there. In Relecture the acquisition layout's offset node is read instead.
	 */
	private final MotionNode motionNode;

	/**
	 * Set by the constructor only for the calibration and acquisition group and for
	 * PrepVerif_Piece; it stays null in every other mode. releaseResources checks for null before
	 * releasing, while getListAmplitudesReception, getParametresDDF and the retard getters call it
	 * directly.
	 */
	private IServicesCivaModelImpact servicesCivaModel;

	/**
	 * Fixed at construction. Nearly every getter switches on it, so a ModelMode value added later
	 * must be placed in each switch, or it reaches that switch's default branch or exception.
	 */
	private final ModelMode mode;

	/**
	 * The rafale this model reads. The calibration and acquisition group takes it by index from
	 * the calibration rafale list, Calibration_Bart_Conv takes index 0 of the global list, and the
	 * other modes take the global context's current rafale.
	 */
	private final RafaleNode rafaleNode;
	
	/**
	 * The one transducer node of this step. getTransducerNode returns it for both emission and
	 * reception, so every reception query in this class reads the same transducer as emission.
	 */
	private final TransducerNode transducerNode;
	
	/**
	 * Node whose value getConnector returns and getPulseTension passes to TensionBuilder. Its
	 * source depends on the mode: the mono decoupage node, the specimen speed context, the wedge
	 * speed check node or the zero calibration node.
	 */
	private final IRONode<EnumConnector> connectorNode;

	/**
	 * Holds the latest immutable snapshot. The constructor seeds it with a snapshot of this model,
	 * and updateImmutableModelImpact replaces the value. Outside code reads it through
	 * getImmutableModelImpactNode as a read-only node.
	 */
	private final INode<IImmutableModelImpact> immutableModelImpactNode;
	
	/**
	 * Registry of model extensions returned by getModelExtensionProvider. The constructor
	 * registers the ITofdModel implementation here under its interface class.
	 */
	private final MapModelExtensionProvider modelExtensionProvider = new MapModelExtensionProvider();
	
	/**
	 * Index of this model's rafale in the calibration list. A negative value makes getNumRafale
	 * fall back to the global context's current rafale index at call time.
	 */
	private int rafaleNumber;
	
	/**
	 * Created lazily as three zeros by getCartesianControlOffsets. The getter returns this same
	 * array each time, so values a caller writes into it stay in this model.
	 */
	private double[] cartesianControlOffsets;
	
	/**
	 * Lazily created like the cartesian offsets. getCylindricalControlOffsets returns the same
	 * array each time, so writes into it persist.
	 */
	private double[] cylindricalControlOffsets;
	
	/**
	 * For the three Bart calibration modes this holds a HALFwStandardPropertiesWrapperForBartNode
	 * around the given node, so the amplitude getters read through the wrapper. Every other mode
	 * keeps the given node unchanged.
	 */
	private final IRONode<IHALFirmwareProperties> fwPropertiesNode;
		
	/**
	 * Platform limits read by this model. They give the PA channel count that sizes the balancing
	 * coefficients, and the conventional channel count used by Calibration_Bart_Conv for emission
	 * channels, timeslots and the reception channel choice.
	 */
	private final IPlatformProperties halPlatformProperties;
	
	/**
	 * Passed unchanged to the scanning, increment and skew position extractors built by
	 * ImpactTools. The fixed TOFD time extractor does not receive it.
	 */
	private final boolean hardwareAxisInversion;

	/**
	 * Constructeur du modele.
	 * @param motionNode contient les infos sur les canaux/axes
	 */	
	public ModelImpact(ModelMode mode, IFacade facade, MotionNode motionNode,
			IPlatformProperties halPlatformLightService, IRONode<IHALFirmwareProperties> fwPropertiesNode, int rafaleNumber, boolean hardwareAxisInversion) {
		// Relecture is rejected before any field is assigned, so the constructor never builds a
		// model in replay mode.
		if (mode == ModelMode.Relecture) {
			throw new RuntimeException("Do not use ModelImpact in relecture mode !!!!!");
		}
		this.hardwareAxisInversion = hardwareAxisInversion;
		this.facade = facade;
		this.mode = mode;
		this.rafaleNumber = rafaleNumber;
		this.motionNode = motionNode;
        // The three Bart calibrations, PA, Conv and ExRy, wrap the firmware properties node.
        // Calibration_Bart_IO is not in this test and keeps the given node.
        if (    (mode == ModelMode.Calibration_Bart_PA)
        		|| (mode == ModelMode.Calibration_Bart_Conv)
        		|| (mode == ModelMode.Calibration_Bart_ExRy) ) 
	    {
        	this.fwPropertiesNode = new HALFwStandardPropertiesWrapperForBartNode( fwPropertiesNode);
	    }
	    else {
	    	this.fwPropertiesNode = fwPropertiesNode;
	    }

		this.halPlatformProperties = halPlatformLightService;

		// Chooses the rafale, transducer and connector nodes and the CIVA services for each mode.
		// Each branch assigns all four, and a mode not listed throws IllegalArgumentException, so
		// the final fields are always set when construction completes.
		switch (mode) {
			case Calibration_BeamBalancing: 
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeMultiAVG:
			case Calibration_AmplitudeManual:
			case Calibration_AmplitudeMono:
			case Calibration_PosBal:
			case Calibration_PosBalATFM:
			case Calibration_TofdConv:
			case Acquisition_Enregistrement:
			case Calibration_Porte:
			case Calibration_PorteMono:
			case Relecture:
			case Reglage_Deplacement:
			case Calibration_GridVerification:
				// These modes take the rafale from the calibration list by index, so a negative
				// index is refused here. getNumRafale would otherwise read a negative index as a
				// request for the current rafale.
				if (rafaleNumber < 0) {
					throw new IllegalArgumentException();
				}
				rafaleNode = facade.getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, rafaleNumber);
				// The transducer is resolved through the static helper, so the constructor and
				// getGainNode pick the same transducer for a mode.
				transducerNode = getTransducerNode(mode, facade, rafaleNode)  ;
				connectorNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode();	
				// The services object is built from the constructor argument fwPropertiesNode. In
				// these modes that argument is the same node the field holds, because only the
				// Bart modes wrap it.
				servicesCivaModel = new ServicesCivaModel(facade, rafaleNode, transducerNode, fwPropertiesNode);
				break;
			case PrepVerif_VerificationCaleVitesse:
				// Block speed check: the transducer and the connector come from the speed-check
				// presenter's context. getSpecimenSpeedContext reaches it through the application
				// frame, so that user-interface presenter must exist when the model is built.
				rafaleNode =  facade.getGlobalContext().getCurrentRafaleNode();
				transducerNode = getTransducerNode(mode, facade, rafaleNode)  ;
				connectorNode = getSpecimenSpeedContext().getEnumConnectorNode();		
				servicesCivaModel = null;
				break;
			case PrepVerif_VerificationSabotVitesse:
				rafaleNode = facade.getGlobalContext().getCurrentRafaleNode();
				transducerNode = getTransducerNode(mode, facade, rafaleNode)  ;
				// Wedge speed check: the transducer and connector are those of the current
				// transducer's wedge speed check node.
				connectorNode = facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getEnumConnectorNode();		
				servicesCivaModel = null;
				break;
			case PrepVerif_Equilibrage:
            case PrepVerif_VerificationSabotAngleHauteur:
            case PrepVerif_VerificationCodeur:
            case PrepVerif_ZeroCalibration: 
				rafaleNode = facade.getGlobalContext().getCurrentRafaleNode();
				servicesCivaModel = null;
				transducerNode = getTransducerNode(mode, facade, rafaleNode)  ;
				// The balancing, wedge angle and height, coder and zero checks all take the
				// connector from the zero calibration node of the chosen transducer.
				connectorNode = transducerNode.getZeroCalibrationNode().getEnumConnectorNode();		
				break;
			case Calibration_Bart_PA: 
				rafaleNode = facade.getGlobalContext().getCurrentRafaleNode();
				servicesCivaModel = null;
				transducerNode = getTransducerNode(mode, facade, rafaleNode)  ;
				connectorNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode();		
				break;
			case Calibration_Bart_ExRy:	
				rafaleNode = facade.getGlobalContext().getCurrentRafaleNode();
				servicesCivaModel = null;
				transducerNode = getTransducerNode(mode, facade, rafaleNode)  ;
				connectorNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode();		
				break;
			case Calibration_Bart_Conv:		
				// Bart_Conv works on the first rafale of the global list, whatever rafaleNumber
				// was given. The list node returns a generic node here, so it is cast to
				// RafaleNode.
				rafaleNode = (RafaleNode) facade.getGlobalContext().getListRafaleNode().getNodeAt(null, 0);
				servicesCivaModel = null;
				transducerNode = getTransducerNode(mode, facade, rafaleNode)  ;
				connectorNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode();		
				break;
			case Calibration_Bart_IO:					
				rafaleNode = facade.getGlobalContext().getCurrentRafaleNode();
				transducerNode = getTransducerNode(mode, facade, rafaleNode)  ;
				connectorNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode();		
				servicesCivaModel = null;
				break;
			case PrepVerif_Piece:
				rafaleNode = facade.getGlobalContext().getCurrentRafaleNode();
				transducerNode = getTransducerNode(mode, facade, rafaleNode)  ;
				connectorNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode();		
				servicesCivaModel = new ServicesCivaModel(facade, rafaleNode, transducerNode, fwPropertiesNode);
				break;
			default:
				throw new IllegalArgumentException();
		}
		// Registers the TOFD view of this model. Each method reads the nodes when it is called, so
		// the answers follow later edits instead of being fixed at construction.
		modelExtensionProvider.addModelExtension(ITofdModel.class, new ITofdModel() {
			@Override
			public double getPcs(int incMec, int balMec, int balElec, int tir) {
				// The shot and position indices are ignored. The PCS of this transducer's
				// positioning entry is returned, or 0.0 when it is unset.
				Double result = getTransducerPositionningNode().getPcsNode().getValue();
				return result!=null?result.doubleValue():0.0;
			}

			@Override
			public double getSpecimenThickness() {
				// A missing thickness yields 1.0 rather than 0.0, so a caller that divides by the
				// thickness gets a finite result.
				Double result = ImpactTools.getSpecimenThickness(facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue());
				return result!=null?result.doubleValue():1.0;
			}

			@Override
			public double getVelocity(int typeOnde) {
				// 16 designates the transverse wave type
				if (typeOnde == 16) {
					return getVitessePieceOndeT();
				} else {
					return getVitessePieceOndeL();
				}
			}

			@Override
			public boolean isThicknessAvailable() {
				// Delegates to the outer isThicknessAvailable, which accepts only plates and
				// external cylinders.
				return ModelImpact.this.isThicknessAvailable();}
		});
		
		// Built last, so the snapshot created from this model sees every field assigned above.
		immutableModelImpactNode = NodeFactory.getInstance().createExternalNode(createImmutableModelImpact());
	}

	/**
	 * Static, so callers can resolve a mode's transducer without building a model. It repeats the
	 * constructor's choice of transducer per mode, and the two switches must be kept in step when
	 * modes are added.
	 */
	public static TransducerNode getTransducerNode(ModelMode mode, IFacade facade, RafaleNode rafaleNode) {
		TransducerNode transducerNode;
		switch (mode) {
			case Calibration_BeamBalancing:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeMultiAVG:
			case Calibration_AmplitudeManual:
			case Calibration_AmplitudeMono:
			case Calibration_PosBal:
			case Calibration_PosBalATFM:
			case Calibration_TofdConv:
			case Acquisition_Enregistrement:
			case Calibration_Porte:
			case Calibration_PorteMono:
			case Relecture:
			case Reglage_Deplacement:
			case Calibration_GridVerification:
				// In the calibration and acquisition group the emission transducer of the rafale
				// is the model's transducer.
				transducerNode = rafaleNode.getTransducerEmissionNode();
				break;
			case PrepVerif_VerificationCaleVitesse:
				// Reads the speed-check presenter's context through the application frame.
				transducerNode = getSpecimenSpeedContext().getTransducerNode();
				break;
			case PrepVerif_VerificationSabotVitesse:
				transducerNode = facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getTransducerNode();
				break;
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_VerificationCodeur:
			case PrepVerif_ZeroCalibration:
			case Calibration_Bart_IO:
				// These preparation checks and Bart_IO use the global context's current
				// transducer.
				transducerNode = facade.getGlobalContext().getCurrentTransducerNode();
				break;
			case Calibration_Bart_PA:
				// Each Bart test keeps its own transducer under the calibration Bart node.
				transducerNode = facade.getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestPANode().getTransducerNode();
				break;
			case Calibration_Bart_ExRy:
				transducerNode = facade.getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestExRyNode().getTransducerNode();
				break;
			case Calibration_Bart_Conv:
				transducerNode = facade.getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestConvNode().getTransducerNode();
				break;
			case PrepVerif_Piece:
				transducerNode = facade.getGlobalContext().getCurrentTransducerNode();
				break;
			default:
				throw new IllegalArgumentException();
		}
		return transducerNode;
	}

	@Override
	public int getNumRafale() {
		// Example: built with rafaleNumber 2, this returns 2; built with -1, it returns the global
		// context's current rafale index each time it is called.
		return (rafaleNumber>=0)?rafaleNumber:facade.getGlobalContext().getCurrentRafaleIndexProperty().getValue().intValue();
	}
	@Override
	public void cancelOffsetHysteresis() {
		// Hysteresis is not handled by this model; the call throws UnsupportedOperationException.
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}
	@Override
	public final IImmutableModelImpact createImmutableModelImpact() {
		// Each call wraps this live model in a new snapshot. updateImmutableModelImpact is the way
		// to publish a new snapshot into the snapshot node.
		ImmutableModelImpact newImmutableModelImpact= new ImmutableModelImpact(this);
		return newImmutableModelImpact;
	}

	@Override
	public IRONode<IImmutableModelImpact> getImmutableModelImpactNode() {
		return immutableModelImpactNode;
	}
	@Override
	public void updateImmutableModelImpact(final IImmutableModelImpact newImmutableModel) {
		// Replaces the snapshot held by the node created in the constructor.
		immutableModelImpactNode.setValue(newImmutableModel);
	}
	@Override
	public void exportLoisRetards(File file) {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}
	@Override
	public void exportTrajets(File file) {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}
	@Override
	public File formatHtmlInfo() {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}
	@Override
	public double getAngle(int tir_index) {
		double res = 0;
		// A multi-element rafale takes the angle the balayage gives for the shot index. A mono
		// rafale takes the angle of the inclined wedge on the emission transducer.
		boolean isMono = ImpactTools.isMono(getRafaleNode().getValue());
		if (!isMono){
			Balayage balayage = (Balayage)getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue();					
			res = ImpactModelUtilities.getAngle(balayage, tir_index);
		} else {
			// Without a wedge, or without an inclined wedge geometry, the angle stays 0.
			if ((getTransducerNode(IImmutableModelImpact.EnumModeER.EMISSION).getSabotNode().getValue() != null)&&(getTransducerNode(IImmutableModelImpact.EnumModeER.EMISSION).getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getValue() != null)) {
				res=getTransducerNode(IImmutableModelImpact.EnumModeER.EMISSION).getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getAngleNode().getValue();
			}
		}
		return res;
	}
	
	/**
	 * Shortcut to the balayage node of this model's rafale. getFTPTofByteBuffer,
	 * getListVoiesEmissions and getNumeroSegmentDansPiece read through it.
	 */
	private BalayageNode<Balayage> getBalayageNode() {
		return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
	}
	private CalibrationBalayageNode getCalibrationBalayageNode() {
		return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}
	@Override
	public ChampSonsEx getChampsonsEx() {
		// Builds a minimal CIVA beam field input that holds only the specimen. It contains a weld
		// configuration when an STS weld is set, and a plane or a cylinder whose dimensions are
		// cast to float.
		ChampSonsEx champSonsEx = new ChampSonsEx();

		Piece p = new Piece(); 
		try {
			if (getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getWeldNode().getWeldSTSNode().getValue() != null){

				WeldSTS weldSTS = (WeldSTS)getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getWeldNode().getWeldSTSNode().getValue();

				Soudure s = new Soudure();
				SoudureBAB sBAB = new SoudureBAB();
				ConfigurationSoudure configSoudure = new ConfigurationSoudure();

				// An axial weld gets a longitudinal geometry; any other orientation gets a curved
				// one.
				if (weldSTS.getOrientation() == EnumOrientationWeld.AXIAL){
					configSoudure.setGeometrieLongitudinal(new GeometrieLongitudinal());

				} else {
					configSoudure.setGeometrieCourbe(new GeometrieCourbe());
				}
				sBAB.setConfigurationSoudure(configSoudure);
				s.setSoudureBAB(sBAB);

				p.setSoudure(s);
	
			}
		
			Geometrie geometrie = getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue();
			
			// Geometries other than a parallelepiped or an external cylinder leave the piece
			// without a plane or cylinder; only the weld, if any, is set.
			if (geometrie instanceof Parallelepipede) {
				Plane plane = new Plane(); 
				plane.setEpaisseur((float)((Parallelepipede) geometrie).getEpaisseur());
				p.setPlane(plane);
			} else if (geometrie instanceof CylindreExterne) {
				
				Cylindre cyl = new Cylindre();
				cyl.setRayon((float)((CylindreExterne) geometrie).getRayonExterne());
				cyl.setEpaisseur((float)((CylindreExterne) geometrie).getEpaisseur());
				p.setCylindre(cyl);
			}
			
			champSonsEx.setPiece(p);
 		
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}			

		return champSonsEx;
	}
	@Override
	public int getChoixSautLigne() {
		// Returns 0 when the increment axis runs back and forth (ALLER_RETOUR) and 1 for any other
		// direction.
		return (facade.getImpactNode().getValue().getReglage().getParamAcquisition().getAxeIncrement().getSens() == EnumSens.ALLER_RETOUR)?0:1;
	}
	@Override
	public int getChoixTrajIncBal() {
		throw new UnsupportedOperationException("method getChoixTrajIncBal() non supported");
	}
	@Override
	public ICodersModel getCodersModel() {
		throw new UnsupportedOperationException("method getCodersModel() non supported");
	}
	@Override
	public IChampSonsModelContext getCSModelContext() {
		throw new UnsupportedOperationException("method ChampSonsEx getCSModelContext() non supported");
	}
	@Override
	public double getCurrentHysteresisOffset() {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}
	
	/**
	 * Reads the impact node through the global context, while other methods in this class use
	 * facade.getImpactNode(); both paths appear in this file.
	 */
	ImpactNode getImpactNode() {
		return facade.getGlobalContext().getImpactNode();
	}
	
	@Override
	public ModelMode getMode() {
		return mode;
	}

	RafaleNode getRafaleNode() {
		return rafaleNode;
	} 
	@Override
	public double[] getDecalagePseudoTrad(int seq_index) {
		// Preparation, verification and Bart modes have no pseudo-transducer offset and get a zero
		// vector. The other modes compute the offset from rafale index 0 and the given sequence.
		switch(mode) {
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:	
		case PrepVerif_Equilibrage:
        case PrepVerif_VerificationSabotAngleHauteur:
        case PrepVerif_VerificationCodeur:
        case PrepVerif_ZeroCalibration:
        case Calibration_Bart_PA:
        case Calibration_Bart_ExRy:
        case Calibration_Bart_Conv:
        case Calibration_Bart_IO:					
        case PrepVerif_Piece:
			return new double[]{0,0,0};
		default:
			return ImpactTools.computePseudoTransducerOffset(rafaleNode.getValue(),0, seq_index);
		}
	}
	
	/**
	 * on renvoit le nombre de pseudo-transducteurs par sequentiel
	 */
	public int getNbPseudoTrad() {
		// Preparation and verification modes report no pseudo-transducers. The Bart modes fall to
		// the default branch here, unlike in getDecalagePseudoTrad.
		switch(mode) {
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:	
		case PrepVerif_Equilibrage:
        case PrepVerif_VerificationSabotAngleHauteur:
        case PrepVerif_VerificationCodeur:
        case PrepVerif_ZeroCalibration:
		case PrepVerif_Piece:
			return 0;
		default:
			// FTP and ATFM count shots from their FTP information; other balayages count the
			// rafale's shots.
			if (isFTP()) {
				return FTPTools.getNbTir(getFTP().getFtpInfo());
			} else if (isATFM()){
				return FTPTools.getNbTir(getATFM().getZoneInspectionFtpInfo());
			}
			return ImpactTools.computeNbTirs(rafaleNode.getValue());
		}
	}

	@Override
	public double[] getDecalageVoie(int seq_index, int voie_index) {
		// Channel offsets are not modelled: a new zero vector is returned for any sequence and
		// channel.
		return  new double[]{0,0,0};
	}

	@Override
	public double getAmplitudeMinValue() {
		// Without firmware properties the limit is unknown, and NaN is returned instead of
		// throwing.
		IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
		if (fwProperties == null) {
			return Double.NaN;
		} 
		// Standard firmware tells phased array, either elementary or summed, apart from
		// conventional; TFM and ATFM firmware each have one limit. Any other firmware type leaves
		// the switch and throws.
		switch(fwProperties.type()) {
		case EHALFwStandardProperties: {
			if (isMultiElem()) {
				// isBalayageElementaire returns false as written in this class, so a multi-element
				// probe takes the summed PA limit unless a subclass overrides it.
				if (isBalayageElementaire()) {
					return fwProperties.asFwStandardProperties().getPAElemAmplitudeMinValue();
				}
				else {
					return fwProperties.asFwStandardProperties().getPASumAmplitudeMinValue();
				}
			}
			else {
				return fwProperties.asFwStandardProperties().getConvAmplitudeMinValue();
			}
			}
		case EHALFwTFMProperties:
			return fwProperties.asFwTFMProperties().getTFMAmplitudeMinValue();
		case EHALFwATFMProperties:
			return fwProperties.asFwATFMProperties().getATFMAmplitudeMinValue();
		}
		throw new UnsupportedOperationException();
	}

	@Override
	public double getAmplitudeMaxValue() {
		IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
		if (fwProperties == null) {
			return Double.NaN;
		} 
		// Uses the same selection as getAmplitudeMinValue and reads the maximum instead.
		switch(fwProperties.type()) {
		case EHALFwStandardProperties: {
			if (isMultiElem()) {
				if (isBalayageElementaire()) {
					return fwProperties.asFwStandardProperties().getPAElemAmplitudeMaxValue();
				}
				else {
					return fwProperties.asFwStandardProperties().getPASumAmplitudeMaxValue();
				}
			}
			else {
				return fwProperties.asFwStandardProperties().getConvAmplitudeMaxValue();
			}
			}
		case EHALFwTFMProperties:
			return fwProperties.asFwTFMProperties().getTFMAmplitudeMaxValue();
		case EHALFwATFMProperties:
			return fwProperties.asFwATFMProperties().getATFMAmplitudeMaxValue();
		}
		throw new UnsupportedOperationException();
	}

	@Override
	public double getAmplitudeRefValue()
	{
		IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
		if (fwProperties==null)
			return Double.NaN;

		// @formatter:off
		switch (fwProperties.type()) {
			case EHALFwATFMProperties : 
				return fwProperties.asFwATFMProperties().getATFMAmplitudeRefValue();
			case EHALFwStandardProperties : 
				if (isMultiElem()) {
					if (isBalayageElementaire())
						return fwProperties.asFwStandardProperties().getPAElemAmplitudeRefValue();
					return fwProperties.asFwStandardProperties().getPASumAmplitudeRefValue();
				}
				return fwProperties.asFwStandardProperties().getConvAmplitudeRefValue();
			case EHALFwTFMProperties :
				// Unlike the minimum and maximum, TFM firmware with a PCI rafale derives the
				// reference amplitude from the rafale itself rather than from the firmware value.
				if (isPCI()) {
					return ImpactTools.computeAmpRef(rafaleNode.getValue());
				}
				return fwProperties.asFwTFMProperties().getTFMAmplitudeRefValue();
			default :
				throw new UnsupportedOperationException();
		}
		// @formatter:on
	}

	/**
	 * Durée de retard à prendre en compte sur la nappe de données
	 */
	@Override
	public double getDigitDelay()
	{
		// Unboxes the value of the mode's start node, so an unset start value raises a
		// NullPointerException here.
		return getDigitDelayNode().getValue().doubleValue();
	}

	/**
	 * Returns the node holding the digitization start for the mode. Reglage_Deplacement,
	 * PrepVerif_VerificationCodeur and PrepVerif_Piece get a new constant node holding 0 on each
	 * call, and a mode not listed throws after the switch.
	 */
	@Override
	public IRONode<Double> getDigitDelayNode()
	{
		// @formatter:off
		switch (mode) {
			case Relecture :
			case Acquisition_Enregistrement : return getRafaleNode().getRafaleParamAcqNode().getDepartNode();
			case Calibration_AmplitudeMultiTCG :
			case Calibration_AmplitudeMultiAVG :
			case Calibration_AmplitudeManual : return getRafaleNode().getCalibrationAmplitudeNode().getDepartNode();
			case Calibration_AmplitudeMono : return getRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getDepartNode();
			case Calibration_BeamBalancing : return getBeamBalancingContext().getDepartNode();
			// The Bart tests share the start of the Bart calibration node; the ExRy, PA, Conv and
			// IO cases all return that node.
			case Calibration_Bart_ExRy :   // Dans tous ces cas le départ est identique. Seule la liste des voies à émettre diffère
			case Calibration_Bart_PA :
			case Calibration_Bart_Conv :
			case Calibration_Bart_IO : return this.getImpactNode().getCalibrationNode().getCalibrationBartNode().getDepartNode();	
			case Calibration_PosBal : 
			case Calibration_PosBalATFM : 
				// Position and balancing calibration use the mono PE calibration node when the
				// emission transducer is mono PE, and the balayage calibration node otherwise.
				// getRangeNode and getDepth make the same choice.
				if (ImpactTools.isMonoPE(getTransducer(EnumModeER.EMISSION)))
					return getRafaleNode().getCalibrationTirsNode().getCalibrationPENode().getDepartNode();
				else
					return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getDepartNode();
			case Calibration_GridVerification : return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode().getDepartNode();
			case Calibration_Porte :
			case Calibration_PorteMono : return getRafaleNode().getPortesNode().getDepartNode(); 
			case Calibration_TofdConv : return getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getDepartNode();
			case Reglage_Deplacement : 
			case PrepVerif_VerificationCodeur :
			case PrepVerif_Piece : return NodeFactory.getInstance().createExternalNode(Double.valueOf(0));
			case PrepVerif_VerificationCaleVitesse : return getSpecimenSpeedContext().getDepartNode();
			case PrepVerif_VerificationSabotVitesse : return facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getDepartNode(); 
			case PrepVerif_Equilibrage : return getTransducerNode(EnumModeER.EMISSION).getEquilibrageNode().getDepartNode();
			case PrepVerif_VerificationSabotAngleHauteur : return getTransducerNode(EnumModeER.EMISSION).getVerificationSabotAngleHauteurNode().getDepartNode();
			case PrepVerif_ZeroCalibration : return getTransducerNode(EnumModeER.EMISSION).getZeroCalibrationNode().getDepartNode();
			}
		// @formatter:on
		throw new UnsupportedOperationException("Unknown mode : " + mode);
	}

	/** Retourne le noeud pour la gamme selon le mode */
	@Override
	public IRONode<Double> getRangeNode()
	{
		// @formatter:off
		switch (mode) {
			// Same per-mode sources as getDigitDelayNode, returning the depth node.
			// Reglage_Deplacement gets a constant 0 node here, while getDepth reads the
			// acquisition depth for that mode.
			case Calibration_AmplitudeMultiTCG :
			case Calibration_AmplitudeMultiAVG :
			case Calibration_AmplitudeManual : return getRafaleNode().getCalibrationAmplitudeNode().getProfondeurNode();
			case Calibration_AmplitudeMono : return getRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getProfondeurNode();
			case Calibration_BeamBalancing : return getBeamBalancingContext().getBeamBalancingNode().getProfondeurNode();
			case Calibration_Bart_ExRy : 
			case Calibration_Bart_PA :
			case Calibration_Bart_Conv :
			case Calibration_Bart_IO : return getImpactNode().getCalibrationNode().getCalibrationBartNode().getProfondeurNode();
			case Calibration_PosBal : 
			case Calibration_PosBalATFM : 
				if (ImpactTools.isMonoPE(getTransducer(EnumModeER.EMISSION)))
					return getRafaleNode().getCalibrationTirsNode().getCalibrationPENode().getProfondeurNode();
				else 
					return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getProfondeurNode();
			case Calibration_GridVerification : return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode().getProfondeurNode();
			case Calibration_Porte : 
			case Calibration_PorteMono : return getRafaleNode().getPortesNode().getProfondeurNode();
			case Calibration_TofdConv : return getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getProfondeurNode();
			// A new constant node holding 0 is created on each call for modes without a depth.
			case Reglage_Deplacement : 
			case PrepVerif_VerificationCodeur :
			case PrepVerif_Piece : return NodeFactory.getInstance().createExternalNode(Double.valueOf(0));
			case PrepVerif_VerificationCaleVitesse : return getSpecimenSpeedContext().getProfondeurNode();
			case PrepVerif_VerificationSabotVitesse : return facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getProfondeurNode();
			case Acquisition_Enregistrement :
			case Relecture : return getRafaleNode().getRafaleParamAcqNode().getProfondeurNode();
			case PrepVerif_Equilibrage : return getTransducerNode(EnumModeER.EMISSION).getEquilibrageNode().getProfondeurNode();
			case PrepVerif_VerificationSabotAngleHauteur : return getTransducerNode(EnumModeER.EMISSION).getVerificationSabotAngleHauteurNode().getProfondeurNode();
			case PrepVerif_ZeroCalibration : return getTransducerNode(EnumModeER.EMISSION).getZeroCalibrationNode().getProfondeurNode();
		}
		// @formatter:on
		throw new UnsupportedOperationException("Unknown mode : " + mode);
	}

	@Override
	public double getTimeDelay()
	{
		// Délai du wedge en acquisition, 0 dans les autres modes
		switch (mode) {
			// The wedge delay applies only in acquisition; every other mode reports 0.0.
			case Acquisition_Enregistrement : return getRafaleNode().getAcquisitionWedgeDelayNode().getValue().doubleValue();
			default : return 0.0;
		}
	}

	/**
	 * Profondeur de calcul en CIVA (Calcul en double précision)
	 */
	protected double getDepth()
	{
		// @formatter:off
		switch (mode) {
			// Reads and unboxes the depth value for the mode. getDigitDepth, getGates and
			// getDacCurves all use it, so any mode added here also changes the digitization window
			// those methods use.
			case Acquisition_Enregistrement : 
			case Reglage_Deplacement : 
			case Relecture : return getRafaleNode().getRafaleParamAcqNode().getProfondeurNode().getValue().doubleValue();			
			case Calibration_AmplitudeMultiTCG :
			case Calibration_AmplitudeMultiAVG :
			case Calibration_AmplitudeManual :  return getRafaleNode().getCalibrationAmplitudeNode().getProfondeurNode().getValue().doubleValue();
			case Calibration_AmplitudeMono : return getRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getProfondeurNode().getValue().doubleValue();
			case Calibration_BeamBalancing : return getBeamBalancingContext().getProfondeurNode().getValue().doubleValue();
			case Calibration_PosBal :
			case Calibration_PosBalATFM :
				if (ImpactTools.isMonoPE(getTransducer(EnumModeER.EMISSION)))
					return getRafaleNode().getCalibrationTirsNode().getCalibrationPENode().getProfondeurNode().getValue().doubleValue();
				else
					return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getProfondeurNode().getValue().doubleValue();
			case Calibration_GridVerification : return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode().getProfondeurNode().getValue().doubleValue();
			case Calibration_Porte : 
			case Calibration_PorteMono : return getRafaleNode().getPortesNode().getProfondeurNode().getValue().doubleValue();
			case Calibration_TofdConv : return getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getProfondeurNode().getValue().doubleValue();
			case PrepVerif_VerificationCaleVitesse : return getSpecimenSpeedContext().getProfondeurNode().getValue().doubleValue();
			case PrepVerif_VerificationSabotVitesse : return facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getProfondeurNode().getValue().doubleValue();
			case PrepVerif_Equilibrage : return getTransducerNode(EnumModeER.EMISSION).getEquilibrageNode().getProfondeurNode().getValue().doubleValue();
			case PrepVerif_VerificationSabotAngleHauteur : return getTransducerNode(EnumModeER.EMISSION).getVerificationSabotAngleHauteurNode().getProfondeurNode().getValue().doubleValue();
			case PrepVerif_VerificationCodeur : 
			// Coder and piece checks digitize no depth and return 0.0.
			case PrepVerif_Piece : return 0.0;
			case PrepVerif_ZeroCalibration : return getTransducerNode(EnumModeER.EMISSION).getZeroCalibrationNode().getProfondeurNode().getValue().doubleValue();
			case Calibration_Bart_ExRy:
			case Calibration_Bart_PA:
			case Calibration_Bart_Conv:
			case Calibration_Bart_IO: return this.getImpactNode().getCalibrationNode().getCalibrationBartNode().getProfondeurNode().getValue().doubleValue();
			}
		// @formatter:on
		throw new UnsupportedOperationException("Unknown mode : " + mode);
	}

	/**
	 * Profondeur de calcul en nombre de points (entier)
	 * Est calculé à partir de getDepth()
	 */
	@Override
	public int getDigitDepth()
	{
		// 1+ pour tenir compte du point 0 de calcul superposé au point de départ
		int nbEch = 1 + (int) Math.round(getDepth() / getSamplingPeriod());
		// Example: a depth of 10 with a sampling period of 0.01 gives 1 + round(1000) = 1001
		// samples. A count of zero falls back to the hardware's minimum number of samples.
		if (nbEch == 0) nbEch = HardwarePropertiesManager.getCountOfSampleMin100MHz(); // nombre minimum de points calculables
		return nbEch;
	}

	@Override
	public EspaceRepresentation getEspaceRepresentation(double first_time, double last_time, int mode) throws InterruptedException
	{
		// No representation space is computed by this model; null is returned for any time window.
		return null;
	}

	@Override
	public IModelUS.ETypePlanControle getETypePlanControle()
	{
		return null;
	}

	@Override
	public double getFrequenceCentrale()
	{
		return -1;
	}

	@Override
	public ByteBuffer getFTPTofByteBuffer()
	{
		// Raw time-of-flight buffer of the FTP node under this rafale's balayage. It is read from
		// the node without checking that the balayage is FTP.
		return getBalayageNode().getFTPNode().getTOFNode().getValue();
	}

	private PieceParametriqueNode getPieceParametriqueNode()
	{
		// The piece settings come from the facade's preparation node, not from the rafale, so
		// every rafale shares the same specimen.
		return facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	private GeometrieNode getGeometrieNode()
	{
		return getPieceParametriqueNode().getGeometrieNode();
	}

	private TransducerPositionningNode getTransducerPositionningNode()
	{
		// Looks up the positioning entry keyed by this model's transducer node in the rafales'
		// positioning map.
		return facade.getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode);
	}

	@Override
	public TransducerReference getTransducerReference()
	{
		// Reads the reference map through the facade's reglage motion node, keyed by this model's
		// transducer node, and not through the motionNode field.
		return facade.getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(transducerNode).getValue();
	}

	public TransducerPositionning getTransducerPositionning()
	{
		return getTransducerPositionningNode().getValue();
	}

	@Override
	public HtmlTreeNode getHtmlTreeNode()
	{
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public IFacade getImpactModelFacade()
	{
		return facade;
	}

	@Override
	public float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR)
	{
		// Delegates to the CIVA services, which only the modes that create them in the constructor
		// have.
		return getServicesCiva().getListAmplitudesReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE)
	{
		// Passes the Bart calibration, which is null outside the Bart modes, to the shared static
		// computation.
		return getListRetardsEmission(this, getCalibrationBart(), ind_raf, ind_seq, ind_tirE);
	}

	/**
	 * Static, so the immutable snapshot answers with the same rules. calibrationBart is
	 * dereferenced only in Calibration_Bart_ExRy, the one case that reads the test settings.
	 */
	static float[] getListRetardsEmission(IImmutableModelImpact model, CalibrationBart calibrationBart, int ind_raf, int ind_seq, int ind_tirE)
	{
		// @formatter:off
		switch(model.getMode())
		{
		// Single-channel modes get a single zero delay.
		case Calibration_AmplitudeMono:
		case Calibration_TofdConv :
		case PrepVerif_ZeroCalibration :
		case Calibration_Bart_Conv : return new float[] {0};
		case PrepVerif_VerificationCaleVitesse : // TODO remettre les delays de codeur à retardes au besoin.
		case PrepVerif_VerificationSabotVitesse : // TODO remettre les delays de codeur à retardes au besoin.
		case PrepVerif_Piece : 
			// Speed and piece checks fire with zero delay on each channel of the preparation
			// aperture. Example: an aperture of 16 gives sixteen zeros.
			float[] result = new float[model.getAperturePrepVerif()];
			Arrays.fill(result, 0f);
			return result;
		case PrepVerif_Equilibrage : // TODO remettre les delays de codeur à retardes au besoin.
		case PrepVerif_VerificationSabotAngleHauteur : 
		case Calibration_Bart_PA: return new float[] {0};
		case Calibration_Bart_ExRy: 
			TestExRy test = calibrationBart.getTestExRy();
			// The delays follow the channels the ExRy test emits on, in ascending channel order,
			// each looked up by its channel number in the test's delay list.
			int[] voies = getListVoiesEmissions(model, calibrationBart, null, ind_raf, ind_seq);
			// One delay per selected channel; each stored value is divided by 1000.
			float[] delays = new float[voies.length];
			for (int i=0; i<delays.length; i++)
				delays[i] = test.getDelayEmission().get(voies[i]) / 1000f; // Passage à la µs
			return delays;
		default:
			// Multi-element probes read the emission delays from the CIVA settings; other probes
			// get a single zero delay.
			if (ImpactTools.isDecMulti(model.getTransducer(EnumModeER.EMISSION)))
				return ServicesCivaModel.getListRetardsEmission(model.getReglagesUS(), ind_raf, ind_seq, ind_tirE);
			else
				return new float[] {0};
		}
		// @formatter:on
	}

	@Override
	public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR)
	{
		return getListRetardsReception(this, getCalibrationBart(), ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	/**
	 * Mirrors getListRetardsEmission for reception. It reads the reception transducer, the ExRy
	 * reception channels and the reception delay list.
	 */
	static float[] getListRetardsReception(IImmutableModelImpact model, CalibrationBart calibrationBart, int ind_raf, int ind_seq, int ind_tirE, int ind_tirR)
	{
		// @formatter:off
		switch(model.getMode())
		{
		case Calibration_AmplitudeMono:
		case Calibration_TofdConv :
		case PrepVerif_ZeroCalibration :
		case Calibration_Bart_Conv : return new float[] {0};
		case PrepVerif_VerificationCaleVitesse : // TODO remettre les delays de codeur s'il y a besoin.
		case PrepVerif_VerificationSabotVitesse : // TODO remettre les delays de codeur s'il y a besoin.
		case PrepVerif_Piece : 
			// Speed and piece checks receive with zero delay on each channel of the preparation
			// aperture.
			float[] result = new float[model.getAperturePrepVerif()];
			Arrays.fill(result, 0f);
			return result;
		case PrepVerif_Equilibrage : 
		case PrepVerif_VerificationSabotAngleHauteur : 
		case Calibration_Bart_PA: return new float[] {0};
		case Calibration_Bart_ExRy: 
			TestExRy test = calibrationBart.getTestExRy();
			int[] voies = getListVoiesReceptions(model, calibrationBart, null, ind_raf, ind_seq);
			float[] delays = new float[voies.length];
			for (int i=0; i<delays.length; i++)
				delays[i] = test.getDelayReception().get(voies[i]) / 1000f; // Passage à la µs
				return delays;
		default:
			// Only a multi-element reception transducer asks the CIVA settings for delays per
			// emission and reception shot.
			if (ImpactTools.isDecMulti(model.getTransducer(EnumModeER.RECEPTION)))
				return ServicesCivaModel.getListRetardsReception(model.getReglagesUS(), ind_raf, ind_seq, ind_tirE, ind_tirR);
			else
				return new float[] {0};
		}
		// @formatter:on
	}

	@Override
	public float[] getListRetardsReceptionAcquisition(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR)
	{
		// The acquisition variant always asks the CIVA services, whatever the mode, unlike
		// getListRetardsReception.
		return getServicesCiva().getListRetardsReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public int[] getListVoiesEmissions(int ind_raf, int ind_seq)
	{
		// Passes the current balayage, so the default branch of the static helper can ask the
		// services for the sequence's channels.
		return getListVoiesEmissions(this, getCalibrationBart(), (Balayage) getBalayageNode().getValue(), ind_raf, ind_seq);
	}

	static int[] getListVoiesEmissions(IImmutableModelImpact model, CalibrationBart calibrationBart, Balayage balayage, int ind_raf, int ind_seq)
	{
		// A single-element probe answers channel 0 before the mode is checked.
		if (!model.isMultiElem()) return new int[] { 0 };

		// @formatter:off
		switch (model.getMode())
		{
		case Calibration_AmplitudeMono:
		case Calibration_TofdConv :
		case PrepVerif_ZeroCalibration :
		// These modes have no multi-element channel list here and throw
		// UnsupportedOperationException.
		case Calibration_Bart_Conv : throw new UnsupportedOperationException();
		case PrepVerif_VerificationCaleVitesse : 
		case PrepVerif_VerificationSabotVitesse : 
		// Speed and piece checks fire on the aperture centred on the available elements.
		case PrepVerif_Piece : return getListVoiesAvantReglages(model);
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur :
		// Element-by-element modes fire one element per sequence: sequence i fires channel i.
		case Calibration_Bart_PA : return getListVoiesEmissionsEquilibrage(model, ind_seq);
		case Calibration_Bart_ExRy:
			TestExRy testExRy = calibrationBart.getTestExRy();
			List<Integer> list = new ArrayList<>();
			int count = 0;
			// Collects the indices of the set emission flags in ascending order. Example: flags
			// [true, false, true] give channels {0, 2}.
			for (int i=0; i<testExRy.getChannelEmission().size(); i++) {
				if (testExRy.getChannelEmission().get(i)) {
					list.add(Integer.valueOf(i));
					count++;
				}
			}
			int[] voies = new int[count];
			for (int i=0; i<voies.length; i++) 
				voies[i] = list.get(i);
			return voies;
		// Other modes take the channels that the services compute from the balayage for this
		// rafale and sequence.
		default: return ServicesCivaModel.getListVoiesEmissions(balayage, ind_raf, ind_seq);
			}
		// @formatter:on
	}

	/**
	 * Callers pass the sequence index as nbSeq, and that index becomes the only channel. Example:
	 * sequence 5 gives {5}.
	 */
	private static int[] getListVoiesEmissionsEquilibrage(IImmutableModelImpact model, int nbSeq)
	{
		int[] result = new int[1];
		result[0] = nbSeq;
		return result;
	}

	private static int[] getListVoiesAvantReglages(IImmutableModelImpact model)
	{
		// Ouverture centrée sur les éléments disponibles
		int nbElements = Math.min(GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfPAChannelReceptionMax(), model.getNbElementsTraducteur());
		int aperture = model.getAperturePrepVerif();
		// The element count is capped at the platform's PA reception channel maximum, then the
		// aperture is centred. Example: 64 elements and an aperture of 16 give firstElem (64 - 16)
		// / 2 = 24, so channels 24 to 39.
		int firstElem = (nbElements - aperture) / 2;
		int[] result = new int[aperture];
		for (int i = firstElem; i < firstElem + aperture; i++)
			result[i - firstElem] = i;
		return result;
	}

    @Override
    public int getAperturePrepVerif()
    {
        // Element count the preparation checks fire with. TRL probes count both arrays, the speed
        // checks cap a multi-element probe at 16 elements and use 1 for a mono probe, and other
        // modes use the whole probe.
        switch (this.mode)
        {
            case PrepVerif_Equilibrage :
            case PrepVerif_VerificationSabotAngleHauteur :
            case Calibration_Bart_PA :
            case Calibration_Bart_ExRy :
                // The TRL test reads the reception transducer, which is the same node as emission
                // in this class.
                if (ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION)))
                {
                    return (2 * ImpactTools.computeNbElements(getTransducer(EnumModeER.RECEPTION)));
                } else
                {
                    return ImpactTools.computeNbElements(getTransducer(EnumModeER.RECEPTION));
                }
            case PrepVerif_VerificationCaleVitesse :
                if (ImpactTools.isDecMulti(getTransducer(EnumModeER.RECEPTION)))
                {
                    // Example: 64 elements configured in the speed check give min(16, 64) = 16; 8
                    // elements give 8.
                    return Math.min(16, this.getSpecimenSpeedContext().getNbElementsNode().getValue().intValue());
                } else
                {
                    return 1;
                }
            case PrepVerif_VerificationSabotVitesse :
                if (ImpactTools.isDecMulti(getTransducer(EnumModeER.RECEPTION)))
                {
                    return Math.min(16, this.facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getNbElementsNode().getValue().intValue());
                } else
                {
                    return 1;
                }
            default :
                return getNbElementsTraducteur();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see IImmutableModelImpact#getListVoiesReceptions(int, int)
     */
    @Override
    public int[] getListVoiesReceptions(int ind_raf, int ind_seq)
    {
        // Uses getBalayage, which is null for mono probes and for modes without a balayage; the
        // static helper returns before it needs the balayage in those cases.
        return getListVoiesReceptions(this, getCalibrationBart(), this.getBalayage(), ind_raf, ind_seq);
    }

    static int[] getListVoiesReceptions(IImmutableModelImpact model, CalibrationBart calibrationBart,
            Balayage balayage, int ind_raf, int ind_seq)
    {
        // A single-element probe receives on channel 0 whatever the mode.
        if (!model.isMultiElem())
        {
            return new int[] {
                0
            };

        } else
        {
            switch (model.getMode())
            {
                case Calibration_AmplitudeMono :
                case Calibration_TofdConv :
                case PrepVerif_ZeroCalibration :
                case Calibration_Bart_Conv :
                    throw new UnsupportedOperationException();
                case PrepVerif_Equilibrage :
                case PrepVerif_VerificationSabotAngleHauteur :
                case Calibration_Bart_PA :
                    // The element-by-element modes receive on the channel they fire, one per
                    // sequence.
                    return getListVoiesEmissionsEquilibrage(model, ind_seq);
                case Calibration_Bart_ExRy :
                    TestExRy test = calibrationBart.getTestExRy();
                    List<Integer> list = new ArrayList<>();
                    int count = 0;

                    // Collects the indices of the set reception flags in ascending order, as the
                    // emission side does.
                    for (int i = 0; i < test.getChannelReception().size(); i++)
                    {
                        if (test.getChannelReception().get(i))
                        {
                            list.add(i);
                            count++;
                        }
                    }
                    int[] voies = new int[count];
                    for (int i = 0; i < voies.length; i++)
                    {
                        voies[i] = list.get(i);
                    }
                    return voies;

                case PrepVerif_VerificationCaleVitesse :
                case PrepVerif_VerificationSabotVitesse :
                case PrepVerif_Piece :
                    return getListVoiesAvantReglages(model);
                default :
                {
                    int[] chR = ServicesCivaModel.getListVoiesReceptions(balayage, ind_raf, ind_seq);

                    // sabot TRL en numerotation independante : les voies de reception sont decalees du nombre d'elements
                    Sabot sabot = model.getTransducer(EnumModeER.EMISSION).getSabot();
                    if (sabot != null)
                    {
                        WedgeTRL wedge = sabot.getGeometrieSabot().getTrl();
                        if (wedge != null && wedge.getNumberingMode() == EnumNumberingDual.INDEPENDANT)
                        {
                            Transducer transducer = model.getTransducer(EnumModeER.EMISSION);
                            int nbElements = ImpactTools.computeNbElements(transducer);

                            // Example: with 32 elements, reception channels 32 to 63 become 0 to
                            // 31. The values of the returned array are shifted in place.
                            applyOffset(chR, -nbElements);
                        }
                    }

                    return chR;
                }
            }
        }
    }

    /**
     * Ajoute un decalage a chaque valeur du tableau.
     */
    private static void applyOffset(int[] values, int offset)
    {
        // Changes the array in place; no new array is allocated.
        for (int i = 0; i < values.length; i++)
        {
            values[i] += offset;
        }
    }

    @Override
    public double getLongueurOndeDansCouplant()
    {
        return 0;
    }

    /**
     * @see IImmutableModelImpact#getMediatorModelData()
     */
    @Override
    public IMediatorModelData getMediatorModelData()
    {
        // The CIVA mediator is not available through this model; the call throws.
        throw new UnsupportedOperationException("method IMediatorModelData getMediatorModelData() non supported");
    }

    /**
     * @see IImmutableModelImpact#getModelExtensionProvider()
     */
    @Override
    public IModelExtensionProvider getModelExtensionProvider()
    {
        // Returns the provider filled in the constructor, which holds the ITofdModel extension.
        return this.modelExtensionProvider;
    }

    public INativeTrajet getNativeTrajet()
    {
        // Prefers the balayage's computed trajet and falls back to the nominal trajet of the PE
        // calibration. The result is null when hasTrajets is false or when neither node holds a
        // trajet.
        if (this.hasTrajets())
        {
            INativeTrajet nativeTrajet = getCalibrationBalayageNode().getBalayageNode().getNativeTrajetNode().getValue();
            if (nativeTrajet == null)
            {
                nativeTrajet = this.rafaleNode.getCalibrationTirsNode().getCalibrationPENode().getNativeTrajetNominalNode().getValue();
                if (nativeTrajet != null)
                {
                    return nativeTrajet;
                }
                return null;
            }
            return nativeTrajet;
        }
        return null;
    }

    public INativeProfil getNativeProfil()
    {
        // Reads the native profile of the balayage node without checking the mode.
        return getCalibrationBalayageNode().getBalayageNode().getNativeProfilNode().getValue();
    }

    @Override
    public int getNbElementsTraducteur()
    {
        // Counts elements from the emission decoupage: a linear probe gives its count, a matrix
        // gives width times length (8 by 4 gives 32), and the mono shapes give 1. Any other
        // decoupage throws.
        Decoupage dec = this.getTransducerNode(EnumModeER.EMISSION).getSondeNode().getDecoupageNode().getValue();
        if (dec instanceof DecMultiLineaire)
        {
            return ((DecMultiLineaire) dec).getNbElements();
        } else if (dec instanceof DecMultiMatriciel)
        {
            return ((DecMultiMatriciel) dec).getNbEltLargeur() * ((DecMultiMatriciel) dec).getNbEltLongueur();
        } else if (dec instanceof DecMonoCirculaire)
        {
            return 1;
        } else if (dec instanceof DecMonoRectangle)
        {
            return 1;
        }
        throw new UnsupportedOperationException("decoupage non supported");
    }

    /*
     * (non-Javadoc)
     *
     * @see IImmutableModelImpact#getNbGroupesTirs()
     */
    @Override
    public int getNbGroupesTirs()
    {
        // Number of planes, taken from the Desorientation of the sectoral balayage.
        return ImpactTools.getNbPlan(this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
                .getBalayageSectorielNode().getDesorientationNode().getValue());
    }

    @Override
    public int getNbPointsFocalisationDiffPoints()
    {
        // Counts the shots of the global context's current rafale, which in the modes that select
        // a rafale by index can differ from this model's rafale node.
        return ImpactTools.computeNbTirs(this.facade.getGlobalContext().getCurrentRafaleNode().getValue());
    }

    @Override
    public int getNbRafales()
    {
        // Rafales are counted as lines, which are the second-axis positions, times the scan
        // positions of the first axis. Example: 5 lines by 100 positions give 500.
        return getNbLignes() * (this.getNbBalayages(0));
    }

    @Override
    public int getNbSequences()
    {
        return this.getNbSequences(0);
    }

    @Override
    public int getNbSequences(int ind_raf)
    {
        // Delegates to the static form with this model's mode, its CIVA settings and its reception
        // transducer.
        return getNbSequences(this.getMode(), this.getReglagesUS(), ind_raf, getTransducer(EnumModeER.RECEPTION));
    }

    /**
     * Static, so the snapshot shares it. Element-by-element modes count one sequence per element,
     * twice that for TRL; the speed, zero and ExRy checks return 1; other modes ask the CIVA
     * settings, or return 1 when there are none.
     */
    public static int getNbSequences(ModelMode mode, Reglages reglages, int ind_raf, final Transducer transducerR)
    {
        switch (mode)
        {
            case PrepVerif_Equilibrage :
            case PrepVerif_VerificationSabotAngleHauteur :
            case Calibration_Bart_PA :
                if (ImpactTools.isTRL(transducerR))
                {
                    return (2 * ImpactTools.computeNbElements(transducerR));
                } else
                {
                    return ImpactTools.computeNbElements(transducerR);
                }
            case PrepVerif_VerificationCaleVitesse :
            case PrepVerif_VerificationSabotVitesse :
            case PrepVerif_ZeroCalibration :
                return 1;
            case Calibration_Bart_ExRy :
                return 1;
            default :
                if (reglages != null)
                {
                    return ServicesCivaModel.getNbSequences(reglages, ind_raf);
                } else
                {
                    return 1;
                }
        }
    }

    @Override
    public int getNbTirsE(int seq_index)
    {
        return (this.getNbTirsE(0, seq_index));
    }

    @Override
    public int getNbTirsE(int ind_raf, int ind_seq)
    {
        // Without CIVA settings, which means without a balayage, one emission shot is assumed.
        if (this.getReglagesUS() != null)
        {
            return ServicesCivaModel.getNbTirsE(this.getReglagesUS(), ind_raf, ind_seq);
        } else
        {
            return 1;
        }
    }

    @Override
    public int getNbTirsR(int seq_index, int tirE)
    {
        return (this.getNbTirsR(0, seq_index, tirE));
    }

    @Override
    public int getNbTirsR(int ind_raf, int ind_seq, int ind_tirE)
    {
        // Unlike getNbTirsE, the settings are passed to the services even when they are null.
        return ServicesCivaModel.getNbTirsR(this.getReglagesUS(), ind_raf, ind_seq, ind_tirE);
    }

    @Override
    public int getNbVoies(int seq_index)
    {
        // For TRL probes in the element-by-element modes each emission channel has a matching
        // reception channel, so the count doubles. Example: one channel per sequence gives 2.
        switch (getMode())
        {
            case PrepVerif_Equilibrage :
            case PrepVerif_VerificationSabotAngleHauteur :
            case Calibration_Bart_PA :
            case Calibration_Bart_ExRy :
                if (ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION)))
                {
                    int[] voiesE = getListVoiesEmissions(0, seq_index);
                    return 2 * voiesE.length;
                } else
                    break;
            default :
                break;
        }
        // Other modes count the emission channels of rafale 0 for the sequence.
        int[] voiesE = getListVoiesEmissions(0, seq_index);
        return voiesE.length;
    }

    /**
     * @see IImmutableModelImpact#getNomMateriauPiece()
     */
    @Override
    public String getNomMateriauPiece()
    {
        throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
    }

    /*
     * (non-Javadoc)
     *
     * @see IImmutableModelImpact#getNumeroSegmentDansPiece()
     */
    @Override
    public int getNumeroSegmentDansPiece()
    {
        // Index of the ray path point where the ray enters the specimen;
        // computeSynchronizedRayPath3D sets time zero at that point.
        switch (this.mode)
        {
            case Reglage_Deplacement :
            case PrepVerif_VerificationCaleVitesse :
            case PrepVerif_VerificationSabotVitesse :
            case PrepVerif_Equilibrage :
            case PrepVerif_VerificationSabotAngleHauteur :
            case PrepVerif_VerificationCodeur :
            case PrepVerif_ZeroCalibration :
                return 0;

            default :
            {
                // A native trajet knows its entry index. Without one, a wedge puts the entry at
                // point 1 and direct contact puts it at point 0.
                INativeTrajet nativeTrajet = this.getBalayageNode().getNativeTrajetNode().getValue();
                if (nativeTrajet != null)
                {
                    return nativeTrajet.getSpecimenInputIndex();
                }
                if (this.getTransducer(EnumModeER.EMISSION).getSabot() != null)
                {
                    return 1;
                } else
                {
                    return 0;
                }
            }
        }
    }

    /**
     * @see IImmutableModelImpact#getOffsetHysteresis(int)
     */
    @Override
    public double getOffsetHysteresis(int numLig)
    {
        throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
    }

    /*
     * (non-Javadoc)
     *
     * @see IImmutableModelImpact#getOrientationPlanReconstruction()
     */
    @Override
    public int getOrientationPlanReconstruction()
    {
        // Returns 3 for plate-like geometries and 0 for cylinders, including the matching Cao2D5
        // variants; any other geometry throws.
        Geometrie geometrie = this.getGeometrieNode().getValue();
        if (geometrie instanceof Parallelepipede || (Object) geometrie instanceof Nozzle
                || (Object) geometrie instanceof PieceTeeWeld)
        {
            return 3;
        } else if (geometrie instanceof CylindreExterne)
        {
            return 0;
        } else if (geometrie instanceof Cao2D5)
        {
            if (geometrie instanceof Cao2D5Plane)
            {
                return 3;
            } else if (geometrie instanceof Cao2D5Cyl)
            {
                return 0;
            } else
            {
                throw new UnsupportedOperationException();
            }
        } else
        {
            throw new UnsupportedOperationException();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see IImmutableModelImpact#getOuvertureBalayageSimple()
     */
    @Override
    public int getOuvertureBalayageSimple()
    {
        throw new UnsupportedOperationException("méthode ChampSonsEx getChampsonsEx() non supportée");
    }

    @Override
    public ParametresDDF getParametresDDF(int numLig, int numRaf, int numSeq, int numTir)
    {
        // Casts to the concrete ServicesCivaModel, so the services must exist in this mode.
        return ((ServicesCivaModel) this.getServicesCiva()).getParametresDDF(numLig, numRaf, numSeq, numTir);
    }

    @Override
    public ParametresDDF[] getParametresDDF()
    {
        // Builds the flat table for rafale 0 in sequence-major order, index = sequence * nbTir +
        // shot, using the shot count of sequence 0 for every sequence. Example: 2 sequences of 3
        // shots fill 6 entries, and (1, 2) lands at 5. Zero sequences or shots give null.
        int nbseq = this.getNbSequences(0);
        int nbTir = this.getNbTirsE(0);
        if (nbseq * nbTir == 0)
            return null;
        ParametresDDF[] paramsTab = new ParametresDDF[nbseq * nbTir];
        int k = 0;
        for (int i = 0; i < nbseq; i++)
            for (int j = 0; j < nbTir; j++)
                paramsTab[k++] = this.getParametresDDF(0, 0, i, j);
        return paramsTab;
    }

    private CodeurNode getCodeurNode()
    {
        // The mechanical coder settings come from the preparation node and feed the position
        // extractors.
        return this.facade.getImpactNode().getPrepVerifNode().getCodeurNode();
    }

    private MotionNode getMotionNode()
    {
        return this.motionNode;
    }

    private IListRONode<Double> getResetPositionListNode()
    {
        // Reset positions per axis: index 0 feeds the first-axis extractor and index 1 the
        // second-axis extractor.
        return this.facade.getImpactNode().getParametresHardNode().getResetPositionListNode();
    }

    /**
     * En relecture, la trajectoire est celle du layout d'acquisition ; sinon celle du noeud de deplacement.
     */
    private MotionTrajectoryNode getTrajectoryNode()
    {
        return this.mode == ModelMode.Relecture
                ? this.facade.getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                        .getOffsetNode().getTrajectoryNode()
                : this.getMotionNode().getTrajectoryNode();
    }

    private TransducerReference findTransducerReference(Transducer transducer)
    {
        // Same Relecture split as getTrajectoryNode: the reference is looked up in the whole
        // impact data in replay and in the motion data otherwise.
        return this.mode == ModelMode.Relecture
                ? ImpactReferenceTools.findTransducerReference(this.facade.getImpactNode().getValue(), transducer)
                : ImpactReferenceTools.findTransducerReference(this.getMotionNode().getValue(), transducer);
    }

    private GroupReferenceNode getGroupReferenceNode()
    {
        // Relecture reads the group reference saved in the layout's offset node; other modes read
        // it from the motion references.
        return this.mode == ModelMode.Relecture
                ? this.facade.getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                        .getOffsetNode().getGroupReferenceNode()
                : this.getMotionNode().getReferencesNode().getGroupReferenceNode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see IImmutableModelImpact#getBalayage(int, int)
     */
    @Override
    public double getBalayage(int numInc, int numBal)
    {
        // The increment index is ignored, because the first-axis positions are the same on every
        // line.
        return getFirstAxisPositionAccessor().getPosition(numBal);
    }

    @Override
    public int getNbBalayages(int ligne_index)
    {
        return this.getFirstAxisPositionAccessor().getPositionCount();
    }

    @Override
    public double getPasBalayage()
    {
        // Mean step between the first and last positions. Example: 11 positions from 0 to 20 give
        // 20 / 10 = 2.0. With one position or none, 1.0 is returned.
        int nbPos = getFirstAxisPositionAccessor().getPositionCount();
        if (nbPos > 1)
        {
            return (this.getFirstAxisPositionAccessor().getPosition(nbPos - 1) - this.getFirstAxisPositionAccessor().getPosition(0)) / (nbPos - 1);
        } else
        {
            return 1.d;
        }
    }

    @Override
    public EUnit getBalayageUnite()
    {
        // A time axis is reported in seconds before an encoded axis is checked; when neither is
        // set the unit is undefined.
        if (this.getTrajectoryNode().getFirstAxisNode().getTimeAxisNode().getValue() != null)
        {
            return EUnit.Unite_seconde;
        }
        if (this.getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getValue() != null)
        {
            return EUnit.Unite_millimetre;
        }
        return EUnit.Unite_indefini;
    }

    /*
     * (non-Javadoc)
     * 
     * @see IImmutableModelImpact#getIncrement(int)
     */
    @Override
    public double getIncrement(int numInc)
    {
        // The line index reads the second-axis positions.
        return getSecondAxisPositionAccessor().getPosition(numInc);
    }

    @Override
    public int getNbLignes()
    {
        // Lines are the positions of the second axis.
        return this.getSecondAxisPositionAccessor().getPositionCount();
    }

    @Override
    public double getPasIncrement()
    {
        // Same mean step as getPasBalayage, taken over the second axis.
        int nbPos = getSecondAxisPositionAccessor().getPositionCount();
        if (nbPos > 1)
        {
            return (this.getSecondAxisPositionAccessor().getPosition(nbPos - 1) - this.getSecondAxisPositionAccessor().getPosition(0)) / (nbPos - 1);
        } else
        {
            return 1.d;
        }
    }

    @Override
    public EUnit getIncrementUnite()
    {
        // Reads the second axis, which the increment positions come from.
        if (this.getTrajectoryNode().getSecondAxisNode().getTimeAxisNode().getValue() != null)
        {
            return EUnit.Unite_seconde;
        }
        // Increment axes are reported in millimetres, like encoded ones.
        if (this.getTrajectoryNode().getSecondAxisNode().getEncodedAxisNode().getValue() != null
                || this.getTrajectoryNode().getSecondAxisNode().getIncrementAxisNode().getValue() != null)
        {
            return EUnit.Unite_millimetre;
        }
        return EUnit.Unite_indefini;
    }

    /**
     * @see IImmutableModelImpact#getPasBalayageSimple()
     */
    @Override
    public float getPasBalayageSimple()
    {
        throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
    }

    /**
     * @see IImmutableModelImpact#getPointsFocalisationDiffPoints()
     */
    @Override
    public double[] getPointsFocalisationDiffPoints()
    {
        throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
    }

    /**
     * @see IImmutableModelImpact#getPositionTraducteur()
     */
    @Override
    public PositionTraducteur getPositionTraducteur()
    {
        // A new default position object, independent of the actual transducer placement.
        return new PositionTraducteur();
    }

    /**
     * @see IImmutableModelImpact#getProfilDefauts2D(double[])
     */
    @Override
    public double[][] getProfilDefauts2D(double[] repere)
    {
        // No defect profile is produced; an empty array is returned.
        return new double[0][0];
    }

    /**
     * Turns the control frame of the transducer placement into a transformation; getProfilPiece2D
     * composes it with a local frame.
     */
    public static Transformation3D getRepereControlTransform(final PieceParametrique piece,
            final Transducer transducer, final TransducerPositionning transducerPositionning, EnumOrientation orientation)
    {
        return Transformation3D.repere(ImpactReferenceTools.computeTransducerPositionningReference(piece, transducer,
                transducerPositionning, orientation));
    }

    /*
     * (non-Javadoc)
     *
     * @see IModelImpact#getProfilPiece2D(double[])
     */
    @Override
    public double[][] getProfilPiece2D(double[] repereLocal)
    {
        // Modes without a specimen profile return an empty array, the listed inspection modes
        // compute one, and a mode that is not listed throws.
        switch (this.mode)
        {
            case Calibration_Bart_ExRy :
            case Calibration_Bart_PA :
            case PrepVerif_Equilibrage :
            case PrepVerif_Piece :
            case PrepVerif_VerificationCaleVitesse :
            case PrepVerif_VerificationCodeur :
            case PrepVerif_VerificationSabotAngleHauteur :
            case PrepVerif_VerificationSabotVitesse :
                return new double[0][0];
            case Calibration_AmplitudeManual :
            case Calibration_AmplitudeMultiAVG :
            case Calibration_AmplitudeMultiTCG :
            case Calibration_Porte :
            case Calibration_BeamBalancing:
            case Acquisition_Enregistrement :
            case Relecture :
            {
                PieceParametrique piece = this.getPieceParametrique();
                Transducer transducer = this.transducerNode.getValue();
                TransducerPositionning transducerPositionnning = this.getTransducerPositionningNode().getValue();
                EnumOrientation orientation = this.getImpactNode().getCalibrationNode().getRafalesNode()
                        .getOrientationNode().getValue();
                // The local frame is first expressed in the control frame and then in absolute
                // coordinates, before the specimen profile is cut through it.
                final Repere3D repereGlobal = Repere3D.ABSOLU
                        .transformer(getRepereControlTransform(piece, transducer, transducerPositionnning, orientation)
                                .mult(Transformation3D.repere(Repere3D.fromArray(repereLocal))));
                Geometrie geometrie = piece.getGeometrie();
                Weld weld = piece.getWeld();
                List<Dxf> dxfList = piece.getDxf();
                // The cut uses the geometry, the weld, the DXF list and the inspection face of the
                // positioning.
                double[][] profil = ImpactDataModelServices.computeProfilPiece(Repere3D.toArray(repereGlobal), geometrie,
                        weld, dxfList, transducerPositionnning.getInspectionFace());
                return profil;
            }
            case Calibration_AmplitudeMono :
            case Calibration_PorteMono :
            case Calibration_PosBal :
            case Calibration_PosBalATFM :
            case Calibration_GridVerification :
            case Calibration_Bart_Conv :
            case Calibration_TofdConv :
            case Reglage_Deplacement :
            case PrepVerif_ZeroCalibration :
                return new double[0][0];
            default :
                throw new UnsupportedOperationException();
        }
    }

	Balayage getBalayage() {
		// Mono probes have no balayage, so getReglagesUS and the channel lists see null.
		if (!isMultiElem())
			return null;

		switch (mode) {
		case Calibration_BeamBalancing:
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeMultiAVG:
		case Calibration_AmplitudeManual:
		case Calibration_AmplitudeMono:
		case Calibration_PosBal:
		case Calibration_PosBalATFM:
		case Acquisition_Enregistrement:
		case Calibration_Porte:
		case Calibration_PorteMono:
		case Relecture:
		case Reglage_Deplacement:
		case Calibration_GridVerification:
			// Only modes that fire from a balayage calibration return its balayage; the
			// preparation, TOFD and Bart modes return null.
			return getCalibrationBalayageNode().getBalayageNode().getValue();

		case Calibration_TofdConv:
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_ZeroCalibration:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv:
		case Calibration_Bart_IO:
		case PrepVerif_Piece:
			return null;

		default:
			throw new RuntimeException("this case is not allowed"); //$NON-NLS-1$
		}
	}

	@Override
	public Reglages getReglagesUS() {
		// The settings come from the balayage, and are null whenever getBalayage is null.
		Balayage balayage = getBalayage();
		if (balayage != null) {
			return (Reglages) balayage.getReglages();
		}
		return null;
	}

	@Override
	public double[] getRepereControleCapteur(int numLig, int numRaf) {
		// A fixed set of twelve values, the same for any line and rafale.
		return new double[] { 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1 };
	}

	@Override
	public double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int num_seq) {
		return new double[] { 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1 };
	}

	@Override
	public double getRetardEmission(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie) {
		// The line and scan indices are dropped; only the sequence, shot and channel reach the
		// services.
		return getServicesCiva().getRetardEmission(num_seq, num_tir, num_voie);
	}

	@Override
	public double getRetardReception(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie) {
		return getServicesCiva().getRetardReception(num_seq, num_tir, num_voie);
	}

	@Override
	public double getSamplingPeriod() {
		// Sampling period of the reception transducer; getDigitDepth divides the depth by it.
		return ImpactTools.getDt(getTransducerNode(IImmutableModelImpact.EnumModeER.RECEPTION)
				.getValue());
	}

	@Override
	public IServicesCivaModelImpact getServicesCiva() {
		// Null in the modes that create no services object in the constructor.
		return servicesCivaModel;
	}

	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seqIndex, int tirIndex, int typeOnde) {
		return getTrajet3D(inc_index, bal_index, seqIndex, tirIndex, typeOnde, null);
	}

	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int typeOnde, double[] cache) {
		// The line, scan and wave type are ignored, and the native trajet is queried with index 0.
		// The result is null without a native trajet.
		if (getNativeTrajet() != null)
			return getNativeTrajet().getTrajet3D(0, seq_index, tir_index, cache);
		else
			return null;
	}

	@Override
	public double[] getTrajet3DRepereControle(int incIndex, int balIndex, int seqIndex, int tirIndex, int typeOnde, double[] cache) {
		throw new UnsupportedOperationException("getTrajet3DRepereControle()"); //$NON-NLS-1$
	}

	@Override
	public ITrajetUSAccessor buildTrajetUSAccessor(int typeOnde) {
		// The wave type given here is not used; both accessor methods call getTrajet3D without the
		// cache.
		return new ITrajetUSAccessor() {
			public double[] getTrajet3D(int i, int b, int s, int t, int mode) {
				return ModelImpact.this.getTrajet3D(i, b, s, t, mode);
			}

			@Override
			public double[] getTrajet3D(int i, int b, int s, int t, int mode, double[] trajetCache) {
				return getTrajet3D(i, b, s, t, mode);
			}
		};
	}

	@Override
	public int getTypeEmission() {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	/**
	 * Wave mask: the amplitude calibrations use the balayage's own wave type; the other
	 * calibration and acquisition modes combine it with the layout's reflection display; the block
	 * speed check uses its chosen wave; the remaining checks return 8 or 0. No balayage gives 0.
	 */
	private int getTypeOndes(Balayage balayage) {
		// si on n'a pas de balayage
		if (balayage == null)
			return 0;

		switch (getMode()) {
		case Calibration_BeamBalancing:
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeMultiAVG:
		case Calibration_AmplitudeManual:
		case Calibration_AmplitudeMono:
			return ImpactTools.getTypeOndeMask(ImpactTools.getTypeOnde(balayage), false);

		case Calibration_PosBal:
		case Calibration_PosBalATFM:
		case Calibration_TofdConv:
		case Acquisition_Enregistrement:
		case Calibration_Porte:
		case Calibration_PorteMono:
		case Relecture:
		case Reglage_Deplacement:
		case Calibration_GridVerification:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv:
		case Calibration_Bart_IO: {
			EnumReflexionDisplay reflexionDisplay = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
					.getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().getValue();
			return ImpactTools.getTypeOndeMask(balayage, reflexionDisplay);
		}
		case PrepVerif_VerificationCaleVitesse:
			return ImpactTools.getTypeOndeMask(getSpecimenSpeedContext().getEnumTypeOndeNode().getValue());

		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
			// getVelocityInPiece reads mask 8 as the longitudinal wave.
			return 8;

		case PrepVerif_VerificationCodeur:
		case PrepVerif_ZeroCalibration:
		case PrepVerif_Piece:
			return 0;

		default:
			throw new IllegalArgumentException();
		}
	}

	@Override
	public int getTypeOndes() {
		// Reads the balayage even for mono probes; when the node holds null the mask is 0.
		return getTypeOndes((Balayage) getRafaleNode().getCalibrationTirsNode()
				.getCalibrationBalayageNode()
				.getBalayageNode()
				.getValue());
	}

	@Override
	public int getTypePlanControle() {
		return 0;
	}

	@Override
	public int getTypeSensOrientation() {
		return 0;
	}

	@Override
	public double getCouplantVelocity() {
		return 0;
	}

	@Override
	public double getVitessePieceOndeL() {
		// The block speed check reads the speed entered in its presenter, the wedge check reads
		// the wedge speed node, and other modes read the specimen material.
		switch (mode) {
		case PrepVerif_VerificationCaleVitesse:
			return ((SpecimenSpeedContext) APresenterEx.getPresenter(UiCalibrationTempsPr.class).getContext())
					.getVitesseOndeLNode().getValue();
		case PrepVerif_VerificationSabotVitesse:
			return facade.getGlobalContext().getCurrentTransducerNode()
					.getVerificationSabotVitesseNode().getVitesseNode().getValue();
		default:
			return getMateriau().getVitesseOndeL();
		}
	}

	@Override
	public double getVitessePieceOndeT() {
		// Only the block speed check overrides the material's transverse speed.
		switch (mode) {
		case PrepVerif_VerificationCaleVitesse:
			return ((SpecimenSpeedContext) APresenterEx.getPresenter(UiCalibrationTempsPr.class).getContext())
					.getVitesseOndeTNode().getValue();
		default:
			return getMateriau().getVitesseOndeT();
		}
	}

	@Override
	public double getVitesseSabotOndeL() {
		switch (mode) {
		case PrepVerif_VerificationSabotVitesse:
			return facade.getGlobalContext().getCurrentTransducerNode()
				.getVerificationSabotVitesseNode().getVitesseNode().getValue();
		default:
			// Reads the global context's current rafale and transducer, not this model's node:
			// first the emission wedge of the rafale, then the wedge of the current transducer,
			// and 0 when neither has a wedge.
			if (facade.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getSabotNode().getValue() != null) {
				return facade.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue();
			} else if (facade.getGlobalContext().getCurrentTransducerNode().getSabotNode().getValue() != null) {
				return facade.getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue();
			} else {
				return 0;
			}
		}
	}

	@Override
	public ZonePanel getZonePanelClone() {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public boolean hasAngle() {
		boolean res = false;

		// Only a sectoral balayage steers an angle per shot.
		Balayage balayage = (Balayage) getRafaleNode().getCalibrationTirsNode()
				.getCalibrationBalayageNode()
				.getBalayageNode()
				.getValue();

		if (balayage instanceof BalayageSectoriel)
			res = true;

		return res;
	}

	private boolean isBalayageImportCivaLaws() {
		// True when the balayage imports its laws from CIVA.
		Balayage balayage = (Balayage) getRafaleNode().getCalibrationTirsNode()
				.getCalibrationBalayageNode()
				.getBalayageNode()
				.getValue();
		return balayage instanceof BalayageImportCivaLaws;
	}

	@Override
	public boolean hasTrajets() {
		// Modes with laws have trajets when the balayage trajet or the nominal PE trajet exists.
		// The mono and preparation modes report true without checking a node, and TOFD
		// conventional calibration reports false.
		switch (mode) {
		case Calibration_BeamBalancing:
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeMultiAVG:
		case Calibration_AmplitudeManual:
		case Calibration_PosBal:
		case Calibration_PosBalATFM:
		case Acquisition_Enregistrement:
		case Calibration_Porte:
		case Relecture:
		case Calibration_GridVerification: {
			INativeTrajet nativeTrajet = getCalibrationBalayageNode().getBalayageNode().getNativeTrajetNode().getValue();
			if (nativeTrajet != null)
				return true;
			// Trajet nominal
			INativeTrajet nativeTrajetNominal =
					rafaleNode.getCalibrationTirsNode().getCalibrationPENode().getNativeTrajetNominalNode().getValue();
			if (nativeTrajetNominal != null)
				return true;
			else
				return false;
		}

		case Calibration_AmplitudeMono:
		case Calibration_PorteMono:
		case Reglage_Deplacement:
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_ZeroCalibration:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv:
		case Calibration_Bart_IO:
		case PrepVerif_Piece:
			return true;

		case Calibration_TofdConv:
			return false;

		default:
			throw new RuntimeException("this case is not allowed"); //$NON-NLS-1$
		}
	}

	@Override
	public void initDeplacement(float pasBalayage, int nbPasBalayage, float pasIncremental, int nbPasIncremental,
			int choixTrajIncBal, int choixSautLigne, ICodersModel codersModel) {
		throw new UnsupportedOperationException("method void initDeplacement() non supported");
	}

	@Override
	public boolean isConfigurationBalayageSimple() {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public boolean isConfigurationDDF() {
		// DDF configurations are never reported by this model.
		return false;
	}

	@Override
	public boolean isDecoupageLineaire() {
		// Linear decoupage test on the transducer, which is the same node for reception and
		// emission.
		return getTransducerNode(IImmutableModelImpact.EnumModeER.RECEPTION)
				.getSondeNode().getDecoupageNode().getValue() instanceof DecMultiLineaire;
	}

	@Override
	public boolean isFTP() {
		if (!isMultiElem())
			return false;

		// FTP requires a multi-element probe, a mode outside the preparation checks, and an FTP in
		// the balayage node.
		switch (mode) {
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_ZeroCalibration:
		case PrepVerif_Piece:
			return false;
		default:
			return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue() instanceof FTP;
		}
	}

	@Override
	public boolean isATFM() {
		if (!isMultiElem())
			return false;

		// Same gate as isFTP, testing for an ATFM balayage instead.
		switch (mode) {
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_ZeroCalibration:
		case PrepVerif_Piece:
			return false;
		default:
			return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue() instanceof ATFM;
		}
	}

	@Override
	public boolean isHysteresisAvailable() {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public boolean isInstrumented() {
		return false;
	}

	@Override
	public boolean isModeleUnisequentielUniforme() {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public boolean isMultiElem() {
		// Bart_Conv is treated as single-element whatever its decoupage; otherwise only linear and
		// matrix decoupages count as multi-element.
		if(getMode() == ModelMode.Calibration_Bart_Conv)
			return false;
		Decoupage dec = (Decoupage) getTransducerNode(IImmutableModelImpact.EnumModeER.RECEPTION)
				.getSondeNode().getDecoupageNode().getValue();
		return dec instanceof DecMultiLineaire || dec instanceof DecMultiMatriciel;
	}

	/**
	 * Fixed at false in this class; the amplitude limit getters branch on it.
	 */
	public boolean isBalayageElementaire() {
		return false;
	}

	@Override
	public boolean isNumeroSegmentDansPieceOK() {
		return true;
	}

	@Override
	public boolean isTOFDModel() {
		// True when the emission probe's configuration is a TOFD one.
		ConfigurationSonde conf = (ConfigurationSonde) getTransducerNode(IImmutableModelImpact.EnumModeER.EMISSION).getSondeNode().getConfigurationSondeNode().getValue();
		return (conf != null) && (conf instanceof ConfigSondeTOFD);
	}

	boolean isThicknessAvailable() {
		// The geometry is assigned inside the condition, and short-circuit order makes sure it is
		// read before the second instanceof test. Only plates and external cylinders have a
		// thickness.
		GeometrieNode geomNode = getGeometrieNode();
		Geometrie geom;
		return (geomNode != null) &&
				((geom = geomNode.getValue()) instanceof Parallelepipede || geom instanceof CylindreExterne);
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public Repere3D positionZonePanel(ZonePanel zonepanel) {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public void recherchePointsExtremes(String desc, double[] pts) {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public void releaseResources() {
		// Models without CIVA services have nothing to release.
		if (getServicesCiva() != null)
			getServicesCiva().releaseModel();
	}

	@Override
	public void saveTo(File file) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void saveTrajets(File file) {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public void setOffsetHysteresis(double offset) {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public DA_Point transformCapteurVersPiece(long lig_index, long bal_index, DA_Point pt) {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public IPieceGeometryAccessor getPieceGeometryAccessor() {
		throw new UnsupportedOperationException("method ChampSonsEx getPieceGeometryAccessor() non supported");
	}

	/**
	 * Throws for a non-FTP balayage (unless the model is ATFM) and for modes not listed, including
	 * BeamBalancing, Bart_IO and the preparation and verification modes.
	 */
	static EnumRebond getFTPTypeRebond(IImmutableModelImpact model, Balayage balayage) {
		// ATFM passes with any balayage and answers DIRECT; otherwise the FTP's own rebound type
		// is returned. Modes not listed, such as BeamBalancing and Bart_IO, throw.
		if (!(balayage instanceof FTP || model.isATFM()))
			throw new IllegalArgumentException();

		switch (model.getMode()) {
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeMultiAVG:
		case Calibration_AmplitudeManual:
		case Calibration_AmplitudeMono:
		case Calibration_PosBal:
		case Calibration_PosBalATFM:
		case Calibration_TofdConv:
		case Acquisition_Enregistrement:
		case Calibration_Porte:
		case Calibration_PorteMono:
		case Relecture:
		case Reglage_Deplacement:
		case Calibration_GridVerification:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv: {
			if (model.isATFM())
				return EnumRebond.DIRECT;
			else
				return FTPTools.getTypeRebond((FTP) balayage);
		}
		default:
			throw new IllegalArgumentException();
		}
	}

	@Override
	public EnumRebond getFTPTypeRebond() {
		// Passes the FTP node's value, which is null when the balayage is not FTP; the check at
		// the top then throws unless the model is ATFM.
		return getFTPTypeRebond(this,
				rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode()
						.getBalayageNode().getFTPNode().getValue());
	}

	@Override
	public TransducerNode getTransducerNode(IImmutableModelImpact.EnumModeER mode) {
		// The argument is ignored: emission and reception share the one node chosen at
		// construction.
		return transducerNode;
	}

	@Override
	public Transducer getTransducer(IImmutableModelImpact.EnumModeER mode) {
		return getTransducerNode(mode).getValue();
	}

	@Override
	public EnumConnector getConnector(){
		return connectorNode.getValue();
	}

	@Override
	public int getNbTirs() {
		// Bart_Conv fires one shot, the element-by-element modes count one shot per sequence, and
		// the other modes count the rafale's shots.
		if(getMode() == ModelMode.Calibration_Bart_Conv)
			return 1;
		// the balancing, the wedge angle/height check and the Bart PA test fire the elements one by one, a shot per sequence (both arrays of a TRL)
		if(getMode() == ModelMode.PrepVerif_Equilibrage || getMode() == ModelMode.PrepVerif_VerificationSabotAngleHauteur || getMode() == ModelMode.Calibration_Bart_PA)
			return getNbSequences();
		return ImpactTools.computeNbTirs(rafaleNode.getValue());
	}

	@Override
	public double[] getCoeffAmplificationEquilibrage() {
		// Starts from unit coefficients for every PA channel of the platform, then overwrites the
		// probe's channels with the balancing amplitudes.
		final double[] result = new double[halPlatformProperties.getCountOfPAChannelMax()];
		Arrays.fill(result, 1.0);
		TransducerNode transducerNode = getTransducerNode(IImmutableModelImpact.EnumModeER.RECEPTION);
		Decoupage decoupage = (Decoupage) transducerNode.getSondeNode().getDecoupageNode().getValue();
		// Mono decoupages and a missing decoupage keep all coefficients at 1.0.
		if (decoupage != null && !ImpactTools.isDecoupageMonoElem(decoupage)) {
			final List<Double> model = transducerNode.getEquilibrageNode().getAmplicationParVoieNode().getObservableList();
			DecMulti decMulti = (DecMulti) decoupage; 
			if (model != null) {
				// Stops at the end of the list or of the table. Example: 64 channels, first
				// channel 33 and 40 values give min(40, 64 - 33 + 1) = 32, so indices 32 to 63 are
				// written.
				int maxId = Math.min(model.size(), result.length - decMulti.getFirstChannel() + 1);
				for(int i = 0; i < maxId; i++){
					result[i+decMulti.getFirstChannel()-1] = model.get(i);
				}
			}
		}
		return result;
	}

	@Override
	public double getDtEchHR() {
		return ImpactTools.getDt(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION));
	}

	@Override
	public RayPath3D getRayPath3D(int idTir) {
		// Splits a flat shot id into sequence and shot. Example: with 8 shots per sequence, id 19
		// is sequence 2, shot 3.
		int nbTir = getShotCount();
		return getRayPath3D(idTir / nbTir, idTir % nbTir);
	}

	@Override
	public RayPath3D getRayPath3D(int sequenceIndex, int shotIndex) {
		double [] rays = getTrajet3D(0, 0, sequenceIndex, shotIndex, getTypeOndes());
		return computeRayPath3D(rays);
	}

	/**
	 * @param rays un tableau contenant le trajet 3D décomposé en quadruplets (x,y,z,t)
	 * @return le trajet 3D dans un DTO
	 */
	public static RayPath3D computeRayPath3D(double[] rays) {
		if (rays != null) {

			// Each point is four values, x, y, z and t. Example: 12 values give 3 points, and a
			// remainder shorter than four values is dropped.
			int nbPts = rays.length / 4;
			double[] trajectoires = new double[nbPts * 3];
			double[] tps = new double[nbPts];
			for (int pt = 0; pt < nbPts; pt++) {
				trajectoires[3 * pt] = rays[4 * pt];
				trajectoires[3 * pt + 1] = rays[4 * pt + 1];
				trajectoires[3 * pt + 2] = rays[4 * pt + 2];
				tps[pt] = rays[4 * pt + 3];
			}
			return new RayPath3D(trajectoires, tps);
		}
		// A missing trajet gives an empty ray path rather than null.
		return new RayPath3D(new double[0], new double[0]);
	}

	@Override
	public RayPath3D getRayPath3DDirect(int idTir) {
		int nbTir = getShotCount();
		return getRayPath3DDirect(idTir / nbTir, idTir % nbTir);
	}

	@Override
	public RayPath3D getRayPath3DDirect(int sequenceIndex, int shotIndex) {
		double[] trajet = getTrajet3D(0, 0, sequenceIndex, shotIndex, getTypeOndes());
		return computeRaypath3DDirect(trajet);
	}

	public static RayPath3D computeRaypath3DDirect(double[] trajet) {
		// Keeps the first two points and replaces the third with a point 100000 away along the
		// second segment's direction, extending time at the same rate. The input needs at least
		// three points, which is 12 values.
		if (trajet != null) {
			// Trajet par défaut issu du modèle
			double[] trajetOrig = trajet;
			// Trajet direct non tronqué
			double[] trajetFull = new double[9];
			double[] tpsFull = new double[3];
			trajetFull[0] = trajetOrig[0];
			trajetFull[1] = trajetOrig[1];
			trajetFull[2] = trajetOrig[2];
			tpsFull[0] = trajetOrig[3];
			trajetFull[3] = trajetOrig[0 + 4];
			trajetFull[4] = trajetOrig[1 + 4];
			trajetFull[5] = trajetOrig[2 + 4];
			tpsFull[1] = trajetOrig[3 + 4];
			double dx = trajetOrig[0 + 8] - trajetFull[3];
			double dy = trajetOrig[1 + 8] - trajetFull[4];
			double dz = trajetOrig[2 + 8] - trajetFull[5];
			double dt = trajetOrig[3 + 8] - tpsFull[1];
			double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
			double length = 100000.0;
			// Example: a second point (0, 0, 10) at t 5 and a third (0, 0, 20) at t 7 give d 10
			// and f 10000, so the end point is at z 100010 with time 5 + 10000 * 2 = 20005.
			double f = length / d;
			trajetFull[6] = trajetFull[3] + f * dx;
			trajetFull[7] = trajetFull[4] + f * dy;
			trajetFull[8] = trajetFull[5] + f * dz;
			tpsFull[2] = tpsFull[1] + f * dt;
			return new RayPath3D(trajetFull, tpsFull);
		}
		return new RayPath3D(new double[0], new double[0]);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3D(int idTir) {
		int nbTir = getShotCount();
		return getSynchronizedRayPath3D(idTir / nbTir, idTir % nbTir);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3D(int sequenceIndex, int shotIndex) {
		double[] trajet = getTrajet3D(0, 0, sequenceIndex, shotIndex, getTypeOndes());
		return computeSynchronizedRayPath3D(trajet);
	}

	public RayPath3D computeSynchronizedRayPath3D(double[] rays) {
		if (rays != null) {
			// Trajet par défaut issu du modèle
			double[] trajetOrig = rays;
			// Trajet direct non tronqué et synchronisé, partant de l'origine en temps
			// (t=0
			// sur l'entrée)
			int inputIndex = getNumeroSegmentDansPiece();
			// Shifts every time so the entry point is at 0. Example: entry index 1 with times 0, 3
			// and 8 gives -3, 0 and 5.
			double inputTime = trajetOrig[4 * inputIndex + 3];
			int nbPts = rays.length / 4;
			double[] trajetFull = new double[nbPts * 3];
			double[] tpsFull = new double[nbPts];
			for (int pt = 0; pt < nbPts; pt++) {
				trajetFull[3 * pt] = trajetOrig[4 * pt];
				trajetFull[3 * pt + 1] = trajetOrig[4 * pt + 1];
				trajetFull[3 * pt + 2] = trajetOrig[4 * pt + 2];
				tpsFull[pt] = trajetOrig[4 * pt + 3] - inputTime;
			}
			return new RayPath3D(trajetFull, tpsFull);
		}
		return new RayPath3D(new double[0], new double[0]);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3DDirect(int idTir) {
		int nbTir = getShotCount();
		return getSynchronizedRayPath3DDirect(idTir / nbTir, idTir % nbTir);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3DDirect(int sequenceIndex, int shotIndex) {
		double[] trajet = getTrajet3D(0, 0, sequenceIndex, shotIndex, getTypeOndes());
		return computeSynchonizedRayPath3DDirect(trajet);
	}

	public static RayPath3D computeSynchonizedRayPath3DDirect(double[] trajet) {
		if (trajet != null) {
			// Trajet par défaut issu du modèle
			double[] trajetOrig = trajet;
			// Trajet direct non tronqué et synchronisé, partant de l'origine en temps (t=0
			// sur l'entrée)
			if (trajet.length < 12) {
				// With fewer than three points, the first segment is extended from the first
				// point, whose time is set to 0. Example: (0, 0, 0) at t 2 and (0, 0, 4) at t 6
				// give d 4 and f 25000, so the end time is 25000 * 4 = 100000.
				double[] trajetFull = new double[6];
				double[] tpsFull = new double[2];
				trajetFull[0] = trajetOrig[0];
				trajetFull[1] = trajetOrig[1];
				trajetFull[2] = trajetOrig[2];
				tpsFull[0] = 0.0;
				double dx = trajetOrig[0 + 4] - trajetOrig[0];
				double dy = trajetOrig[1 + 4] - trajetOrig[1];
				double dz = trajetOrig[2 + 4] - trajetOrig[2];
				double dt = trajetOrig[3 + 4] - trajetOrig[3];
				double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
				double length = 100000.0;
				double f = length / d;
				trajetFull[3] = trajetFull[0] + f * dx;
				trajetFull[4] = trajetFull[1] + f * dy;
				trajetFull[5] = trajetFull[2] + f * dz;
				tpsFull[1] = f * dt;
				return new RayPath3D(trajetFull, tpsFull);
			} else {
				// With three or more points, time zero is placed at the second point: the first
				// point gets minus the second point's time, and the second segment is extended
				// 100000 beyond it.
				double[] trajetFull = new double[9];
				double[] tpsFull = new double[3];
				trajetFull[0] = trajetOrig[0];
				trajetFull[1] = trajetOrig[1];
				trajetFull[2] = trajetOrig[2];
				tpsFull[0] = -trajetOrig[3 + 4];
				trajetFull[3] = trajetOrig[0 + 4];
				trajetFull[4] = trajetOrig[1 + 4];
				trajetFull[5] = trajetOrig[2 + 4];
				tpsFull[1] = 0.0;
				double dx = trajetOrig[0 + 8] - trajetFull[3];
				double dy = trajetOrig[1 + 8] - trajetFull[4];
				double dz = trajetOrig[2 + 8] - trajetFull[5];
				double dt = trajetOrig[3 + 8] - trajetOrig[3 + 4];
				double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
				double length = 100000.0;
				double f = length / d;
				trajetFull[6] = trajetFull[3] + f * dx;
				trajetFull[7] = trajetFull[4] + f * dy;
				trajetFull[8] = trajetFull[5] + f * dz;
				tpsFull[2] = f * dt;
				return new RayPath3D(trajetFull, tpsFull);
			}
		}
		return new RayPath3D(new double[0], new double[0]);
	}

	@Override
	public boolean isIIREnabled() {
		switch (getMode()) {
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv:
			// The Bart tests honour their IIR-off option; every other mode keeps the filter on.
			return !getCalibrationBart().isIirFilterOff();
		default:
			return true;
		}
	}

	@Override
	public double getSkew(int numPlan) {
		// Skew of the plane is computed from the rafale node by the shared utility.
		return ImpactModelUtilities.getSkew(rafaleNode, numPlan);
	}

	@Override
	public int getNumPlan(double skew) {
		Desorientation desorientation = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode()
				.getBalayageNode().getBalayageSectorielNode().getDesorientationNode().getValue();
		// Without a Desorientation any skew maps to plane 0.
		if (desorientation != null)
			return ServicesCivaModel.selectPlan(desorientation, skew);
		return 0;
	}

	@Override
	public boolean useDacAna() {
		EnumDacMode dacMode = rafaleNode.getCalibrationAmplitudeNode().getDacModeNode().getValue();
		// True only when the rafale's DAC mode is ANALOG; a null mode gives false.
		return dacMode != null && dacMode == EnumDacMode.ANALOG;
	}

	@Override
	public FTP getFTP() {
		// Returns the FTP only when isFTP holds, so mono probes and the preparation modes get
		// null.
		if (isFTP()) {
			return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode()
					.getValue();
		}
		return null;
	}

	@Override
	public ATFM getATFM() {
		return getATFMNode().getValue();
	}

	private ATFMNode getATFMNode() {
		return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
	}

	@Override
	public Signal getReferenceSignal() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPeriodeEchantillonageSignalRef() {
		throw new UnsupportedOperationException();
	}

	private TestConvNode getTestConvNode() {
		return getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestConvNode();
	}

	private TestPANode getTestPANode() {
		return getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestPANode();
	}

	private TestExRyNode getTestExRyNode() {
		return getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestExRyNode();
	}

	@Override
	public int getChannelMappingEmission(int channelIndex) {
		switch (getMode()) {
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
			// For a TRL that is not dual-continuous, indices past the element count belong to the
			// reception array. Example: 16 elements and reception first channel 32 map index 20 to
			// 32 + 20 - 16 = 36. Lower indices reach the emission mapping at the end.
			if (ImpactTools.isTRL(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION))
					&& !ImpactTools.isDualContinuous(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION)))
				if (channelIndex >= getNbElementsTraducteur()) {
					return getFirstChannelReception() + channelIndex - getNbElementsTraducteur();
				}
			break;
		case Calibration_Bart_Conv:
			TestConv testConv = getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestConvNode()
					.getValue();
			// E_X_R_ONE uses the index as the channel; the other test types add
			// getFirstChannelEmission, which is the rafale number in this mode.
			if (testConv.getEnumTypeTestConv() == EnumTypeTestConv.E_X_R_ONE) {
				return channelIndex;
			} else {
				return getFirstChannelEmission() + channelIndex;
			}
		default:
			break;
		}
		return getFirstChannelEmission() + channelIndex;
	}

	public int getFirstChannelEmission() {
		// Subtracts 1 from the decoupage's first channel, so first channel 33 gives 32. Mono
		// probes give their stored emission channel, while the speed and zero checks take it from
		// their own nodes.
		Decoupage dec = getTransducer(IImmutableModelImpact.EnumModeER.EMISSION).getSonde().getDecoupage();
		switch (getMode()) {
		case Calibration_BeamBalancing:
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeMultiAVG:
		case Calibration_AmplitudeManual:
		case Calibration_AmplitudeMono:
		case Calibration_PosBal:
		case Calibration_PosBalATFM:
		case Calibration_TofdConv:
		case Acquisition_Enregistrement:
		case Calibration_Porte:
		case Calibration_PorteMono:
		case Relecture:
		case Reglage_Deplacement:
		case Calibration_GridVerification:
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case PrepVerif_VerificationCodeur:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_IO:
		case PrepVerif_Piece:
		case PrepVerif_Sonde:
			if (dec instanceof DecMulti) {
				DecMulti decMulti = (DecMulti) dec;
				return decMulti.getFirstChannel() - 1;
			} else if (dec instanceof DecMono) {
				DecMono decMono = (DecMono) dec;
				return decMono.getEmissionChannel();
			} else {
				throw new UnsupportedOperationException();
			}
		case PrepVerif_VerificationCaleVitesse:
			if (dec instanceof DecMulti) {
				DecMulti decMulti = (DecMulti) dec;
				return decMulti.getFirstChannel() - 1;
			} else if (dec instanceof DecMono) {
				return getSpecimenSpeedContext().getEmissionChannelNode().getValue().intValue();
			} else {
				throw new UnsupportedOperationException();
			}
		case PrepVerif_VerificationSabotVitesse:
			if (dec instanceof DecMulti) {
				DecMulti decMulti = (DecMulti) dec;
				return decMulti.getFirstChannel() - 1;
			} else if (dec instanceof DecMono) {
				return facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode()
						.getEmissionChannelNode().getValue().intValue();
			} else {
				throw new UnsupportedOperationException();
			}
		case PrepVerif_ZeroCalibration:
			return facade.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode()
					.getEmissionChannelNode().getValue().intValue();
		case Calibration_Bart_Conv:
			// Bart_Conv ties the emission channel to the rafale index.
			return getNumRafale();
		default:
			throw new RuntimeException();
		}
	}

	@Override
	public Set<Integer> getEmissionChannels() {
		if (isMultiElem()) {
			Set<Integer> channels = new HashSet<>();
			switch (mode) {
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_Piece:
				for (int channel : getListVoiesAvantReglages(this))
					channels.add(channel);
				break;
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationSabotAngleHauteur:
			case Calibration_Bart_PA:
				// Element-by-element modes fire every element, both arrays of a TRL included.
				if (ImpactTools.isTRL(getTransducer(IImmutableModelImpact.EnumModeER.EMISSION))) {
					for (int channel : MathUtil.count(2 * getNbElementsTraducteur()))
						channels.add(channel);
				} else {
					for (int channel : MathUtil.count(getNbElementsTraducteur()))
						channels.add(channel);
				}
				break;
			case Calibration_Bart_ExRy:
				TestExRy test = getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestExRyNode()
						.getValue();
				for (int i = 0; i < test.getChannelEmission().size(); i++) {
					if (test.getChannelEmission().get(i)) {
						channels.add(i);
					}
				}
				break;
			default:
				Equilibrage equilibrage = getTransducer(IImmutableModelImpact.EnumModeER.EMISSION).getEquilibrage();
				int[][] numbers = ImpactTools
						.computeEmissionElementNumbers(getTransducer(IImmutableModelImpact.EnumModeER.EMISSION));
				for (int[] raw : numbers) {
					for (int channel : raw) {
						// A channel is kept unless the balancing lists it as disabled; with no
						// balancing, every channel is kept.
						if (equilibrage == null || equilibrage != null
								&& !equilibrage.getDisabledChannels().contains(channel)) {
							channels.add(channel);
						}
					}
				}
				break;
			}
			return channels;
		} else if (mode == (ModelMode.Calibration_Bart_Conv)) {
			Set<Integer> channels = new HashSet<>();
			TestConv testConv = getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestConvNode()
					.getValue();
			if (testConv.getEnumTypeTestConv() == EnumTypeTestConv.E_X_R_ONE) {
				// All takes every conventional channel of the platform; One to Four map to
				// channels 0 to 3.
				switch (testConv.getEnumEmissionChannelConv()) {
				case All:
					for (int i = 0; i < halPlatformProperties.getCountOfConvChannelMax(); i++)
						channels.add(i);
					break;
				case Four:
					channels.add(3);
					break;
				case Three:
					channels.add(2);
					break;
				case Two:
					channels.add(1);
					break;
				case One:
					channels.add(0);
					break;
				default:
					throw new UnsupportedOperationException();
				}
				return channels;
			}
		}
		return Collections.singleton(0);
	}

	@Override
	public int getChannelMappingReception(int channelIndex) {
		switch (getMode()) {
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
			if (ImpactTools.isTRL(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION))
					&& !ImpactTools.isDualContinuous(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION))) {
				// TRL reception indices below the element count map onto the emission array and
				// the rest onto the reception array.
				if (channelIndex < getNbElementsTraducteur()) {
					return getFirstChannelEmission() + channelIndex;
				} else {
					return getFirstChannelReception() + channelIndex - getNbElementsTraducteur();
				}
			}
			break;
		default:
			break;
		}
		return getFirstChannelReception() + channelIndex;
	}

	public int getFirstChannelReception() {
		
		// The reception transducer is the emission one here, since getTransducerNode ignores its
		// argument.
		final Decoupage dec = getTransducer(EnumModeER.RECEPTION).getSonde().getDecoupage();
		final Sabot sabot = getTransducer(EnumModeER.RECEPTION).getSabot();
		final WedgeTRL trl = sabot != null ? sabot.getGeometrieSabot().getTrl() : null;

		switch (getMode()) {
			case Calibration_BeamBalancing:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeMultiAVG:
			case Calibration_AmplitudeManual:
			case Calibration_AmplitudeMono:
			case Calibration_PosBal:
			case Calibration_PosBalATFM:				
			case Calibration_TofdConv:
			case Acquisition_Enregistrement:
			case Calibration_Porte:
			case Calibration_PorteMono:
			case Relecture:
			case Reglage_Deplacement:
			case Calibration_GridVerification:
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationCodeur:
			case Calibration_Bart_PA:
			case Calibration_Bart_ExRy:
			case Calibration_Bart_IO:
			case PrepVerif_Piece:
			case PrepVerif_Sonde:
				if(dec instanceof DecMulti){
					final DecMulti decMulti = (DecMulti) dec;
					// Independent TRL numbering or pitch-catch has its own reception first
					// channel; otherwise reception starts at the decoupage's first channel, minus
					// 1.
					if(trl != null && trl.getNumberingMode() == EnumNumberingDual.INDEPENDANT
							|| ImpactTools.isPitchCatch(getTransducer(EnumModeER.EMISSION))){
						return decMulti.getFirstChannelReception() - 1;
					}else{
						return decMulti.getFirstChannel() - 1;
					}
				} else if (dec instanceof DecMono) {
					final DecMono decMono = (DecMono) dec;
					// Mono probes receive on the emission channel unless they are TOFD or TRL,
					// which use the reception channel.
					if(!isTOFDModel() && !isTRL()){
						return decMono.getEmissionChannel();
					}else{
						return decMono.getReceptionChannel();
					}
				}else{
					throw new UnsupportedOperationException();
				}

			case PrepVerif_VerificationCaleVitesse:
				if(dec instanceof DecMulti){
					final DecMulti decMulti = (DecMulti) dec;
					if(trl != null && trl.getNumberingMode() == EnumNumberingDual.INDEPENDANT
							|| ImpactTools.isPitchCatch(getTransducer(EnumModeER.EMISSION))){
						return decMulti.getFirstChannelReception() - 1;
					}else{
						return decMulti.getFirstChannel() - 1;
					}
				} else if (dec instanceof DecMono) {	
					// In the block speed check a mono TRL receives on the context's reception
					// channel and other mono probes on its emission channel.
					if(isTRL()){
						return getSpecimenSpeedContext().getReceptionChannelNode().getValue().intValue();
					}else{
						return getSpecimenSpeedContext().getEmissionChannelNode().getValue().intValue();
					}
				}else{
					throw new UnsupportedOperationException();
				}				
				
			case PrepVerif_VerificationSabotVitesse:
				if(dec instanceof DecMulti){
					final DecMulti decMulti = (DecMulti) dec;
					if(trl != null && trl.getNumberingMode() == EnumNumberingDual.INDEPENDANT
							|| ImpactTools.isPitchCatch(getTransducer(EnumModeER.EMISSION))){
						return decMulti.getFirstChannelReception() - 1;
					}else{
						return decMulti.getFirstChannel() - 1;
					}
				}else if(dec instanceof DecMono) {
					if(isTRL()){
						return facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode()
						.getReceptionChannelNode().getValue().intValue();
					}else{
						return facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode()
						.getEmissionChannelNode().getValue().intValue();
					}
				}else{
					throw new UnsupportedOperationException();
				}
				

			case PrepVerif_VerificationSabotAngleHauteur:
				// The wedge angle and height check supports only multi-element probes; a mono
				// probe throws UnknownModeException.
				if (isMultiElem()) {
					final DecMulti dm = (DecMulti) dec;
					return dm.getFirstChannel() - 1;
				} else {
					throw new UnknownModeException();
				}			

			case PrepVerif_ZeroCalibration:
				if(isTRL()){
					return facade.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode().getReceptionChannelNode().getValue().intValue();
				}else{
					return facade.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode().getEmissionChannelNode().getValue().intValue();
				}

			case Calibration_Bart_Conv:
				switch (this.getTestConvNode().getEnumTypeTestConvNode().getValue()) {
					case E_ONE_R_ONE:
						return getNumRafale();
					case E_X_R_ONE:
						// With several conventional channels the rafale number is the channel; a
						// single-channel platform takes the test's reception channel minus 1.
						if (this.halPlatformProperties.getCountOfConvChannelMax() > 1) {
							return getNumRafale();
						} else {
							return this.getTestConvNode().getReceptionChannelNode().getValue().intValue() - 1;
						}
					default:
						throw new UnknownModeException();
				}
		}
		// Modes without a case here throw.
		throw new RuntimeException();
	}

	@Override
	public Set<Integer> getReceptionChannels() {
		if (isMultiElem()) {
			// Insertion order is kept here, unlike the HashSet used for the emission channels.
			final Set<Integer> channels = new LinkedHashSet<>();
			switch (this.mode) {	
				case PrepVerif_VerificationCaleVitesse:															
				case PrepVerif_VerificationSabotVitesse:
				case PrepVerif_Piece:				
					for (int channel : getListVoiesAvantReglages(this)) {						
						channels.add(channel);
					}
					break;					
				case PrepVerif_Equilibrage:
				case PrepVerif_VerificationSabotAngleHauteur:
				case Calibration_Bart_PA:
					if(ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION))){
						for (int channel : MathUtil.count(2*(getNbElementsTraducteur()))) {
	    						channels.add(channel);
	    				}
	    				
					}else{
						for (int channel : MathUtil.count(getNbElementsTraducteur())) {
								channels.add(channel);
						}
					}
					break;
				case Calibration_Bart_ExRy:
					final TestExRy test = getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestExRyNode().getValue();
					for (int i = 0; i < test.getChannelReception().size(); i++) {
						if (test.getChannelReception().get(i)) {
							channels.add(i);
						}
					}
					break;

				default:
					// A channel is kept unless the reception transducer's balancing disables it.
					final Equilibrage equilibrage = getTransducer(EnumModeER.RECEPTION).getEquilibrage();
					final int[][] numbers = ImpactTools.computeReceptionElementNumbers(getTransducer(EnumModeER.RECEPTION));
					for (int[] raw : numbers) {
						for (int channel : raw) {
							if (equilibrage == null || (equilibrage != null && !equilibrage.getDisabledChannels().contains(channel)))
								channels.add(channel);
						}
					}
			}
			return channels;
		}
		return Collections.singleton(0);
	}

	@Override
	public int getTypeOndeAScanMm() {
		// Wave mask for the A-scan in millimetres; getVelocityInPiece reads 8 as longitudinal and
		// 16 as transverse.
		int typeOnde = 0;

		switch (this.mode) {
			case Calibration_BeamBalancing:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeMultiAVG:
			case Calibration_AmplitudeManual:
			case Calibration_PosBal:
			case Calibration_PosBalATFM:				
			case Calibration_Porte:
			case Calibration_GridVerification:
				typeOnde = getTypeOndes();
				// A zero mask falls back to the longitudinal value 8.
				if (typeOnde == 0) {
					return 8;
				}
				return typeOnde;

			case Calibration_AmplitudeMono:
			case Calibration_PorteMono:
			case PrepVerif_ZeroCalibration:
				return getTypeOndeMono();

			case Calibration_TofdConv:
				// Lateral or both waves use the longitudinal mask; any other wave type uses the
				// transverse one.
				if ((facade.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getEnumWaveTypeNode()
						.getValue() == EnumWaveType.LATERAL)
						|| (facade.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getEnumWaveTypeNode()
								.getValue() == EnumWaveType.BOTH)) {
					return 8;
				} else {
					return 16;
				}

			case Acquisition_Enregistrement:
			case Relecture:
				// Multi-element acquisition takes the wave type of the time calibration; mono
				// probes use the wedge's wave type.
				if (!isMultiElem()) {
					return getTypeOndeMono();
				} else {
					return facade.getImpactNode().getPrepVerifNode().getCalibrationTempsNode().getEnumTypeOndeNode().getValue() == EnumTypeOnde.ONDE_L
							? 8 : 16;
				}				

			case PrepVerif_VerificationCaleVitesse:
				return getSpecimenSpeedContext().getEnumTypeOndeNode().getValue() == EnumTypeOnde.ONDE_L ? 8 : 16;

			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_Piece:
				return 8;

			case Calibration_Bart_PA:
			case Calibration_Bart_ExRy:
			case Calibration_Bart_Conv:
				return facade.getImpactNode().getPrepVerifNode().getCalibrationTempsNode().getEnumTypeOndeNode().getValue() == EnumTypeOnde.ONDE_L ? 8
						: 16;

			default:
				throw new UnsupportedOperationException("Unknown mode : " + this.mode);
		}
	}

	private int getTypeOndeMono() {
		// A transverse wave on the inclined wedge gives 16; anything else, an unset value
		// included, gives 8.
		if (getTransducerNode(EnumModeER.EMISSION).getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getTypeOndeNode().getValue() == EnumTypeOnde.ONDE_T) {
			return 16;
		} else {
			return 8;
		}
	}

	@Override
	public Materiau getMateriau() {
		return facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
	}

	@Override
	public double getVelocityInPiece(int typeOnde) {
		// Other masks, including 0 or a combined mask, give 0.
		if (typeOnde == 8) {
			return getVitessePieceOndeL();
		}
		if (typeOnde == 16) {
			return getVitessePieceOndeT();
		}
		return 0;
	}

	@Override
	public double getRefractionAngle(int idTir) {
		// The shot id is ignored: the angle comes from the current transducer's inclined wedge, or
		// is 0.0 when there is none.
		final fr.pelnenia.impact.uimodel.Piece p = (fr.pelnenia.impact.uimodel.Piece) facade.getImpactNode().getPrepVerifNode().getPieceNode().getValue();
		final SabotIncline s = facade.getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getValue();
		if (s == null) {
			return 0.0;
		}
		final double angle = s.getAngle();
		return ImpactTools.computeRefractionAngle(s, p, angle);
	}

	/**
	 * Gain copy that reports a zero numeric adjustment while keeping the elementary analog and
	 * summed digital gains; getGain hands it to the calibration modes.
	 */
	private static class GainWithoutNumAdj extends Gain {
		public GainWithoutNumAdj(final Gain origin) {
			setGainAnaElementaire(origin.getGainAnaElementaire());
			setGainNumSomme(origin.getGainNumSomme());
		}

		@Override
		public double getGainNumAjustement() {
			return 0.0;
		}
	}

	@Override
	public boolean isNozzle() {
		// True when the preparation piece's geometry is a Nozzle.
		return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue() instanceof Nozzle;
	}

	@Override
	public boolean isCarto() {
		return ImpactTools.isCarto(facade.getImpactNode().getValue(), rafaleNode.getValue());
	}

	@Override
	public boolean isTwoAxes() {
		return ImpactTools.isTwoAxes(facade.getImpactNode().getValue());
	}

	@Override
	public IAxisPositionAccessor getFirstAxisPositionAccessor() {
		switch (this.getMode()) {
			case Calibration_TofdConv:
				// TOFD conventional calibration uses a fixed regular accessor instead of the
				// trajectory.
				return new RegularAxisPositionAccessor(0.0, 10.0, 0.2);
	
			default:
				// Time and encoded first axes build matching accessors from the whole trajectory;
				// any other axis type throws.
				switch (getTrajectoryNode().getFirstAxisNode().getTypeNode().getValue()) {
					case Time:
						return ImpactTools.buildTimePositionAccessor(getTrajectoryNode().getValue());
	
					case Encoded:
						return ImpactTools.buildScanningPositionAccessor(getTrajectoryNode().getValue());
	
					default:
						throw new UnsupportedOperationException();
				}
	
		}
	}

	@Override
	public IPositionExtractor getFirstAxisPositionExtractor() {
		switch (this.getMode()) {
			case Calibration_TofdConv:
				return new TimePositionExtractor();
	
			default:			
				final CodeurMeca codeurMeca = getCodeurNode().getCodeurMecaNode().getValue();
				// Extractor origin is minus the reset position, plus the axis start, plus the
				// reference offset. Example: reset 5, start 10 and offset 2 give 7. A null reset
				// counts as 0.
				Double resetPosition = getResetPositionListNode().getValueAt(0);
				final double offset = resetPosition != null ? -resetPosition : 0.0;
				return ImpactTools
						.buildScanningPositionExtractor(getMotionTrajectory(), codeurMeca, offset + getFirstAxisStart() + getFirstAxisOffset(), this.hardwareAxisInversion);
	
		}
	}

	@Override
	public IPositionExtractor getSecondAxisPositionExtractor() {
		final CodeurMeca codeurMeca = getCodeurNode().getCodeurMecaNode().getValue();
		// Same origin rule as the first axis, with reset index 1 and the second axis's start and
		// offset.
		Double resetPosition = getResetPositionListNode().getValueAt(1);
		final double offset = resetPosition != null ? -resetPosition : 0.0;
		return ImpactTools.buildIncrementPositionExtractor(getMotionTrajectory(), codeurMeca,
				offset + getSecondAxisStart() + getSecondAxisOffset(), this.hardwareAxisInversion);
	}

	@Override
	public double getFirstAxisStart() {
		final TrajectoryAxisNode.TrajectoryAxisType trajectoryAxisType = getTrajectoryNode().getFirstAxisNode().getTypeNode().getValue();
		final double firstAxisStart;
		// Only an encoded first axis has a start; time and other axes start at 0.
		if (trajectoryAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded) {
			firstAxisStart = getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getStartNode().getValue().doubleValue();
		} else {
			firstAxisStart = 0.0;
		}
		return firstAxisStart;
	}

	@Override
	public double getSecondAxisStart() {
		final TrajectoryAxisNode.TrajectoryAxisType trajectoryAxisType = getTrajectoryNode().getSecondAxisNode().getTypeNode().getValue();
		final double secondAxisStart;
		if (trajectoryAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded) {
			secondAxisStart = getTrajectoryNode().getSecondAxisNode().getEncodedAxisNode().getStartNode().getValue().doubleValue();
		} else if (trajectoryAxisType == TrajectoryAxisNode.TrajectoryAxisType.Increment) {
			secondAxisStart = getTrajectoryNode().getSecondAxisNode().getIncrementAxisNode().getStartNode().getValue().doubleValue();
		} else {
			secondAxisStart = 0.0;
		}
		return secondAxisStart;
	}

	@Override
	public double getFirstAxisOffset() {
		final EnumTypeTrajectory typeTrajectory = getTrajectoryNode().getTypeTrajectoryNode().getValue();
		final double firstAxisOffset;
		// Time trajectories have no mechanical offset. Otherwise the group and transducer scan
		// offsets are combined for the rafale's emission transducer.
		if (typeTrajectory == EnumTypeTrajectory.TIME) {
			firstAxisOffset = 0.0;

		} else {
			final GroupReference groupReference = getGroupReferenceNode().getValue();
			final TransducerReference transducerReference = findTransducerReference(rafaleNode.getTransducerEmissionNode().getValue());
			firstAxisOffset = ImpactReferenceTools.computeOffset(facade.getImpactNode().getValue(), groupReference.getScanOffset(), transducerReference.getScanOffset());
		}

		return firstAxisOffset;
	}

	@Override
	public double getSecondAxisOffset() {
		final EnumTypeTrajectory typeTrajectory = getTrajectoryNode().getTypeTrajectoryNode().getValue();
		final double secondAxisOffset;
		if (typeTrajectory == EnumTypeTrajectory.TIME) {
			secondAxisOffset = 0.0;
		} else {
			final GroupReference groupReference = getGroupReferenceNode().getValue();
			final TransducerReference transducerReference = findTransducerReference(rafaleNode.getTransducerEmissionNode().getValue());
			// Same combination as the first axis, using the index offsets.
			secondAxisOffset = ImpactReferenceTools.computeOffset(facade.getImpactNode().getValue(), groupReference.getIndexOffset(), transducerReference.getIndexOffset());
		}
		return secondAxisOffset;
	}

	@Override
	public IPositionExtractor getSkewPositionExtractor() {
		// The skew extractor combines the trajectory, the emission transducer's reference, the
		// mechanical coder and the axis inversion flag.
		final TransducerReference reference = findTransducerReference(getTransducerNode(EnumModeER.EMISSION).getValue());
		final CodeurMeca codeurMeca = getCodeurNode().getCodeurMecaNode().getValue();
		return ImpactTools.buildSkewPositionExtractor(getTrajectoryNode().getValue(), reference, codeurMeca, this.hardwareAxisInversion);
	}

	@Override
	public IAxisPositionAccessor getSecondAxisPositionAccessor() {
		// When isCarto holds and isBrasSinus does not, the increment positions come from the
		// rafale's laws, with at most shotCount * sequenceCount elements; 8 shots by 4 sequences
		// give 32.
		if (isCarto() && !isBrasSinus()) {
			final TransducerReference transducerReference = findTransducerReference(rafaleNode.getTransducerEmissionNode().getValue());
			final Rafale salvo = rafaleNode.getValue();
			final int shotCount = ImpactTools.getShotCount(salvo);
			final int sequenceCount = ImpactTools.getSequenceCount(salvo);
			final int maxElement = shotCount * sequenceCount;

			return ImpactTools.buildCartoIncrementPositionAccessor(getTrajectoryNode().getValue(), transducerReference.getOrientation(), salvo, maxElement);
		} else {
			return ImpactTools.buildIncrementPositionAccessor(getTrajectoryNode().getValue());
		}
	}	

	@Override
	public double[] getCartesianControlOffsets() {
		if (this.cartesianControlOffsets == null) {
			this.cartesianControlOffsets = new double[] { 0.0, 0.0, 0.0 };
		}
		return this.cartesianControlOffsets;
	}

	@Override
	public double[] getCylindricalControlOffsets() {
		if (this.cylindricalControlOffsets == null) {
			this.cylindricalControlOffsets = new double[] { 0.0, 0.0, 0.0 };
		}
		return this.cylindricalControlOffsets;
	}

	@Override
	public int getNbTirs(int arg0) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	public PieceParametrique getPieceParametrique() {
		return getPieceParametriqueNode().getValue();
	}	

	@Override
	public boolean isTRL(){
		SabotNode sabotNode = getTransducerNode(EnumModeER.EMISSION).getSabotNode();
		// A TRL needs both a wedge and its TRL geometry.
		if(sabotNode.getValue() != null && sabotNode.getGeometrieSabotNode().getWedgeTRLNode().getValue() != null){
			return true;
		}
		return false;
	}

   @Override
	public Gain getGain() 
	{
		Gain gain;
		// Calibration modes get a copy without the numeric adjustment; acquisition and the other
		// modes return the gain node's value as stored. A null node value gives null.
		switch (getMode())
		{
			case Calibration_BeamBalancing:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeMultiAVG:
			case Calibration_AmplitudeManual:
			case Calibration_AmplitudeMono:
			case Calibration_PosBal:
			case Calibration_PosBalATFM:
			case Calibration_TofdConv:
			case Calibration_Porte:
			case Calibration_PorteMono:
			case Calibration_GridVerification:
				if(getGainNode().getValue() != null)
				{
					gain = new GainWithoutNumAdj((Gain) getGainNode().getValue());
				}
				else
				{
					gain = null;
				}
				break;
			case Acquisition_Enregistrement :
				// After these reads acquisition falls through to the case below, so it returns the
				// node's gain.
				rafaleNode.getRafaleParamAcqNode().getGainNode().getGainAnaElementaireNode().getValue();
				rafaleNode.getRafaleParamAcqNode().getGainNode().getGainNumSommeNode().getValue();
				rafaleNode.getRafaleParamAcqNode().getGainNode().getGainNumAjustementNode().getValue();
			case Relecture:
			case Reglage_Deplacement:
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_VerificationCodeur:
			case PrepVerif_ZeroCalibration:
			case Calibration_Bart_PA:
			case Calibration_Bart_ExRy:
			case Calibration_Bart_Conv:
			case Calibration_Bart_IO:
			case PrepVerif_Piece:
				gain = (Gain)getGainNode().getValue();
				break;
			default:
				throw new UnsupportedOperationException();
		}
		return gain;
	}

   @Override
	public double[] getBeamBalancingGains() 
	{
		BeamBalancing beamBalancing = null;
		int nbSkews = 1;
		
		// Preparation and Bart modes have no beam balancing: null parameters and a single skew are
		// passed on.
		if (!mode.isPrepVerif() && !mode.isBart())
		{
			// Position and balancing calibration keeps one skew; the other calibration modes count
			// the rafale's skews.
			if ( ModelMode.Calibration_PosBal != mode)
			{
				nbSkews = ImpactTools.getSkewCount (rafaleNode.getValue());
			}
			
			if ( ModelMode.Calibration_BeamBalancing == mode)
			{
				beamBalancing = this.getBeamBalancingContext().getBeamBalancingNode().getValue();
			}
			else
			{
				// calibration mode has beam balancing parameters
				beamBalancing = rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getBeamBalancingNode().getValue();
			}
		}

		boolean calibrationAmplitudeMultiOn = ImpactCalibrationTools.hasCalibrationAmplitudeOn(rafaleNode.getValue());
		// Gains are sized as the emission shots of sequence 0 times the sequence count, for each
		// skew.
		return ImpactCalibrationTools.getBeamBalancingGains (beamBalancing, calibrationAmplitudeMultiOn, getNbTirsE(0) * getNbSequences(), nbSkews);		
	}

   @Override
	public boolean isAnaFirst() 
	{
		return (EnumSplitGainAlgo.ANALOG_FIRST == rafaleNode.getSplitAlgoNode().getValue());
	}
    
    public IGainNode getGainNode()
    {
    	return getGainNode(getMode(),facade,getImpactNode(),rafaleNode);
    }
    
    /**
     * Static, so the snapshot can resolve the same gain source without a model instance.
     */
    public static IGainNode getGainNode(ModelMode mode,IFacade facade, ImpactNode impactNode, RafaleNode rafaleNode)
    {
    	switch(mode)
    	{
    		case Calibration_BeamBalancing:
    			return getBeamBalancingContext().getBeamBalancingNode().getGainNode();
    		case Calibration_AmplitudeMultiTCG:
    		case Calibration_AmplitudeMultiAVG:
    		case Calibration_AmplitudeManual:
    			return rafaleNode.getCalibrationAmplitudeNode().getGainNode();
    		case Calibration_AmplitudeMono:
    			return rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getGainNode();
    		case Calibration_PosBal:
    		case Calibration_PosBalATFM:
    			// Position and balancing calibration switch between the mono PE gain and the
    			// balayage gain, following the rafale's isMonoPE node.
    			SwitchedGainNode<Boolean> gainNode=new SwitchedGainNode<Boolean>(Gain.class, rafaleNode.getIsMonoPENode());
    			gainNode.addRefNode(true, rafaleNode.getCalibrationTirsNode().getCalibrationPENode().getGainNode());
    			gainNode.addRefNode(false, rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getGainNode());
    			return gainNode;
    		case Calibration_TofdConv:
    			return rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getGainNode();
    		case Acquisition_Enregistrement:
    			return rafaleNode.getRafaleParamAcqNode().getGainNode();
    		case Calibration_Porte:
    		case Calibration_PorteMono:
    			return rafaleNode.getPortesNode().getGainNode();
    		case Relecture:
    		case PrepVerif_VerificationCodeur:
    		case PrepVerif_Piece:
    			// Modes without a gain get a new empty node on each call; Reglage_Deplacement's
    			// node holds a default Gain.
    			return (GainNode)NodeFactory.getInstance().createPropertyNode(null, null, Gain.class);
    		case Reglage_Deplacement:
    			GainNode gn =(GainNode)NodeFactory.getInstance().createPropertyNode(null, null, Gain.class);
    			gn.setValue(new Gain());
    			return gn;
    		case Calibration_GridVerification:
    			return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode().getGainNode();
    		case PrepVerif_VerificationCaleVitesse: 
    			return getSpecimenSpeedContext().getGainNode();
    		case PrepVerif_VerificationSabotVitesse: 
    			return facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getGainNode();
    		case PrepVerif_Equilibrage: 
    			return getTransducerNode(mode, facade, rafaleNode).getEquilibrageNode().getGainNode();
    		case PrepVerif_VerificationSabotAngleHauteur: 
    			return getTransducerNode(mode, facade, rafaleNode).getVerificationSabotAngleHauteurNode().getGainNode();
    		case PrepVerif_ZeroCalibration: 
    			return getTransducerNode(mode, facade, rafaleNode).getZeroCalibrationNode().getGainNode();
    		case Calibration_Bart_PA:
    		case Calibration_Bart_ExRy:
    		case Calibration_Bart_Conv:
    		case Calibration_Bart_IO:
    			return impactNode.getCalibrationNode().getCalibrationBartNode().getGainNode();
    		default:
    			return (GainNode)NodeFactory.getInstance().createPropertyNode(null, null, Gain.class);
    	}
    }

    @Override
	public double[][] getDacCurves() 
	{
		// Builds DAC curves for display: one array per shot column with gains and times of flight
		// interleaved, or null when there is no curve to show.
		switch (mode)
		{
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeManual:
			case Calibration_AmplitudeMono:
			case Acquisition_Enregistrement:
			case Calibration_Porte:
			case Calibration_PorteMono:
			case Relecture:
			case Reglage_Deplacement:
			{
				// recuperation de la DAC
				double[][] dacCurves;
				
				// An amplitude calibration that exists but is switched off shows no DAC; a missing
				// calibration goes on to read the DAC.
				if (null!=getRafaleNode().getCalibrationAmplitudeNode().getValue() && !getRafaleNode().getCalibrationAmplitudeNode().getOnNode().getValue())
				{
					dacCurves = null;
				}
				else
				{
					EnumDisplayDac displayDac = getRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode().getValue();
					Dac dac = getRafaleNode().getCalibrationAmplitudeNode().getDacNode().getValue();
					boolean manual = ImpactCalibrationTools.isManual((CalibrationAmplitude)getRafaleNode().getCalibrationAmplitudeNode().getValue());
					boolean synchro = GateTools.hasSynchroL0(getRafaleNode().getValue());
					
					double start;
					double range;
					// FTP takes its time window from the material and the FTP settings; other
					// probes use the digitization start and depth.
					if (this.isFTP())
					{
						start = FTPTools.getT0(getMateriau(), getFTP());
						range = FTPTools.getRange(getMateriau(), getFTP());
					}
					else
					{
						start = getDigitDelay();
						range = getDepth();
					}
					double end = start + range; 
					
					// Needs a DAC with at least one curve and a display mode other than plain DAC.
					if (null != dac && EnumDisplayDac.DAC != displayDac && dac.getCurve().size() > 0)
					{
						int count = getNbTirs();
						int col;
						
						if(this.isFTP())
						{
							// FTP caps the column count at the hardware TCG maximum. Example: 200
							// shots with a maximum of 128 give 128 columns.
							int maxCol = HardwarePropertiesManager.getCountOfColumnTcgMax();
							col = (count> maxCol)? maxCol:count;
						}
						else
						{
							col = count;
						}
						
						dacCurves = new double[col][];
						
						if (manual)
						{
							// La courbe DAC est communiquee independamment du nombre de tirs effectivement visualise.
							Curve curve = dac.getCurve().get(0);
							// Manual calibration repeats its first curve in every column; with an
							// L0 synchro the curve starts at time 0 instead of the digitization
							// start.
							for (int c = 0; c < col; c++)
							{
								Curve updatedCurve;
								if (synchro)
								{
									updatedCurve = AlgoDACCurve.get().updateCurvePoints(0.0, end, curve, 0.0, 0.0);								
								}
								else
								{
									updatedCurve = AlgoDACCurve.get().updateCurvePoints(start, end, curve, 0.0, 0.0);
								}
								
								int idTir = c;
								
								int nbPoints = updatedCurve.getNbPoints();
								
								dacCurves[idTir] = new double[2 * nbPoints];
								
								for (int i = 0; i < nbPoints; i++)
								{
									// Example: three curve points fill a row of six values, in the
									// order gain, tof, gain, tof, gain, tof.
									dacCurves[idTir][2 * i] = updatedCurve.getGains().get(i);
									dacCurves[idTir][2 * i + 1] = updatedCurve.getTofs().get(i);	
								}
							}
						}
						else
						{
							// Per-shot curves are clipped with a time-of-flight step derived from
							// the emission transducer.
							double deltaTof = ImpactCalibrationTools.getDeltaTof(rafaleNode.getTransducerEmissionNode().getValue(), HardwarePropertiesManager.getRatioDeltaTofTCGMono());
	
							for (int c = 0; c < dac.getCurve().size(); c++)
							{
								Curve curve = dac.getCurve().get(c);
								
								Curve updatedCurve = AlgoDACCurve.get().updateCurvePoints(start, end, curve, 0.0, deltaTof);
								
								int idTir = updatedCurve.getIdTir();
								
								int nbPoints = updatedCurve.getNbPoints();
	
								int nbGroup = getNbGroupesTirs();
								// Each curve's shot is repeated in every group. Example: 12 shots
								// in 3 groups give 4 per group, so shot 1 fills columns 1, 5 and
								// 9. Columns that no curve maps to stay null.
								int nbTirParGroup = getNbTirs()/nbGroup;
								
								for (int idGroup = 0; idGroup < nbGroup; idGroup++)
								{
									dacCurves[idGroup * nbTirParGroup + idTir] = new double[2 * nbPoints];
									
									for (int i = 0; i < nbPoints; i++)
									{
										dacCurves[idGroup * nbTirParGroup + idTir][2 * i] = updatedCurve.getGains().get(i);
										dacCurves[idGroup * nbTirParGroup + idTir][2 * i + 1] = updatedCurve.getTofs().get(i);	
									}
								}
							}
						}
					}
					else
					{
						dacCurves = null;
					}
				}
				return dacCurves;
			}  
			case Calibration_BeamBalancing:
			case Calibration_AmplitudeMultiAVG:
			case Calibration_PosBal:
			case Calibration_PosBalATFM:
			case Calibration_TofdConv:
			case Calibration_GridVerification:
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_VerificationCodeur:
			case PrepVerif_ZeroCalibration:
			case Calibration_Bart_PA:
			case Calibration_Bart_ExRy:
			case Calibration_Bart_Conv:
			case Calibration_Bart_IO:
			case PrepVerif_Piece:
				return null;
			default:
				throw new UnsupportedOperationException();
		}
	}
    
    @Override
	public int getTimeslotCount() 
	{
		// Element-by-element modes count one timeslot per element, or two for TRL; single-shot
		// checks count 1; Bart_Conv counts one per conventional channel; other modes count shots
		// times sequences, so 8 by 4 gives 32.
		switch (getMode())
		{
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_ZeroCalibration:
				return 1;
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationSabotAngleHauteur:
			case Calibration_Bart_PA:
				// il y a 2 chronos (emission + reception) par element si nous sommes en TRL
				if (ImpactTools.isTRL(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION)))
					return 2 * getNbElementsTraducteur();
				else
					return getNbElementsTraducteur();
			case Calibration_Bart_ExRy:
				return 1;
			case Calibration_Bart_Conv:
				return halPlatformProperties.getCountOfConvChannelMax();
			default:
				return getShotCount() * getSequenceCount();
		}
	}

    public static boolean isUsedForDecimationScan(IImmutableModelImpact model, Gate gate)
    {
        // True when some layout scan of this rafale shows the gate as a D-scan or cumulative
        // D-scan.
        return model.isUsedForScan(model.getNumRafale(), gate.getId(), DECIMATION_SCANS);
    }

    public static Iterable<Gate> createAcquisitionGates(IImmutableModelImpact model, Portes portes, double digitDelay, double digitDepth, double samplingPeriod, int compressionFactor)
    {
        ArrayList<Gate> gates = new ArrayList<>();

        // Compute the maximum decimation factor so that when displaying a D-Scan, each sample is made of at most one decimated sample.
        int maxDecimatedSampleCount = GekkoUtil.getApplication().getAppPropertyNodesProvider().getMaxDScanSampleCountNode().getValue();

        // digitGate
        Gate digitGate = createDigitGate(model, digitDelay, digitDepth);
        // Example: depth 40, period 0.01 and at most 1000 D-scan samples give ceil(40 / 10) = 4,
        // which is passed to ceilPow2. A factor above the compression factor adds a second,
        // coarser signal.
        int digitDecimationFactor = MathUtil.ceilPow2((int)Math.ceil(digitDepth / (samplingPeriod * maxDecimatedSampleCount)));
        if (digitDecimationFactor > compressionFactor)
        {
            digitGate.decimationFactors.add(compressionFactor);
            // Digit gate signals are stored only when the numeric recording flag of the gates is
            // set.
            digitGate.setSignalEnabled(compressionFactor, portes.isEnregistrementPorteNum());
            digitGate.decimationFactors.add(digitDecimationFactor);
            digitGate.setSignalEnabled(digitDecimationFactor, portes.isEnregistrementPorteNum());
        }
        else
        {
            digitGate.decimationFactors.add(compressionFactor);
            digitGate.setSignalEnabled(compressionFactor, portes.isEnregistrementPorteNum());
        }
        gates.add(digitGate);

        // measureGate
        boolean needSynchro = false;
        List<Porte> listPorte = portes.getPorte();
        for (int numPorte = 0; numPorte < listPorte.size(); numPorte++)
        {
            Porte porte = listPorte.get(numPorte);
            Gate measureGate = createMeasureGate(model, numPorte, porte);

            // Signal-recording gates store their signal, and get a second decimation only when a
            // D-scan uses the gate and the needed factor exceeds the compression. Peak-only gates
            // keep the compression factor with no signal.
            if (porte.getEnregistrement() == EnumTypeEnregistrement.SIGNAL)
            {
                int gateDecimationFactor = MathUtil.ceilPow2((int)Math.ceil(MathUtil.max(measureGate.depthTable) / (samplingPeriod * maxDecimatedSampleCount)));
                if (isUsedForDecimationScan(model, measureGate) && gateDecimationFactor > compressionFactor)
                {
                    measureGate.decimationFactors.add(compressionFactor);
                    measureGate.setSignalEnabled(compressionFactor, true);
                    measureGate.decimationFactors.add(gateDecimationFactor);
                    measureGate.setSignalEnabled(gateDecimationFactor, true);
                }
                else
                {
                    measureGate.decimationFactors.add(compressionFactor);
                    measureGate.setSignalEnabled(compressionFactor, true);
                }
            }
            else
            {
                measureGate.decimationFactors.add(compressionFactor);
            }
            measureGate.setPeakEnabled(true);
            gates.add(measureGate);

            if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE)
                needSynchro = true;
        }

        // synchroGate
        if (needSynchro)
        {
            Porte porteSyncho = portes.getPorteSynchro();
            // The synchro gate takes id 31 and is added once, when any measure gate is
            // synchronised.
            Gate gateSynchro = createMeasureGate(model, 31, porteSyncho);
            gateSynchro.setPeakEnabled(true);
            gates.add(gateSynchro);
        }

        return gates;
    }

    private static EPeakDetectionMode getPeakDetectionMode(Porte porte)
    {
        // Maps the gate's detection choice to the HAL peak mode; an unmapped value throws.
        switch (porte.getDetection())
        {
            case DERNIER_PIC:
                return EPeakDetectionMode.LAST_PEAK;
            case FRONT_MAX:
                return EPeakDetectionMode.PEAK_MAX_THRESHOLD_CROSSING;
            case PIC_MAX:
                return EPeakDetectionMode.PEAK_MAX;
            case PREMIER_FRONT:
                return EPeakDetectionMode.FIRST_PEAK_THRESHOLD_CROSSING;
            case PREMIER_PIC:
                return EPeakDetectionMode.FIRST_PEAK;
            default:
                throw new RuntimeException();
        }
    }

    @Override
    public Iterable<Gate> getGates()
    {
        // Builds new HAL gates on each call from the mode's gate settings; the digit gate with id
        // 32 covers the digitization window.
        switch (getMode())
        {
            case Calibration_BeamBalancing:
            {
                List<Gate> gates = new ArrayList<>();

                // digit gate
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                gates.add(digitGate);

                // gate measure
                Porte porte = getBeamBalancingContext().getBeamBalancingNode().getGateNode().getValue();
                // With no gate set in the balancing context, only digitization and the synchro
                // gate remain.
                if(porte != null)
                {
                    Gate measureGate = createMeasureGate(this, 0, porte);
                    measureGate.setPeakEnabled(true);
                    gates.add(measureGate);
                }

                // insert gate synchro if used
                boolean synchroL0 = GateTools.hasSynchroL0(getRafaleNode().getValue());
                if (synchroL0)
                {
                    Porte porteSynchro = getRafaleNode().getPortesNode().getPorteSynchroNode().getValue();
                    Gate synchroGate = createMeasureGate(this, 31, porteSynchro);
                    synchroGate.setPeakEnabled(true);
                    gates.add(synchroGate);
                }

                return gates;
            }
            case Calibration_AmplitudeMultiTCG:
            {
                // FTP and ATFM acquire the full signal undecimated; other probes decimate for TCG
                // display, as createAcquisitionGates does for the D-scan.
                if (isFTP() || isATFM())
                {
                    Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                    digitGate.decimationFactors.add(1);
                    digitGate.setSignalEnabled(1, true);
                    return Collections.singleton(digitGate);
                }
                else
                {
                    Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());

                    // Compute the maximum decimation factor so that when displaying a TCG, each sample is made of at most one decimated sample.
                    int maxDecimatedSampleCount = GekkoUtil.getApplication().getAppPropertyNodesProvider().getMaxTCGSampleCountNode().getValue();
                    int digitDecimationFactor = MathUtil.ceilPow2((int)Math.ceil(getDepth() / (getSamplingPeriod() * maxDecimatedSampleCount)));

                    int compressionFactor = getRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode().getValue().intValue();

                    if (digitDecimationFactor > compressionFactor)
                    {
                        digitGate.decimationFactors.add(compressionFactor);
                        digitGate.setSignalEnabled(compressionFactor, true);
                        digitGate.decimationFactors.add(digitDecimationFactor);
                        digitGate.setSignalEnabled(digitDecimationFactor, true);
                    }
                    else
                    {
                        digitGate.decimationFactors.add(compressionFactor);
                        digitGate.setSignalEnabled(compressionFactor, true);
                    }
                    return Collections.singleton(digitGate);
                }
            }
            case Calibration_AmplitudeMultiAVG:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                Porte porte = getRafaleNode().getCalibrationAmplitudeNode().getAVGNode().getAVGPorteNode().getValue();
                if(porte != null)
                {
                    Gate measureGate = createMeasureGate(this, 0, porte);
                    measureGate.decimationFactors.add(1);
                    measureGate.setSignalEnabled(1, true);
                    measureGate.setPeakEnabled(true);
                    return Arrays.asList(digitGate, measureGate);
                }
                else
                {
                    return Collections.singleton(digitGate);
                }
            }
            case Calibration_AmplitudeManual:
            {

                List<Gate> gates = new ArrayList<>();
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                gates.add(digitGate);

                // gate measure
                Porte porte = getRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getPorteNode().getValue();

                if(porte!=null)
                {
                    Gate measureGate = createMeasureGate(this, 0, porte);
                    measureGate.setPeakEnabled(true);
                    gates.add(measureGate);
                }
                // FTP manual calibration adds no synchro gate.
                if (!isFTP())
                {

                    // insert gate synchro if used
                    boolean synchroL0 = GateTools.hasSynchroL0(getRafaleNode().getValue());
                    if (synchroL0)
                    {
                        Porte porteSynchro = getRafaleNode().getPortesNode().getPorteSynchroNode().getValue();
                        Gate synchroGate = createMeasureGate(this, 31, porteSynchro);
                        synchroGate.setPeakEnabled(true);
                        gates.add(synchroGate);
                    }
                }

                return gates;

            }
            case Calibration_AmplitudeMono:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                Porte porte = getRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getPorteNode().getValue();
                if(porte != null)
                {
                    Gate measureGate = createMeasureGate(this, 0, porte);
                    measureGate.decimationFactors.add(1);
                    measureGate.setSignalEnabled(1, true);
                    measureGate.setPeakEnabled(true);
                    return Arrays.asList(digitGate, measureGate);
                }
                return Collections.singleton(digitGate);
            }
            case Calibration_PosBal:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                return Collections.singleton(digitGate);
            }
            case Calibration_TofdConv:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.id = EnumGateCalibTofdConf.SIGNAL.getIdSoft();
                digitGate.synchroId = EnumGateCalibTofdConf.SIGNAL.getIdSoft();
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);

                // Lateral and backwall measurement gates are added only when the digit gate's
                // latest start lies before its earliest end.
                if (digitGate.getMaxStart() < digitGate.getMinEnd())
                {
                    Porte gateMeasureLateralModel = getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getGateLateralNode().getValue();
                    Gate lateralWaveGate = createMeasureGate(this, EnumGateCalibTofdConf.PIC_LATERAL.getIdSoft(), gateMeasureLateralModel);
                    lateralWaveGate.setPeakEnabled(true);
                    Porte gateMeasureBackwallModel = getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getGateBackwallNode().getValue();
                    Gate backwallEchoGate = createMeasureGate(this, EnumGateCalibTofdConf.PIC_BACKWALL.getIdSoft(), gateMeasureBackwallModel);
                    backwallEchoGate.setPeakEnabled(true);
                    return Arrays.asList(digitGate, lateralWaveGate, backwallEchoGate);
                }
                else
                {
                    return Arrays.asList(digitGate);
                }
            }
            case Acquisition_Enregistrement:
            case Reglage_Deplacement:
            {
                // FTP and ATFM record the whole digitized signal without the measure gates.
                if (isFTP() || isATFM())
                {
                    Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                    digitGate.decimationFactors.add(1);
                    digitGate.setSignalEnabled(1, true);
                    return Collections.singleton(digitGate);
                }
                else
                {
                    int compressionFactor = getRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode().getValue().intValue();
                    return createAcquisitionGates(this, getRafaleNode().getPortesNode().getValue(), getDigitDelay(), getDepth(), getSamplingPeriod(), compressionFactor);
                }
            }
            case Calibration_Porte:
            {
                List<Gate> gates = new ArrayList<>();

                // digit gate
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                gates.add(digitGate);

                // gates measures
                boolean needSynchro = false;
                List<Porte> portes = getRafaleNode().getPortesNode().getListPorteNode().getObservableList();
                for (int numPorte = 0; numPorte < portes.size(); numPorte++)
                {
                    Porte porte = portes.get(numPorte);
                    if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE)
                        needSynchro = true;
                    Gate measureGate = createMeasureGate(this, numPorte, porte);
                    measureGate.setPeakEnabled(true);

                    gates.add(measureGate);
                }

                // insert gate synchro if used
                if (needSynchro)
                {
                    Porte porteSynchro = getRafaleNode().getPortesNode().getPorteSynchroNode().getValue();
                    Gate synchroGate = createMeasureGate(this, 31, porteSynchro);
                    synchroGate.setPeakEnabled(true);
                    gates.add(synchroGate);
                }
                return gates;
            }
            case Calibration_PorteMono:
            {
                ArrayList<Gate> gates = new ArrayList<>();

                // digit gate
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                gates.add(digitGate);

                // gates measures
                boolean needSynchro = false;
                List<Porte> portes = getRafaleNode().getPortesNode().getListPorteNode().getObservableList();
                for (int numPorte = 0; numPorte < portes.size(); numPorte++)
                {
                    Porte porte = portes.get(numPorte);

                    if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE)
                        needSynchro = true;
                    Gate measureGate = createMeasureGate(this, numPorte, porte);
                    measureGate.setPeakEnabled(true);
                    gates.add(measureGate);
                }

                // insert gate synchro if used
                if (needSynchro)
                {
                    Porte porteSyncho = getRafaleNode().getPortesNode().getPorteSynchroNode().getValue();
                    Gate synchroGate = createMeasureGate(this, 31, porteSyncho);
                    synchroGate.setPeakEnabled(true);
                    gates.add(synchroGate);
                }

                return gates;
            }
            case Relecture:
            case PrepVerif_VerificationCodeur:
            case PrepVerif_Piece:
            {
                return Collections.emptyList();
            }
            case Calibration_GridVerification:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                return Arrays.asList(digitGate);
            }
            case PrepVerif_VerificationCaleVitesse:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                Porte gateMeasureModel = getSpecimenSpeedContext().getPorteNode().getValue();
                Gate measureGate = createMeasureGate(this, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), gateMeasureModel);
                measureGate.setPeakEnabled(true);
                return Arrays.asList(digitGate, measureGate);
            }
            case PrepVerif_VerificationSabotVitesse:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                Porte gateMeasureModel = DefaultContext.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getPorteNode().getValue();
                Gate measureGate = createMeasureGate(this, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(),gateMeasureModel);
                // The wedge speed check forces peak maximum detection whatever the gate's
                // detection setting.
                measureGate.peakDetectionMode = EPeakDetectionMode.PEAK_MAX;
                measureGate.setPeakEnabled(true);
                return Arrays.asList(digitGate, measureGate);
            }
            case PrepVerif_Equilibrage:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);

                Zone1D zone1D = getTransducerNode(IImmutableModelImpact.EnumModeER.EMISSION).getEquilibrageNode().getBoundNode().getValue();
                // One timeslot per element, doubled for TRL or pitch-catch; the gate spans the
                // balancing zone with an absolute threshold of 0 and peak maximum detection.
                Gate measureGate = ImpactTools.isTRL(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION)) || ImpactTools.isPitchCatch(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION)) ? new Gate(2 * getNbElementsTraducteur()) : new Gate(getNbElementsTraducteur());
                measureGate.id = 0;
                measureGate.synchroId = 0;
                measureGate.isReferentGateForSynchro = false;
                measureGate.isSynchronized = false;

                measureGate.thresholdType = EThresholdType.ABSOLUTE;
                measureGate.peakDetectionMode = EPeakDetectionMode.PEAK_MAX;
                measureGate.threshold = 0.0;
                measureGate.setAllDelays(zone1D.getStart());
                measureGate.setAllDepths(zone1D.getLength());
                measureGate.setPeakEnabled(true);
                return Arrays.asList(digitGate, measureGate);
            }
            case PrepVerif_VerificationSabotAngleHauteur:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                Porte gateMeasureModel = facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotAngleHauteurNode().getPorteNode().getValue();
                Gate measureGate = createMeasureGate(this, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), gateMeasureModel);
                measureGate.setPeakEnabled(true);
                return Arrays.asList(digitGate, measureGate);
            }
            case PrepVerif_ZeroCalibration:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                Porte gateMeasureModel = DefaultContext.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode().getPorteNode().getValue();
                Gate measureGate = createMeasureGate(this, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), gateMeasureModel);
                measureGate.peakDetectionMode = EPeakDetectionMode.PEAK_MAX;
                measureGate.setPeakEnabled(true);
                return Arrays.asList(digitGate, measureGate);
            }
            case Calibration_Bart_PA:
            {
                List<Gate> gates = new ArrayList<>();

                // digit gate
                Gate gateDisplay = createDigitGate(this, getDigitDelay(), getDepth());
                // The Bart tests set the display gate id to 32 explicitly.
                gateDisplay.id = 32;
                gateDisplay.synchroId = 32;
                gateDisplay.decimationFactors.add(1);
                gateDisplay.setSignalEnabled(1, true);
                gates.add(gateDisplay);

                // gate measure
                Porte porte = getTestPANode().getPorteNode().getValue();
                Gate measureGate = createMeasureGate(this, 0, porte);
                measureGate.setPeakEnabled(true);
                measureGate.setSignalEnabled(1, true);
                measureGate.decimationFactors.add(1);
                gates.add(measureGate);

                return gates;
            }
            case Calibration_Bart_ExRy:
            {
                List<Gate> gates = new ArrayList<>();

                // digit gate
                Gate gateDisplay = createDigitGate(this, getDigitDelay(), getDepth());
                gateDisplay.id = 32;
                gateDisplay.synchroId = 32;
                gateDisplay.decimationFactors.add(1);
                gateDisplay.setSignalEnabled(1, true);
                gates.add(gateDisplay);

                // gate measure
                Porte porte = getTestExRyNode().getPorteNode().getValue();
                Gate measureGate = createMeasureGate(this, 0, porte);
                measureGate.setPeakEnabled(true);
                measureGate.setSignalEnabled(1, true);
                measureGate.decimationFactors.add(1);
                gates.add(measureGate);

                return gates;
            }
            case Calibration_Bart_Conv:
            {
                List<Gate> gates = new ArrayList<>();

                // digit gate
                Gate gateDisplay = createDigitGate(this, getDigitDelay(), getDepth());
                gateDisplay.id = 32;
                gateDisplay.synchroId = 32;
                gateDisplay.decimationFactors.add(1);
                gateDisplay.setSignalEnabled(1, true);
                gates.add(gateDisplay);

                // gate measure
                Porte porte = getTestConvNode().getPorteNode().getValue();
                Gate measureGate = createMeasureGate(this, 0, porte);
                measureGate.setPeakEnabled(true);
                measureGate.setSignalEnabled(1, true);
                measureGate.decimationFactors.add(1);
                gates.add(measureGate);

                return gates;
            }
            default:
            {
                return Collections.emptyList();
            }
        }
    }

	private static EThresholdType getThresholdType(Porte porte) {
		// An unmapped threshold type throws.
		switch (porte.getThreshold().getType()) {
			case ABSOLUTE:
				return EThresholdType.ABSOLUTE;
			case NEGATIVE:
				return EThresholdType.NEGATIVE;
			case POSITIVE:
				return EThresholdType.POSITIVE;
			default:
				throw new RuntimeException();
		}
	}

	private static double getThreshold(Porte porte) {
		// The level is scaled by 100 before it is given to the HAL gate.
		return porte.getThreshold().getLevel() * 100.;
	}

	private static Gate createDigitGate(IImmutableModelImpact model, double digitDelay, double digitDepth) {
		// One entry per timeslot, all with the same delay and depth; there is no threshold type or
		// peak mode, and the threshold is NaN.
		Gate gate = new Gate(model.getTimeslotCount());
		gate.id = 32;
		gate.synchroId = 32;
		gate.isReferentGateForSynchro = false;
		gate.isSynchronized = false;
		gate.thresholdType = null;
		gate.peakDetectionMode = null;
		gate.threshold = Double.NaN;
		gate.setAllDelays(digitDelay);
		gate.setAllDepths(digitDepth);
		return gate;
	}

	private static Gate createMeasureGate(IImmutableModelImpact model, int gateId, Porte porte) {
		// nbTir splits a timeslot index into sequence and shot for the ray paths, and the
		// digitization window runs from the start over digitDepth samples.
		int nbTir = model.getShotCount();
		double digitStart = model.getDigitDelay();
		// Example: start 5, period 0.01 and 1001 samples give an end of 15.01.
		double digitEnd = digitStart + model.getSamplingPeriod() * model.getDigitDepth();
		Gate gate = new Gate(model.getTimeslotCount());
		gate.id = gateId;
		gate.synchroId = porte.getSynchroId();
		gate.isReferentGateForSynchro = porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISANTE;
		gate.isSynchronized = porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE;
		gate.peakDetectionMode = getPeakDetectionMode(porte);
		gate.thresholdType = getThresholdType(porte);
		gate.threshold = getThreshold(porte);
		// Sound-path gates are clipped to the window: a synchronised gate to 0 up to the window
		// length, others to the window itself. With a window of 5 to 15 and a range of 3 to 12,
		// that gives delay 5 and depth 7, or delay 3 and depth 7 when synchronised.
		if (porte.getRange() instanceof SoundpathRange) {
			double start;
			double end;
			if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) {
				// synchronized gates are relative to the synchro gate, not to the digitization start
				start = MathUtil.clamp(((SoundpathRange) porte.getRange()).getStart(), 0., digitEnd - digitStart);
				end = MathUtil.clamp(((SoundpathRange) porte.getRange()).getEnd(), 0., digitEnd - digitStart);
			} else {
				start = MathUtil.clamp(((SoundpathRange) porte.getRange()).getStart(), digitStart, digitEnd);
				end = MathUtil.clamp(((SoundpathRange) porte.getRange()).getEnd(), digitStart, digitEnd);
			}
			gate.setAllDelays(start);
			gate.setAllDepths(end - start);
		} else if ((Object) porte.getRange() instanceof DepthRange) {
			double start = ((DepthRange) (Object) porte.getRange()).getStart();
			double end = ((DepthRange) (Object) porte.getRange()).getEnd();
			// Depth gates are converted per timeslot using the direct ray path of its sequence and
			// shot, limited to the window.
			for (int timeslotIndex : MathUtil.count(model.getTimeslotCount())) {
				RayPath3D limitedRaypath;
				if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) {
					RayPath3D raypath = model.getSynchronizedRayPath3DDirect(timeslotIndex / nbTir, timeslotIndex % nbTir);
					limitedRaypath = raypath.limit(0., digitEnd - digitStart);
				} else {
					RayPath3D raypath = model.getRayPath3DDirect(timeslotIndex / nbTir, timeslotIndex % nbTir);
					limitedRaypath = raypath.limit(digitStart, digitEnd);
				}
				if (limitedRaypath != null) {
					// The delay is the time at the start depth; the depth is the time difference
					// up to the end depth.
					gate.delayTable[timeslotIndex] = UVGateAlgo.computeCartesianTimeFromDepth(limitedRaypath, start);
					gate.depthTable[timeslotIndex] = UVGateAlgo.computeCartesianTimeFromDepth(limitedRaypath, end)
							- gate.delayTable[timeslotIndex];
					continue;
				}
				// ray path outside the digitization window: empty gate placed at the digitization end
				gate.delayTable[timeslotIndex] = digitEnd;
				gate.depthTable[timeslotIndex] = 0.;
			}
		}
		return gate;
	}

	@Override
	public IGate getGateForId(int gateId) {
		// Rebuilds the full gate list for each lookup; null when no gate has the id.
		IGate deprecatedGate = ModelImpact.findGate(this.getGates(), gateId);
		return deprecatedGate;
	}

	@Override
	public double getPRF() {
		// Modes with a rafale use its PRF, the others use fixed rates, and a mode not listed
		// throws.
		double prf = 0.0;
		switch (getMode()) {
			case Calibration_BeamBalancing:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeMultiAVG:
			case Calibration_AmplitudeManual:
			case Calibration_AmplitudeMono:
			case Calibration_PosBal:
			case Calibration_PosBalATFM:
			case Calibration_TofdConv:
			case Acquisition_Enregistrement:
			case Calibration_Porte:
			case Calibration_PorteMono:
			case Calibration_GridVerification:
			case Calibration_Bart_PA:
			case Calibration_Bart_ExRy:
			case Calibration_Bart_Conv:
			case Calibration_Bart_IO:
				prf = this.getRafaleNode().getValue().getRafaleParamAcq().getPrf();
				break;
			case Relecture:
			case Reglage_Deplacement:
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_ZeroCalibration:
			case PrepVerif_Piece:
				prf = 1000.;
				break;
			case PrepVerif_VerificationCodeur:
				prf = 100.;
				break;
			default:
				throw new IllegalArgumentException();
		}
		return prf;
	}

	@Override
	public boolean isSaturationDetectionEnabled() {
		// Saturation detection is on only in the amplitude, balancing and gate calibrations.
		switch (getMode()) {
			case Calibration_BeamBalancing:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeMultiAVG:
			case Calibration_AmplitudeManual:
			case Calibration_Porte:
				return true;
			case Calibration_AmplitudeMono:
			case Calibration_PosBal:
			case Calibration_PosBalATFM:
			case Calibration_TofdConv:
			case Acquisition_Enregistrement:
			case Calibration_PorteMono:
			case Relecture:
			case Reglage_Deplacement:
			case Calibration_GridVerification:
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_VerificationCodeur:
			case PrepVerif_ZeroCalibration:
			case Calibration_Bart_PA:
			case Calibration_Bart_ExRy:
			case Calibration_Bart_Conv:
			case Calibration_Bart_IO:
			case PrepVerif_Piece:
				return false;
			default:
				throw new IllegalArgumentException();
		}
	}

	@Override
	public boolean isTFMStorageEnabled() {
		// TFM storage is on only while recording an acquisition.
		switch (getMode()) {
			case Calibration_BeamBalancing:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeMultiAVG:
			case Calibration_AmplitudeManual:
			case Calibration_AmplitudeMono:
			case Calibration_PosBal:
			case Calibration_PosBalATFM:
			case Calibration_TofdConv:
			case Calibration_Porte:
			case Calibration_PorteMono:
			case Relecture:
			case Reglage_Deplacement:
			case Calibration_GridVerification:
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_VerificationCodeur:
			case PrepVerif_ZeroCalibration:
			case Calibration_Bart_PA:
			case Calibration_Bart_ExRy:
			case Calibration_Bart_Conv:
			case Calibration_Bart_IO:
			case PrepVerif_Piece:
				return false;
			case Acquisition_Enregistrement:
				return true;
			default:
				throw new IllegalArgumentException();
		}
	}

	@Override
	public LayoutAcquisition getAcquisitionLayout() {
		return this.getImpactModelFacade().getImpactNode().getApplicationNode().getFamilleAppNode()
			.getLayoutAcquisitionNode().getValue();
	}

	@Override
	public boolean isUsedForScan(int numRafale, int gateIdSoft, EnumScanType... enumScanTypes) {
		return isUsedForScan(this.getAcquisitionLayout(), numRafale, gateIdSoft, enumScanTypes);
	}

	public static boolean isUsedForScan(LayoutAcquisition layoutAcquisition, int numRafale, int gateIdSoft,
			EnumScanType... enumScanTypes) {
		// Any layout scan that matches the rafale and gate with one of the types gives true;
		// passing no type gives false.
		for (Layout layout : layoutAcquisition.getLayouts()) {
			for (Scan scan : layout.getScans()) {
				if (scan.getNumRafale() == numRafale && scan.getNumPorte() == gateIdSoft) {
					for (EnumScanType scanType : enumScanTypes) {
						if (scanType == scan.getScanType()) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	@Override
	public boolean isAcquisitionAutoStopped() {
		// Unboxes the auto-stop flag of the current trajectory.
		return this.getTrajectoryNode().getAutoStopNode().getValue();
	}

	@Override
	public CalibrationBart getCalibrationBart() {
		// Null outside the four Bart modes; the static delay and channel helpers read it only in
		// Calibration_Bart_ExRy.
		if (this.mode != ModelMode.Calibration_Bart_Conv &&
			this.mode != ModelMode.Calibration_Bart_PA &&
			this.mode != ModelMode.Calibration_Bart_IO &&
			this.mode != ModelMode.Calibration_Bart_ExRy) {
			return null;
		}

		return this.facade.getImpactNode().getCalibrationNode().getCalibrationBartNode().getValue();
	}

	@Override
	public boolean isEnvelopMode() {
		switch (getMode()) {
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_VerificationCodeur:
			case PrepVerif_ZeroCalibration:
			case PrepVerif_Piece:
				// The preparation checks share one signal-form choice, the calibrations use the
				// rafale's, and acquisition and replay read the layout's per-rafale list at
				// getNumRafale.
				return DefaultContext.getGlobalContext().getPrepVerifSignalFormNode().getValue() == EnumSignalForm.ENVELOPE;
			case Calibration_BeamBalancing:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeMultiAVG:
			case Calibration_AmplitudeManual:
			case Calibration_AmplitudeMono:
			case Calibration_PosBal:
			case Calibration_PosBalATFM:
			case Calibration_Porte:
			case Calibration_PorteMono:
			case Reglage_Deplacement:
			case Calibration_GridVerification:
			case Calibration_Bart_PA:
			case Calibration_Bart_ExRy:
			case Calibration_Bart_Conv:
			case Calibration_Bart_IO:
				return this.getRafaleNode().getEnumSignalFormNode().getValue() == EnumSignalForm.ENVELOPE;
			case Acquisition_Enregistrement:
			case Relecture:
				if (this.getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
					.getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, this.getNumRafale()).getValue() == EnumSignalForm.ENVELOPE) {
					return true;
				} else {
					return false;
				}
			case Calibration_TofdConv:
				return false;
			default:
				throw new UnsupportedOperationException();
		}
	}

	@Override
	public boolean isTofERIdentical() {
		// ATFM fires and receives on its one probe: the same times of flight both ways
		return isATFM() || getBalayageNode().getFTPNode().getTofERIdenticalNode().getValue();
	}

	@Override
	public MotionTrajectory getMotionTrajectory() {
		return this.getTrajectoryNode().getValue();
	}

	@Override
	public double getGainNumATFMProfil() {
		return getATFMNode().getGainNumZoneProfileNode().getValue();
	}

	@Override
	public boolean isSynchronizedGate(int gateId) {
		// Only ids below 16 index the rafale's gate list; higher ids, and modes without gate
		// lists, are not synchronised.
		switch (this.mode) {
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_VerificationCodeur:
			case PrepVerif_ZeroCalibration:
			case PrepVerif_Piece:
				return false;
			case Calibration_BeamBalancing:
			case Calibration_AmplitudeManual:
			case Acquisition_Enregistrement:
			case Calibration_Porte:
			case Calibration_PorteMono:
			case Relecture:
				if (gateId < 16) {
					List<Porte> gateList = getRafaleNode().getPortesNode().getListPorteNode().getObservableList();
					if (gateId < gateList.size()) {
						return gateList.get(gateId).getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE;
					} else {
						return false;
					}
				} else {
					return false;
				}
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeMultiAVG:
			case Calibration_AmplitudeMono:
			case Calibration_PosBal:
			case Calibration_PosBalATFM:
			case Calibration_TofdConv:
			case Reglage_Deplacement:
			case Calibration_GridVerification:
			case Calibration_Bart_PA:
			case Calibration_Bart_ExRy:
			case Calibration_Bart_Conv:
			case Calibration_Bart_IO:
				return false;
			default:
				throw new UnsupportedOperationException();
		}

	}

	public int getGateCount() {
		IRONode<Integer> sizeNode = getRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
		// A missing size counts as no gates.
		return sizeNode.getValue() != null ? sizeNode.getValue() : 0;
	}

	@Override
	public boolean isBrasSinus() {
		return ImpactScannerTools.isBrasSinus(getImpactNode().getValue());
	}

	@Override
	public Codeur getCodeur() {
		switch (this.mode) {
			case PrepVerif_VerificationCodeur:
				// The coder check reads the coder being edited in its presenter context; other
				// modes read the stored coder.
				return ((CodeurContext) APresenterEx.getPresenter(UiCodeurPr.class).getContext()).getCodeurNode().getValue();
			default:
				return this.getImpactNode().getPrepVerifNode().getCodeurNode().getValue();
		}
	}

	@Override
	public int getShotCount() {
		return ImpactTools.getShotCount(this.rafaleNode.getValue());
	}

	@Override
	public int getSequenceCount() {
		return ImpactTools.getSequenceCount(this.rafaleNode.getValue());
	}

	/**
	 * Reaches through the application frame to the time-calibration presenter; the constructor and
	 * several getters depend on it in the block speed check.
	 */
	private static SpecimenSpeedContext getSpecimenSpeedContext() {
		return APresenter.getUiPresenterEx(
			GekkoUtil.getFrame().getUiPrepVerif().getUiCalibrationTemps(), UiCalibrationTempsPr.class).getContext();
	}

	/**
	 * Reaches through the application frame to the beam-balancing presenter's context, which holds
	 * the balancing start, depth, gain and gate.
	 */
	private static BeamBalancingContext getBeamBalancingContext() {
		return APresenter.getUiPresenterEx(
			GekkoUtil.getFrame().getUiCalibration().getUiBeamBalancing(), UiBeamBalancingPr.class).getContext();
	}

	public static IGate findGate(Iterable<? extends IGate> gates, int gateId) {
		// Returns the first gate with the id, or null.
		for (IGate gate : gates) {
			if (gate.getId() == gateId) {
				return gate;
			}
		}
		return null;
	}

	@Override
	public boolean hasFMC() {
		// FMC is present when the job's recording mode is TFM_FMC.
		return getImpactNode().getReglageNode().getValue().getJobDetails().getJobRecording().getRecordingMode() ==
				EnumRecordingMode.TFM_FMC;
	}

	@Override
	public double getPulseTension() {
		Transducer transducer = getTransducer(EnumModeER.EMISSION);
		double tensionEmetteur = transducer.getReglageHardTransducer().getTensionEmetteur();
		double pulseTension;
		// The speed and zero checks compute the pulse voltage from the transducer and connector;
		// other modes use the transducer's emitter voltage.
		switch (this.mode) {
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_ZeroCalibration:
				pulseTension = TensionBuilder.getSingleton().getPulseTension(transducer, this.connectorNode.getValue());
				break;
			default:
				pulseTension = tensionEmetteur;
		}
		return pulseTension;
	}

	@Override
	public double getPulseWidth() {
		return getTransducer(EnumModeER.EMISSION).getReglageHardTransducer().getLargeurPic();
	}

	@Override
	public EnumMoyennage getMoyennage() {
		return getTransducer(EnumModeER.RECEPTION).getReglageHardTransducer().getMoyennage();
	}

	@Override
	public EnumReflexionDisplay getReflexionDisplay() {
		return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
			.getEnumReflexionDisplayNode().getValue();
	}

	@Override
	public int getSkipCount() {
		return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode()
			.getValue();
	}

	@Override
	public boolean isCylindreLongi() {
		return this.facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode()
			.getOrientationNode().getValue() == EnumOrientation.ALONG;
	}

	@Override
	public double getRadius() {
		// The radius is given only for a cylinder oriented ALONG; otherwise NaN.
		if (isCylindreLongi()) {
			return this.facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode()
				.getRayonExterneNode().getValue();
		} else {
			return Double.NaN;
		}
	}

	@Override
	public boolean isPWI() {
		// PWI is tested only in modes that read the balayage calibration; the others report false.
		switch (this.mode) {
			case Calibration_BeamBalancing:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeManual:
			case Calibration_PosBal:
			case Acquisition_Enregistrement:
			case Reglage_Deplacement:
			case Calibration_GridVerification:
				return ImpactTools.isPWI(this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getValue());
			default:
				return false;
		}
	}

	@Override
	public boolean hasDelayLaws() {
		// PWI has delay laws even when its balayage is FTP; FTP otherwise has none.
		if (isPWI()) {
			return true;
		} else if (isFTP()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean isL0() {
		return ImpactTools.isBalayageL0(this.rafaleNode.getValue());
	}

	@Override
	public boolean isImportLaws() {
		return ImpactTools.isBalayageImportCivaLaws(this.rafaleNode.getValue());
	}

	@Override
	public boolean isAutoFir() {
		// Unboxes the auto FIR flag of this model's transducer.
		return this.transducerNode.getAutoFirFilterNode().getValue();
	}

	@Override
	public boolean isLinearBalayage() {
		return ImpactTools.isBalayageElectronique(this.rafaleNode.getValue());
	}

	@Override
	public boolean isSectorialBalayage() {
		return ImpactTools.isBalayageSectoriel(this.rafaleNode.getValue());
	}

	@Override
	public Patchwork getPatchwork() {
		return getBalayage().getPatchwork();
	}

	@Override
	public boolean isPCI() {
		return ImpactTools.isPCI(this.rafaleNode.getValue());
	}
}
