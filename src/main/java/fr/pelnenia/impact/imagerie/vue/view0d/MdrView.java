package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.imagerie.algo.encoder.MdrAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;

import javax.swing.SwingUtilities;

/**
 * Vue pour l'algo D'alarme, dérivée de {@link AViewAlgo0D}
 */

public class MdrView extends AViewAlgo0D<MdrAlgo.Result, MdrAlgo> {

    /** noeud d'alarme */
    private final INode<Boolean> alarmNode;
    /** dernier instant où l'alarme a été rencontrée */
    private long lastTime;
    /** temps de delai avant de retirer l'alarme */
    private final double timeAlarm;

    /**
     * Constructeur
     * @param idName le nom
     * @param viewEssentials viewEssential
     * @param alarmNode noeud d'alarme
     * @param algo algo encoder
     */
    public MdrView(String idName,
                   IViewEssentials viewEssentials,
                   INode<Boolean> alarmNode,
                   MdrAlgo algo) {
        super(idName,
              viewEssentials,
              algo);
        // -1 means no alarm is being held, so a non-alarm result is applied immediately.
        this.lastTime = -1L;
        this.alarmNode = alarmNode;
        // temps entre le dernier message de MDR et l'arrêt de l'alarme
        this.timeAlarm = GekkoUtil.getApplication().getAppProperties().getMDRAlarmTime() * 1000.0;
    }

    /**
     * An alarm result is applied at once and restarts the hold. A non-alarm result is ignored
     * until more than timeAlarm ms have passed since the last alarm, so the node stays true for at
     * least that long. timeAlarm is in milliseconds: an alarm time of 5 s gives 5000 ms.
     */
    @Override
    protected void requestRepaintAlgoResult(MdrAlgo.Result algoResult) {
        final boolean valid;
        if (algoResult != null && algoResult.getAlarm()) {
            lastTime = System.currentTimeMillis();
            valid = true;
        } else if (lastTime != -1) {
            long time = System.currentTimeMillis() - lastTime;
            if (time > timeAlarm) {
                valid = true;
                lastTime = -1;
            } else {
                valid = false;
            }
        } else {
            valid = true;
        }
        // The node write and repaintDone both run on the Swing event thread. A null result only
        // signals repaintDone.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (valid && algoResult != null) {
                    alarmNode.setValue(algoResult.getAlarm());
                }
                repaintDone();
            }
        });
    }

}
