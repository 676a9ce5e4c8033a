package fr.pelnenia.impact.model.data;
import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.ceaaccess.ext.IModelExtensionProvider;
import fr.pelnenia.ceaaccess.ext.MapModelExtensionProvider;
import fr.pelnenia.ceaaccess.metamodel.IMediatorModelData;
import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.ParametresDDF;
import fr.pelnenia.ceaaccess.model.us.PositionTraducteur;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.INativeProfil;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBart;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Dxf;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.TestExRy;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import java.util.ArrayList;
import java.util.List;

/**
 * Model view built on the facade's nodes. Most answers depend on the mode given at construction.
 */
public class ModelImpact implements IModelImpact
{
    private final IFacade facade;

    private final MotionNode motionNode;

    private final RafaleNode rafaleNode;

    private final TransducerNode transducerNode;

    private final ModelMode mode;

    @Override
    public int getAperturePrepVerif()
    {
        switch (this.mode)
        {
            case PrepVerif_Equilibrage :
            case PrepVerif_VerificationSabotAngleHauteur :
            case Calibration_Bart_PA :
            case Calibration_Bart_ExRy :
                if (ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION)))
                {
                    // With a TRL transducer the aperture counts both emission and reception
                    // arrays, so 16 elements give 32.
                    return (2 * ImpactTools.computeNbElements(getTransducer(EnumModeER.RECEPTION)));
                } else
                {
                    return ImpactTools.computeNbElements(getTransducer(EnumModeER.RECEPTION));
                }
            case PrepVerif_VerificationCaleVitesse :
                if (ImpactTools.isDecMulti(getTransducer(EnumModeER.RECEPTION)))
                {
                    // Reads the element count from the specimen speed context and caps it at 16
                    // channels. A probe that is not multi-element uses one channel.
                    return Math.min(16, this.getSpecimenSpeedContext().getNbElementsNode().getValue().intValue());
                } else
                {
                    return 1;
                }
            case PrepVerif_VerificationSabotVitesse :
                if (ImpactTools.isDecMulti(getTransducer(EnumModeER.RECEPTION)))
                {
                    // Same cap of 16, but the element count comes from the current transducer's
                    // wedge speed check.
                    return Math.min(16, this.facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getNbElementsNode().getValue().intValue());
                } else
                {
                    return 1;
                }
            default :
                // Outside prep and calibration modes, the aperture is the full element count of
                // the emission probe.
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
        // Delegates to the static form so the same channel logic can serve any immutable model.
        return getListVoiesReceptions(this, getCalibrationBart(), this.getBalayage(), ind_raf, ind_seq);
    }

    static int[] getListVoiesReceptions(IImmutableModelImpact model, CalibrationBart calibrationBart,
            Balayage balayage, int ind_raf, int ind_seq)
    {
        // A single-element probe always has one reception channel, index 0. This check comes
        // before the mode switch, so the modes below that throw never throw for such a probe.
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
                    // These modes are supported only for single-element probes.
                    throw new UnsupportedOperationException();
                case PrepVerif_Equilibrage :
                case PrepVerif_VerificationSabotAngleHauteur :
                case Calibration_Bart_PA :
                    // These modes use the balancing channel list for the sequence.
                    return getListVoiesEmissionsEquilibrage(model, ind_seq);
                case Calibration_Bart_ExRy :
                    TestExRy test = calibrationBart.getTestExRy();
                    List<Integer> list = new ArrayList<>();
                    int count = 0;

                    // Keeps, in increasing order, the indices whose reception flag is set. Flags
                    // true, false, true give channels 0 and 2. With no flag set the result is an
                    // empty array.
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
                    // Speed checks and part preparation use the channels set before the settings.
                    return getListVoiesAvantReglages(model);
                default :
                {
                    // Other modes take the reception channels from the scan settings for this
                    // burst and sequence.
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

                            // The array returned for the scan is shifted in place. With 32
                            // emission elements, reception channels 32 to 63 become 0 to 31.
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
        // Adds the offset to every value. A negative offset can bring values below zero.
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
        throw new UnsupportedOperationException("method IMediatorModelData getMediatorModelData() non supported");
    }

    final private MapModelExtensionProvider modelExtensionProvider = new MapModelExtensionProvider();

    /**
     * @see IImmutableModelImpact#getModelExtensionProvider()
     */
    @Override
    public IModelExtensionProvider getModelExtensionProvider()
    {
        return this.modelExtensionProvider;
    }

    public INativeTrajet getNativeTrajet()
    {
        if (this.hasTrajets())
        {
            // Uses the scan's trajectory first and falls back to the nominal one from the PE
            // calibration. Returns null when there are no trajectories or when both are unset.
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
        return getCalibrationBalayageNode().getBalayageNode().getNativeProfilNode().getValue();
    }

    @Override
    public int getNbElementsTraducteur()
    {
        // The element count comes from the emission probe's cutting. A matrix of 4 by 8 gives 32,
        // and any single-element cutting gives 1. Other cutting types throw.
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
        return ImpactTools.getNbPlan(this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
                .getBalayageSectorielNode().getDesorientationNode().getValue());
    }

    @Override
    public int getNbPointsFocalisationDiffPoints()
    {
        return ImpactTools.computeNbTirs(this.facade.getGlobalContext().getCurrentRafaleNode().getValue());
    }

    @Override
    public int getNbRafales()
    {
        // Assumes every line has as many scans as line 0. For example, 5 lines of 20 scans give
        // 100 bursts.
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
        return getNbSequences(this.getMode(), this.getReglagesUS(), ind_raf, getTransducer(EnumModeER.RECEPTION));
    }

    public static int getNbSequences(ModelMode mode, Reglages reglages, int ind_raf, final Transducer transducerR)
    {
        switch (mode)
        {
            case PrepVerif_Equilibrage :
            case PrepVerif_VerificationSabotAngleHauteur :
            case Calibration_Bart_PA :
                if (ImpactTools.isTRL(transducerR))
                {
                    // A TRL transducer counts both arrays, so 16 elements give 32 sequences. Other
                    // probes give one sequence per element.
                    return (2 * ImpactTools.computeNbElements(transducerR));
                } else
                {
                    return ImpactTools.computeNbElements(transducerR);
                }
            case PrepVerif_VerificationCaleVitesse :
            case PrepVerif_VerificationSabotVitesse :
            case PrepVerif_ZeroCalibration :
                // These checks, and the ExRy calibration below, run as a single sequence.
                return 1;
            case Calibration_Bart_ExRy :
                return 1;
            default :
                // Without US settings a single sequence is assumed.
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
        // Without US settings a single emission shot is assumed.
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
        return ServicesCivaModel.getNbTirsR(this.getReglagesUS(), ind_raf, ind_seq, ind_tirE);
    }

    @Override
    public int getNbVoies(int seq_index)
    {
        switch (getMode())
        {
            case PrepVerif_Equilibrage :
            case PrepVerif_VerificationSabotAngleHauteur :
            case Calibration_Bart_PA :
            case Calibration_Bart_ExRy :
                if (ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION)))
                {
                    int[] voiesE = getListVoiesEmissions(0, seq_index);
                    // For a TRL transducer each emission channel has a matching reception channel,
                    // so 16 emission channels give 32 channels. In every other case the count is
                    // the number of emission channels.
                    return 2 * voiesE.length;
                } else
                    break;
            default :
                break;
        }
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
        // Prep, verification and motion-setting modes always use segment 0.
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
                // Without a native trajectory, the segment is 1 when a wedge is mounted and 0
                // otherwise.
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
        // Planar geometries give 3 and cylindrical ones give 0. A CAD 2.5D geometry must be either
        // the plane or the cylinder kind; any other geometry throws.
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
        return ((ServicesCivaModel) this.getServicesCiva()).getParametresDDF(numLig, numRaf, numSeq, numTir);
    }

    @Override
    public ParametresDDF[] getParametresDDF()
    {
        // The shot count of sequence 0 is used for every sequence, and only line 0 and burst 0 are
        // read. Entries are stored sequence by sequence: with 3 sequences of 4 shots, the 12
        // entries put sequence 2, shot 1 at index 2 * 4 + 1 = 9. A zero count returns null, not an
        // empty array.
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
        return this.facade.getImpactNode().getPrepVerifNode().getCodeurNode();
    }

    private MotionNode getMotionNode()
    {
        return this.motionNode;
    }

    private IListRONode<Double> getResetPositionListNode()
    {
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

    /**
     * In replay mode the reference is searched in the whole impact model; otherwise it is searched
     * in the motion data.
     */
    private TransducerReference findTransducerReference(Transducer transducer)
    {
        return this.mode == ModelMode.Relecture
                ? ImpactReferenceTools.findTransducerReference(this.facade.getImpactNode().getValue(), transducer)
                : ImpactReferenceTools.findTransducerReference(this.getMotionNode().getValue(), transducer);
    }

    /**
     * In replay mode this uses the acquisition layout's offsets, in line with the trajectory.
     */
    private GroupReferenceNode getGroupReferenceNode()
    {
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
        // numInc is ignored: every line shares the positions of the first axis.
        return getFirstAxisPositionAccessor().getPosition(numBal);
    }

    @Override
    public int getNbBalayages(int ligne_index)
    {
        // ligne_index is ignored, for the same reason.
        return this.getFirstAxisPositionAccessor().getPositionCount();
    }

    @Override
    public double getPasBalayage()
    {
        int nbPos = getFirstAxisPositionAccessor().getPositionCount();
        if (nbPos > 1)
        {
            // Average step from first to last position. Ten positions from 0 to 90 give 10. The
            // result is negative if positions decrease, and fewer than two positions give 1.
            return (this.getFirstAxisPositionAccessor().getPosition(nbPos - 1) - this.getFirstAxisPositionAccessor().getPosition(0)) / (nbPos - 1);
        } else
        {
            return 1.d;
        }
    }

    @Override
    public EUnit getBalayageUnite()
    {
        // A time axis takes priority over an encoded axis. If neither is set the unit is
        // undefined.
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
        return getSecondAxisPositionAccessor().getPosition(numInc);
    }

    @Override
    public int getNbLignes()
    {
        return this.getSecondAxisPositionAccessor().getPositionCount();
    }

    @Override
    public double getPasIncrement()
    {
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
        // Reads the first axis, as the scan unit does.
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
        // Always returns a fresh, default position.
        return new PositionTraducteur();
    }

    /**
     * @see IImmutableModelImpact#getProfilDefauts2D(double[])
     */
    @Override
    public double[][] getProfilDefauts2D(double[] repere)
    {
        // Returns an empty profile, never null.
        return new double[0][0];
    }

    /**
     * Turns the positioning frame computed for the part, transducer and orientation into a
     * transformation.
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
        // Prep, verification and single-element calibration modes return an empty profile, not
        // null. Amplitude, gate, acquisition and replay modes compute it, and any other mode
        // throws.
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
                // Matrix products do not commute, so the control transform must stay on the left
                // of the local frame in this product.
                final Repere3D repereGlobal = Repere3D.ABSOLU
                        .transformer(getRepereControlTransform(piece, transducer, transducerPositionnning, orientation)
                                .mult(Transformation3D.repere(Repere3D.fromArray(repereLocal))));
                Geometrie geometrie = piece.getGeometrie();
                Weld weld = piece.getWeld();
                List<Dxf> dxfList = piece.getDxf();
                // The inspection face from the positioning picks which side of the part the
                // profile is cut on.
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

}
