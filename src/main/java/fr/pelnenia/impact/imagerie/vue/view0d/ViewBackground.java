package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.mutable.MutableDouble;

/**
 * Récupère un résultat de type {@link MutableDouble},
 * le convertit avec {@link IColorMap#getColor(double)} et l'envoie à
 * {@link javax.swing.JComponent#setBackground(java.awt.Color)}.
 */
public class ViewBackground extends AViewAlgo0D<MutableDouble, IAlgoImpact<IAccessor, MutableDouble>> {

    private final JComponent comp;
    private final IColorMap colorMap;

    /**
     * One Runnable is reused for every request, so no object is created per result.
     */
    private final Runnable repaintDoneTask = new Runnable() {
        @Override
        public void run() {
            repaintDone();
        }
    };

    /**
     * @param idName        le nom de la vue (utilisé à des fins de debug)
     * @param viewEssentials vues essentielles de la vue
     * @param algo          l'algorithme dont elle affichera les résultats.
     * @param comp          le composant à modifier selon le résultat
     * @param colorMap      la colorMap permettant de convertir.
     */
    public ViewBackground(String idName, IViewEssentials viewEssentials, IAlgoImpact<IAccessor, MutableDouble> algo, JComponent comp, IColorMap colorMap) {
        super(idName, viewEssentials, algo);
        this.comp = comp;
        this.colorMap = colorMap;
    }

    /**
     * The background is set on the calling thread, not on the Swing event thread; only repaintDone
     * is posted there. Null and NaN results leave the previous color in place.
     */
    @Override
    protected void requestRepaintAlgoResult(MutableDouble algoResult) {
        if (algoResult != null && !algoResult.isNaN()) {
            comp.setBackground(colorMap.getColor(algoResult.doubleValue()));
        }
        SwingUtilities.invokeLater(repaintDoneTask);
    }

    public interface IColorMap {
        Color getColor(final double value);
    }
}
