package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

import javax.swing.JLabel;

import org.apache.commons.lang3.mutable.MutableDouble;

/**
 * Récupère un résultat de type {@link MutableDouble} sous forme de texte
 * et l'envoie à {@link JLabel#setText(String)}.
 */
public class ViewLabel extends AViewTxtComponent {

    private final JLabel lbl;

    /**
     * @param idName        le nom de la vue (utilisé à des fins de debug)
     * @param viewEssentials les Vue Essentials associées à la vue.
     * @param algo          l'algorithme créant des {@link MutableDouble}.
     * @param lbl          le composant à modifier selon le résultat
     */
    public ViewLabel(String idName, IViewEssentials viewEssentials, IAlgoImpact<IAccessor, MutableDouble> algo, JLabel lbl) {
        super(idName,viewEssentials,algo);
        this.lbl = lbl;
    }

    /**
     * Overrides the AViewTxtComponent hook. This view only forwards the text to its label.
     */
    @Override
    protected void displayText(String text) {
        lbl.setText(text);
    }
}
