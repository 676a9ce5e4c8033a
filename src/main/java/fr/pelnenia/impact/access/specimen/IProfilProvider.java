package fr.pelnenia.impact.access.specimen;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.uimodel.PieceParametrique;

import java.awt.geom.AffineTransform;

public interface IProfilProvider {

    /**
     * Returns the piece segments according to the localoffset repere
     * @param repere
     * @return piece segments as a double[] of paires (x0,y0,x1,y1..)
     */
    public double[][] getProfilPiece(double[] repere);

    /**
     * Returns the mirror segments according to the maximum number of skips and the piece segments and the localoffset repere
     * @param repere
     * @return mirror segments as a double[] of paires (x0,y0,x1,y1..)
     */
    public default double[][] getReflectedProfilPiece(double[] repere){
        // Needs the application and its properties to be ready, because the skip count comes from
        // the global maximum.
        return getReflectedProfilPiece(repere,GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax());
    }

    /**
     * The returned mirror segments depend on countOfSkips and on repere.
     */
    public double[][] getReflectedProfilPiece(double[] repere, int countOfSkips);

    /**
     * Returna the affine transformation according to the number of skips
     * @param countOfSkips
     * @return affinetransform
     */
    public AffineTransform getReflectionTransform(int countOfSkips );


    public void setSpecimen(PieceParametrique pieceParametrique);
    public void resetSpecimen();
}
