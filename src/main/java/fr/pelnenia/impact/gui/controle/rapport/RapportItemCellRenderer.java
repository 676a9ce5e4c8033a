/*
 * Renders each report item of a JList as a header row (inclusion checkbox, category title, expand
 * arrow) above an optional column of element rows, and turns mouse releases on that painted image
 * into edits. update rebuilds the element panels for the current item and stores them per item
 * node in rapportItemElementsMap. checkNormalModeMouseEvent hit-tests a release against the header
 * and those stored panels, so a row must have been painted before clicks on its elements resolve
 * to an index. A click toggles inclusion or expansion, hands a text edit to an event bus topic,
 * or, for a screenshot entry, renames the file, switches its visibility or asks before deleting
 * it, and the result is written back into the item's element nodes.
 */
package fr.pelnenia.impact.gui.controle.rapport;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.MultipleElement;
import fr.pelnenia.civavisu.us.common.rapport.model.MultipleImage;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportIndexItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElementProperty;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicImageEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicTextAreaEntry;
import fr.pelnenia.civavisu.us.common.rapport.node.IRapportItemNode;
import fr.pelnenia.civavisu.us.common.rapport.node.RapportIndexItemElementNode;
import fr.pelnenia.civavisu.us.common.rapport.node.RapportItemElementNode;
import fr.pelnenia.civavisu.us.common.rapport.node.RapportItemNode;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.JobFieldNode;
import fr.pelnenia.impact.core.swing.group.AGroupComponent;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer;
import fr.pelnenia.impact.presenter.controle.rapport.ImpactRapportTextResourceProvider;
import fr.pelnenia.impact.presenter.controle.rapport.RapportItemBuilder;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.editor.UiEditorPaneFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.JobField;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConcat;
import fr.m2m.resources.LocalizedStringConstant;
import fr.m2m.resources.LocalizedStringFormattedConstantArg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.commons.io.FilenameUtils;
import org.bushe.swing.event.EventBus;

/**
 * The cellRenderer for a {@link RapportItemModel}.
 * 
 */
public class RapportItemCellRenderer extends ADefaultSliderCellRenderer<RapportItemModel> implements ImageAdviserListener {

    /**
     * Bundle for the localized screenshot label, which update and the click handler both build so
     * their row headers match.
     */
    public static final IResourceBundle reglagesBundle = ResourceService.getDefault().getBundle();
    // ------------- UI fields ------------- //
    private final Color grayColor = new Color(80, 80, 80);
    private JLabel lblItemName;
    private JCheckBox itemCheckBox;
    private ImpactImagePanel arrowImagePanel;
    private JPanel fieldsPanel;
    /**
     * Both flags are set and cleared within one MOUSE_RELEASED handling, so they only choose the
     * branch for that release and carry nothing over to the next event.
     */
    private boolean pressedForRollUnroll;
    private boolean pressedForCheckBox;
    private JPanel primaryPanel;
    /**
     * Fixed preferred height, in pixels, for editor panes that show text-area values; their width
     * stays at the pane's own preferred width.
     */
    private static int EDITOR_PANE_HEIGHT = 100;
    /**
     * Horizontal offset added to the screenshot label width to find where the editable name zone
     * begins in the click handler.
     */
    private static int MARGIN_X = 68;
    /**
     * Gap between the right edge and the last button, between the two buttons (two thirds of it),
     * and before the name zone ends, in the screenshot click zones.
     */
    private static int MARGIN_X_TXT_DELETE = 18;
    /**
     * Created by getDeletePopup on first use and reused for every delete request.
     */
    private DeleteScreenshotPopup deletePopup;

    // -------- Element panels displayed for each item node (used for hit testing) ------- //
    private final Map<IRapportItemNode, List<JPanel>> rapportItemElementsMap = new HashMap<IRapportItemNode, List<JPanel>>();

    /**
     * Creates a new <strong>RapportItemCellRenderer</strong>.
     */
    public RapportItemCellRenderer() {
        super();
        // The children are built and laid out once here; as a renderer, the same instance is then
        // reconfigured by update for every row it paints.
        initComponents();
    }

