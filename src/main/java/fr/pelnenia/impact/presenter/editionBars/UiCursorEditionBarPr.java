package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.editionBars.UiCursorEditionBar;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ICursorNode;
import fr.pelnenia.impact.swing.combobox.model.FixedComboBoxModel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.LocalizedStringConstant;

import java.beans.PropertyChangeEvent;
import java.util.Set;

import org.bushe.swing.event.annotation.EventTopicSubscriber;


/**
 * Presenter of the cursor bar: the kind of cursors edited and their count (the selected cursor's), the mechanical link
 * type (the application's, which the review applies), the positions of the first two cursors of the kind and their
 * delta in the kind's unit (the first only when one cursor is shown), previous / next moving the selected cursor a step,
 * reset putting the cursors of the kind at the start of their axis. "ModeCursor" (front panel Mode, with the gate of the cursors) opens the bar.
 */
public class UiCursorEditionBarPr extends AEditionBarPr<UiCursorEditionBar, EditionBarContext<Object>> {

    private final CursorGrObjNodeManager cursors = DefaultContext.getGlobalContext().getCursorNodeManager();

    public UiCursorEditionBarPr(UiCursorEditionBar component) {
        super(component, "Analysis_CursorEdition_Close");
    }

    @Override
    protected EditionBarContext<Object> createContext() {
        return EditionBarContext.none();
    }

    @Override
    public void install() {
        super.install();
        // written back whenever the cursors are installed: the bar may first open on a screen without them
        addSynchro(ASynchro.nodeSynchro(cursors.getSelectedCursorTypeNode(), getComponent().getCursorTypeSelector(), "selectedItem", null, SynchroStrategy.READ_WRITE));
        addSynchro(ASynchro.nodeSynchro(cursors.getVisibleCursorCountNode(), getComponent().getCursorCountSelector(), "selectedItem", null, SynchroStrategy.READ_WRITE));
        addSynchro(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                .getMecaLinkTypeNode().createSynchro(getComponent().getLinkTypeSelector(), "selectedItem"));
        addAction("Analysis_CursorEdition_Previous", getComponent().getBtnPrevious());
        addAction("Analysis_CursorEdition_Next", getComponent().getBtnNext());
        addAction("Analysis_CursorEdition_Reset", getComponent().getBtnReset());
        PresenterPropertyChangeListener positions = new PresenterPropertyChangeListener(this) {
            @Override
            protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                showPositions();
            }

            @Override
            protected void entryRoutine() {
                showPositions();
            }
        };
        cursors.getSelectedFirstCursorNode().addPropertyChangeListener("value", positions);
        cursors.getSelectedSecondCursorNode().addPropertyChangeListener("value", positions);
        cursors.getSelectedCursorUnitTypeNode().addPropertyChangeListener("value", positions);
        cursors.getVisibleCursorCountNode().addPropertyChangeListener("value", positions);
        addActivityUpdate(positions);
    }

    /** The kinds of cursors available (none on a page without cursors). */
    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        Set<EnumDimension> types = cursors.getCursorTypeAvailableSetNode().getValue();
        getComponent().getCursorTypeSelector().setListModel(new FixedComboBoxModel<>(types == null ? new EnumDimension[0] : types.toArray(new EnumDimension[0])));
    }

    private void showPositions() {
        Double first = cursors.getSelectedFirstCursorNode().getValue(), second = cursors.getSelectedSecondCursorNode().getValue();
        EnumUnit unit = cursors.getSelectedCursorUnitTypeNode().getValue();
        getComponent().getLblFirst().setLocalizedString(text("1: ", first, unit));
        getComponent().getLblSecond().setLocalizedString(text("2: ", second, unit));
        getComponent().getLblDelta().setLocalizedString(text("\u0394: ", first == null || second == null ? null : second - first, unit));
        // one cursor shown: no second position nor delta
        Integer count = cursors.getVisibleCursorCountNode().getValue();
        getComponent().getLblSecond().setVisible(count == null || count > 1);
        getComponent().getLblDelta().setVisible(count == null || count > 1);
    }

    private static LocalizedStringConstant text(String name, Double value, EnumUnit unit) {
        return new LocalizedStringConstant(name + (value == null ? "-" : String.format("%.2f", value))
                + (unit == null || unit == EnumUnit.NONE ? "" : " " + UnitStringUtilities.createLocalizedUnit(unit).getValue()));
    }

    @EventTopicSubscriber(topic = "Analysis_CursorEdition_Previous")
    public void onPrevious(String topic, Object data) {
        cursors.getSelectedCursorNode().decrement(1);
    }

    @EventTopicSubscriber(topic = "Analysis_CursorEdition_Next")
    public void onNext(String topic, Object data) {
        cursors.getSelectedCursorNode().increment(1);
    }

    @EventTopicSubscriber(topic = "Analysis_CursorEdition_Reset")
    public void onReset(String topic, Object data) {
        for (ICursorNode<Double> cursor : new ICursorNode[] { cursors.getSelectedFirstCursorNode(), cursors.getSelectedSecondCursorNode(),
                cursors.getSelectedThirdCursorNode() }) {
            IRONode<Double> min = cursor.getMinValueNode();
            if (min != null && min.getValue() != null && cursor.getValue() != null) {
                // a step back to the start, so the cursor's behaviour follows it as for Previous
                cursor.decrement(cursor.computePreviousIncrement(cursor.getValue() - min.getValue()));
            }
        }
    }

    /** Opens the bar on the cursors of the gate given. */
    @EventTopicSubscriber(topic = "ModeCursor")
    public void onModeCursor(String topic, Object data) {
        cursors.getContext().getSelectedGateIdNode().setValue((Integer) data);
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Cursor);
    }
}
