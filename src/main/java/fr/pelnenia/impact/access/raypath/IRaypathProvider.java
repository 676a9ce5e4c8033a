package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.m2m.capture.collection.list.IntList;

/**
 * Gives the specimen, the transducer frame and the local ray paths for each shot of the current
 * mobility state.
 */
public interface IRaypathProvider {

    public void setSpecimen(PieceParametrique pieceParametrique);
    public void resetSpecimen();

    public PieceParametrique getSpecimen();
    public INode<PieceParametrique> getSpecimenNode();

    /**
     * Sets the transducer mobility writing 1) the offset local position in [timeOfFlight*simulationSpeed] and the current index state of the mobility (NumTir).
     * 2) the local (2D) paths corresponding to the local offset position written in 1).<br>
     *
     * @param offset localOffset in [timeOfFlight*simulationSpeed]
     * @param indexes the current index states of the mobility
     * @return information concerning the settings are written in the intList and the 3D offset local
     * position is send back by the return of the function (a double array).
     */
    public double[] getRepereTransducer(float offset, IntList indexes);

    /**
     * Same as the full overload with reflected and local both false.
     */
    public default double[] getRaypathLocal(int shotIndex, double[] raypahCache){
        return getRaypathLocal(shotIndex, raypahCache, false,false);
    }

    /**
     * Same as the full overload with local false.
     */
    public default double[] getRaypathLocal(int shotIndex, double[] raypathCache, boolean reflected){
        return getRaypathLocal(shotIndex, raypathCache, reflected, false);
    }

    public double[] getRaypathLocal(int shotIndex, double[] raypahCache, boolean reflected, boolean local);

    public Patchwork getPatchwork();

    public int getInputSegment();

    /**
     * Counts only the shots that are not reflected.
     */
    public default int getShotCount() { return getShotCount(false); }

    public int getShotCount(boolean reflected);

    public INativeTrajet getNativeTrajetNominal();

    public void update();
}
