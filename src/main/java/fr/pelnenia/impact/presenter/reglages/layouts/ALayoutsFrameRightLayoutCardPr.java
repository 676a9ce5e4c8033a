/*
 * Presents the right-hand card of the layouts page, where each of nine view slots of the current
 * layout is edited through a salvo, a view-type and a gate combo box. install binds the combos to
 * the current layout's scan nodes and hooks one shared scan-type listener on the scans of the
 * layout slots, which re-picks a gate when a type changes. Each entry turns listening on, pads
 * every configurable layout to nine scans, rebuilds the combos and snapshots the layouts. valider
 * later turns listening off, trims each layout to the scans its type shows and compares each kept
 * scan with that snapshot. Subclasses supply the layout actions and the salvo combo model.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ObservableListSingleAdapter;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.EnumLayoutConfigurableTypeNode;
import fr.pelnenia.impact.core.node.model.EnumScanTypeNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.reglages.layouts.ALayoutsFrameRightLayoutCard;
import fr.pelnenia.impact.gui.reglages.layouts.component.LayoutViewConfiguration;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.renderer.EnumListCellRenderer;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;
import fr.pelnenia.impact.uimodel.LayoutStatic;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.util.ImpactTools;

import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ALayoutsFrameRightLayoutCardPr<C extends ALayoutsFrameRightLayoutCard> extends ALayoutsPresenter<C> {

    //==========================================================================
    // Model

    private final Map<Integer, RafaleNode> scanRafaleNodes = new HashMap<>();

    /**
     * Created once by getScanTypeListener and shared by every scan type node hooked in install.
     */
    private PresenterPropertyChangeListener scanTypeListener;

    /**
     * Copy of the layouts list that entryRoutine stores after padding; valider compares each scan
     * with it, slot by slot.
     */
    private ListPropertyNode<Layout> layoutsLocalNode;

    //==========================================================================
    // Methods

    ALayoutsFrameRightLayoutCardPr(final C component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();

        addLayoutActions();

        // Any change to the layouts list pads the layouts again and rebuilds the salvo combos,
        // except while valider drops the scans the layout types do not display.
        getLayoutsNode().addObservableListListener(new ObservableListSingleAdapter() {
            @Override
            public void routine() {
                if (isListening()) prepareLayoutsModel();
            }
        });

        // The layout editor is visible only while the current layout has a configurable part; a
        // null source converts to false.
        addSynchro(
                this.getCurrentLayoutNode().getLayoutConfigurableNode().createUniSynchro(
                        this.getComponent(), "layoutEditionVisible", new AForwardConverterWithNullSource<LayoutConfigurable, Boolean>() {

                            @Override
                            public Boolean getValueIfSourceNull() {
                                return false;
                            }

                            @Override
                            public Boolean convertForward(LayoutConfigurable layoutConfigurable) {
                                return true;
                            }
                        }
                )
        );

        // Mirrors the current layout's configurable type onto the view, showing VIEW_1 when no
        // type is set.
        addSynchro(
                this.getEnumLayoutConfigurableTypeNode().createUniSynchro(
                        this.getComponent(), "enumLayoutConfigurableType", new AForwardConverterWithNullSource<EnumLayoutConfigurableType, EnumLayoutConfigurableType>() {

                            @Override
                            public EnumLayoutConfigurableType getValueIfSourceNull() {
                                return EnumLayoutConfigurableType.VIEW_1;
                            }

                            @Override
                            public EnumLayoutConfigurableType convertForward(EnumLayoutConfigurableType enumType) {
                                return enumType;
                            }
                        }
                )
        );

        // Hooks the listener on scan type nodes addressed by layout and scan index, so a type
        // change in any of these layouts, not only the current one, can re-pick its gate.
        for (int layoutIndex : MathUtil.count(4)) {
            LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) getLayoutsNode().getNodeAt(Layout.class, layoutIndex);
            for (int scanIndex : MathUtil.count(9)) {
                ScanNode<Scan> scanNode = (ScanNode<Scan>) layoutNode.getScanListNode().getNodeAt(Scan.class, scanIndex);
                scanNode.getScanTypeNode().addPropertyChangeListener("value", getScanTypeListener());
            }
        }

        // Binds the nine view slots to the current layout's scans by index; the same index is the
        // key of the cached salvo node.
        for (int idx = 0; idx < 9; ++idx) {

            ScanNode<Scan> scanNode = getScanNodeAt(idx);
            RafaleNode scanRafaleNode = getScanRafaleNode(idx, scanNode);

            IntegerPropertyNode numRafaleNode = scanNode.getNumRafaleNode();
            IntegerPropertyNode numPorteNode = scanNode.getNumPorteNode();
            EnumScanTypeNode scanTypeNode = scanNode.getScanTypeNode();
            ListPropertyNode<ScanLimitation> scanLimitationListNode = scanNode.getScanLimitationsNode().getListLimitationsNode();

            LayoutViewConfiguration layoutViewConfiguration = ((ALayoutsFrameRightLayoutCard) this.getComponent()).getLayoutViewConfiguration(idx);

            ImpactComboBox<SalvoComboBoxModel.RafaleCellItem> cboSalvo = layoutViewConfiguration.getCboSalvo();
            ImpactComboBox<Object> cboViewType = layoutViewConfiguration.getCboViewType();
            ImpactComboBox<Object> cboGate = layoutViewConfiguration.getCboGate();


            // The salvo and gate combos are coloured by the validity of the scan's salvo number
            // and gate number.
            addSynchro(UiLayoutsFrameRightLayoutCardPr.buildNumRafaleValidatorNode(numRafaleNode).createUniColorSynchro(cboSalvo));
            addSynchro(numPorteNode.getValidatorNode().createUniColorSynchro(cboGate));
            // The subclass fills the salvo combo here, and again on each prepareLayoutsModel after
            // the combo is emptied.
            setModelComboBox(numRafaleNode, scanLimitationListNode, cboSalvo);

            // The view-type model gets the scan's salvo, limitations and type nodes, plus whether
            // this presenter is a UiRelectureLayoutsFrameRightLayoutCardPr.
            ViewTypeComboBoxModel viewTypeComboBoxModel = new ViewTypeComboBoxModel(this, numRafaleNode, scanRafaleNode, scanLimitationListNode, scanTypeNode, UiRelectureLayoutsFrameRightLayoutCardPr.class.isInstance(this));
            cboViewType.setModel(viewTypeComboBoxModel);
            // The view types are shown by their text (e.g. "B scan").
            cboViewType.setRenderer(new EnumListCellRenderer<>(ResourceService.getDefault().getBundle()));

            // Its refresh is called for each slot by prepareLayoutsModel on every entry.
            GateComboBoxModel gateComboBoxModel = new GateComboBoxModel(this, scanRafaleNode, numRafaleNode, numPorteNode, scanTypeNode);
            cboGate.setModel(gateComboBoxModel);
        }
    }

    /**
     * Builds a validity node that holds while the slot's salvo has no FTP, and once it has one,
     * only while the global model mode is Relecture. The mode and FTP nodes are added as
     * dependencies so the result is recomputed when either changes; verify ignores the salvo value
     * itself.
     */
    private IValidityNode buildCboGateEnabledValidatorNode(RafaleNode scanRafaleNode) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        validatorNode.addValidatorNode(new AValidatorNode<Rafale>(scanRafaleNode) {

            private final IRONode<ModelMode> modelModeNode = DefaultContext.getGlobalContext().getModelModeNode();

            {
                addDependencies(modelModeNode);
                addDependencies(scanRafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode());
            }

            @Override
            public boolean verify(Rafale value) {
                FTP ftp = scanRafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getValue();
                if (ftp != null) {
                    return modelModeNode.getValue() == ModelMode.Relecture;
                } else {
                    return true;
                }
            }
        });
        return validatorNode;
    }

    protected abstract void addLayoutActions();

    @SuppressWarnings({"unchecked"})
    protected RafaleNode getScanRafaleNode(int numLocalRafaleNode, ScanNode scanNode) {
        if (scanRafaleNodes.containsKey(numLocalRafaleNode)) {
            return scanRafaleNodes.get(numLocalRafaleNode);
        } else {
            RafaleNode rafaleNode = (RafaleNode) NodeFactory.getInstance()
                    .createPropertyNode(
                            ((LayoutsContext) getContext()).getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode(),
                            scanNode.getNumRafaleNode(),
                            Rafale.class
                    );
            scanRafaleNodes.put(numLocalRafaleNode, rafaleNode);
            return rafaleNode;
        }
    }

    /**
     * Logs one line per layout, "name: " followed by "[S=salvo ; G=gate ; T=type] " per scan, with
     * "; Limits={type=..;min=..;max=..}" inserted only when the scan has at least one limitation.
     * While active it reads the context's layout node, otherwise the application's family node.
     */
    protected void printLayouts() {
        LayoutAcquisitionNode layoutAcquisitionNode;
        if(this.isActive()){
            layoutAcquisitionNode = ((LayoutsContext) getContext()).getLayoutAcquisitionNode();
        }else{
            layoutAcquisitionNode = ((LayoutsContext) getContext()).getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
        }
        for (Layout layout : layoutAcquisitionNode.getLayoutsNode()) {
            String res = layout.getNom() + ": ";
            for (Scan scan : layout.getScans()) {
                res += "[S=" + scan.getNumRafale() + " ; G=" + scan.getNumPorte() + " ; T=" + scan.getScanType();
                if (scan.getScanLimitations() != null && scan.getScanLimitations().getLimitations() != null && scan.getScanLimitations().getLimitations().size() > 0) {
                    List<ScanLimitation> scanLimitationList = scan.getScanLimitations().getLimitations();
                    res += "; Limits=";
                    for (ScanLimitation scanLimitation : scanLimitationList) {
                        res += "{type=" + scanLimitation.getType() + ";min=" + scanLimitation.getMin() + ";max=" + scanLimitation.getMax() + "}";
                    }
                }
                res += "] ";
            }
            LogSettings.printLn(res);
        }
    }

    /**
     * Fills cboSalvo for one slot; called once per slot in install and after removeAllItems on
     * each prepareLayoutsModel.
     */
    protected abstract void setModelComboBox(
            IntegerPropertyNode numRafaleNode,
            ListPropertyNode<ScanLimitation> scanLimitationListNode,
            ImpactComboBox<SalvoComboBoxModel.RafaleCellItem> cboSalvo
    );

    @SuppressWarnings({"unchecked"})
    protected ScanNode getScanNodeAt(int idx){
        return (ScanNode<Scan>) ((LayoutsContext) this.getContext()).getCurrentLayoutNode().getLayoutConfigurableNode().getScanListNode().getNodeAt(Scan.class, idx);
    }

    @SuppressWarnings({"unchecked"})
    protected EnumLayoutConfigurableTypeNode getEnumLayoutConfigurableTypeNode() {
        return ((LayoutsContext) this.getContext()).getCurrentLayoutNode().getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode();
    }

    /**
     * Index 0 is selected after the removal, whatever position the removed layout held.
     */
    protected void deleteCurrentLayout() {
        getLayoutsNode().remove(((LayoutsContext) this.getContext()).getCurrentLayoutNode().getValue());
        ((LayoutsContext) this.getContext()).getCurrentLayoutIndexNode().setValue(0);
    }

    /**
     * Aligns a scan with the salvo its number selects; a number outside 0 to size minus one leaves
     * the scan untouched (with 3 salvos, -1 or 3 skip everything). For an in-range number it needs
     * getScanLimitations() to be non-null, which preInitModel ensures for existing scans.
     */
    private void validateModel(Scan scan) {

        RafalesNode rafalesNode = ((LayoutsContext) this.getContext()).getImpactNode().getCalibrationNode().getRafalesNode();
        List<Rafale> rafalesList = (List<Rafale>) rafalesNode.getListRafaleNode().getValue();

        if (scan.getNumRafale() >= 0 && scan.getNumRafale() < rafalesList.size()) {
            Rafale rafale = rafalesList.get(scan.getNumRafale());
            int nbPlan = ImpactTools.getSkewCount(rafale);

            if (scan.getScanTransform() == null) {
                scan.setScanTransform(ImpactTools.createIdentityScanTransform());
            }

            // Several planes need at least one limitation, so a default one is added to an empty
            // list (skew count 3, no limits: one added); a count of 1 or less clears all
            // limitations.
            if (nbPlan > 1) {
                if (scan.getScanLimitations().getLimitations().size() <= 0) {
                    scan.getScanLimitations().getLimitations().add(createDefaultScanLimitation());
                }
            } else {
                scan.getScanLimitations().getLimitations().clear();
            }

            // S_SCAN and E_SCAN are swapped to match the salvo's sweep: S_SCAN becomes E_SCAN on
            // an electronic sweep, E_SCAN becomes S_SCAN on a sectorial one; other types stay.
            if (ImpactTools.isBalayageElectronique(rafale) && scan.getScanType() == EnumScanType.S_SCAN) {
                scan.setScanType(EnumScanType.E_SCAN);
            } else if (ImpactTools.isBalayageSectoriel(rafale) && scan.getScanType() == EnumScanType.E_SCAN) {
                scan.setScanType(EnumScanType.S_SCAN);
            }

            // A plain C_SCAN becomes C_SCAN_CUMUL on a two-axis model when the salvo is neither
            // isCarto nor isMono; C_SCAN_CUMUL or C_SCAN_TIR_FIXE fall back to C_SCAN when the
            // model is not two-axis or the salvo is isCarto.
            if (scan.getScanType() == EnumScanType.C_SCAN && ImpactTools.isTwoAxes(((LayoutsContext) this.getContext()).getImpactNode().getValue()) && !ImpactTools.isCarto(((LayoutsContext) this.getContext()).getImpactNode().getValue(), rafale) && !ImpactTools.isMono(rafale)) {
                scan.setScanType(EnumScanType.C_SCAN_CUMUL);
            } else if ((scan.getScanType() == EnumScanType.C_SCAN_CUMUL || scan.getScanType() == EnumScanType.C_SCAN_TIR_FIXE) && (!ImpactTools.isTwoAxes(((LayoutsContext) this.getContext()).getImpactNode().getValue()) || ImpactTools.isCarto(((LayoutsContext) this.getContext()).getImpactNode().getValue(), rafale))) {
                scan.setScanType(EnumScanType.C_SCAN);
            }
        }
    }

    /**
     * Limitation given to multi-plane scans by validateModel: type SEQUENCE with min and max both
     * 0.
     */
    private ScanLimitation createDefaultScanLimitation() {
        ScanLimitation scanLimitation = getFacade().getFactoryModel().createScanLimitation();
        scanLimitation.setType(EnumScanLimitationType.SEQUENCE);
        scanLimitation.setMin(0);
        scanLimitation.setMax(0);
        return scanLimitation;
    }

    /**
     * Plane count of a salvo: its sectorial sweep's desorientation plane count when that sweep
     * exists and the count is set, otherwise 1.
     */
    protected int getNbPlan(RafaleNode rafaleNode) {
        BalayageNode<?> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
        int nbPlan = 1;
        if (balayageNode.getBalayageSectorielNode().getValue() != null) {
            Integer value = balayageNode.getBalayageSectorielNode().getDesorientationNode().getNbPlanNode().getValue();
            if (value != null) {
                nbPlan = value;
            }
        }
        return nbPlan;
    }


    //==========================================================================
    // Model
    @Override
    protected void preInitModel() {
        // Before display, each scan of every non-static layout gets an empty limitations container
        // if it has none, as validateModel needs, and is then aligned with its salvo.
        ListPropertyNode<Layout> layoutsNode = this.getLayoutsNode();
        for (Layout layout : layoutsNode.getValue()) {
            if (layout instanceof LayoutStatic) {
                continue;
            }
            for (Scan scan : layout.getScans()) {
                if(scan.getScanLimitations() == null){
                    scan.setScanLimitations(getFacade().getFactoryModel().createScanLimitations());
                }
                validateModel(scan);
            }
        }
    }

    /**
     * Pads, then rebuilds. Each non-static layout's scan list is filled up to nine with factory
     * scans, each run through validateModel before being added (4 scans: five new ones at indices
     * 4 to 8; nine or more: unchanged). Then the current layout's nine slots get their salvo combo
     * emptied and refilled and their gate model refreshed.
     */
    protected void prepareLayoutsModel() {
        ListPropertyNode<Layout> layoutsListNode = this.getLayoutsNode();
        for (int layoutIdx = 0; layoutIdx < layoutsListNode.size(); layoutIdx++) {
            @SuppressWarnings({"unchecked"})
            LayoutNode<?> layoutNode = (LayoutNode<?>) layoutsListNode.getNodeAt(Layout.class, layoutIdx);

            if (!(layoutNode.getValue() instanceof LayoutStatic)) {
                @SuppressWarnings({"unchecked"})
                ObservableListCore<Scan> scans = (ObservableListCore<Scan>) layoutNode.getScanListNode().getValue();
                int scanCount = scans.size();
                for (int i = scanCount; i < 9; i++) {
                    Scan scan = getFacade().getFactoryModel().createScan();
                    validateModel(scan);
                    scans.add(scan);
                }
            }
        }

        for (int idx = 0; idx < 9; ++idx) {

            ScanNode scanNode = getScanNodeAt(idx);

            IntegerPropertyNode numRafaleNode = scanNode.getNumRafaleNode();

            LayoutViewConfiguration layoutViewConfiguration = ((ALayoutsFrameRightLayoutCard) this.getComponent()).getLayoutViewConfiguration(idx);
            ImpactComboBox<SalvoComboBoxModel.RafaleCellItem> cboSalvo = layoutViewConfiguration.getCboSalvo();

            @SuppressWarnings({"unchecked"})
            ListPropertyNode<ScanLimitation> scanLimitationListNode = scanNode.getScanLimitationsNode().getListLimitationsNode();

            cboSalvo.removeAllItems();
            setModelComboBox(numRafaleNode, scanLimitationListNode, cboSalvo);
            // The gates available follow the gates set on the Gates page since the last entry.
            ((GateComboBoxModel) layoutViewConfiguration.getCboGate().getModel()).refresh();
        }
    }

    //==========================================================================
    // Actions

    void valider() {
        // Listening stays off after valider returns, until the next entryRoutine turns it back on.
        setListening(false);
        // Walks the first four layout slots and stops at the first empty one; each layout is
        // paired by index with its entry snapshot.
        for (int layoutIdx = 0; layoutIdx < 4; ++layoutIdx) {
            @SuppressWarnings({"unchecked"})
            LayoutNode<?> layoutNode = (LayoutNode<?>) getLayoutsNode().getNodeAt(Layout.class, layoutIdx);

            @SuppressWarnings({"unchecked"})
            LayoutNode<?> layoutNodeLocal = (LayoutNode<?>) getLayoutsLocalNode().getNodeAt(Layout.class, layoutIdx);

            if (layoutNode.getValue() == null) {
                break;
            }

            if (layoutNode.getValue() instanceof LayoutStatic) {
                continue;
            }

            EnumLayoutConfigurableType lct = layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode().getValue();
            int countOfScan = ImpactModelUtilities.countOfScan(lct);
            // Drop the scans the layout type does not display
            int scanIdx = countOfScan;
            // Removing at the same index until the list is short enough: a type showing 2 scans on
            // a list of 9 removes seven times at index 2.
            while (scanIdx < layoutNode.getScanListNode().size()) {
                layoutNode.getScanListNode().remove(scanIdx);
            }

            // Each kept scan is compared with its snapshot; a changed salvo, gate or type sets the
            // zoom-linked flag. The scan is then replaced by one that
            // ImpactTools.createScanFromType builds from its current type, the impact model and
            // whether the global mode is Relecture.
            for (int scanIdx1 = 0; scanIdx1 < countOfScan; ++scanIdx1) {
                @SuppressWarnings({"unchecked"})
                ScanNode<Scan> scanNode = (ScanNode<Scan>) layoutNode.getScanListNode().getNodeAt(Scan.class, scanIdx1);
                Scan scan = scanNode.getValue();
                if (scan != null) {
                    @SuppressWarnings({"unchecked"})
                    ScanNode<Scan> scanNodeLocal = (ScanNode<Scan>) layoutNodeLocal.getScanListNode().getNodeAt(Scan.class, scanIdx1);
                    if (scanNodeLocal != null && scanNodeLocal.getValue() != null) {
                        Scan scanLocal = scanNodeLocal.getValue();

                        if (scan.getNumRafale() != scanLocal.getNumRafale() || scan.getNumPorte() != scanLocal.getNumPorte() || scan.getScanType() != scanLocal.getScanType()) {
                            scanNode.getZoomLinkedNode().setValue(true);
                        }
                    }
                    EnumScanType scanType = scanNode.getScanTypeNode().getValue();
                    boolean isRelecture = DefaultContext.getGlobalContext().getModelModeNode().getValue() == ModelMode.Relecture;
                    scanNode.setValue(ImpactTools.createScanFromType(scanType, scan, ((LayoutsContext) this.getContext()).getImpactNode().getValue(), isRelecture));
                }
            }
        }
    }

    /**
     * Lazily builds the single listener. On a type change it finds the owning ScanNode and, when
     * its salvo number is set, fetches the gate ids available for that salvo, type and model mode.
     * An empty set leaves the gate alone; otherwise gate 32 is chosen whenever available, else the
     * current gate is kept if available, else the first id the set's iterator yields (available
     * {5, 7}: gate 7 stays, gate 2 is replaced).
     */
    private PresenterPropertyChangeListener getScanTypeListener() {
        if (scanTypeListener == null) {
            scanTypeListener = new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    if (evt.getSource() instanceof EnumScanTypeNode) {
                        EnumScanTypeNode scanTypeNode = (EnumScanTypeNode) evt.getSource();

                        ScanNode scanNode = RootNodeUtilities.getRootNode(scanTypeNode, ScanNode.class);
                        if (scanNode != null) {
                            Integer numRafale = (Integer) scanNode.getNumRafaleNode().getValue();
                            if (numRafale != null) {
                                ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
                                Set<Integer> availableGateIds = ImpactModelUtilities.getGateIdAvailable(
                                        ((LayoutsContext) ALayoutsFrameRightLayoutCardPr.this.getContext()).getImpactNode().getValue(),
                                        numRafale, scanTypeNode.getValue(),
                                        modelMode);
                                if (!availableGateIds.isEmpty()) {
                                    if(availableGateIds.contains(32)){
                                        scanNode.getNumPorteNode().setValue(32);
                                    }else if(!availableGateIds.contains(scanNode.getNumPorteNode().getValue())){
                                        scanNode.getNumPorteNode().setValue(availableGateIds.iterator().next());
                                    }
                                }
                            }
                        }
                    }
                }
            };
        }
        return scanTypeListener;
    }

    @Override
    public void entryRoutine() {
        // Listening goes on before padding, and the snapshot is cloned after padding, so valider
        // compares against lists with the same nine-scan shape.
        super.entryRoutine();
        setListening(true);
        prepareLayoutsModel();
        getLayoutsLocalNode().setValue(getLayoutsNode().cloneValue());
    }

    private ListPropertyNode<Layout> getLayoutsLocalNode() {
        // Created on first use; it only holds the copy entryRoutine stores.
        if (layoutsLocalNode == null) {
            layoutsLocalNode = new ListPropertyNode<>(null, Layout.class);
        }
        return layoutsLocalNode;
    }
}
