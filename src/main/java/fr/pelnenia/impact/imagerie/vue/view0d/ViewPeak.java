package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.pic.IPeakResult;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.algo.pic.PeakResult;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

import javax.swing.SwingUtilities;

/**
 * Le but de la classe ViewPeak est d'initialiser et de travailler avec vos donnees venant d'un algo de peak a analyser et a visualiser.
 * Voir la documentation d'impact pour avoir des informations sur le rôle d'{@link AViewAlgo0D}.
 */
public class ViewPeak extends AViewAlgo0D<Peak, IAlgoImpact<IAccessor, Peak>> implements IViewPeakResult {

    private final PeakResult peakResult;

    /**
     * Without a PeakResult argument, the view owns a fresh one.
     */
    public ViewPeak(String name, IViewEssentials viewEssentials, IAlgoImpact<IAccessor, Peak> algo) {
        this(name, viewEssentials, algo, new PeakResult());
    }
    public ViewPeak(String name, IViewEssentials viewEssentials, IAlgoImpact<IAccessor, Peak> algo, PeakResult peakResult) {
        super(name, viewEssentials, algo);
        this.peakResult = peakResult;
    }

    /**
     * The result is handed over as is, null included. Both the update and repaintDone run on the
     * Swing event thread.
     */
    @Override
    protected void requestRepaintAlgoResult(final Peak algoResult) {
        //On détache ce travail de l'algo pour pas que l'algo ne ralentisse à cette étape
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                peakResult.updatePeak(algoResult);
                //Notifier la fin du travail SwingUtilities au système.
                repaintDone();
            }
        });
    }

    /**
     * Returns the instance updated above, so callers observe later peaks.
     */
    @Override
    public IPeakResult getPeakResult() {
        return peakResult;
    }

}
