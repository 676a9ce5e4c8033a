/*
 * Adapts an IModelImpactServices source to the IModelUS interface, so that code expecting an
 * ultrasonic model can read the impact data. Most getters forward straight to the services object.
 * Integer unit codes and the plan-type enum are converted on the way. A few methods build objects
 * of their own: a ChampSonsEx piece description from the parametric geometry, and a ModelUSSimple
 * built from a reconstruction model plus a single scan position. Sensor control frames are cached
 * per line and burst, and the profile-reflection and TOFD extensions are registered once at
 * construction. Many interface operations throw UnsupportedOperationException instead of returning
 * data.
 */
package fr.pelnenia.impact.access.model;

import fr.pelnenia.amtools.html.HtmlTreeNode;
import fr.pelnenia.ceaaccess.ext.IModelExtensionProvider;
import fr.pelnenia.ceaaccess.ext.MapModelExtensionProvider;
import fr.pelnenia.ceaaccess.metamodel.IMediatorModelData;
import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.IProfilReflection;
import fr.pelnenia.ceaaccess.model.us.EspaceRepresentation;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.ceaaccess.model.us.ModelUSSimple;
import fr.pelnenia.ceaaccess.model.us.ParametresDDF;
import fr.pelnenia.ceaaccess.model.us.PositionTraducteur;
import fr.pelnenia.ceaaccess.model.us.tofd.ITofdModel;
import fr.pelnenia.ceaaccess.model.us.trajets.ITrajetUSAccessor;
import fr.pelnenia.ceaaccess.swig.DA_Point;
import fr.pelnenia.ceaaccess.us.ModelUsFactory;
import fr.pelnenia.champsons.champsonsextend.ChampSonsEx;
import fr.pelnenia.champsons.modelsession.IChampSonsModelContext;
import fr.pelnenia.impact.access.specimen.IProfilProvider;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumOrientationWeld;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.ChoixCalcul;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.ChoixModele;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.Concatenation;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.ControleCylindre;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.ControlePlan;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.ModeleReconstruction;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.ModeleSimple;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.ParametrageTrajets;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.Tir;
import fr.pelnenia.piece.piecemodels.ConfigurationSoudure;
import fr.pelnenia.piece.piecemodels.Cylindre;
import fr.pelnenia.piece.piecemodels.GeometrieCourbe;
import fr.pelnenia.piece.piecemodels.GeometrieLongitudinal;
import fr.pelnenia.piece.piecemodels.Piece;
import fr.pelnenia.piece.piecemodels.Plane;
import fr.pelnenia.piece.piecemodels.Soudure;
import fr.pelnenia.piece.piecemodels.SoudureBAB;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.v3d.scene.piece.accessors.IPieceGeometryAccessor;
import fr.pelnenia.v3d.scene.positioning.data.ICodersModel;
import fr.pelnenia.zonepanel.zonepanelmodels.ZonePanel;

import java.beans.PropertyVetoException;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Model US impact.
 *
 */
public class ModelUSImpact implements IModelUS {
    
    /**
     * Source of every value this adapter forwards; the same object is also handed to both model
     * extensions created in the constructor, so they read the same data.
     */
    private final IModelImpactServices modelImpactServices;
    
    /**
     * Holds extension objects keyed by interface class. It is filled once in the constructor and
     * getModelExtensionProvider returns this same instance on every call.
     */
    private final MapModelExtensionProvider modelExtensionProvider;

    /**
     * Control frames keyed by the (numLig, numRaf) pair. Entries are added on first lookup and
     * never removed, so a frame stays for the lifetime of this adapter.
     */
    private final Map<MapKey2<Integer, Integer>, double[]> repereControlCache = new HashMap<>();

    /**
     * Registers ProfilReflection under IProfilReflection and TofdModel under ITofdModel, both
     * built on the given services object, so callers can look them up by interface class through
     * getModelExtensionProvider.
     */
    public ModelUSImpact(IModelImpactServices modelImpactServices, IProfilProvider profilProvider) {
        this.modelImpactServices = modelImpactServices;
        this.modelExtensionProvider = new MapModelExtensionProvider();
        this.modelExtensionProvider.addModelExtension(IProfilReflection.class, 
                new ProfilReflection(modelImpactServices, profilProvider));
        this.modelExtensionProvider.addModelExtension(ITofdModel.class, new TofdModel(modelImpactServices));
    }
    
