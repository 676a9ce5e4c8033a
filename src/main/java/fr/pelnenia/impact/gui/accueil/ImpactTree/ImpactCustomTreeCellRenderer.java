/*
 * Renders each node of a file tree as one reusable panel: a bold name label in the centre, a
 * right-aligned information label below it, an expand/collapse icon on the east side and an
 * optional selection checkbox on the west side. getTreeCellRendererComponent hands AImpactTreeNode
 * values to an internal method. That method starts from colours chosen by selection, membership in
 * the selection path and depth. For data-file nodes it then applies validity checks (incompatible
 * version, incompatible analysis, missing license, incompatible platform, corruption), each of
 * which can replace the colours and show a message. Two read-only boolean nodes given to the
 * constructor control checkbox visibility and compatibility colouring: property-change listeners
 * copy their values into fields that each render reads. The click-area methods use the same
 * visibility flag plus a fixed width and a per-level indent to tell checkbox clicks from
 * information clicks.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Home.FileTreeView.MSG_CORRUPTED_FILE;
import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Home.FileTreeView.MSG_INCOMPATIBLEANALYSIS_FILE;
import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Home.FileTreeView.MSG_INCOMPATIBLE_FILE;
import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Home.FileTreeView.MSG_INCOMPATIBLE_FILE_INFO_GE;
import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Home.FileTreeView.MSG_INCOMPATIBLE_FILE_INFO_LT;
import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Home.FileTreeView.MSG_INCOMPATIBLE_PLATFORM;
import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Home.FileTreeView.MSG_MERGED_FILE;
import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Home.FileTreeView.MSG_NO_LICENSE_AVAILABLE;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ICompatibleVersionInfo;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.util.EnumByteUnit;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALException;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConcat;
import fr.m2m.resources.LocalizedStringConstant;
import fr.m2m.resources.LocalizedStringEmpty;
import fr.m2m.resources.LocalizedStringFormattedConstantArg;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import m2m.capture.PlatformTools;

public class ImpactCustomTreeCellRenderer extends JPanel implements TreeCellRenderer, I18nSupport, IImpactTreeRenderer {

    /**
     * These image names are also the CardLayout card keys, so cardlayout.show selects an icon
     * panel by passing one of these strings.
     */
    private static final String OPENSECTIONIMAGEDISABLED = "openSectionImageDisabled.png"; //$NON-NLS-1$
    private static final String OPENSECTIONIMAGE = "openSectionImage.png"; //$NON-NLS-1$
    private static final String CLOSESECTIONIMAGE = "closeSectionImage.png"; //$NON-NLS-1$
    /**
     * The images are loaded once, when the class is initialised, and every renderer instance
     * shares them.
     */
    private static final Image openSectionImageDisabled = ResourceService.getImageFor(OPENSECTIONIMAGEDISABLED);
    private static final Image openSectionImage = ResourceService.getImageFor(OPENSECTIONIMAGE);
    private static final Image closeSectionImage = ResourceService.getImageFor(CLOSESECTIONIMAGE);
    /**
     * Draws a one-pixel line along the bottom edge of every cell, and nowhere else, to separate
     * rows.
     */
    private static final Border separator = new MatteBorder(0, 0, 1, 0, UiColorFactory.PAINT_SEPARATOR);

    // Libellé
    private final ImpactLabel label;

    // Libellé d'informations du fichier
    private final ImpactLabel lblFileInfo;

    // icones
    private final JPanel containerIcon;
    /**
     * Switches the icon container among the three image panels; only one card is visible at a
     * time.
     */
    private final CardLayout cardlayout;

    /**
     * Indents the content 15 pixels per depth level on the left and keeps a fixed 15-pixel right
     * margin inside the separator line; for example, depth 2 gives a left inset of 30.
     */
    private static Border border(int depth) {
        return new CompoundBorder(separator, new EmptyBorder(0, 15 * depth, 0, 15));
    }

    /**
     * Width 0 leaves the horizontal extent to the tree; rows at depth 0 or 1 are 50 pixels tall
     * and deeper rows are 40, so depth 1 gives 50 and depth 3 gives 40.
     */
    private static Dimension dimension(int depth) {
        return new Dimension(0, depth > 1 ? 40 : 50);
    }

    /**
     * Selection wins over path membership, which wins over depth; a row on the selection path uses
     * the level-1 colour whatever its depth.
     */
    private static Color foreground(boolean selected, boolean inSelectionPath, int depth) {
        if (selected) {
            if (depth > 1) {
                return UiColorFactory.Specific.TreeView.Cell.State.Selection.FOREGROUND_LEVEL_2;
            } else {
                return UiColorFactory.Specific.TreeView.Cell.State.Selection.FOREGROUND_LEVEL_1;
            }
        } else if (inSelectionPath) {
            return UiColorFactory.Specific.TreeView.Cell.State.InSelectionPath.FOREGROUND_LEVEL_1;
        } else if (depth > 1) {
            return UiColorFactory.Specific.TreeView.Cell.State.Unselected.FOREGROUND_LEVEL_2;
        } else {
            return UiColorFactory.Specific.TreeView.Cell.State.Unselected.FOREGROUND_LEVEL_1;
        }
    }

    /**
     * Follows the same priority as foreground, so the text and background colours of a row always
     * come from the same state group.
     */
    private static Color background(boolean selected, boolean inSelectionPath, int depth) {
        if (selected) {
            if (depth > 1) {
                return UiColorFactory.Specific.TreeView.Cell.State.Selection.BACKGROUND_LEVEL_2;
            } else {
                return UiColorFactory.Specific.TreeView.Cell.State.Selection.BACKGROUND_LEVEL_1;
            }
        } else if (inSelectionPath) {
            return UiColorFactory.Specific.TreeView.Cell.State.InSelectionPath.BACKGROUND_LEVEL_1;
        } else if (depth > 1) {
            return UiColorFactory.Specific.TreeView.Cell.State.Unselected.BACKGROUND_LEVEL_2;
        } else {
            return UiColorFactory.Specific.TreeView.Cell.State.Unselected.BACKGROUND_LEVEL_1;
        }
    }

    /**
     * The compatibility master uses the level-1 compatibility background and other compatible
     * nodes use level 2; when the row is selected, that colour is darkened with factor 0.7 so the
     * selection stays visible.
     */
    private static Color backgroundCompatibility(boolean selected, boolean inSelectionPath, int depth, boolean isMaster) {
        if (selected) {
            return isMaster ? UiColorFactory.darkenize(UiColorFactory.Specific.TreeView.Cell.State.Compatibility.BACKGROUND_LEVEL_1, 0.7)
                    : UiColorFactory.darkenize(UiColorFactory.Specific.TreeView.Cell.State.Compatibility.BACKGROUND_LEVEL_2, 0.7);
        } else {
            return isMaster ? UiColorFactory.Specific.TreeView.Cell.State.Compatibility.BACKGROUND_LEVEL_1 : UiColorFactory.Specific.TreeView.Cell.State.Compatibility.BACKGROUND_LEVEL_2;
        }
    }

    /**
     * Only the compatibility master gets a dedicated text colour; other compatible rows keep the
     * default foreground passed in.
     */
    private static Color foregroundCompatibility(boolean selected, boolean inSelectionPath, int depth, boolean isMaster, Color fgColorDefault) {
        return isMaster ? UiColorFactory.Specific.TreeView.Cell.State.Compatibility.FOREGROUND_LEVEL_1
                : fgColorDefault;
    }

    /**
     * Each renderer instance owns its icon panels because they are added to this instance's own
     * container.
     */
    private final ImpactImagePanel openSectionImageDisabledPanel = UiPanelFactoryUtils.createImagePanel(openSectionImageDisabled);
    private final ImpactImagePanel openSectionImagePanel = UiPanelFactoryUtils.createImagePanel(openSectionImage);
    private final ImpactImagePanel closeSectionImagePanel = UiPanelFactoryUtils.createImagePanel(closeSectionImage);

    /**
     * Read-only source of the checkbox-visibility option; its current value is mirrored in
     * checkBoxSelectionVisible.
     */
    private final IRONode<Boolean> displaySelectionNode;
    /**
     * Read-only source of the compatibility-colouring option; its current value is mirrored in
     * enableColorCompatibility.
     */
    private final IRONode<Boolean> enableShowColorNode;

    private final ImpactCheckBox checkBoxSelection;
    /**
     * Cached copy of the display-selection node, read by each render and by both click-area tests,
     * so a change affects hit testing at once but affects drawing only from the next render.
     */
    private boolean checkBoxSelectionVisible;
    private final JPanel panelCheckBox;

    /**
     * Cached copy of the colour option; when false, compatible nodes are drawn like any other
     * node.
     */
    private boolean enableColorCompatibility;

    /**
     * Only updates the cached flag; panelCheckBox visibility is applied at the next render, not
     * here.
     */
    private final PropertyChangeListener changeBoxListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            checkBoxSelectionVisible = displaySelectionNode.getValue();
        }
    };

    /**
     * Like changeBoxListener, this only copies the new value; no repaint is triggered from here.
     */
    private final PropertyChangeListener changeColorListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            enableColorCompatibility = enableShowColorNode.getValue();
        }
    };

    /**
     * Both options come from fixed false nodes, so this renderer never shows checkboxes and never
     * uses compatibility colours.
     */
    public ImpactCustomTreeCellRenderer() {
        this(NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false), false), NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false), false));
    }

    /**
     * Registers both listeners on the "value" property, builds the four border-layout regions, and
     * finally reads the current option values so the renderer starts in sync with the nodes.
     */
    public ImpactCustomTreeCellRenderer(final IRONode<Boolean> displaySelectionNode, final IRONode<Boolean> enableShowColorNode) {
        super();
        setLayout(new BorderLayout());

        this.displaySelectionNode = displaySelectionNode;

        this.enableShowColorNode = enableShowColorNode;

        displaySelectionNode.addPropertyChangeListener("value", changeBoxListener); //$NON-NLS-1$

        enableShowColorNode.addPropertyChangeListener("value", changeColorListener); //$NON-NLS-1$

        // The label starts empty; its text is set from the node name on every render.
        label = UiLabelFactory.createLabelParametreBold(LocalizedStringEmpty.INSTANCE);
        add(label, BorderLayout.CENTER);

        // Hidden by default; a validation branch in the render shows it together with a message.
        lblFileInfo = UiLabelFactory.createClassicLabel(LocalizedStringEmpty.INSTANCE);
        lblFileInfo.setHorizontalAlignment(SwingConstants.RIGHT);
        lblFileInfo.setVisible(false);
        lblFileInfo.setFontType(IFontFactory.FontType.FONT_PARAMETRE_TITRE_SMALL);
        add(lblFileInfo, BorderLayout.SOUTH);

        cardlayout = new CardLayout();
        containerIcon = new JPanel(cardlayout);
        containerIcon.setOpaque(false);
        containerIcon.setBorder(null);
        // Reserves a 32 by 16 pixel area for the icon, so rows stay aligned when the icon is
        // hidden.
        containerIcon.setPreferredSize(new Dimension(16 * 2, 16));
        // Each panel is added under its image-name key; that key is what cardlayout.show receives
        // later.
        containerIcon.add(openSectionImageDisabledPanel, OPENSECTIONIMAGEDISABLED);
        openSectionImageDisabledPanel.setOpaque(false);
        openSectionImageDisabledPanel.setBorder(null);

        containerIcon.add(openSectionImagePanel, OPENSECTIONIMAGE);
        openSectionImagePanel.setOpaque(false);
        openSectionImagePanel.setBorder(null);

        containerIcon.add(closeSectionImagePanel, CLOSESECTIONIMAGE);
        closeSectionImagePanel.setOpaque(false);
        closeSectionImagePanel.setBorder(null);

        add(containerIcon, BorderLayout.EAST);

        panelCheckBox = new JPanel(new BorderLayout());
        // The checkbox has no text; the node name is shown only by the centre label.
        checkBoxSelection = UiFactory.createCheckBox("");
        panelCheckBox.add(checkBoxSelection);

        add(panelCheckBox, BorderLayout.WEST);

        // The assignment sets the cached flag and the panel visibility in one step, using the node
        // value at construction time.
        panelCheckBox.setVisible(checkBoxSelectionVisible = displaySelectionNode.getValue());
        enableColorCompatibility = enableShowColorNode.getValue();
    }

    /**
     * A value that is not an AImpactTreeNode gets this panel back unchanged, still configured by
     * the previous render. Any failure during rendering is rethrown with the node's file path so
     * the failing file can be identified.
     */
    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
        if (value instanceof AImpactTreeNode) {
            final AImpactTreeNode node = (AImpactTreeNode) value;
            try {
                return getTreeCellRendererComponent_internal(tree, node, selected, expanded, leaf, row, hasFocus);
            } catch (final Throwable t) {
                throw new RuntimeException("Error with <" + node.getFile().getAbsolutePath() + ">", t);
            }
        }
        return this;
    }

    /**
     * Returns null when the application has no HAL or when reading the platform throws
     * HALException; in that case the exception is logged and callers skip the platform check.
     */
    private static EProductType getProductType() {
        EProductType product = null;
        try {
            final IHAL hal = GekkoUtil.getApplication().getHAL();
            if (hal != null) {
                product = PlatformTools.convert(hal.getPlatform(), hal.getMuxUS());
            }
        } catch (final HALException e) {
            LogSettings.printLn(e);
        }
        return product;
    }

    /**
     * Configures the shared panel for a single row and returns it. The render starts from state
     * colours, applies compatibility colouring, then applies the data-file checks in a fixed
     * priority, and finally writes colours, text, border, size and icon. Each call sets these
     * properties again because the same panel is returned for every row.
     */
    private Component getTreeCellRendererComponent_internal(final JTree tree, final AImpactTreeNode node, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {

        // The selection path is read so that the ancestors of the selected node, and the selected
        // node itself, can be highlighted.
        final TreePath path = tree.getSelectionPath();
        final boolean isNodeInPath = isNodeInPath(node, path);

        final StringBuilder nameBuilder = new StringBuilder();
        Color bgColor = background(selected, isNodeInPath, node.getDepth());
        Color fgColor = foreground(selected, isNodeInPath, node.getDepth());
        boolean bOpaque;

        // Gestion des informations supplémentaires du Path
        lblFileInfo.setVisible(false);

        panelCheckBox.setVisible(checkBoxSelectionVisible);
        // The checkbox shows the node's own selection flag, not whether the tree row is selected.
        checkBoxSelection.setSelected(node.isSelected());
        boolean selectionEnable = true;

        // Compatibility colours replace the state colours only when the node is compatible and the
        // option is on.
        if (node.isCompatible() && enableColorCompatibility) {
            // isPath compatible
            bgColor = backgroundCompatibility(selected, isNodeInPath, node.getDepth(), node.isCompatibleMaster());
            fgColor = foregroundCompatibility(selected, isNodeInPath, node.getDepth(), node.isCompatibleMaster(), fgColor);
        }
        // An unselected row at depth 0 or 1, off the selection path and without compatibility
        // colouring, stays transparent; the branches below can still force opacity when their
        // background has a non-zero alpha.
        bOpaque = selected || isNodeInPath || node.getDepth() > 1 || node.isCompatible() && enableColorCompatibility;

        if (node instanceof AImpactDataFileTreeNode) {
            final AImpactDataFileTreeNode<?> impactDataFileTreeNode = (AImpactDataFileTreeNode<?>) node;

            // Inspection nodes get a localised merged-file prefix in brackets when merged, then
            // the name, then the size in brackets if it is already known.
            if (impactDataFileTreeNode instanceof InspectionImpactTreeNode) {
                // computes name
                final InspectionImpactTreeNode inspectionImpactTreeNode = (InspectionImpactTreeNode) impactDataFileTreeNode;
                if (inspectionImpactTreeNode.isInspectionMerged()) {
                    nameBuilder.append("[" + ResourceService.getDefault().getBundle().getString(MSG_MERGED_FILE) + "] ");
                }
                nameBuilder.append(node.getName());

                if (inspectionImpactTreeNode.isValidSize()) {
                    // When the size is valid it is formatted by translateByteSize, giving a name
                    // followed by " [size]". Otherwise a DirectorySizeFinder receives the node and
                    // the tree model, and the name is drawn without a size on this pass.
                    nameBuilder.append(String.format(" [%s]", EnumByteUnit.translateByteSize(inspectionImpactTreeNode.getSize()).getValue()));
                } else {
                    // else we need to thread size.

                    // compute size but not linked to node
                    // add sizeNode
                    new ImpactTreeWatch.DirectorySizeFinder(impactDataFileTreeNode, (DefaultTreeModel) tree.getModel()).execute();
                }
            } else if (impactDataFileTreeNode instanceof ApplicationImpactTreeNode) {
                // computes name
                final ApplicationImpactTreeNode applicationImpactTreeNode = (ApplicationImpactTreeNode) impactDataFileTreeNode;

                nameBuilder.append(node.getName());

                if (applicationImpactTreeNode.isValidSize()) {
                    nameBuilder.append(String.format(" [%s]", EnumByteUnit.translateByteSize(applicationImpactTreeNode.getSize()).getValue()));
                } else {
                    // compute size but not linked to node
                    // add sizeNode
                    new ImpactTreeWatch.DirectorySizeFinder(impactDataFileTreeNode, (DefaultTreeModel) tree.getModel()).execute();
                }
            } else {
                nameBuilder.append(node.getName());
            }

            // The checks run only for valid data-file nodes. They form an else-if chain, so the
            // first matching case is the only one applied. Corruption, whether flagged up front or
            // raised as an exception, is handled after the chain and overrides its colours and
            // message.
            if (impactDataFileTreeNode.isValid()) {
                boolean corrupt = impactDataFileTreeNode.isCorrupted();

                try {
                    if (!corrupt) {
                        // An incompatible file version disables the checkbox, so the node cannot
                        // be selected from this row.
                        if (impactDataFileTreeNode.isIncompatibleVersion()) {
                            // incompatible version
                            selectionEnable = false;
                            lblFileInfo.setVisible(true);

                            // The message always includes the file version. When compatibility
                            // info exists, ", " and a less-than or greater-or-equal message
                            // carrying the version name are appended.
                            final ICompatibleVersionInfo compatInfo = impactDataFileTreeNode.getImpactDataFile().getCompatibleCaptureVersionInfo();
                            final ILocalizedString msgBase = new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(), MSG_INCOMPATIBLE_FILE,
                                                                                                    impactDataFileTreeNode.getImpactDataFile().getFileVersion());
                            ILocalizedString msg = msgBase;
                            if (compatInfo != null) {
                                final IResourceBundleKey key;
                                switch (compatInfo.getComparaisonType()) {
                                    case Less:
                                        key = MSG_INCOMPATIBLE_FILE_INFO_LT;
                                        break;
                                    case GreaterOrEqual:
                                        key = MSG_INCOMPATIBLE_FILE_INFO_GE;
                                        break;
                                    default:
                                        // Any other comparison type throws here; it is not
                                        // HALDataFileCorruptedException, so it leaves this method
                                        // and getTreeCellRendererComponent rethrows it with the
                                        // file path.
                                        throw new UnsupportedOperationException();
                                }
                                msg = new LocalizedStringConcat(msgBase,
                                        new LocalizedStringConstant(", "),
                                        new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(), key, compatInfo.getVersionName()));
                            }
                            lblFileInfo.setLocalizedString(msg);

                            // Selected and unselected rows use different variants of the
                            // incompatible-version colours, each derived from the colour already
                            // chosen.
                            if (!selected) {
                                fgColor = UiColorFactory.getColor(fgColor, UiColorFactory.General.Validation.IncompatibleVersion.FOREGROUND);
                                bgColor = UiColorFactory.getColor(bgColor, UiColorFactory.General.Validation.IncompatibleVersion.BACKGROUND);
                            } else {
                                fgColor = UiColorFactory.getColor(fgColor, UiColorFactory.General.Validation.IncompatibleVersion.FOREGROUND_SELECTED);
                                bgColor = UiColorFactory.getColor(bgColor, UiColorFactory.General.Validation.IncompatibleVersion.BACKGROUND_SELECTED);
                            }

                            lblFileInfo.setForeground(UiColorFactory.General.Validation.IncompatibleVersion.MESSAGE);

                            // A visible background has to be painted, so any non-zero alpha forces
                            // the panel to be opaque even for top-level rows.
                            if (bgColor.getAlpha() > 0) {
                                bOpaque = true;
                            }
                        } else if (impactDataFileTreeNode.isIncompatibleAnalysisVersion()) {
                            // incompatible analysis
                            selectionEnable = false;
                            lblFileInfo.setVisible(true);
                            lblFileInfo.setLocalizedString(new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(), MSG_INCOMPATIBLEANALYSIS_FILE,
                                                                                                   impactDataFileTreeNode.getSoftwareVersion()));

                            if (!selected) {
                                fgColor = UiColorFactory.getColor(fgColor, UiColorFactory.General.Validation.IncompatibleAnalysisVersion.FOREGROUND);
                                bgColor = UiColorFactory.getColor(bgColor, UiColorFactory.General.Validation.IncompatibleAnalysisVersion.BACKGROUND);
                                lblFileInfo.setForeground(UiColorFactory.General.Validation.IncompatibleAnalysisVersion.MESSAGE);
                            } else {
                                fgColor = UiColorFactory.getColor(fgColor, UiColorFactory.General.Validation.IncompatibleAnalysisVersion.FOREGROUND_SELECTED);
                                bgColor = UiColorFactory.getColor(bgColor, UiColorFactory.General.Validation.IncompatibleAnalysisVersion.BACKGROUND_SELECTED);
                                lblFileInfo.setForeground(UiColorFactory.General.Validation.IncompatibleAnalysisVersion.MESSAGE_SELECTED);
                            }

                            if (bgColor.getAlpha() > 0) {
                                bOpaque = true;
                            }
                        } else if (!impactDataFileTreeNode.isLicenseAvailable()) {
                            // no license
                            final EProductType product = getProductType();
                            if (product != null && impactDataFileTreeNode.isIncompatiblePlatform(product)) {
                                // incompatible plateform
                                lblFileInfo.setVisible(true);
                                lblFileInfo.setLocalizedString(new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(), MSG_INCOMPATIBLE_PLATFORM,
                                                                                                       product.getPlatformType().name()));
                                if (selected) {
                                    fgColor = UiColorFactory.getColor(fgColor, UiColorFactory.General.Validation.IncompatiblePlatform.FOREGROUND_SELECTED);
                                    bgColor = UiColorFactory.getColor(bgColor, UiColorFactory.General.Validation.IncompatiblePlatform.BACKGROUND_SELECTED);
                                } else if (!isNodeInPath) {
                                    fgColor = UiColorFactory.getColor(fgColor, UiColorFactory.General.Validation.IncompatiblePlatform.FOREGROUND);
                                    bgColor = UiColorFactory.getColor(bgColor, UiColorFactory.General.Validation.IncompatiblePlatform.BACKGROUND);
                                }
                                lblFileInfo.setForeground(UiColorFactory.General.Validation.IncompatiblePlatform.MESSAGE);

                                if (bgColor.getAlpha() > 0) {
                                    bOpaque = true;
                                }
                            } else {
                                // no license available
                                lblFileInfo.setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(), MSG_NO_LICENSE_AVAILABLE));

                                if (selected) {
                                    if (node.getDepth() > 1) {
                                        fgColor = UiColorFactory.getColor(fgColor, UiColorFactory.Specific.TreeView.Cell.State.Selection.FOREGROUND_NO_LICENSE_LEVEL_2);
                                        bgColor = UiColorFactory.getColor(bgColor, UiColorFactory.Specific.TreeView.Cell.State.Selection.BACKGROUND_NO_LICENSE_LEVEL_2);
                                    } else {
                                        fgColor = UiColorFactory.getColor(fgColor, UiColorFactory.Specific.TreeView.Cell.State.Selection.FOREGROUND_NO_LICENSE_LEVEL_1);
                                        bgColor = UiColorFactory.getColor(bgColor, UiColorFactory.Specific.TreeView.Cell.State.Selection.BACKGROUND_NO_LICENSE_LEVEL_1);
                                    }
                                } else {
                                    if (isNodeInPath) {
                                        if (node.getDepth() > 1) {
                                            fgColor = UiColorFactory.getColor(fgColor, UiColorFactory.Specific.TreeView.Cell.State.InSelectionPath.FOREGROUND_NO_LICENSE_LEVEL_2);
                                            bgColor = UiColorFactory.getColor(bgColor, UiColorFactory.Specific.TreeView.Cell.State.InSelectionPath.BACKGROUND_NO_LICENSE_LEVEL_2);
                                        } else {
                                            fgColor = UiColorFactory.getColor(fgColor, UiColorFactory.Specific.TreeView.Cell.State.InSelectionPath.FOREGROUND_NO_LICENSE_LEVEL_1);
                                            bgColor = UiColorFactory.getColor(bgColor, UiColorFactory.Specific.TreeView.Cell.State.InSelectionPath.BACKGROUND_NO_LICENSE_LEVEL_1);
                                        }
                                    } else {
                                        if (node.getDepth() > 1) {
                                            fgColor = UiColorFactory.getColor(fgColor, UiColorFactory.Specific.TreeView.Cell.State.Unselected.FOREGROUND_NO_LICENSE_LEVEL_2);
                                            bgColor = UiColorFactory.getColor(bgColor, UiColorFactory.Specific.TreeView.Cell.State.Unselected.BACKGROUND_NO_LICENSE_LEVEL_2);
                                        } else {
                                            fgColor = UiColorFactory.getColor(fgColor, UiColorFactory.Specific.TreeView.Cell.State.Unselected.FOREGROUND_NO_LICENSE_LEVEL_1);
                                            bgColor = UiColorFactory.getColor(bgColor, UiColorFactory.Specific.TreeView.Cell.State.Unselected.BACKGROUND_NO_LICENSE_LEVEL_1);
                                        }
                                    }
                                }

                                lblFileInfo.setForeground(UiColorFactory.General.Validation.NoLicense.MESSAGE);
                                lblFileInfo.setVisible(true);

                                if (bgColor.getAlpha() > 0) {
                                    bOpaque = true;
                                }
                            }
                        } else {
                            // license is available
                            final EProductType product = getProductType();
                            if (product != null && impactDataFileTreeNode.isIncompatiblePlatform(product)) {
                                // incompatible plateform
                                lblFileInfo.setVisible(true);
                                lblFileInfo.setLocalizedString(new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(), MSG_INCOMPATIBLE_PLATFORM,
                                                                                                       product.getPlatformType().name()));
                                if (selected) {
                                    fgColor = UiColorFactory.getColor(fgColor, UiColorFactory.General.Validation.IncompatiblePlatform.FOREGROUND_SELECTED);
                                    bgColor = UiColorFactory.getColor(bgColor, UiColorFactory.General.Validation.IncompatiblePlatform.BACKGROUND_SELECTED);
                                } else if (!isNodeInPath) {
                                    fgColor = UiColorFactory.getColor(fgColor, UiColorFactory.General.Validation.IncompatiblePlatform.FOREGROUND);
                                    bgColor = UiColorFactory.getColor(bgColor, UiColorFactory.General.Validation.IncompatiblePlatform.BACKGROUND);
                                }
                                lblFileInfo.setForeground(UiColorFactory.General.Validation.IncompatiblePlatform.MESSAGE);

                                if (bgColor.getAlpha() > 0) {
                                    bOpaque = true;
                                }
                            }
                        }
                    }
                } catch (final HALDataFileCorruptedException e) {
                    // corrupted
                    corrupt = true;
                    final AImpactDataFile<?> impactDataFile = (AImpactDataFile<?>) impactDataFileTreeNode.getImpactDataFile();
                    impactDataFile.markAsCorrupted(impactDataFile.getRootFile());
                }
                // This block runs both when isCorrupted was already true, which skips every other
                // check, and after the exception path. It replaces the message and colours with
                // the corrupted variants.
                if (corrupt) {
                    lblFileInfo.setVisible(true);
                    lblFileInfo.setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(), MSG_CORRUPTED_FILE));
                    if (!selected) {
                        fgColor = UiColorFactory.getColor(fgColor, UiColorFactory.General.Validation.Corrupted.FOREGROUND);
                        bgColor = UiColorFactory.getColor(bgColor, UiColorFactory.General.Validation.Corrupted.BACKGROUND);
                    } else {
                        fgColor = UiColorFactory.getColor(fgColor, UiColorFactory.General.Validation.Corrupted.FOREGROUND_SELECTED);
                        bgColor = UiColorFactory.getColor(bgColor, UiColorFactory.General.Validation.Corrupted.BACKGROUND_SELECTED);
                    }
                    lblFileInfo.setForeground(UiColorFactory.General.Validation.Corrupted.MESSAGE);
                    if (bgColor.getAlpha() > 0) {
                        bOpaque = true;
                    }
                }
            } // isValid
        } else {
            // Nodes that are not data files show only their name, with state or compatibility
            // colours and no validation message.
            nameBuilder.append(node.getName());
        }

        // Only the incompatible-version and incompatible-analysis cases disable the checkbox;
        // every other row re-enables it here, because the panel is shared between rows.
        checkBoxSelection.setEnabled(selectionEnable);

        // The checkbox and its holder panel take the row background so the west area matches the
        // rest of the row.
        checkBoxSelection.setBackground(bgColor);
        panelCheckBox.setBackground(bgColor);

        this.setOpaque(bOpaque);

        label.setText(nameBuilder.toString());
        label.setForeground(fgColor);
        this.setBackground(bgColor);
        // Border and height both depend on depth, so rows at different levels get different
        // indentation and height.
        this.setBorder(border(node.getDepth()));
        this.setPreferredSize(dimension(node.getDepth()));

        final String pngName;
        // An empty directory always shows the disabled icon, even if the tree reports it as a
        // leaf. Otherwise leaves hide the icon, an expanded row shows the close image and a
        // collapsed row shows the open image.
        if (node.isEmptyDirectory()) {
            containerIcon.setVisible(true);
            pngName = OPENSECTIONIMAGEDISABLED;
        } else {
            containerIcon.setVisible(!leaf);
            pngName = expanded ? CLOSESECTIONIMAGE : OPENSECTIONIMAGE;
        }

        cardlayout.show(containerIcon, pngName);

        return this;
    }

    /**
     * Compares by identity, so only the same node instance matches. A null path (nothing selected)
     * returns false. Because the last component is the selected node, it counts as being in its
     * own path; with root, A, B selected, rendering A returns true.
     */
    private boolean isNodeInPath(final AImpactTreeNode node, final TreePath path) {
        if (path == null) {
            return false;
        }
        for (int i = 0; i < path.getPathCount(); i++) {
            if (node == path.getPathComponent(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Refreshes only the name label; the information label gets new text on the next render.
     */
    @Override
    public void updateI18n() {
        if (label != null) {
            label.updateI18n();
        }
    }

    /**
     * The checkbox area starts 48 pixels wide and grows by 12 pixels per tree level.
     */
    private static final int WIDTH_AREA_BOX = 48;

    private static final int WIDTH_LEVEL = 12;

    /**
     * Gives subclasses the base checkbox-area width without the per-level indent.
     */
    protected static int sizeMinAreaBox() {
        return WIDTH_AREA_BOX;
    }

    /**
     * Returns true only when checkboxes are shown and x is left of 48 + 12 × level; at level 2 the
     * limit is 72, so x = 70 hits the checkbox area and x = 72 does not.
     */
    @Override
    public boolean isClickOnAreaCheckBox(final int x, final int y, final int level) {
        if (!checkBoxSelectionVisible) {
            return false;
        } else {
            if (x < WIDTH_AREA_BOX + (level * WIDTH_LEVEL)) {
                return true;
            }
            return false;
        }
    }

    /* (non-Javadoc)
     * @see fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactTreeRenderer#isClickOnAreaInformation(int, int, int)
     */
    @Override
    public boolean isClickOnAreaInformation(final int x, final int y, final int level) {
        if (!checkBoxSelectionVisible) {
            return true;
        } else {
            if (x > WIDTH_AREA_BOX + (level * WIDTH_LEVEL)) {
                return true;
            }
        }
        return false;
    }

}
