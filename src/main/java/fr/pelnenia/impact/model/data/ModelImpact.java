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

public class ModelImpact implements IModelImpact {

	private static final int WIZARD_CALIBRATION_SPEED_APERTURE_MAX = 16;

	private static final EnumScanType[] DECIMATION_SCANS = {EnumScanType.D_SCAN, EnumScanType.D_SCAN_CUMUL};

	private final IFacade facade;
	
	private final MotionNode motionNode;

	private IServicesCivaModelImpact servicesCivaModel;

	private final ModelMode mode;

	private final RafaleNode rafaleNode;
	
	private final TransducerNode transducerNode;
	
	private final IRONode<EnumConnector> connectorNode;

	private final INode<IImmutableModelImpact> immutableModelImpactNode;
	
	private final MapModelExtensionProvider modelExtensionProvider = new MapModelExtensionProvider();
	
	private int rafaleNumber;
	
	private double[] cartesianControlOffsets;
	
	private double[] cylindricalControlOffsets;
	
	private final IRONode<IHALFirmwareProperties> fwPropertiesNode;
		
	private final IPlatformProperties halPlatformProperties;
	
	private final boolean hardwareAxisInversion;

	/**
	 * Constructeur du modele.
	 * @param motionNode contient les infos sur les canaux/axes
	 */	
	public ModelImpact(ModelMode mode, IFacade facade, MotionNode motionNode,
			IPlatformProperties halPlatformLightService, IRONode<IHALFirmwareProperties> fwPropertiesNode, int rafaleNumber, boolean hardwareAxisInversion) {
		// Relecture mode is refused outright, so a model is only ever built for live acquisition,
		// calibration or preparation modes.
		if (mode == ModelMode.Relecture) {
			throw new RuntimeException("Do not use ModelImpact in relecture mode !!!!!");
		}
		this.hardwareAxisInversion = hardwareAxisInversion;
		this.facade = facade;
		this.mode = mode;
		this.rafaleNumber = rafaleNumber;
		this.motionNode = motionNode;
        // Only the three Bart calibration modes named here wrap the firmware properties node;
        // Calibration_Bart_IO keeps the node as given.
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
				// In these modes the rafale is looked up by index, so a negative number is
				// rejected. Every other mode takes the current rafale from the global context and
				// accepts any value.
				if (rafaleNumber < 0) {
					throw new IllegalArgumentException();
				}
				rafaleNode = facade.getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, rafaleNumber);
				transducerNode = getTransducerNode(mode, facade, rafaleNode)  ;
				connectorNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode();	
				// This passes the constructor parameter, not the field. For these modes both are
				// the same node, since only Bart modes are wrapped.
				servicesCivaModel = new ServicesCivaModel(facade, rafaleNode, transducerNode, fwPropertiesNode);
				break;
			case PrepVerif_VerificationCaleVitesse:
				rafaleNode =  facade.getGlobalContext().getCurrentRafaleNode();
				transducerNode = getTransducerNode(mode, facade, rafaleNode)  ;
				connectorNode = getSpecimenSpeedContext().getEnumConnectorNode();		
				// Only the modes that build a ServicesCivaModel here, the indexed modes and
				// PrepVerif_Piece, leave this field non-null.
				servicesCivaModel = null;
				break;
			case PrepVerif_VerificationSabotVitesse:
				rafaleNode = facade.getGlobalContext().getCurrentRafaleNode();
				transducerNode = getTransducerNode(mode, facade, rafaleNode)  ;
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
				// Bart conventional calibration always uses the first rafale of the list, whatever
				// the current one is.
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
		// The TOFD extension reads live node values on each call rather than values captured now.
		modelExtensionProvider.addModelExtension(ITofdModel.class, new ITofdModel() {
			@Override
			public double getPcs(int incMec, int balMec, int balElec, int tir) {
				Double result = getTransducerPositionningNode().getPcsNode().getValue();
				return result!=null?result.doubleValue():0.0;
			}

			@Override
			public double getSpecimenThickness() {
				Double result = ImpactTools.getSpecimenThickness(facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue());
				// A missing thickness yields 1.0, so callers should check isThicknessAvailable
				// before relying on it.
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
				return ModelImpact.this.isThicknessAvailable();}
		});
		