    /**
     * Single access point for the services object; every method except the two offset getters near
     * the end reads through it.
     */
    private IModelImpactServices getModelImpactServices() {
        return this.modelImpactServices;
    }

    /**
     * Hysteresis handling is not offered here: this method, getCurrentHysteresisOffset,
     * getOffsetHysteresis, isHysteresisAvailable and setOffsetHysteresis all throw. Even the
     * availability check throws instead of returning false, so callers cannot probe for support
     * this way.
     */
    @Override
    public void cancelOffsetHysteresis() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void exportLoisRetards(File file) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void exportTrajets(File file) {
        throw new UnsupportedOperationException();
    }

    @Override
    public File formatHtmlInfo() {
        throw new UnsupportedOperationException();
    }

    /**
     * Only the shot index is passed, with no sequence. initModeleReconstruction relies on this and
     * reuses the same angle for a given shot index in every sequence.
     */
    @Override
    public double getAngle(int tir_index) {
        return getModelImpactServices().getAngle(tir_index);
    }

    @Override
    public double getBalayage(int numInc, int numBal) {
        return getModelImpactServices().getBalayage(numInc, numBal);
    }

    @Override
    public EUnit getBalayageUnite() {
        // The services report the scan unit as an integer code, and convertUnit turns it into an
        // EUnit.
        return convertUnit(getModelImpactServices().getBalayageUnite());
    }
    
    /**
     * Maps integer unit codes to EUnit: 1 is scalar, 2 to 5 are time units from seconds down to
     * nanoseconds, 6 to 8 are lengths from metre to millimetre, and 9 is degrees. Any other code,
     * including 0 or a negative value, gives Unite_indefini instead of failing. For example, 7
     * yields Unite_centimetre.
     */
    private static EUnit convertUnit(int unit) {
        switch(unit) {
            case 1 : return EUnit.Unite_scalaire;
            
            case 2 : return EUnit.Unite_seconde;
            case 3 : return EUnit.Unite_milliseconde;
            case 4 : return EUnit.Unite_microseconde;
            case 5 : return EUnit.Unite_nanoseconde;
            
            case 6 : return EUnit.Unite_metre;
            case 7 : return EUnit.Unite_centimetre;
            case 8 : return EUnit.Unite_millimetre;
            
            case 9 : return EUnit.Unite_degre;
            default : return EUnit.Unite_indefini;
        }
    }

