package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

import javax.swing.text.JTextComponent;

import org.apache.commons.lang3.mutable.MutableDouble;

/**
 * Récupère un résultat de type {@link MutableDouble} sous forme de texte
 * et l'envoie à {@link JTextComponent#setText(String)}.
 */
public class ViewTextComponent extends AViewTxtComponent {

    private final JTextComponent comp;

    /**
     * @param idName       le nom de la vue (utilisé à des fins de debug)
     * @param viewEssentials les Vue Essentials associées à la vue.
     * @param algo         l'algorithme créant des {@link MutableDouble}.
     * @param comp         le composant à modifier selon le résultat
     */
    public ViewTextComponent(String idName, IViewEssentials viewEssentials, IAlgoImpact<IAccessor, MutableDouble> algo, JTextComponent comp) {
        super(idName,viewEssentials,algo);
        this.comp = comp;
    }

    /**
     * The text comes from AViewTxtComponent. This view only sets it on its text component,
     * replacing any previous content.
     */
    @Override
    protected void displayText(String text) {
        comp.setText(text);
    }

}
