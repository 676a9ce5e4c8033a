/*
 * Drives the indication bar from event-bus topics: install binds each button to a topic, and the
 * @EventTopicSubscriber handlers act on the indication manager taken from RelectureViewProvider.
 * The bar displays the last indication of the current selection; showSelected copies its id, tag
 * and acceptance into the bar, raising the showing flag so the combo listeners do not write them
 * back. Creation reads the two raw cursors of each dimension for the selected cursor's salvo, gate
 * and skew and, for auto-sizing, adds the criteria that the settings popup's Ok stored in
 * autoSizingNode. Popups are shown and hidden through the frame's putPanel and removePanel.
 */
package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar.EnumIndicationAssessmentMultiFunc;
import fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar.EnumIndicationCreationType;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ICursorNode;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.UiListeIndicationsPr;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil.CaptureIndicationType;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureContextSelection;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureCursorIndicationCreationFactory.AutoSizingConsign;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureCursorIndicationCreationFactory.ConsignCreation;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureConsignCreationROI;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.editionBars.UiSettingsPopup;

import fr.pelnenia.impact.uimodel.EnumTypeSizing;

import java.awt.BorderLayout;
import java.util.List;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;


/**
 * Presenter of the indication bar. Creation: an indication is created over the two cursors of the
 * selected view (salvo, gate and skew of the selected cursor), by the creation type chosen, and is
 * selected; the trash deletes the selected ones. Assessment: previous / next select another
 * indication, the combos set the type (tag) and acceptance of the selected one, the arrow runs the
 * function chosen (edit in the table, delete, merge, images).
 */
public class UiIndicationEditionBarPr extends AEditionBarPr<UiIndicationEditionBar, EditionBarContext<Object>> {

    /**
     * Taken once, when the presenter is built; the selection, creation, numbering, removal and
     * image calls below all go through this manager.
     */
    private final ICaptureIndicationManager manager = RelectureViewProvider.getSingleton().getUtilities().getManagerIndications();
    /** True while the bar shows the selection: its combos then change no indication. */
    private boolean showing;
    /** The auto-sizing criteria validated in the settings popup. */
    private final INode<AutoSizingConsign> autoSizingNode = NodeFactory.getInstance().createExternalNode(AutoSizingConsign.class);

    /**
     * The base constructor subscribes this presenter to the close topic, so publishing it runs
     * close(), which leaves the bar's edition mode when that mode is the current one.
     */
    public UiIndicationEditionBarPr(UiIndicationEditionBar component) {
        super(component, "Analysis_IndicationEdition_Close");
    }

    /**
     * No node is copied on entry, so closing the bar restores nothing; tags, acceptances,
     * creations and deletions made here apply to the indications at once.
     */
    @Override
    protected EditionBarContext<Object> createContext() {
        return EditionBarContext.none();
    }

