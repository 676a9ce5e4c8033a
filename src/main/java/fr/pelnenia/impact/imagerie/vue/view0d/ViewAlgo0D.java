package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

/**
 * Classe par défaut pour une vue {@link fr.pelnenia.impact.imagerie.vue.common.IView} d'un algo {@link IAlgoImpact} dont le
 * résultat ne nécessite pas de code spécifique. On étend {@link AViewAlgo0D} avec un code vide pour {@link #requestRepaintAlgoResult}.
 * @param <R>
 *              Le type du résultat.
 */
public class ViewAlgo0D<R> extends AViewAlgo0D<R, IAlgoImpact<IAccessor, R>> {

    /**
     * @param idName        le nom de la vue (utilisé à des fins de debug)
     * @param viewEssentials les Vue Essentials associées à la vue
     * @param algo          l'algorithme dont elle affichera les résultats.
     */
    public ViewAlgo0D(String idName, IViewEssentials viewEssentials, IAlgoImpact<IAccessor, R> algo) {
        super(idName, viewEssentials, algo);
    }

    /**
     * Nothing is displayed, but repaintDone is still called, directly on the calling thread, so
     * each request is acknowledged at once.
     */
    @Override
    protected void requestRepaintAlgoResult(R algoResult) {
        //Ne rien faire
        repaintDone();
    }
}
