package fr.pelnenia.impact.model.data;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.IGainNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.switched.SwitchedGainNode;
import fr.pelnenia.impact.presenter.calibration.calibamp.AlgoDACCurve;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Dac;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.platform.IPlatformProperties;

public class ModelImpact implements IModelImpact
{
   private final IFacade facade;
   private final RafaleNode rafaleNode;
   private final ModelMode mode;
   private final IPlatformProperties halPlatformProperties;
   
   /**
    * Copie d'un gain dont l'ajustement numérique vaut toujours 0.
    */
   private static class GainWithoutNumAdj extends Gain
   {
   	/**
   	 * Only the elementary analog gain and the summed numerical gain are copied; any other field
   	 * keeps the default of a new Gain.
   	 */
   	public GainWithoutNumAdj(Gain origin) 
   	{
   		setGainAnaElementaire(origin.getGainAnaElementaire());
   		setGainNumSomme(origin.getGainNumSomme());
   		// Ajustement numérique de réception mis à 0.
   	}

		@Override
		public double getGainNumAjustement() 
		{
			return 0;
		}
   }

   @Override
	public Gain getGain() 
	{
		Gain gain;
		// Calibration modes get a copy of the gain whose numerical adjustment reads 0, or null
		// when the node holds no value; the other listed modes get the node value unchanged, and
		// any unlisted mode throws.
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
				// Checked first because the copy constructor reads the origin's fields.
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
				rafaleNode.getRafaleParamAcqNode().getGainNode().getGainAnaElementaireNode().getValue();
				rafaleNode.getRafaleParamAcqNode().getGainNode().getGainNumSommeNode().getValue();
				rafaleNode.getRafaleParamAcqNode().getGainNode().getGainNumAjustementNode().getValue();
			// Acquisition_Enregistrement continues into these cases, so it returns the node value
			// with its numerical adjustment kept.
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
		// PrepVerif and Bart modes keep a null beam balancing and a single skew, and
		// Calibration_PosBal also keeps a single skew.
		int nbSkews = 1;
		
		if (!mode.isPrepVerif() && !mode.isBart())
		{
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
		// The shot total is shots of emission 0 times sequences: 16 shots over 2 sequences give
		// 32.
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
    			// A new switched node is built on each call: the PE gain node is used when
    			// isMonoPE is true, the balayage gain node when it is false.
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
    			// A new unattached node on each call, with no value set.
    			return (GainNode)NodeFactory.getInstance().createPropertyNode(null, null, Gain.class);
    		case Reglage_Deplacement:
    			GainNode gn =(GainNode)NodeFactory.getInstance().createPropertyNode(null, null, Gain.class);
    			// Unlike the modes above, this mode's node starts with a default Gain.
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
				
				// No DAC when a calibration amplitude exists but its On flag is false; a null
				// calibration value still goes on to build curves.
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
					// For example, start 2.0 and range 40.0 give end 42.0, in the units of the two
					// getters.
					double end = start + range; 
					
					// Curves are built only when a DAC exists, the display is not plain DAC and
					// there is at least one curve.
					if (null != dac && EnumDisplayDac.DAC != displayDac && dac.getCurve().size() > 0)
					{
						int count = getNbTirs();
						int col;
						
						if(this.isFTP())
						{
							int maxCol = HardwarePropertiesManager.getCountOfColumnTcgMax();
							// In FTP the column count is capped at the hardware TCG maximum: 128
							// shots with a maximum of 64 give 64 columns.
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
							for (int c = 0; c < col; c++)
							{
								Curve updatedCurve;
								// With L0 synchronisation the curve is rebuilt from 0 instead of
								// the digitising delay.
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
								
								// Row layout is interleaved, [gain0, tof0, gain1, tof1, ...], so
								// its length is 2 * nbPoints.
								dacCurves[idTir] = new double[2 * nbPoints];
								
								for (int i = 0; i < nbPoints; i++)
								{
									dacCurves[idTir][2 * i] = updatedCurve.getGains().get(i);
									dacCurves[idTir][2 * i + 1] = updatedCurve.getTofs().get(i);	
								}
							}
						}
						else
						{
							double deltaTof = ImpactCalibrationTools.getDeltaTof(rafaleNode.getTransducerEmissionNode().getValue(), HardwarePropertiesManager.getRatioDeltaTofTCGMono());
	
							for (int c = 0; c < dac.getCurve().size(); c++)
							{
								Curve curve = dac.getCurve().get(c);
								
								Curve updatedCurve = AlgoDACCurve.get().updateCurvePoints(start, end, curve, 0.0, deltaTof);
								
								int idTir = updatedCurve.getIdTir();
								
								int nbPoints = updatedCurve.getNbPoints();
	
								int nbGroup = getNbGroupesTirs();
								// Integer division, so getNbGroupesTirs() must be non-zero.
								int nbTirParGroup = getNbTirs()/nbGroup;
								
								for (int idGroup = 0; idGroup < nbGroup; idGroup++)
								{
									// Each curve targets shot idTir and is copied to the same
									// place in every group. With 12 shots in 3 groups,
									// nbTirParGroup is 4, so idTir 1 fills rows 1, 5 and 9. Rows
									// that no curve targets stay null.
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
				// Conv calibration uses the platform's maximum number of conventional channels,
				// not the shot count.
				return halPlatformProperties.getCountOfConvChannelMax();
			default:
				// Every other mode uses shots times sequences: 8 shots over 3 sequences give 24
				// slots.
				return getShotCount() * getSequenceCount();
		}
	}
}