    @Override
    public void install() {
        super.install();
        // The bar opens in creation mode; the selector is set before its listener is added, so
        // that first selection does not call setMode again, and each mode picked later is passed
        // to setMode.
        getComponent().setMode(EditionMode.Ind_Creation);
        getComponent().getCbbModeSelector().setSelectedItem(EditionMode.Ind_Creation);
        getComponent().getCbbModeSelector().addPropertyChangeListener("selectedItem", e -> getComponent().setMode((EditionMode) e.getNewValue()));
        // Each button publishes its topic, which the @EventTopicSubscriber method of the same
        // topic below handles; the settings popup, its advanced popup and the image chooser get
        // their own topics too.
        addAction("Analysis_Indication_Create", getComponent().getBtnCreateIndication());
        addAction("Analysis_Indication_Delete", getComponent().getBtnDelIndication());
        addAction("Analysis_Indication_Settings", getComponent().getBtnIndicationCreationSettings());
        addAction("Analysis_Indication_Settings_Validate", getComponent().getSettingsPopup().getBtnValider());
        addAction("Analysis_Indication_Settings_Close", getComponent().getSettingsPopup().getBtnAnnuler());
        addAction("Analysis_Indication_Settings_Init", getComponent().getSettingsPopup().getBtnInit());
        addAction("Analysis_Indication_Settings_Advanced", getComponent().getSettingsPopup().getBtnSetting());
        addAction("Analysis_Indication_Settings_Advanced_Validate", getComponent().getSettingsPopup().getAdvancedSizingSettingsPopup().getBtnValider());
        addAction("Analysis_Indication_Settings_Advanced_Close", getComponent().getSettingsPopup().getAdvancedSizingSettingsPopup().getBtnAnnuler());
        addAction("Analysis_Indication_ShowTable", getComponent().getBtnShowIndicationTable());
        // onPrevious reads the event data as an Integer and adds it to the index of the displayed
        // indication; these two actions carry -1 and 1, so one handler serves both directions.
        addAction("Analysis_Indication_Previous", getComponent().getBtnPreviousIndication(), -1);
        addAction("Analysis_Indication_Next", getComponent().getBtnNextIndication(), 1);
        addAction("Analysis_Indication_Assessment_Run", getComponent().getBtnIndicationAssessmentUpArrow());
        addAction("Indications_Assessment_Popup_Validate", getComponent().getImageChooserPopup().getBtnValider());
        addAction("Indications_Assessment_Popup_Cancel", getComponent().getImageChooserPopup().getBtnAnnuler());
        getComponent().getCbbIndicationAssessmentType().addActionListener(e -> {
            // showing is true only while showSelected fills the combos, so filling them from an
            // indication neither retags it nor renumbers the list.
            if (showing) {
                return;
            }
            CaptureIndicationType type = (CaptureIndicationType) getComponent().getCbbIndicationAssessmentType().getSelectedItem();
            // The chosen type's enum name becomes the tag of each selected indication, not only
            // the displayed one; showSelected matches the tag back case-insensitively.
            selected().forEach(i -> i.setTag(type.name()));
            manager.getIndicationService().numberAllIndications();
        });
        getComponent().getCbbIndicationAssessmentAcceptance().addActionListener(e -> {
            if (showing) {
                return;
            }
            CaptureIndicationTools.UIStateIndication state = (CaptureIndicationTools.UIStateIndication) getComponent().getCbbIndicationAssessmentAcceptance().getSelectedItem();
            // toState() turns the combo's acceptance into the indication's state, and showSelected
            // maps the state back by enum name; the whole list is then numbered again.
            selected().forEach(i -> i.setStateIndication(state.toState()));
            manager.getIndicationService().numberAllIndications();
        });
        // The popup's setMode follows the sizing type combo as it changes, which is the same call
        // onSettings makes when the popup opens.
        getComponent().getSettingsPopup().getTypeSizingComboBox().addActionListener(e -> getComponent().getSettingsPopup().setMode((EnumTypeSizing) getComponent().getSettingsPopup().getTypeSizingComboBox().getSelectedItem()));
        // The bar refreshes on each change of the persistent selection; entryRoutine calls
        // showSelected as well, so the bar is current when it is entered.
        manager.getIndicationSelection().addListenerPersistantSelection(e -> showSelected());
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        showSelected();
    }

    private List<ICaptureIndication> selected() {
        // The node value is cast to ICaptureContextSelection; callers treat the last element of
        // the returned list as the displayed indication.
        return ((ICaptureContextSelection) manager.getIndicationSelection().getContextSelectionNode().getValue()).getAllSelectedIndications();
    }

