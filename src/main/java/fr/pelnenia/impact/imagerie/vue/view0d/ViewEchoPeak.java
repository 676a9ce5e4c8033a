/*
 * Relays each EchoPeak produced by the peak algorithm into a shared EchoPeakResult and exposes
 * that holder through IViewEchoPeakResult. The update runs on the Swing event thread, and
 * repaintDone is signalled there after every request, including when the result is null.
 */
package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeak;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeakResult;
import fr.pelnenia.impact.imagerie.algo.pic.IEchoPeakResult;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

import javax.swing.SwingUtilities;

/**
 * Le but de la classe ViewEchoPeak est d'initialiser et de travailler avec vos donnees venant d'un algo de peak A analyser et a visualiser.
 */
public class ViewEchoPeak extends AViewAlgo0D<EchoPeak, IAlgoImpact<IAccessor, EchoPeak>>
        implements IViewEchoPeakResult {

    private final EchoPeakResult echoPeakResult;


    public ViewEchoPeak(String idName,
                        IViewEssentials viewEssentials,
                        EchoPeakResult echoPeakResult,
                        IAlgoImpact<IAccessor, EchoPeak> algo) {
        super(idName, viewEssentials, algo);
        this.echoPeakResult = echoPeakResult;
    }

    @Override
    protected void requestRepaintAlgoResult(EchoPeak algoResult) {
        // Writing the holder on the Swing event thread keeps its updates on the same thread as the
        // UI code; a null result leaves the previous peak in place but still reports the repaint
        // as done.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (algoResult != null) {
                    echoPeakResult.setEchoPeakValue(algoResult);
                }
                repaintDone();
            }
        });
    }

    @Override
    public IEchoPeakResult getEchoPeakResult() {
        // Returns the instance given to the constructor, so callers holding it see each later
        // setEchoPeakValue.
        return echoPeakResult;
    }
}
