/*
 * Adapts a Reglages settings object and native trajectory and profile objects to the
 * IServiceCivaUtils interface. Static helpers do the work: most of the count and list getters
 * return fixed defaults when the Reglages is null, and the trajectory and profile helpers read
 * from INativeTrajet and INativeProfil. Each instance method casts its Object arguments to the
 * expected concrete type and forwards to the matching static helper, so passing another type ends
 * in a ClassCastException. getTypeOnde is the only method that reads shared state, the reflection
 * display setting held in the global context.
 */
package fr.pelnenia.impact.access.util;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.access.model.IServiceCivaUtils;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.INativeProfil;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

public class ServiceCivaImpact implements IServiceCivaUtils {

    /**
     * Shared zero-row result returned by the profile helpers when no profile is loaded, so a
     * caller looping over the segments sees none; having no rows, it holds nothing a caller could
     * alter.
     */
    private static final double[][] nullProfilPiece = new double[0][];

    /**
     * With no Reglages the count is 1, so a caller looping over sequences still makes one pass;
     * otherwise the count for the given raf comes from reg.
     */
    public static int getNbSequences(Reglages reg,int raf){
        if ( reg==null ) return 1;
        return reg.getNbSequences(raf);
    }

    /**
     * Same null default of 1 as getNbSequences, keyed here by raf and seq.
     */
    public static int getNbTirsE(Reglages reg, int raf, int seq){
        if ( reg==null ) return 1;
        return reg.getNbTirsE(raf,seq);
    }



    /**
     * Null default of 1 again; here the count also depends on the emission shot tirE.
     */
    public static int getNbTirsR(Reglages reg, int raf, int seq, int tirE){
        if ( reg==null ) return 1;
        return reg.getNbTirsR(raf,seq,tirE);
    }

    /**
     * Forwards to reg with no null default, so this getter needs a non-null Reglages.
     */
    public static float[] getListAmplitudesReception(Reglages reg, int raf, int seq, int tirE, int tirR){
        return reg.getListAmplitudesReception(raf,seq,tirE,tirR);
    }

    public static float[] getListRetardsEmission(Reglages reg, int raf, int seq, int tirE){
        // A null Reglages yields a one-element array holding 0, that is a single zero delay.
        if ( reg==null ) return new float[]{0};
        float[] res = reg.getListRetardsEmission(raf,seq,tirE);
        return res;
    }
    public static float[] getListRetardsReception(Reglages reg, int raf, int seq, int tirE, int tirR){
        if ( reg==null ) return new float[]{0};
        float[] res = reg.getListRetardsReception(raf,seq,tirE,tirR);
        return res;
    }


    /**
     * With no Reglages the channel list is the single value 1.
     */
    public static int[] getListVoiesEmissions(Reglages reg,int raf, int seq){
        if ( reg==null ) return new int[]{1};
        return reg.getListVoiesEmissions(raf,seq);
    }

    public static int[] getListVoiesReceptions(Reglages reg,int raf, int seq){
        if ( reg==null ) return new int[]{1};
        return reg.getListVoiesReceptions(raf, seq);
    }


    /**
     * Always reads the delays of raf 0, then picks channel num_voie; with a null Reglages the list
     * is {0}, so num_voie 0 gives 0.0 and any other index throws ArrayIndexOutOfBoundsException.
     */
    public static double getRetardEmission(Reglages reg, int num_seq, int num_tir, int num_voie) {

        float[] rE = getListRetardsEmission(reg, 0, num_seq, num_tir);

        return rE[num_voie];
    }




    /**
     * Uses raf 0 and reception shot 0, with num_tir serving as the emission shot index; the float
     * delay at num_voie is widened to double.
     */
    public static double getRetardReception(Reglages reg, int num_seq, int num_tir, int num_voie) {
        float[] rR = ServiceCivaImpact.getListRetardsReception(reg, 0, num_seq, num_tir, 0);

        return rR[num_voie];
    }


    /**
     * Reads the index of the segment where the path enters the specimen; getTrajetUnique uses the
     * same value to locate its entry point.
     */
    public static int getNumeroSegmentDansPiece(INativeTrajet nativeTrajet){

        return nativeTrajet.getSpecimenInputIndex();
    }




    /**
     * Fetches the 3D path of sequence seq_index and shot tir_index, with 0 as the first index,
     * into trajCache and returns whatever array getTrajet3D gives back.
     */
    public static double[] getTrajetLocal(INativeTrajet nativeTrajet, int seq_index, int tir_index, double[] trajCache) {
        double[] trajets3D = nativeTrajet.getTrajet3D(0,seq_index,tir_index,trajCache);
        return trajets3D;
    }


    public static double[] getTrajetUnique(INativeTrajet nativeTrajet, double[] trajCache) {

        int input = nativeTrajet.getSpecimenInputIndex();
        // Points are packed four doubles each, so the entry point indexed by input starts at
        // 4*input; for example input 2 reads elements 8, 9 and 10 as its x, y and z.
        double[] trajets3D = nativeTrajet.getTrajetCentral(0,trajCache);

        // On translate le trajet sur son point d'entré
        Transformation3D.translation(new Vecteur3D(trajets3D[4 * input], trajets3D[4 * input + 1], trajets3D[4 * input + 2]).inv()).
                applyOnPoints(trajets3D,0,trajets3D.length/4,4);

        // The translation by the inverted entry-point vector is applied in place to all length/4
        // points, so the array returned is the one getTrajetCentral gave back.
        return trajets3D;
    }