    /** The selected indication's number, type and acceptance in the bar. */
    private void showSelected() {
        List<ICaptureIndication> list = selected();
        // With several indications selected, the last one is shown; with none, the number reads "-
        // - -" and the combos keep their previous items.
        ICaptureIndication i = list.isEmpty() ? null : list.get(list.size() - 1);
        getComponent().getBtnSelectedIndication().setText(i == null ? "- - -" : String.valueOf(i.getId()));
        if (i != null) {
            // showing stays true across both setSelectedItem calls, so the combo listeners return
            // early; when no type name matches the tag, the type combo keeps its previous item.
            showing = true;
            for (CaptureIndicationType type : CaptureIndicationType.values()) {
                if (type.name().equalsIgnoreCase(i.getTag())) {
                    getComponent().getCbbIndicationAssessmentType().setSelectedItem(type);
                }
            }
            // valueOf needs a UIStateIndication constant with the same name as the indication's
            // state; a state without one throws IllegalArgumentException.
            getComponent().getCbbIndicationAssessmentAcceptance().setSelectedItem(CaptureIndicationTools.UIStateIndication.valueOf(i.getStateIndication().name()));
            showing = false;
        }
    }

    /** Lower and upper positions of the two cursors of a dimension (0 without cursors). */
    private static double[] cursors(CursorGrObjNodeManager cursors, int salvo, int gate, int skew, EnumDimension dimension) {
        ICursorNode<Double> first = cursors.getFirstRawCursorNode(salvo, gate, skew, dimension), second = cursors.getSecondRawCursorNode(salvo, gate, skew, dimension);
        // A missing first cursor gives 0 and a missing second repeats the first, so a single
        // cursor yields the empty range [a, a]; the pair is ordered, e.g. first 12.5 and second
        // 4.0 give {4.0, 12.5}.
        double a = first == null || first.getValue() == null ? 0 : first.getValue();
        double b = second == null || second.getValue() == null ? a : second.getValue();
        return new double[] { Math.min(a, b), Math.max(a, b) };
    }

    private static int orZero(Integer value) {
        return value == null ? 0 : value;
    }

    /** The value of the field, 0 while it is empty. */
    private static double value(NumberImpactTextField<Double> field) {
        return field.getValue() == null ? 0 : ((Number) field.getValue()).doubleValue();
    }

    @EventTopicSubscriber(topic = "Analysis_Indication_Create")
    public void onCreate(String topic, Object data) {
        CursorGrObjNodeManager cursors = DefaultContext.getGlobalContext().getCursorNodeManager();
        // With no selected cursor, salvo, gate and skew are each 0.
        int salvo = orZero(cursors.getSelectedCursorSalvoIdNode().getValue()), gate = orZero(cursors.getSelectedCursorGateIdNode().getValue()),
                skew = orZero(cursors.getSelectedCursorSkewIdNode().getValue());
        // Each dimension yields {low, high} from its two raw cursors; shot bounds are truncated to
        // int when the consign is built, e.g. 2.9 and 7.6 become 2 and 7.
        double[] scan = cursors(cursors, salvo, gate, skew, EnumDimension.Scan), inc = cursors(cursors, salvo, gate, skew, EnumDimension.Increment),
                shot = cursors(cursors, salvo, gate, skew, EnumDimension.Shot), time = cursors(cursors, salvo, gate, skew, EnumDimension.Soundpath),
                amp = cursors(cursors, salvo, gate, skew, EnumDimension.Amplitude);
        // The creation type decides whether the auto-sizing consign is passed and, after creation,
        // which sizing type is stored on the indication.
        EnumIndicationCreationType type = (EnumIndicationCreationType) getComponent().getCbbIndicationCreationType().getSelectedItem();
        // auto-sizing: the box of the cursors sized by the criteria validated
        ICaptureIndication indication = manager.getIndicationService().getCursorIndicationCreationService().createIndication(new ConsignCreation(salvo, gate, skew, null,
                scan[0], scan[1], inc[0], inc[1], (int) shot[0], (int) shot[1], time[0], time[1], amp[0], amp[1], 0),
                type == EnumIndicationCreationType.AutoSizing ? CaptureConsignCreationROI.build(autoSizingNode) : null);
        // SizingType is found by the creation type's enum name, so the two enums need matching
        // constant names; the new indication then replaces the selection.
        indication.setSizingType(CaptureIndicationTools.SizingType.valueOf(type.name()));
        manager.getIndicationSelection().selectOnlyIndication(indication);
    }