    /**
     * Builds a piece description for the sound-field side. It adds a weld section only when the
     * parametric piece has a weld, then either a plane (for a Parallelepipede) or a cylinder (for
     * every other geometry). The geometry is read again from the services at each step, not held
     * in a local.
     */
    @Override
    public ChampSonsEx getChampsonsEx() {
        ChampSonsEx champSonsEx = new ChampSonsEx();

        Piece p = new Piece();
        try {
            //WELD
            if (getModelImpactServices().getPieceParametrique().getWeld() != null) {
                // The weld is cast to WeldSTS, so any other weld type raises ClassCastException
                // here, before any piece is attached.
                Soudure s = new Soudure (); 
                SoudureBAB sBAB = new SoudureBAB(); 
                ConfigurationSoudure configSoudure = new ConfigurationSoudure();
                WeldSTS weld = (WeldSTS) getModelImpactServices().getPieceParametrique().getWeld();
                // An axial weld gets a longitudinal weld geometry; every other orientation gets a
                // curved one.
                if (weld.getOrientation() == EnumOrientationWeld.AXIAL) {
                    configSoudure.setGeometrieLongitudinal(new GeometrieLongitudinal());
                } else {
                    configSoudure.setGeometrieCourbe(new GeometrieCourbe());
                }
                sBAB.setConfigurationSoudure(configSoudure);
                s.setSoudureBAB(sBAB);
                p.setSoudure(s );
            }
            //GEO
            if (getModelImpactServices().getPieceParametrique().getGeometrie() instanceof Parallelepipede) {
                Parallelepipede para = (Parallelepipede) getModelImpactServices().getPieceParametrique().getGeometrie();
                Plane plane = new  Plane();
                // Only the plate thickness is carried over, narrowed from double to float.
                plane.setEpaisseur((float) para.getEpaisseur());
                p.setPlane(plane );
            } else {
                // A nozzle gives its first cylinder, and a Cao2D5Cyl gives its revolution radius.
                // Any other geometry must be a CylindreExterne here, or the cast fails.
                Geometrie geo = getModelImpactServices().getPieceParametrique().getGeometrie();
                CylindreExterne cylExt = new CylindreExterne();
                if (isNozzle()) {
                    cylExt = ((Nozzle) (Object) geo).getFirstCylinder();
                } else if (isCao2D5Cyl()) {
                    // For Cao2D5Cyl only the outer radius is set, on a freshly created
                    // CylindreExterne, so the thickness read below is whatever a new
                    // CylindreExterne holds.
                    cylExt.setRayonExterne(((Cao2D5Cyl) geo).getRayonRevol());
                } else {
                    cylExt = (CylindreExterne) geo; // default cylinder
                }

                Cylindre cyl = new Cylindre();
                // Radius and thickness are narrowed to float for the Cylindre setters.
                cyl.setRayon((float) cylExt.getRayonExterne());
                cyl.setEpaisseur((float) cylExt.getEpaisseur());
                p.setCylindre(cyl );
            }
            
            // The piece is attached only after both sections are filled. A veto raised earlier
            // leaves the returned ChampSonsEx without a piece.
            champSonsEx.setPiece(p );
        } catch (PropertyVetoException e) {
            // A PropertyVetoException from any setter is printed and not rethrown. The caller
            // still receives a ChampSonsEx, possibly incomplete.
            e.printStackTrace();
        }
        return champSonsEx;
    }

    /**
     * These three predicates each fetch the geometry again from the services on every call. The
     * callers check isCylinder first, so an object matching several types takes the first branch
     * that applies.
     */
    private boolean isCylinder() {
        return getModelImpactServices().getPieceParametrique().getGeometrie() instanceof CylindreExterne;
    }
    private boolean isNozzle() {
        // The cast to Object keeps the instanceof test legal whatever the static relation between
        // Nozzle and Geometrie is; the same cast appears wherever a geometry is turned into a
        // Nozzle.
        return (Object) getModelImpactServices().getPieceParametrique().getGeometrie() instanceof Nozzle;
    }
    private boolean isCao2D5Cyl() {
        return getModelImpactServices().getPieceParametrique().getGeometrie() instanceof Cao2D5Cyl;
    }

    @Override
    public int getChoixSautLigne() {
        return getModelImpactServices().getChoixSautLigne();
    }

    @Override
    public int getChoixTrajIncBal() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ICodersModel getCodersModel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public IChampSonsModelContext getCSModelContext() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getCurrentHysteresisOffset() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double[] getDecalagePseudoTrad(int seq_index) {
        return getModelImpactServices().getDecalagePseudoTrad(seq_index);
    }

    @Override

    public double[] getDecalageVoie(int seq_index, int voie_index) {
        return getModelImpactServices().getDecalageVoie(seq_index, voie_index);
    }