    /**
     * Returns the segments of plane numPlan, or the shared empty array plus a warning on standard
     * error when no profile is loaded.
     */
    public static double[][] getProfil2D(INativeProfil nativeProfil,int numPlan){
        if (nativeProfil == null){
            System.err.println("WARNING : No profile loaded from your configuration");
            return nullProfilPiece;
        }
        return nativeProfil.getSegments(numPlan);
    }

    /**
     * Same null handling as getProfil2D, but for the reflected segments of the plane.
     */
    public static double[][] getReflectedProfil2D(INativeProfil nativeProfil,int numPlan){
        if (nativeProfil == null){
            System.err.println("WARNING : No profile loaded from your configuration");
            return nullProfilPiece;
        }
        return nativeProfil.getReflectedSegments(numPlan);
    }


    /**
     * Each override from here on casts the untyped argument and delegates to the static helper of
     * the same name.
     */
    @Override
    public int getNbSequences(Object reglagesUS, int ind_raf) {
        return ServiceCivaImpact.getNbSequences((Reglages) reglagesUS,ind_raf);
    }

    @Override
    public int getNbTirsE(Object reglagesUS, int ind_raf, int ind_seq) {
        return ServiceCivaImpact.getNbTirsE((Reglages)reglagesUS,ind_raf,ind_seq);
    }
    @Override
    public int getNbTirsR(Object reglagesUS, int ind_raf, int ind_seq, int ind_tirE) {
        return ServiceCivaImpact.getNbTirsR((Reglages)reglagesUS,ind_raf,ind_seq,ind_tirE);
    }

    @Override
    public float[] getListAmplitudesReception(Object reglagesUS, int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
        return ServiceCivaImpact.getListAmplitudesReception((Reglages)reglagesUS,ind_raf,ind_seq,ind_tirE,ind_tirR);
    }

    @Override
    public float[] getListRetardsEmission(Object reglagesUS, int ind_raf, int ind_seq, int ind_tirE) {
        return ServiceCivaImpact.getListRetardsEmission((Reglages)reglagesUS,ind_raf,ind_seq,ind_tirE);
    }

    @Override
    public float[] getListRetardsReception(Object reglagesUS, int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
        return ServiceCivaImpact.getListRetardsReception((Reglages)reglagesUS,ind_raf,ind_seq,ind_tirE,ind_tirR);
    }

    @Override
    public int[] getListVoiesEmissions(Object reglagesUS, int ind_raf, int ind_seq) {
        return ServiceCivaImpact.getListVoiesEmissions((Reglages)reglagesUS,ind_raf,ind_seq);
    }

    @Override
    public int[] getListVoiesReceptions(Object reglagesUS, int ind_raf, int ind_seq) {
        return ServiceCivaImpact.getListVoiesReceptions((Reglages)reglagesUS,ind_raf,ind_seq);
    }

    /**
     * Fetches the current reflection display setting through the global context node chain on
     * every call, then combines it with the given Balayage through ImpactTools.getTypeOndeMask.
     */
    @Override
    public int getTypeOnde(Object balayage) {
        EnumReflexionDisplay reflexionDisplay = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().getValue();
        Balayage bal = ((Balayage) balayage);
        return ImpactTools.getTypeOndeMask(bal,reflexionDisplay);
    }

    @Override
    public double getRetardEmission(Object reglagesUS, int num_seq, int num_tir, int num_voie) {
        return ServiceCivaImpact.getRetardEmission((Reglages) reglagesUS,num_seq,num_tir,num_voie);
    }

    @Override
    public double getRetardReception(Object reglagesUS, int num_seq, int num_tir, int num_voie) {
        return ServiceCivaImpact.getRetardReception((Reglages) reglagesUS,num_seq,num_tir,num_voie);
    }

    @Override
    public int getNumeroSegmentDansPiece(Object nativeTrajets) {
        return ServiceCivaImpact.getNumeroSegmentDansPiece((INativeTrajet) nativeTrajets);
    }

    @Override
    public double[] getTrajetLocal(Object nativeTrajets, int seq_index, int tir_index, int typeOnde,double[] trajCache) {
        return ServiceCivaImpact.getTrajetLocal((INativeTrajet) nativeTrajets,seq_index,tir_index,trajCache);
    }

    @Override
    public double[] getTrajetUnique(Object nativeTrajets, int typeOnde,double[] trajCache) {
        return ServiceCivaImpact.getTrajetUnique((INativeTrajet) nativeTrajets,trajCache);
    }

    public double[][] getProfil2D(Object nativeProfil,int numPlan){
        return ServiceCivaImpact.getProfil2D((INativeProfil) nativeProfil,numPlan);
    }

    public double[][] getReflectedProfil2D(Object nativeProfil,int numPlan){
        return ServiceCivaImpact.getReflectedProfil2D((INativeProfil) nativeProfil,numPlan);
    }



}
