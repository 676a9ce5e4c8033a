package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.IPeakResult;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.algo.pic.PeakResult;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Le but de la classe ViewMultiPeak est d'initialiser et de travailler avec vos donnees venant d'un algo de peak a analyser et a visualiser.
 * Voir la documentation d'impact pour avoir des informations sur le rôle d'{@link AViewAlgo0D}.
 */
public class ViewMultiPeak extends AViewAlgo0D<List<IPeak>, IAlgoImpact<IAccessor, List<IPeak>>>
        implements IViewMultiPeakResult {

    private final List<IPeakResult> peakResults;

    public ViewMultiPeak(String name,
                         IViewEssentials viewEssential,
                         IAlgoImpact<IAccessor, List<IPeak>> algo,
                         List<IPeakResult> peakResults) {
        super(name, viewEssential, algo);
        this.peakResults = peakResults;
    }

    /**
     * Entry i of algoResult feeds entry i of peakResults. So algoResult must be non-null with at
     * least peakResults.size() entries, and the entries must be PeakResult and Peak, since they
     * are cast. A null on either side skips that index. Peaks are updated on the calling thread;
     * only repaintDone goes to the Swing event thread.
     */
    @Override
    protected void requestRepaintAlgoResult(List<IPeak> algoResult) {
        for (int i = 0; i < peakResults.size(); i++) {
            PeakResult peakResult = (PeakResult) peakResults.get(i);
            if (peakResult != null && algoResult.get(i) != null) {
                peakResult.updatePeak((Peak) algoResult.get(i));
            }
        }
        SwingUtilities.invokeLater(() -> repaintDone());
    }

    @Override
    public List<IPeakResult> getPeakResult() {
        return peakResults;
    }

}