    /**
     * Builds the reconstruction settings for a time offset t0. It sets up a concatenation, a
     * simple model with plane control, cylinder control when the geometry is cylindrical, and one
     * Tir for each (sequence, emission shot) pair. For example, 2 sequences with 3 and 1 shots
     * give 4 Tir entries: (0,0), (0,1), (0,2) and (1,0).
     */
    private ModeleReconstruction initModeleReconstruction(double t0) {

        ModeleReconstruction mod = new ModeleReconstruction();
        try {
            // Concatenation
            mod.setConcatenation(new Concatenation());

            // Modele
            ChoixModele choixmod = new ChoixModele();
            // Choice 0 selects the simple model that is filled in below and attached with
            // setModeleSimple.
            choixmod.setChoix(0); // Modele Simple

            ModeleSimple ms = new ModeleSimple();

            // plan
            ControlePlan cp = new ControlePlan();
            // t0 becomes the time offset of plane control, and the same value is applied to
            // cylinder control below, so both controls stay aligned in time.
            cp.setOffsetTemps(t0);
            ms.setControlePlan(cp);

            // Cylindre
            if (isCylinder() || isNozzle() || isCao2D5Cyl()) {
                ControleCylindre cce = new ControleCylindre();
                Geometrie geo = getModelImpactServices().getPieceParametrique().getGeometrie();
                CylindreExterne ce = new CylindreExterne();
                if(isCylinder()) {
                    ce = (CylindreExterne) geo;
                } else if(isNozzle()) {
                    Nozzle nozzle = (Nozzle) (Object) geo;
                    ce = nozzle.getFirstCylinder();
                } else if(isCao2D5Cyl()) {
                    Cao2D5Cyl cao2D5Cyl = (Cao2D5Cyl) geo;
                    ce.setRayonExterne(cao2D5Cyl.getRayonRevol());
                }
                
                // Type 1 switches the simple model to cylinder control, which matches the
                // ControleCylindre attached just below.
                ms.setTypeControleSimple(1); // Cylindre

                // The inner radius is the outer radius minus the thickness. For example, an outer
                // radius of 50 and a thickness of 8 give 42, in the geometry's own units.
                cce.setRayonInterne(ce.getRayonExterne() - ce.getEpaisseur());
                cce.setControlePosition(1); // ControleExterne;

                cce.setOffsetTemps(t0);

                ms.setControleCylindre(cce);
            }

            choixmod.setModeleSimple(ms);
            mod.setChoixModele(choixmod);

            // trajets
            ParametrageTrajets traj = new ParametrageTrajets();

            // Sequences and shots are counted with the overloads that take no burst index, so the
            // shot list follows the services' default burst.
            int nbseq = getNbSequences();
            for (int s = 0; s < nbseq; s++) {
                int nbtir = getNbTirsE(s);
                for (int t = 0; t < nbtir; t++) {
                    Tir tir = new Tir();
                    tir.setNumSeq(s);
                    tir.setNumTir(t);

                    // The angle is looked up by the shot index t alone. A NaN angle is stored as
                    // 0, so every Tir holds a number.
                    double angle = getAngle(t);
                    tir.setAngle(Double.isNaN(angle) ? 0 : angle);
                    // Entry time and emergence-point offset are both fixed at zero for every shot.
                    tir.setTempsEntree(0.0);

                    tir.setOffsetPtEmerg(0.0);

                    traj.addTirs(tir);
                }
            }
            ChoixCalcul cc = new ChoixCalcul();
            cc.setParametrageTrajets(traj);
            mod.setChoixCalcul(cc);

        } catch (PropertyVetoException e) {
            // As in getChampsonsEx, a veto is printed and the partially built model is still
            // returned.
            e.printStackTrace();
        }

        return mod;
    }

    @Override
    public EspaceRepresentation getEspaceRepresentation(double first_time, double last_time, int mode)
            throws InterruptedException {
        // A new simple model is built on each call, using first_time as its time offset. The cast
        // assumes the factory returns a ModelUSSimple.
        ModelUSSimple modelUS = (ModelUSSimple) getModelUSSimple(first_time);
        return modelUS.getEspaceRepresentation(first_time, last_time,  mode);
        
    }

    @Override
    public ETypePlanControle getETypePlanControle() {
        return convertFromImpactPlanControle(getModelImpactServices().getETypePlanControle());
    }
    