		// Done last because the snapshot is built from this object after every final field is
		// assigned. createImmutableModelImpact is final, so a subclass cannot override it during
		// construction.
		immutableModelImpactNode = NodeFactory.getInstance().createExternalNode(createImmutableModelImpact());
	}

	/**
	 * The mode groups here must stay aligned with the constructor's switch, which calls this for
	 * every accepted mode. Any mode not listed throws IllegalArgumentException.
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
				transducerNode = rafaleNode.getTransducerEmissionNode();
				break;
			case PrepVerif_VerificationCaleVitesse:
				transducerNode = getSpecimenSpeedContext().getTransducerNode();
				break;
			case PrepVerif_VerificationSabotVitesse:
				transducerNode = facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getTransducerNode();
				break;
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_VerificationCodeur:
			case PrepVerif_ZeroCalibration:
			// Bart IO uses the current transducer like the preparation modes, not the Bart test
			// transducers below.
			case Calibration_Bart_IO:
				transducerNode = facade.getGlobalContext().getCurrentTransducerNode();
				break;
			case Calibration_Bart_PA:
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
		// A negative stored number means "follow the current rafale", so the index is read from
		// the global context at each call.
		return (rafaleNumber>=0)?rafaleNumber:facade.getGlobalContext().getCurrentRafaleIndexProperty().getValue().intValue();
	}
	@Override
	public void cancelOffsetHysteresis() {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}
	@Override
	public final IImmutableModelImpact createImmutableModelImpact() {
		ImmutableModelImpact newImmutableModelImpact= new ImmutableModelImpact(this);
		return newImmutableModelImpact;
	}

	@Override
	public IRONode<IImmutableModelImpact> getImmutableModelImpactNode() {
		return immutableModelImpactNode;
	}
	@Override
	public void updateImmutableModelImpact(final IImmutableModelImpact newImmutableModel) {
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
	/**
	 * For a multi-element rafale the angle comes from the scan law for that shot. For a
	 * mono-element one it is the inclined wedge angle, and it stays 0 when there is no wedge or no
	 * inclined geometry.
	 */
	@Override
	public double getAngle(int tir_index) {
		double res = 0;
		boolean isMono = ImpactTools.isMono(getRafaleNode().getValue());
		if (!isMono){
			Balayage balayage = (Balayage)getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue();					
			res = ImpactModelUtilities.getAngle(balayage, tir_index);
		} else {
			if ((getTransducerNode(IImmutableModelImpact.EnumModeER.EMISSION).getSabotNode().getValue() != null)&&(getTransducerNode(IImmutableModelImpact.EnumModeER.EMISSION).getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getValue() != null)) {
				res=getTransducerNode(IImmutableModelImpact.EnumModeER.EMISSION).getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getAngleNode().getValue();
			}
		}
		return res;
	}
	
	private BalayageNode<Balayage> getBalayageNode() {
		return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
	}
	private CalibrationBalayageNode getCalibrationBalayageNode() {
		return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}
	/**
	 * Builds a fresh Piece on each call from the parametric specimen. An axial weld gets a
	 * longitudinal geometry and any other orientation a curved one.
	 */
	@Override
	public ChampSonsEx getChampsonsEx() {
		ChampSonsEx champSonsEx = new ChampSonsEx();

		Piece p = new Piece(); 
		try {
			if (getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getWeldNode().getWeldSTSNode().getValue() != null){

				WeldSTS weldSTS = (WeldSTS)getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getWeldNode().getWeldSTSNode().getValue();

				Soudure s = new Soudure();
				SoudureBAB sBAB = new SoudureBAB();
				ConfigurationSoudure configSoudure = new ConfigurationSoudure();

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
			
			if (geometrie instanceof Parallelepipede) {
				Plane plane = new Plane(); 
				// Values are narrowed to float for the piece model.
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
		// Returns 0 for back-and-forth travel on the increment axis and 1 for any other direction.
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
		// Preparation and Bart modes have no pseudo-transducer offset, so a zero vector is
		// returned. The other modes compute it for the given sequence with 0 as the second
		// argument.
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
		// Only preparation modes report zero pseudo-transducers. Bart modes fall through to the
		// computed count even though their offsets are zero.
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
			// FTP takes precedence over ATFM, and the rafale-based count is used only when neither
			// applies.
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
		// Channel offsets are always zero in this model, whatever the indices.
		return  new double[]{0,0,0};
	}

	@Override
	public double getAmplitudeMinValue() {
		IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
		// NaN signals that firmware properties are not available yet, so callers must test for it
		// before using the bound.
		if (fwProperties == null) {
			return Double.NaN;
		} 
		switch(fwProperties.type()) {
		case EHALFwStandardProperties: {
			// Standard firmware has separate bounds for multi-element elementary scanning,
			// multi-element summed scanning and conventional probes.
			if (isMultiElem()) {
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
		// A firmware type not handled above is rejected.
		throw new UnsupportedOperationException();
	}

	@Override
	public double getAmplitudeMaxValue() {
		IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
		// Same null handling as the minimum: NaN until firmware properties are available.
		if (fwProperties == null) {
			return Double.NaN;
		} 
		switch(fwProperties.type()) {
		case EHALFwStandardProperties: {
			// Selection mirrors getAmplitudeMinValue, so both bounds always come from the same
			// firmware family and probe kind.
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
}
