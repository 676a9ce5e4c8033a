package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.context.IManageContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.gui.editionBars.AEditionBar;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of an edition bar. The close button of the bar leaves the edition mode (the global
 * edition mode goes back to None, and the main screen hides the bar and validates or undoes the
 * context of the bar as the mode requires).
 *
 * @param <C> the bar
 * @param <X> the context edited through the bar
 */
public abstract class AEditionBarPr<C extends AEditionBar, X extends IManageContext> extends AManageContextPresenter<C, X> {

    /** Topic of the close button of the bars; the data is the presenter of the bar. */
    public static final String TOPIC_CLOSE = "EditionBar_Close";

    public AEditionBarPr(C component) {
        super(component);
    }

    @Override
    protected void preInitModel() {
    }

    @Override
    public void install() {
        super.install();
        addAction(TOPIC_CLOSE, getComponent().getCancelButton());
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        if (getContext() instanceof EditionBarContext) {
            ((EditionBarContext<?>) getContext()).entry();
        }
    }

    @EventTopicSubscriber(topic = TOPIC_CLOSE)
    public void onClose(String topic, Object data) {
        if (data == this) {
            close();
        }
    }

    /** Leaves the edition mode of the bar, if it is the current one. */
    public void close() {
        EditionMode current = DefaultContext.getGlobalContext().getEditionModeNode().getValue();
        if (current != null && current.convertedUT() == getComponent().getEditionMode()) {
            DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
        }
    }
}