    /**
     * Initializes the UI components.
     */
    private void initComponents() {
        // ------------- Root Panel ------------- //
        setOpaque(false);
        // This background only shows when update makes the renderer opaque, which it does for
        // items included in the report.
        setBackground(new Color(200, 200, 200));
        JPanel titlePanel = UiPanelFactoryUtils.createNonOpaquePanel();
        titlePanel.setLayout(new BorderLayout());
        titlePanel.add(getItemCheckBox(), BorderLayout.WEST);
        titlePanel.add(getLblItemName(), BorderLayout.CENTER);
        // The primary panel's bounds are the header hit zone used to tell expand clicks from
        // element clicks.
        getPrimaryPanel().add(titlePanel, BorderLayout.CENTER);
        getPrimaryPanel().add(getArrowImagePanel(), BorderLayout.EAST);
        // Header on top and fields below, with 5 px between them.
        setLayout(new BorderLayout(0, 5));
        this.add(getPrimaryPanel(), BorderLayout.NORTH);
        this.add(getFieldsPanel(), BorderLayout.CENTER);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the flag on to the children the click handler checks: a disabled fields panel
        // blocks element edits, and a disabled checkbox blocks inclusion toggling.
        super.setEnabled(enabled);
        getFieldsPanel().setEnabled(enabled);
        getItemCheckBox().setEnabled(enabled);
        getLblItemName().setEnabled(enabled);
    }

    /**
     * Returns the UI component.
     * @return the UI component.
     */
    public JPanel getPrimaryPanel() {
        // Created on first call; the 3 px empty border pads the header row.
        if (primaryPanel == null) {
            primaryPanel = UiPanelFactoryUtils.createNonOpaquePanel();
            primaryPanel.setBorder(new EmptyBorder(3, 3, 3, 3));
            primaryPanel.setLayout(new BorderLayout());
        }
        return primaryPanel;
    }

    /**
     * Returns the UI component.
     * @return the UI component.
     */
    public JPanel getFieldsPanel() {
        if (fieldsPanel == null) {
            // Element panels are stacked top to bottom in this vertical box, and their bounds
            // inside it are what getRealItemIndex tests against.
            fieldsPanel = new SubContainerPanel();
            fieldsPanel.setOpaque(false);
            fieldsPanel.setBorder(new EmptyBorder(0, 0, 2, 2));
            fieldsPanel.setLayout(new BoxLayout(fieldsPanel, BoxLayout.Y_AXIS));
        }
        return fieldsPanel;
    }

