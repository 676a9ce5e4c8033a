package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.imagerie.algo.encoder.SpeedometerAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;

import javax.swing.SwingUtilities;

/**
 * Récupère un résultat de {@link fr.pelnenia.impact.imagerie.algo.encoder.SpeedometerAlgo}
 * et envoie la vitesse au {@link INode}.
 */
public class SpeedometerView extends AViewAlgo0D<SpeedometerAlgo.Result,SpeedometerAlgo> {

    private final INode<Double> speedNode;

    public SpeedometerView(String idName, IViewEssentials viewEssentials, INode<Double> speedNode, SpeedometerAlgo algo) {
        super(idName, viewEssentials, algo);
        this.speedNode = speedNode;
    }

    /**
     * The node write and repaintDone both run on the Swing event thread. A null result skips the
     * write but still signals repaintDone, so every request is acknowledged.
     */
    @Override
    protected void requestRepaintAlgoResult(SpeedometerAlgo.Result algoResult) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if(algoResult != null) {
                    speedNode.setValue(algoResult.getSpeed());
                }
                repaintDone();
            }
        });
    }

    /** Computes the speed again with the last frame (at each acquisition period that read frames). */
    @Override
    protected void requestRepaintIntern() {
        getAlgo().updateAlgo(null, null);
    }
}