    @EventTopicSubscriber(topic = "Analysis_Indication_Delete")
    public void onDelete(String topic, Object data) {
        // Removes every selected indication, not only the displayed one; the assessment DELETE
        // function comes here too.
        manager.removeIndications(selected());
    }

    @EventTopicSubscriber(topic = "Analysis_Indication_Settings")
    public void onSettings(String topic, Object data) {
        UiSettingsPopup popup = getComponent().getSettingsPopup();
        getFrameImpact().putPanel(popup);
        // the criteria shown are those of the sizing type the combo shows, from the first opening
        popup.setMode((EnumTypeSizing) popup.getTypeSizingComboBox().getSelectedItem());
    }

    /** Ok: the criteria shown (those of the sizing type chosen) are the ones the auto-sizing uses. */
    @EventTopicSubscriber(topic = "Analysis_Indication_Settings_Validate")
    public void onSettingsValidate(String topic, Object data) {
        UiSettingsPopup popup = getComponent().getSettingsPopup();
        EnumTypeSizing type = (EnumTypeSizing) popup.getTypeSizingComboBox().getSelectedItem();
        // AMPLITUDE_MAX takes the spatial and depth criteria, AMPLITUDE_REF takes their reference
        // fields, and any other type takes the detection and sizing thickness fields; empty fields
        // count as 0, e.g. spatial 3 with depth empty gives (type, 3.0, 0.0).
        NumberImpactTextField<Double> spatial = type == EnumTypeSizing.AMPLITUDE_MAX ? popup.getTxtCriteriaSpatial()
                : type == EnumTypeSizing.AMPLITUDE_REF ? popup.getTxtCriteriaRefSpatial() : popup.getTxtDetectionThickness();
        NumberImpactTextField<Double> depth = type == EnumTypeSizing.AMPLITUDE_MAX ? popup.getTxtCriteriaDepth()
                : type == EnumTypeSizing.AMPLITUDE_REF ? popup.getTxtCriteriaRefDepth() : popup.getTxtSizingThickness();
        // The consign replaces the previous one and is read by onCreate only for the AutoSizing
        // creation type; closing the popup without Ok keeps the earlier consign.
        autoSizingNode.setValue(new AutoSizingConsign(type, value(spatial), value(depth)));
        onSettingsClose(topic, data);
    }