    /**
     * Places the left, center and right parts of a report text area group into a white row with 12
     * px below it; used for painting and, in the click handler, on a fresh copy only to measure
     * the left part.
     */
    private JPanel createScreenshotPanel(AGroupComponent<?, ?, ?> comp) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(true);
        panel.setBackground(Color.WHITE);
        panel.setBorder(BorderFactory.createEmptyBorder(2, 0, 12, 0));
        panel.add(comp.getLeftComponent(), BorderLayout.WEST);
        panel.add(comp.getCenterComponent(), BorderLayout.CENTER);
        panel.add(comp.getRightComponent(), BorderLayout.EAST);
        return panel;
    }

    /**
     * Returns the UI component.
     * @return the UI component.
     */
    private JLabel getLblItemName() {
        if (lblItemName == null) {
            // Starts empty; update sets the category title for each row.
            lblItemName = UiLabelFactory.createUnlocalizedLabelLibelleAccueil("");
        }
        return lblItemName;
    }

    /**
     * Returns the UI component.
     * @return the UI component.
     */
    private JCheckBox getItemCheckBox() {
        if (itemCheckBox == null) {
            itemCheckBox = UiFactory.createCheckBox("");
            // Zero margin and no border keep the checkbox bounds tight around its glyph, which the
            // click test on those bounds relies on.
            itemCheckBox.setMargin(new Insets(0, 0, 0, 0));
            itemCheckBox.setBorder(null);
        }
        return itemCheckBox;
    }

    /*======================================================*/
 /*                  private methods                     */
 /*======================================================*/
    /**
     * Returns the UI component.
     * @return the UI component.
     */
    private ImpactImagePanel getArrowImagePanel() {
        if (arrowImagePanel == null) {
            // The renderer listens for this panel's image loading so the list can be repainted as
            // the open or close section image arrives.
            arrowImagePanel = UiPanelFactoryUtils.createImagePanel();
            arrowImagePanel.addImageAdviserListener(this);
            arrowImagePanel.setOpaque(false);
            arrowImagePanel.setBorder(null);
            // Fixed 43 x 35 slot at the east side of the header.
            arrowImagePanel.setPreferredSize(new Dimension(43, 35));
        }
        return arrowImagePanel;
    }

    /**
     * Only MOUSE_RELEASED is handled; any other event id goes to default and returns false.
     * hitPoint is in renderer coordinates, and the result is true only when a toggle or an edit
     * consumed the release.
     */
    protected boolean checkNormalModeMouseEvent(MouseEvent e, Point hitPoint, Object value, int index) {
        boolean intercepted = false;
        final RapportItemModel modelValue = (RapportItemModel) value;
        IRapportItemNode rapportItemNode = modelValue.getRapportItemNode();
        List<? extends ARapportItemElement<?>> elements = modelValue.getRapportItemNode().getInstance().getElements();
        // False for a null or empty list; then a header click outside the checkbox does not expand
        // the item.
        boolean elementPresent = elements != null && elements.size() > 0;

        switch (e.getID()) {

            case (MouseEvent.MOUSE_RELEASED):
                // The checkbox sits in the title panel. The hit point is converted into the
                // checkbox's parent before being compared with the checkbox bounds.
                Point primaryHitPoint = SwingUtilities.convertPoint(this, hitPoint, getItemCheckBox().getParent());
                // The checkbox test comes first, so a release on the checkbox never also expands
                // or collapses the item.
                if (getItemCheckBox().getBounds().contains(primaryHitPoint)) {
                    pressedForCheckBox = true;
                } else if (getPrimaryPanel().getBounds().contains(hitPoint) && elementPresent && rapportItemNode.getInstance().isEditable()) {
                    pressedForRollUnroll = true;
                }

                if (pressedForCheckBox) {
                    if (getItemCheckBox().isEnabled() && getItemCheckBox().getBounds().contains(primaryHitPoint)) {
                        // Flips the boolean inclusion value; the repaint lets update redraw the
                        // checkbox and the row opacity from it.
                        rapportItemNode.getInclusionNode().setValue(!(Boolean) modelValue.getRapportItemNode().getInclusionNode().getValue());
                        getList().repaint();
                        intercepted = true;
                    }
                } else if (pressedForRollUnroll && modelValue.getRapportItemNode().getInstance().isEditable()) {
                    if (getPrimaryPanel().getBounds().contains(hitPoint) && !getItemCheckBox().getBounds().contains(primaryHitPoint)) {
                        modelValue.setShowFields(!modelValue.isShowFields());
                        // updateUI rather than repaint, so the list picks up the changed row
                        // height when the fields panel appears or disappears.
                        getList().updateUI();
                        intercepted = true;
                    }
                } else if (getFieldsPanel().isEnabled() && modelValue.isShowFields() && !getPrimaryPanel().getBounds().contains(hitPoint)) {
                    // get the relative position of the item (elements)
                    Point fieldsPanelPoint = SwingUtilities.convertPoint(this, hitPoint, getFieldsPanel());
                    // The index lookup uses fields-panel coordinates, but the zone thresholds
                    // below compare this x taken in renderer coordinates.
                    double posX = hitPoint.x;

                    // Uses the panels stored for this node by the last update; the result is -1
                    // when the point falls between panels or below the last one.
                    int realIndex = getRealItemIndex(fieldsPanelPoint,
                            rapportItemElementsMap.get(rapportItemNode));

                    if (realIndex > -1 && realIndex < elements.size()) {
                        final int indexField = realIndex;
                        final ARapportItemElement<?> element = rapportItemNode.getElementNodeAt(indexField).getInstance();
                        ARapportItem<?> item = rapportItemNode.getInstance();
                        // Clicks on elements whose value is not editable are ignored.
                        if (element.isEditableValue()) {
                            boolean indicationCategory = item.getCategory() == RapportItemCategory.INDICATION_TABLE;
                            if (indicationCategory) {

                                // Same label text as update builds; the number is indexField + 1
                                // because update numbers screenshots from 1. The copy only serves
                                // to measure the left component.
                                ILocalizedString lclScreenshot = new LocalizedStringConcat(
                                        new ILocalizedString[]{
                                            new LocalizedStringConstant("  \u25a0 "),
                                            new LocalizedString(reglagesBundle, LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionData.LBL_SCREENSHOT),
                                            new LocalizedStringConstant(" #" + (indexField + 1) + ": ")});

                                ReportTextAreaPanelButtons comp = UiFactory.createReportTextAreaPanelButtons(lclScreenshot);

                                JPanel panel = createScreenshotPanel(comp);

                                // Zones from left to right are name, gap, delete button, gap,
                                // visibility button. With a 400 px header and an 80 px label: x1 =
                                // 148, x6 = 382, x5 = 348, x4 = 348 - 12 = 336 (integer 18 * 2 /
                                // 3), x3 = 302, x2 = 284.
                                double x1 = RapportItemCellRenderer.MARGIN_X + panel.getComponent(0).getPreferredSize().width;
                                double btnWidth = 34.0;
                                double x6 = getPrimaryPanel().getBounds().getWidth() - RapportItemCellRenderer.MARGIN_X_TXT_DELETE;
                                double x5 = x6 - btnWidth;

                                double x4 = x5 - RapportItemCellRenderer.MARGIN_X_TXT_DELETE * 2 / 3;
                                double x3 = x4 - btnWidth;
                                double x2 = x3 - RapportItemCellRenderer.MARGIN_X_TXT_DELETE;
                                if (posX >= x1 && posX <= x2) {
                                    // Casting through Object lets the compiler accept the cast
                                    // from the generic element type to RapportIndexItemElement.
                                    editScreenshotName(modelValue, indexField, (RapportIndexItemElement) (Object) element);
                                } else if (posX >= x3 && posX <= x4) {
                                    // Delete zone: the popup asks for confirmation instead of
                                    // deleting at once.
                                    onDeletePopup(modelValue, indexField, (RapportIndexItemElement) (Object) element);
                                } else if (posX > x5 && posX <= x6) {
                                    // Visibility zone: switches the file between its visible and
                                    // invisible name.
                                    boolean isInvisibleFile = RapportItemBuilder.isInvisibleElement((RapportIndexItemElement) (Object) element);
                                    comp.getVisibleBtn().setIconVisible(isInvisibleFile);
                                    editInvisibleFile(modelValue, indexField, (RapportIndexItemElement) (Object) element);
                                }
                            } else {
                                // Exact class comparison, so a subclass of BasicTextAreaEntry does
                                // not count as a text area here.
                                boolean isTextArea = element.getValue().getClass().equals(BasicTextAreaEntry.class);

                                // Builds a throwaway panel with the same arguments update used,
                                // only to read the preferred width of its first component; when
                                // the element has a name, that is the label sized to the shared
                                // maximum width.
                                RapportItemElementNode tmpNode = (RapportItemElementNode) rapportItemNode.getElementNodeAt(realIndex);
                                JPanel tmpPnl = createFieldPanel(((ARapportItemElement) tmpNode.getInstance()).getName(),
                                        ((ARapportItemElement) tmpNode.getInstance()).getValue().toString(),
                                        getMaxWidthForItemFields(rapportItemNode.getInstance()), true, ((ARapportItemElement) tmpNode.getInstance()).getValue().getClass() == BasicTextAreaEntry.class);

                                // A text area opens for editing on any click in its row; other
                                // fields open only past the label, e.g. with a 120 px label only
                                // at posX of 145 or more.
                                if (isTextArea || posX >= (15
                                        + tmpPnl.getComponent(0).getPreferredSize().width
                                        + 10)) { // click on the editor component
                                    editImpactTextField(modelValue, indexField, element);
                                    intercepted = true;
                                }
                            }
                        }
                    }
                }
                pressedForRollUnroll = false;
                pressedForCheckBox = false;

                break;
            default:
                break;
        }
        return intercepted;
    }

    private void editImpactTextField(final RapportItemModel modelValue, final int indexField, final ARapportItemElement<?> element) {
        // The anonymous field is the edit target: getValue supplies the current element value and
        // setValue stores the edited text.
        ImpactTextField fakeTextField = new ImpactTextField() {

            @Override
            public void setValue(Object value) {
                // A null value leaves the element unchanged.
                if (value != null) {
                    RapportItemElementNode<BasicStringEntry> itemElementNode
                            = (RapportItemElementNode<BasicStringEntry>) modelValue.getRapportItemNode().getElementNodeAt(indexField);
                    // The new text is always stored as a BasicStringEntry, whatever the element's
                    // previous entry type.
                    itemElementNode.setElementValue(new BasicStringEntry(value.toString()));
                    RapportItemCategory category = modelValue.getRapportItemNode().getInstance().getCategory();
                    // For remarks and inspection context, the text is also copied into the job
                    // field whose localized name equals the element name; if no such field exists,
                    // only the element changes.
                    if (category == RapportItemCategory.REMARKS || category == RapportItemCategory.INSPECTION_CONTEXT) {
                        JobFieldNode jobInfoNode = getJobFieldNode(((ARapportItemElement) itemElementNode.getInstance()).getName());
                        if (jobInfoNode != null) {
                            jobInfoNode.getFieldValueNode().setValue(value.toString());
                        }
                    }
                }
            }

            @Override
            public Object getValue() {
                return element.getValue();
            }
        };
        // Publishing is deferred to a later event-dispatch turn, so the subscriber gets the field
        // after the current mouse handling has finished.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                EventBus.publish("KeyboardGlassPaneEnter", fakeTextField);
            }
        });
    }

    private void editScreenshotName(final RapportItemModel modelValue, final int indexField, final RapportIndexItemElement indexItemElement) {
        // The edit covers only the file's base name; the invisible suffix and the extension of the
        // old file are added back in setValue.
        ImpactTextField fakeTextField = new ImpactTextField() {

            @Override
            public void setValue(Object value) {
                String newName = (String) value;
                if (value != null) {
                    RapportIndexItemElementNode itemElementNode
                            = (RapportIndexItemElementNode) modelValue.getRapportItemNode().getElementNodeAt(indexField);
                    File oldFile = RapportItemBuilder.getScreenshotFile(indexItemElement);
                    // Without a resolvable screenshot file nothing is renamed and the element
                    // stays as it was.
                    if (oldFile != null) {

                        if (RapportItemBuilder.isInvisibleFile(oldFile.getName())) {
                            // E.g. old file front.png renamed to side becomes side.png; if the old
                            // name is marked invisible, the suffix goes in before the extension.
                            newName += RapportItemBuilder.INVISIBLE_SUFFIX;
                        }
                        String extension = FilenameUtils.getExtension(oldFile.getName());
                        // Files without an extension keep none.
                        if (!extension.isEmpty()) {
                            newName += FilenameUtils.EXTENSION_SEPARATOR + extension;
                        }

                        File newFile = new File(RelectureViewProvider.getSingleton().getControlImpactDataFile().getScreenshotReportFolder(), newName);
                        if (oldFile.exists()) {
                            // The element node is updated only when the old file exists and the
                            // rename succeeds; a failed rename leaves both the file and the node
                            // unchanged.
                            if (oldFile.renameTo(newFile)) {
                                setScreenshotFilename(newName, itemElementNode, newFile);
                            }
                        }
                    }
                }
            }

            @Override
            public Object getValue() {
                // The name of the first wrapped element, which setScreenshotFilename sets to the
                // file name without extension.
                return ((MultipleElement) indexItemElement.getValue()).getElements()[0].getName();

            }
        };
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                EventBus.publish("KeyboardGlassPaneEnter", fakeTextField);
            }
        });
    }

    /**
     * Switches the screenshot between its visible and invisible file name; nothing happens when
     * the file cannot be resolved, and the rename result is not used here.
     */
    private void editInvisibleFile(final RapportItemModel modelValue, final int indexField, final RapportIndexItemElement indexItemElement) {
        RapportIndexItemElementNode itemElementNode = (RapportIndexItemElementNode) modelValue.getRapportItemNode().getElementNodeAt(indexField);
        File file = RapportItemBuilder.getScreenshotFile(indexItemElement);
        if (file != null) {
            switchVisibleFile(file, itemElementNode);
        }
    }

    private boolean switchVisibleFile(File originalFile, RapportIndexItemElementNode itemElementNode) {
        boolean result = false;
        // RapportItemBuilder derives the toggled name; the new file is placed in the screenshot
        // report folder, not next to the original.
        String newFilename = RapportItemBuilder.switchVisibleFileName(originalFile.getName());

        File newFile = new File(RelectureViewProvider.getSingleton().getControlImpactDataFile().getScreenshotReportFolder(), newFilename);
        // The node is rewritten only when renameTo reports success; the boolean is returned to the
        // caller.
        result = originalFile.renameTo(newFile);

        if (result) {
            setScreenshotFilename(newFilename, itemElementNode, newFile);
        }

        return result;
    }

    /**
     *
     * @return the index of the element panel containing the given point, or -1
     *
     */
    private int getRealItemIndex(Point p, List<JPanel> rapportItemElements) {
        // Scans in display order and stops at the first panel whose bounds, which are relative to
        // the fields panel, contain the point; an empty list gives -1.
        int idx = -1;
        for (int i = 0; i < rapportItemElements.size() && idx == -1; i++) {
            JPanel panel = rapportItemElements.get(i);
            if (panel.getBounds().contains(p)) {
                idx = i;
            }
        }
        return idx;
    }

    private JobFieldNode getJobFieldNode(String localizedFieldName) {
        // A null fields value means there are no job fields to match, so no node is returned.
        if (getJobDetailsNode().getJobFieldsNode().getFieldsNode().getValue() == null) {
            return null;
        }
        // Linear scan over the size held in the size node; the first field whose localized name
        // equals the given name wins.
        for (int i = 0; i < ((Integer) getJobDetailsNode().getJobFieldsNode().getFieldsNode().getSizeNode().getValue()).intValue(); i++) {
            JobFieldNode jobFieldNode = (JobFieldNode) getJobDetailsNode().getJobFieldsNode().getFieldsNode().getNodeAt(JobField.class, i);
            if (localizedFieldName.equals(jobFieldNode.getValue().getLocalizedName())) {
                return jobFieldNode;
            }
        }
        return null;
    }

    private JobDetailsNode getJobDetailsNode() {
        // Job details are read from the report settings node of the application facade on every
        // call.
        return getFacade().getImpactNode().getReglageNode().getReportJobDetailsNode();
    }

    @Override
    protected void update(JList<? extends RapportItemModel> list, RapportItemModel value, int index, boolean isSelected, boolean cellHasFocus) {
        // Runs for every painted row and replaces this node's entry in the map with a fresh panel
        // list, so hit testing always sees the layout last painted for that item.
        IRapportItemNode rapportItemNode = value.getRapportItemNode();
        ArrayList<JPanel> rapportItemElements = new ArrayList<JPanel>();
        rapportItemElementsMap.put(rapportItemNode, rapportItemElements);
        // Included items are painted opaque on the gray background and excluded ones stay
        // transparent, besides the checkbox state.
        setOpaque((Boolean) rapportItemNode.getInclusionNode().getValue());
        getItemCheckBox().setSelected((Boolean) rapportItemNode.getInclusionNode().getValue());

        ARapportItem<?> item = rapportItemNode.getInstance();
        List<? extends ARapportItemElement<?>> elements = item.getElements();

        boolean elementsPresent = elements != null && elements.size() > 0;

        boolean inspectionData = RapportItemBuilder.isInspectionData(item);
        // The second argument asks for the plain category name whenever the item is not inspection
        // data.
        String title = ImpactRapportTextResourceProvider.getCategoryName(item.getCategory(), !inspectionData);
        getLblItemName().setText(title);

        boolean arrow = (elementsPresent && item.isEditable());
        // Indication tables that are not inspection data never show the arrow, even when editable
        // with elements.
        if (item.getCategory() == RapportItemCategory.INDICATION_TABLE && !inspectionData) {
            arrow = false;
        }
        getArrowImagePanel().setVisible(arrow);
        if (getArrowImagePanel().isVisible()) {
            // Close image when expanded, open image when collapsed.
            getArrowImagePanel().setImage(ResourceService.getImageFor(value.isShowFields() ? "closeSectionImage.png" : "openSectionImage.png"));
        }
        getFieldsPanel().setVisible(value.isShowFields());
        if (getFieldsPanel().isVisible()) {
            // Old element panels are dropped because one renderer instance serves every row.
            getFieldsPanel().removeAll();
            //create panels for each element
            if (elementsPresent) {
                int i = 0;
                for (ARapportItemElement<?> element : elements) {

                    if (item.getCategory() == RapportItemCategory.INDICATION_TABLE) {
                        if (inspectionData) {
                            // Incremented before building, so screenshots are numbered from 1,
                            // matching indexField + 1 in the click handler.
                            i++;
                                ILocalizedString lclScreenshot = new LocalizedStringConcat(
                                        new ILocalizedString[]{
                                            new LocalizedStringConstant("  \u25a0 "),
                                            new LocalizedString(reglagesBundle, LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionData.LBL_SCREENSHOT),
                                            new LocalizedStringConstant(" #" + i + ": ")});
                                ReportTextAreaPanelButtons comp = UiFactory.createReportTextAreaPanelButtons(lclScreenshot);

                                JPanel panel = createScreenshotPanel(comp);

                                getFieldsPanel().add(panel);
                                rapportItemElements.add(panel);

                                // Only index elements carry a screenshot file; other elements of
                                // an inspection table get an empty row without a file name.
                                if ((Object) element instanceof RapportIndexItemElement) {
                                    RapportIndexItemElement indexItemElement = (RapportIndexItemElement) (Object) element;
                                    // Reads the first image of the first wrapped element, the same
                                    // shape setScreenshotFilename writes.
                                    MultipleImage multipleImage = ((MultipleImage) ((MultipleElement) indexItemElement.getValue()).getElements()[0].getValue());

                                    String filename = RapportItemBuilder.getFileNameFromURI(((BasicImageEntry) multipleImage.getElements().get(0).getValue()));
                                    File file = new File(filename);

                                    // The visibility icon shows for files whose name is not marked
                                    // invisible.
                                    comp.getVisibleBtn().setIconVisible(!RapportItemBuilder.isInvisibleFile(file.getName()));

                                    ((JTextArea) comp.getCenterComponent()).setText(
                                            FilenameUtils.removeExtension(file.getName())
                                    );
                                }

                            }
                        // Indication tables that are not inspection data add no rows at all,
                        // though their fields panel stays visible.
                        continue;
                    } else {
                        // Other categories get one label and value row per element, with labels
                        // widened to the widest name so the values line up.
                        final JPanel panel = createFieldPanel(element.getName(), element.getValue().toString(),
                                getMaxWidthForItemFields(item), element.isEditableValue(),
                                BasicTextAreaEntry.class.isAssignableFrom(element.getValue().getClass()));
                        getFieldsPanel().add(panel);
                        rapportItemElements.add(panel);
                    }
                }
            } else {
                // An expanded item without elements still shows no fields panel.
                getFieldsPanel().setVisible(false);
            }
        }
    }

    private int getMaxWidthForItemFields(ARapportItem<?> item) {
        // Preferred widths of the name labels as they will be rendered; with no elements the
        // result stays Integer.MIN_VALUE, which createFieldPanel ignores as not positive.
        int maxWidth = Integer.MIN_VALUE;
        for (ARapportItemElement<?> element : item.getElements()) {
            JLabel fieldName = UiLabelFactory.createUnlocalizedLabelRapportItemElement("\u25a0 " + element.getName());
            if (fieldName.getPreferredSize().width > maxWidth) {
                maxWidth = fieldName.getPreferredSize().width;
            }
        }
        return maxWidth;
    }

    private JPanel createFieldPanel(String name, String value, int widthLabel, boolean editableValue, boolean isEditorPane) {
        JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
        p.setBorder(new EmptyBorder(2, 10, 2, 15));
        p.setLayout(new BorderLayout(10, 0));

        // A null name gives a row without a label, so the value component becomes the panel's
        // first child.
        if (name != null) {
            JLabel fieldName = UiLabelFactory.createUnlocalizedLabelRapportItemElement("\u25a0 " + name);
            // Only a positive width overrides the label's own preferred width.
            if (widthLabel > 0) {
                fieldName.setPreferredSize(new Dimension(widthLabel, fieldName.getPreferredSize().height));
            }
            fieldName.setForeground(grayColor);
            p.add(fieldName, BorderLayout.WEST);
        }
        // Single-line text field for plain values, editor pane of fixed height for text-area
        // values; the editable flag only changes how they look, since the row is painted and not
        // edited in place.
        if (!isEditorPane) {
            JFormattedTextField textField = UiFactory.createStringTextField();
            textField.setText(value);
            textField.setEditable(editableValue);
            textField.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UiColorFactory.BORDER1_CHECK_COMBO_BOX),
                    new EmptyBorder(7, 7, 7, 7)));
            p.add(textField, BorderLayout.CENTER);
        } else {
            JEditorPane editorPane = UiEditorPaneFactory.createDefaultEditorPane();
            editorPane.setOpaque(true);
            editorPane.setMargin(new Insets(10, 10, 10, 10));
            editorPane.setBackground(Color.WHITE);
            editorPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UiColorFactory.BORDER1_CHECK_COMBO_BOX),
                    new EmptyBorder(7, 7, 7, 7)));
            editorPane.setText(value);
            editorPane.setEditable(editableValue);
            editorPane.setPreferredSize(new Dimension(editorPane.getPreferredSize().width, EDITOR_PANE_HEIGHT));
            p.add(editorPane, BorderLayout.CENTER);
        }
        return p;
    }

    @Override
    public void imageFullyLoaded(Image image, int width, int height) {
        // Repaints the whole list once image loading progresses, so the arrow image appears
        // without another event.
        getList().repaint();

    }

    @Override
    public void imageSizeLoaded(Image image, int width, int height) {
        getList().repaint();

    }

    @Override
    public void imagePropertiesLoaded(Image image, int width, int height) {

    }

    @Override
    public void imageScaledLoaded(Image image, Image originalImage, int width, int height) {
        getList().repaint();
    }

    /**
     * Replaces the element value with a single screenshot entry pointing to the given file.
     * @param newName the new screenshot file name
     * @param itemElementNode the node to update
     * @param newFile the screenshot file
     */
    @SuppressWarnings("unchecked")
    private void setScreenshotFilename(String newName, RapportIndexItemElementNode itemElementNode, File newFile) {
        // Builds the nested value that update and editScreenshotName read back: a MultipleElement
        // holding one property named after the base file name, which holds a MultipleImage of one
        // unnamed image entry.
        List<ARapportItemElement<BasicImageEntry>> imagesElements = new ArrayList<>();
        // The image entry points to the new file as a file:/ string built from its absolute path.
        imagesElements.add(new RapportItemElement("", new BasicImageEntry("file:/" + newFile.getAbsolutePath())));
        ARapportItemElement<?> imagesElement
                = (ARapportItemElement) new RapportItemElementProperty(FilenameUtils.removeExtension(newName), new MultipleImage(imagesElements));

        MultipleElement multipleElement = new MultipleElement(new ARapportItemElement<?>[]{imagesElement});
        // Replaces the whole element value, so any other images the element held are dropped.
        itemElementNode.setElementValue(multipleElement);
    }

    /**
     * @return the deletePopup
     */
    public DeleteScreenshotPopup getDeletePopup() {
        // Built with the localized delete label on first use and kept for the renderer's lifetime.
        if (deletePopup == null) {
            deletePopup = new DeleteScreenshotPopup(new LocalizedString(
                    ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Home.PopUpDelete.LBL_DELETE), this);
        }
        return deletePopup;
    }

    private void onDeletePopup(RapportItemModel modelValue, int indexField, RapportIndexItemElement indexItemElement) {
        final File file = RapportItemBuilder.getScreenshotFile(indexItemElement);
        // Names the file without extension in the message, or falls back to the first wrapped
        // element's name when the file cannot be resolved.
        String fieldToDelete = file != null ? FilenameUtils.removeExtension(file.getName())
                : ((MultipleElement) indexItemElement.getValue()).getElements()[0].getName();

        getDeletePopup().setMessage(new LocalizedStringFormattedConstantArg(
                ResourceService.getDefault().getBundle(),
                LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_DELETE_FIELD_MSG,
                new Object[]{fieldToDelete}));

        // The popup is given the item, index and element, since it is shared and must know which
        // screenshot the confirmation concerns.
        getDeletePopup().setParameters(modelValue, indexField, indexItemElement);
        GekkoUtil.getFrame().putPanel(getDeletePopup());
    }

    public void refresh() {
        // Drops all element panels and the recorded hit-test layout, then has the list lay out all
        // rows again.
        getFieldsPanel().removeAll();
        rapportItemElementsMap.clear();
        getList().updateUI();
    }

    // ------------- Main method for test purpose ------------- //
    public static void main(String[] args) {
        // Stand-alone demonstration frame showing a list painted by this renderer.
        JFrame f = new JFrame();
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setSize(1024, 768);

        JPanel contentPane = new JPanel();
        contentPane.setBackground(Color.BLACK);

        // UI component creation
        JPanel listContentPane = UiPanelFactory.createGradientPanel();
        listContentPane.setBackground(new Color(240, 240, 240));
        listContentPane.setPreferredSize(new Dimension(450, 550));
        listContentPane.setLayout(new BorderLayout());
        DefaultListModel<RapportItemModel> itemsModel = new DefaultListModel<RapportItemModel>();
        Random r = new Random();
        for (int i = 0; i < 20; i++) {
            // Each of the 20 items gets 0 to 4 string elements with random flags, and randomly the
            // inspection context or remarks category.
            int nbElements = r.nextInt(5);
            List<ARapportItemElement<?>> elements = new ArrayList<ARapportItemElement<?>>(nbElements);
            for (int j = 0; j < nbElements; j++) {
                elements.add(new RapportItemElement("Element n°" + j, new BasicStringEntry("No value"), r.nextBoolean(), r.nextBoolean()));
            }
            RapportItemNode itemNode = new RapportItemNode(new RapportItem(r.nextBoolean() ? RapportItemCategory.INSPECTION_CONTEXT : RapportItemCategory.REMARKS, elements));
            itemsModel.addElement(new RapportItemModel(itemNode, false, false));
        }
        JList<RapportItemModel> list = new JList<RapportItemModel>(itemsModel);
        list.setOpaque(false);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new RapportItemCellRenderer());
        // The list is wrapped in a slider pane before being added to the frame.
        JSliderLayeredPane<JList<RapportItemModel>> slider = new JSliderLayeredPane<JList<RapportItemModel>>(list);
        listContentPane.add(slider);
        contentPane.add(listContentPane);
        f.setContentPane(contentPane);
        f.setVisible(true);
        list.updateUI();
    }

    protected final IFacade getFacade() {
        // Resolved from the running application on each call rather than stored in the renderer.
        return GekkoUtil.getApplication().getImpactModelFacade();
    }

}