    /**
     * The three impact plan types map one-to-one to their counterparts. Any other constant falls
     * out of the switch and throws UnsupportedOperationException, and a null argument makes the
     * switch throw NullPointerException.
     */
    private ETypePlanControle convertFromImpactPlanControle(IModelImpactServices.ETypePlanControleImpact planControleImpact) {
        switch(planControleImpact) {
            case Parallel: return ETypePlanControle.Parallel;
            case Orthogonal: return ETypePlanControle.Orthogonal;
            case Oblique: return ETypePlanControle.Oblique;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public double getFrequenceCentrale() {
        return getModelImpactServices().getFrequenceCentrale();
    }

    @Override
    public HtmlTreeNode getHtmlTreeNode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getIncrement(int numInc) {
        return getModelImpactServices().getIncrement(numInc);
    }

    @Override
    public EUnit getIncrementUnite() {
        // The increment unit goes through the same integer-code conversion as the scan unit.
        return convertUnit(getModelImpactServices().getIncrementUnite());
    }

    @Override
    public float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
        return getModelImpactServices().getListAmplitudesReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
    }

    @Override
    public float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE) {
        return getModelImpactServices().getListRetardsEmission(ind_raf, ind_seq, ind_tirE);
    }

    @Override
    public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
        return getModelImpactServices().getListRetardsReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
    }

    @Override
    public float[] getListRetardsReceptionAcquisition(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
        return getModelImpactServices().getListRetardsReceptionAcquisition(ind_raf, ind_seq, ind_tirE, ind_tirR);
    }

    @Override
    public int[] getListVoiesEmissions(int ind_raf, int ind_seq) {
        return getModelImpactServices().getListVoiesEmissions(ind_raf, ind_seq);
    }

    @Override
    public int[] getListVoiesReceptions(int ind_raf, int ind_seq) {
        return getModelImpactServices().getListVoiesReceptions(ind_raf, ind_seq);
    }

    @Override
    public double getLongueurOndeDansCouplant() {
        return getModelImpactServices().getLongueurOndeDansCouplant();
    }

    @Override
    public IMediatorModelData getMediatorModelData() {
        throw new UnsupportedOperationException();
    }

    @Override
    public IModelExtensionProvider getModelExtensionProvider() {
        // Always the instance filled in the constructor; extensions added to it later are visible
        // to every caller.
        return modelExtensionProvider;
    }

    @Override
    public int getNbBalayages(int ligne_index) {
        return getModelImpactServices().getNbBalayages(ligne_index);
    }

    @Override
    public int getNbElementsTraducteur() {
        return getModelImpactServices().getNbElementsTraducteur();
    }

    @Override
    public int getNbGroupesTirs() {
        return getModelImpactServices().getNbGroupesTirs();
    }

    @Override
    public int getNbLignes() {
        return getModelImpactServices().getNbLignes();
    }

    @Override
    public int getNbPointsFocalisationDiffPoints() {
        return getModelImpactServices().getNbPointsFocalisationDiffPoints();
    }

    @Override
    public int getNbRafales() {
        return getModelImpactServices().getNbRafales();
    }

    @Override
    public int getNbSequences() {
        return getModelImpactServices().getNbSequences();
    }

    @Override
    public int getNbSequences(int ind_raf) {
        return getModelImpactServices().getNbSequences(ind_raf);
    }

    @Override
    public int getNbTirsE(int seq_index) {
        return getModelImpactServices().getNbTirsE(seq_index);
    }

    @Override
    public int getNbTirsE(int ind_raf, int ind_seq) {
        return getModelImpactServices().getNbTirsE(ind_raf, ind_seq);
    }

    @Override
    public int getNbTirsR(int seq_index, int tirE) {
        return getModelImpactServices().getNbTirsR(seq_index, tirE);
    }

    @Override
    public int getNbTirsR(int ind_raf, int ind_seq, int ind_tirE) {
        return getModelImpactServices().getNbTirsR(ind_raf, ind_seq, ind_tirE);
    }

    @Override
    public int getNbVoies(int seq_index) {
        return getModelImpactServices().getNbVoies(seq_index);
    }

    @Override
    public String getNomMateriauPiece() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getNumeroSegmentDansPiece() {
        return getModelImpactServices().getNumeroSegmentDansPiece();
    }

    @Override
    public double getOffsetHysteresis(int numLig) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getOrientationPlanReconstruction() {
        return getModelImpactServices().getOrientationPlanReconstruction();
    }

    @Override
    public int getOuvertureBalayageSimple() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ParametresDDF getParametresDDF(int numLig, int numRaf, int numSequence, int numTir) {
    	throw new UnsupportedOperationException();
    }

    @Override
    public double getPasBalayage() {
        return getModelImpactServices().getPasBalayage();
    }

    @Override
    public float getPasBalayageSimple() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getPasIncrement() {
        return getModelImpactServices().getPasIncrement();
    }

    @Override
    public IPieceGeometryAccessor getPieceGeometryAccessor() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double[] getPointsFocalisationDiffPoints() {
        throw new UnsupportedOperationException();
    }

    @Override
    public PositionTraducteur getPositionTraducteur() {
        throw new UnsupportedOperationException();
    }


    @Override
    public double[][] getProfilDefauts2D(double[] repere) {
        return getModelImpactServices().getProfilDefauts2D(repere);
    }


    @Override
    public double[][] getProfilPiece2D(double[] repere) {
        return getModelImpactServices().getProfilPiece2D(repere);
    }

    /**
     * Checks the cache first and asks the services only on a miss. A null result is stored as
     * well, but get cannot tell it from a miss, so a null frame is fetched again on every call.
     * The cached array itself is returned, so a caller that writes into it changes later results
     * for the same key.
     */
    @Override
    public double[] getRepereControleCapteur(int numLig, int numRaf) {
        MapKey2<Integer,Integer> key = new MapKey2<>(numLig, numRaf);
        double[] repereControl = repereControlCache.get(key);
        if(repereControl == null) {
            repereControl = getModelImpactServices().getRepereControleCapteur(numLig, numRaf);
            repereControlCache.put(key, repereControl);
        }
        return repereControl;
    }


    @Override
    public double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int num_seq) {
        return getModelImpactServices().getRepereControlePseudoCapteur(numLig, numRaf, num_seq);
    }

    /**
     * Only the sequence, shot and channel indices reach the services. num_inc and num_bal are
     * ignored, so the delay is the same at every scan position; getRetardReception below does the
     * same.
     */
    @Override
    public double getRetardEmission(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie) {
        return getModelImpactServices().getRetardEmission(num_seq, num_tir, num_voie);
    }

    @Override
    public double getRetardReception(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie) {
       return getModelImpactServices().getRetardReception(num_seq, num_tir, num_voie);
    }

    @Override
    public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode) {
       return getModelImpactServices().getTrajet3D(inc_index, bal_index, seq_index, tir_index, ondeMode);
    }

    @Override
    public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] trajCache) {
        return getModelImpactServices().getTrajet3D(inc_index, bal_index, seq_index, tir_index, ondeMode, trajCache);
    }

    @Override
    public double[] getTrajet3DRepereControle(int inc_index, int bal_index, int seq_index, int tir_index,
            int ondeMode, double[] trajCache) {
        throw new UnsupportedOperationException();
    }

    /**
     * The returned accessor calls the services directly on each request. The ondeMode given here
     * is not captured; each call uses the ondeMode passed to it.
     */
    @Override
    public ITrajetUSAccessor buildTrajetUSAccessor(final int ondeMode) {       
        return new ITrajetUSAccessor() {
            
            public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode) {
               return ModelUSImpact.this.getModelImpactServices().getTrajet3D(inc_index, bal_index, seq_index, tir_index, ondeMode);
            }
            
            @Override
            public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] trajCache) {
               return ModelUSImpact.this.getModelImpactServices().getTrajet3D(inc_index, bal_index, seq_index, tir_index, ondeMode, trajCache);
            }
        };
    }

    @Override
    public int getTypeEmission() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getTypeOndes() {
        return getModelImpactServices().getTypeOndes();
    }

    @Override
    public int getTypePlanControle() {
        return getModelImpactServices().getTypePlanControle();
    }

    @Override
    public int getTypeSensOrientation() {
        return getModelImpactServices().getTypeSensOrientation();
    }

    @Override
    public double getVitessePieceOndeL() {
        return getModelImpactServices().getVitessePieceOndeL();
    }

    @Override
    public double getVitessePieceOndeT() {
        return getModelImpactServices().getVitessePieceOndeT();
    }

    @Override
    public double getVitesseSabotOndeL() {
        return getModelImpactServices().getVitesseSabotOndeL();
    }

    @Override
    public ZonePanel getZonePanelClone() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasAngle() {
        return getModelImpactServices().hasAngle();
    }

    @Override
    public boolean hasTrajets() {
        return getModelImpactServices().hasTrajets();
    }

    @Override
    public void initDeplacement(float pasBalayage, int nbPasBalayage, float pasIncremental, int nbPasIncremental, int choixTrajIncBal, int choixSautLigne, ICodersModel codersModel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isConfigurationBalayageSimple() {
        throw new UnsupportedOperationException();
    }

    /**
     * The DDF configuration is always reported as absent; getParametresDDF throws if called
     * anyway.
     */
    @Override
    public boolean isConfigurationDDF() {
        return false;
    }

    @Override
    public boolean isDecoupageLineaire() {
        return getModelImpactServices().isDecoupageLineaire();
    }

    @Override
    public boolean isHysteresisAvailable() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isInstrumented() {
        return getModelImpactServices().isInstrumented();
    }

    @Override
    public boolean isModeleUnisequentielUniforme() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isMultiElem() {
        return getModelImpactServices().isMultiElem();
    }

    @Override
    public boolean isNumeroSegmentDansPieceOK() {
        return getModelImpactServices().isNumeroSegmentDansPieceOK();
    }

    @Override
    public boolean isTOFDModel() {
        return getModelImpactServices().isTOFDModel();
    }

    @Override
    public boolean isValid() {
        return getModelImpactServices().isValid();
    }

    @Override
    public Repere3D positionZonePanel(ZonePanel zonepanel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void recherchePointsExtremes(String desc, double[] pts) {
    	throw new UnsupportedOperationException();
    }

    @Override
    public void releaseResources() {
        getModelImpactServices().releaseResources();
    }

    @Override
    public void saveTo(File modFile) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveTrajets(File file) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOffsetHysteresis(double offset) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DA_Point transformCapteurVersPiece(long lig_index, long bal_index, DA_Point pt) {
        throw new UnsupportedOperationException();
    }

	@Override
	public Signal getReferenceSignal() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPeriodeEchantillonageSignalRef() {
		throw new UnsupportedOperationException();
		}

    /**
     * A fixed 0 is returned; nothing is read from the services.
     */
    @Override
    public double getCouplantVelocity() {
        return 0;
    }

    @Override
    public double[] getCartesianControlOffsets() {
        // These two offset getters read the field directly instead of going through
        // getModelImpactServices, with the same result.
        return modelImpactServices.getCartesianControlOffsets();
    }

    @Override
    public double[] getCylindricalControlOffsets() {
        return modelImpactServices.getCylindricalControlOffsets();
    }

    @Override
    public int getNbTirs(int seq) throws InterruptedException {
        // The shot count for a sequence is the emission shot count from the overload without a
        // burst index.
        return getNbTirsE(seq);
    }

    // IMPACT
    public boolean isFTP() {
        return getModelImpactServices().isFTP();
    }
    
    // IMPACT
    public boolean isATFM() {
    	return getModelImpactServices().isATFM();
    }

    /**
     * Builds a standalone simple model for time offset t0. It makes a new reconstruction model,
     * then a positions array holding a single line with a single scan point: positions[0][0] =
     * {getIncrement(0), getBalayage(0, 0)}. Nothing is cached, so each call redoes all of this
     * work.
     */
    public IModelUS getModelUSSimple(double t0) {
        ModeleReconstruction modeleReconstruction = null;
        modeleReconstruction = initModeleReconstruction(t0);

        // update position
        int nl = 1; // impact
        // The arrays are sized for exactly one line and one scan point, whatever getNbLignes or
        // getNbBalayages report. nl and nb must stay at 1 unless these allocations grow with them,
        // or the loops index past the arrays.
        double[][][] positions = new double[1][][];
        for (int l = 0; l < nl; l++) {
            double increment = getIncrement(l);
            int nb = 1; //impact
            positions[l] = new double[1][2];

            for (int b = 0; b < nb; b++) {
                positions[l][b][0] = increment;  // increment
                positions[l][b][1] = getBalayage(l, b); // balayage
            }
        }

        return ModelUsFactory.buildModelUSSimple(modeleReconstruction, positions);
    }
}