    @EventTopicSubscriber(topic = "Analysis_Indication_Settings_Close")
    public void onSettingsClose(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getSettingsPopup());
    }

    /** Init: the wall thickness criteria empty, as the popup first shows them. */
    @EventTopicSubscriber(topic = "Analysis_Indication_Settings_Init")
    public void onSettingsInit(String topic, Object data) {
        // Only the two thickness fields are cleared; the amplitude criteria keep their values, and
        // the consign is unchanged until Ok.
        getComponent().getSettingsPopup().getTxtDetectionThickness().setValue(null);
        getComponent().getSettingsPopup().getTxtSizingThickness().setValue(null);
    }

    /** The advanced popup edits the wall thickness criteria as the consign holds them: detection as spatial, sizing as depth. */
    @EventTopicSubscriber(topic = "Analysis_Indication_Settings_Advanced")
    public void onSettingsAdvanced(String topic, Object data) {
        UiSettingsPopup popup = getComponent().getSettingsPopup();
        // The advanced fields receive the current thickness values each time the popup opens, so
        // edits made there reach the main popup only when its Ok copies them back.
        popup.getAdvancedSizingSettingsPopup().getFtfSpatialCriteria().setValue(popup.getTxtDetectionThickness().getValue());
        popup.getAdvancedSizingSettingsPopup().getFtfDepthCriteria().setValue(popup.getTxtSizingThickness().getValue());
        getFrameImpact().putPanel(popup.getAdvancedSizingSettingsPopup());
    }

    @EventTopicSubscriber(topic = "Analysis_Indication_Settings_Advanced_Validate")
    public void onSettingsAdvancedValidate(String topic, Object data) {
        UiSettingsPopup popup = getComponent().getSettingsPopup();
        // This Ok updates only the main popup's thickness fields; the consign itself changes when
        // that popup's Ok runs onSettingsValidate.
        popup.getTxtDetectionThickness().setValue(popup.getAdvancedSizingSettingsPopup().getFtfSpatialCriteria().getValue());
        popup.getTxtSizingThickness().setValue(popup.getAdvancedSizingSettingsPopup().getFtfDepthCriteria().getValue());
        onSettingsAdvancedClose(topic, data);
    }

    @EventTopicSubscriber(topic = "Analysis_Indication_Settings_Advanced_Close")
    public void onSettingsAdvancedClose(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getSettingsPopup().getAdvancedSizingSettingsPopup());
    }

    /** The list alone in the external indication window. */
    @EventTopicSubscriber(topic = "Analysis_Indication_ShowTable")
    public void onShowTable(String topic, Object data) {
        IFrameImpact external = getFrameImpact().getExternalIndicationFrame();
        // The list panel is added at the centre of the external frame on each call; Swing takes a
        // component out of its former container when it is added to another one.
        external.getContentPane().add(getComponent().getUiListIndications(), BorderLayout.CENTER);
        getComponent().getUiListIndications().doShow();
        external.doShow();
    }

    /** Selects the indication before (-1) or after (1) the selected one, in the order of the table. */
    @EventTopicSubscriber(topic = "Analysis_Indication_Previous")
    public void onPrevious(String topic, Object data) {
        List<ICaptureIndication> all = manager.getIndications();
        if (!all.isEmpty()) {
            List<ICaptureIndication> list = selected();
            // indexOf gives -1 when nothing is selected or the displayed indication is not in the
            // list; with 5 indications, Next from index 4 gives floorMod(5, 5) = 0 and wraps to
            // the first, and Previous from -1 gives floorMod(-2, 5) = 3.
            int index = list.isEmpty() ? -1 : all.indexOf(list.get(list.size() - 1));
            manager.getIndicationSelection().selectOnlyIndication(all.get(Math.floorMod(index + (Integer) data, all.size())));
        }
    }

    @EventTopicSubscriber(topic = "Analysis_Indication_Next")
    public void onNext(String topic, Object data) {
        onPrevious(topic, data);
    }

    @EventTopicSubscriber(topic = "Analysis_Indication_Assessment_Run")
    public void onRun(String topic, Object data) {
        EnumIndicationAssessmentMultiFunc function = getComponent().getCbbIndicationAssessmentMultiFunc().getSelectedItem();
        // EDIT shows the list panel in the main frame, DELETE removes the selection as the trash
        // does, MERGE publishes a topic for its subscriber, and IMAGE opens the image chooser only
        // when an indication is selected.
        switch (function) {
            case EDIT:
                getFrameImpact().putPanel(getComponent().getUiListIndications());
                break;
            case DELETE:
                onDelete(topic, data);
                break;
            case MERGE:
                EventBus.publish("Analysis_IndicationsPopup_Merge", this);
                break;
            case IMAGE:
                if (!selected().isEmpty()) {
                    getFrameImpact().putPanel(getComponent().getImageChooserPopup());
                }
                break;
        }
    }

    /** The picture chosen is added to the images of the selected indications. */
    @EventTopicSubscriber(topic = "Indications_Assessment_Popup_Validate")
    public void onImageValidate(String topic, Object data) {
        // The chosen file goes to the selected indications through UiListeIndicationsPr.addImage,
        // and the popup is then removed as on Cancel.
        UiListeIndicationsPr.addImage(manager, selected(), getComponent().getImageChooserPopup().getSelectedFile());
        onImageCancel(topic, data);
    }

    @EventTopicSubscriber(topic = "Indications_Assessment_Popup_Cancel")
    public void onImageCancel(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getImageChooserPopup());
    }
}
