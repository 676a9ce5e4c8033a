package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.context.IManageContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.gui.editionBars.AEditionBar;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventTopicSubscriber;

/**
 * Presenter of an edition bar. The close topic of the bar's mode (published by the close button of
 * the bar and by the main screen, UiImpactPr.onWheelOK) leaves the edition mode (the global
 * edition mode goes back to None, and the main screen hides the bar and validates or undoes the
 * context of the bar as the mode requires).
 *
 * @param <C> the bar
 * @param <X> the context edited through the bar
 */
public abstract class AEditionBarPr<C extends AEditionBar, X extends IManageContext> extends AManageContextPresenter<C, X>
        implements EventTopicSubscriber<Object> {

    private final String closeTopic;

    public AEditionBarPr(C component, String closeTopic) {
        super(component);
        this.closeTopic = closeTopic;
        EventBus.subscribe(closeTopic, this);
    }

    @Override
    protected void preInitModel() {
    }

    @Override
    public void install() {
        super.install();
        addAction(closeTopic, getComponent().getCancelButton());
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        if (getContext() instanceof EditionBarContext) {
            ((EditionBarContext<?>) getContext()).entry();
        }
    }

    /** The close topic of the bar. */
    @Override
    public void onEvent(String topic, Object data) {
        close();
    }

    /** Leaves the edition mode of the bar, if it is the current one. */
    public void close() {
        EditionMode current = DefaultContext.getGlobalContext().getEditionModeNode().getValue();
        if (current != null && current.convertedUT() == getComponent().getEditionMode()) {
            DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
        }
    }
}
