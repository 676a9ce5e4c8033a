/*
 * Drives a measurement-selection panel by keeping its combo boxes and description label in step
 * with the nodes of a general measurement context obtained from a subclass-built manager. A change
 * of measure type picks an application or a category, and actionOnApplication or actionOnCategory
 * then rebuilds the identity combo from the manager's filtered measures. A change of the measure
 * node reaches listenerMeasMeasure through the invalidation trigger. That listener rebuilds the
 * unit, cursor and gate combos and the description key, then realigns the application or category
 * with the chosen identity. install wires the synchros and listeners, and entryRoutine seeds the
 * state by calling the two main listeners directly.
 */
package fr.pelnenia.impact.presenter.controle.measurements;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurement;
import fr.pelnenia.impact.measurements.CaptureMeasApplication;
import fr.pelnenia.impact.measurements.CaptureMeasCategory;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasDestination;
import fr.pelnenia.impact.measurements.CaptureMeasGateType;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasType;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.ICaptureMeas;
import fr.pelnenia.impact.measurements.ICaptureMeasContext;
import fr.pelnenia.impact.measurements.ICaptureMeasGeneralContext;
import fr.pelnenia.impact.measurements.ICaptureMeasManager;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Optional;

import javax.swing.DefaultComboBoxModel;

import org.jdesktop.beansbinding.Converter;

/**
 * Subclasses decide which manager feeds the panel and which destination filters applications and
 * description keys; the rest of the presenter works only through the manager and its general
 * context.
 */
public abstract class UiCaptureMeasurementPr extends APresenter<UiCaptureMeasurement> {

    /**
     * Visibility nodes are created lazily by their getters and cached, so install binds each combo
     * to one node instance.
     */
    private IRONode<Boolean> currentVisiblityApplicationNode;
    private IRONode<Boolean> currentVisiblityCategoryNode;
    private IRONode<Boolean> currentVisiblityCursorNode;
    private IRONode<Boolean> currentVisiblityUnitNode;
    private IRONode<Boolean> currentVisiblityGateNode;

    /**
     * Set once in the constructor and read by every listener to get application and category
     * lists, filtered identities and measure details.
     */
    private final ICaptureMeasManager<? extends ICaptureMeas, ? extends ICaptureMeasContext> manager;
    /**
     * Holds the shared nodes (type, application, category, measure, unit, cursor, gate, label,
     * visibility flags) that the synchros and listeners read and write.
     */
    private final ICaptureMeasGeneralContext<? extends ICaptureMeasContext> generalContext;

    /**
     * Called from the superclass-chain constructor, before subclass instance field initializers
     * have run, so an implementation must not rely on subclass fields.
     */
    protected abstract ICaptureMeasManager<? extends ICaptureMeas, ? extends ICaptureMeasContext> buildManager();

    /**
     * Used to pick an identity's applications and its description key.
     */
    protected abstract CaptureMeasDestination getDestination();

    public UiCaptureMeasurementPr(IGlobalContext context, UiCaptureMeasurement component) {
        super(context, component);
        // The manager must be assigned before the general context, which is taken from it.
        this.manager = buildManager();
        this.generalContext = this.manager.getMeasGeneralContext();
    }

    /**
     * The cursor combo is shown only when the cursor-visibility flag is true and the selected
     * identity exists and has at least one cursor; the node is built over the two nodes it reads.
     */
    private IRONode<Boolean> getCurrentVisiblityCursorNode() {
        if (this.currentVisiblityCursorNode == null) {
            this.currentVisiblityCursorNode = new AComputeNode<Boolean>(Boolean.class, this.generalContext.getMeasureNode(), this.generalContext.getCursorVisibilityNode()) {

                @Override
                protected Boolean computePropertyValue() {
                    // The flag is unboxed here, so the cursor-visibility node must hold a non-null
                    // Boolean.
                    if (UiCaptureMeasurementPr.this.generalContext.getCursorVisibilityNode().getValue()) {
                        if (UiCaptureMeasurementPr.this.generalContext.getMeasureNode().getValue() != null && !UiCaptureMeasurementPr.this.generalContext.getMeasureNode().getValue().getCursors().isEmpty()) {
                            return true;
                        }
                    }
                    return false;
                }
            };
        }
        return this.currentVisiblityCursorNode;
    }

    /**
     * Same rule as the cursor node, applied to the identity's unit list: shown only when the unit
     * flag is true and at least one unit exists.
     */
    private IRONode<Boolean> getCurrentVisiblityUnitNode() {
        if (this.currentVisiblityUnitNode == null) {
            this.currentVisiblityUnitNode = new AComputeNode<Boolean>(Boolean.class, this.generalContext.getMeasureNode(), this.generalContext.getUnitVisibilityNode()) {

                @Override
                protected Boolean computePropertyValue() {
                    if (UiCaptureMeasurementPr.this.generalContext.getUnitVisibilityNode().getValue()) {
                        if (UiCaptureMeasurementPr.this.generalContext.getMeasureNode().getValue() != null && !UiCaptureMeasurementPr.this.generalContext.getMeasureNode().getValue().getEnumUnits().isEmpty()) {
                            return true;
                        }
                    }
                    return false;
                }
            };
        }
        return this.currentVisiblityUnitNode;
    }

    /**
     * Same rule again, applied to the identity's gate types: shown only when the gate flag is true
     * and the list is not empty.
     */
    private IRONode<Boolean> getCurrentVisiblityGateNode() {
        if (this.currentVisiblityGateNode == null) {
            this.currentVisiblityGateNode = new AComputeNode<Boolean>(Boolean.class, this.generalContext.getMeasureNode(), this.generalContext.getGateVisibilityNode()) {

                @Override
                protected Boolean computePropertyValue() {
                    if (UiCaptureMeasurementPr.this.generalContext.getGateVisibilityNode().getValue()) {
                        if (UiCaptureMeasurementPr.this.generalContext.getMeasureNode().getValue() != null && !UiCaptureMeasurementPr.this.generalContext.getMeasureNode().getValue().getTypeGate().isEmpty()) {
                            return true;
                        }
                    }
                    return false;
                }
            };
        }
        return this.currentVisiblityGateNode;
    }

    /**
     * True only when the measure type is Applications; with the category node below, at most one
     * of the two is true at a time.
     */
    private IRONode<Boolean> getCurrentVisiblityApplicationNode() {
        if (this.currentVisiblityApplicationNode == null) {
            this.currentVisiblityApplicationNode = new AComputeNode<Boolean>(Boolean.class, this.generalContext.getMeasureTypeNode()) {

                @Override
                protected Boolean computePropertyValue() {
                    if (UiCaptureMeasurementPr.this.generalContext.getMeasureTypeNode().getValue() == CaptureMeasType.Applications) {
                        return true;
                    }
                    return false;
                }
            };
        }
        return this.currentVisiblityApplicationNode;
    }

    /**
     * True only when the measure type is Categories, mirroring the application node.
     */
    private IRONode<Boolean> getCurrentVisiblityCategoryNode() {
        if (this.currentVisiblityCategoryNode == null) {
            this.currentVisiblityCategoryNode = new AComputeNode<Boolean>(Boolean.class, this.generalContext.getMeasureTypeNode()) {

                @Override
                protected Boolean computePropertyValue() {
                    if (UiCaptureMeasurementPr.this.generalContext.getMeasureTypeNode().getValue() == CaptureMeasType.Categories) {
                        return true;
                    }
                    return false;
                }
            };
        }
        return this.currentVisiblityCategoryNode;
    }

    /**
     * Changement du type d'analyse.
     */
    private final PropertyChangeListener listenerMeasType = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The current identity is read once before the branch so that, for example, switching
            // to Applications keeps the application the selected measure already belongs to.
            final CaptureMeasIdentite identite = UiCaptureMeasurementPr.this.generalContext.getMeasureNode().getValue();

            // In application mode the identity's first application for this destination is
            // preferred; without an identity, or when it has none, the manager's first application
            // is used.
            if (UiCaptureMeasurementPr.this.generalContext.getMeasureTypeNode().getValue() == CaptureMeasType.Applications) {
                if (identite != null && !identite.getApplications(UiCaptureMeasurementPr.this.getDestination()).isEmpty()) {
                    UiCaptureMeasurementPr.this.generalContext.getApplicationNode().setValue(identite.getApplications(UiCaptureMeasurementPr.this.getDestination()).get(0));
                }
                else {
                    UiCaptureMeasurementPr.this.generalContext.getApplicationNode().setValue(UiCaptureMeasurementPr.this.manager.getApplications().get(0));
                }
                // Called directly so the identity list is rebuilt without depending on the
                // application node reporting a change.
                actionOnApplication();
            }
            else if (UiCaptureMeasurementPr.this.generalContext.getMeasureTypeNode().getValue() == CaptureMeasType.Categories) {
                // In category mode the identity's first category is taken; without an identity,
                // the manager's first category is used, and the node is left untouched if the
                // manager has none.
                if (identite != null) {
                    UiCaptureMeasurementPr.this.generalContext.getCategoryNode().setValue(identite.getCategories().get(0));
                }
                else {
                    if (!UiCaptureMeasurementPr.this.manager.getCategories().isEmpty()) {
                        UiCaptureMeasurementPr.this.generalContext.getCategoryNode().setValue(UiCaptureMeasurementPr.this.manager.getCategories().get(0));
                    }
                }
                actionOnCategory();
            }
            else {
                // Any other type ends here; entryRoutine calls this listener at once, so the type
                // node must already hold Applications or Categories.
                throw new RuntimeException("");
            }
        }
    };

    private final PropertyChangeListener listenerMeasApplication = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // While the category view is active, application changes are ignored so they do not
            // replace a category-filtered identity list.
            if (UiCaptureMeasurementPr.this.getCurrentVisiblityCategoryNode().getValue()) {
                return;
            }
            actionOnApplication();
        }
    };

    /**
     * Rebuilds the identity combo for the current application, keeping the selected measure when
     * the filtered list contains it. Example: with a list of [A, B, C], a current B stays
     * selected, a current D gives A, and no current measure gives A.
     */
    private final void actionOnApplication() {
        final CaptureMeasApplication measApplication = UiCaptureMeasurementPr.this.generalContext.getApplicationNode().getValue();
        final List<CaptureMeasIdentite> list = UiCaptureMeasurementPr.this.manager.getFilteredMeasures(measApplication);

        // A combo model built from a non-empty array starts on its first item, so the explicit
        // selections below are what decide the final choice.
        final DefaultComboBoxModel<CaptureMeasIdentite> identites = new DefaultComboBoxModel<>(list.toArray(new CaptureMeasIdentite[list.size()]));

        if (!list.isEmpty()) {
            final CaptureMeasIdentite id = UiCaptureMeasurementPr.this.generalContext.getMeasureNode().getValue();
            if (id != null) {
                if (!list.contains(id)) {
                    identites.setSelectedItem(list.get(0));
                }
                else {
                    identites.setSelectedItem(id);
                }
            }
            else {
                identites.setSelectedItem(list.get(0));
            }
        }
        else {
            // An empty filter result clears the selection instead of leaving a stale identity.
            identites.setSelectedItem(null);

        }
        // The new model replaces the old one on the identity combo, whose selection is bound
        // two-way to the measure node in install.
        getComponent().getCbxIdentite().setModel(identites);
    }

    private final PropertyChangeListener listenerMeasCategory = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The mirror of the application listener: category changes are ignored while the
            // application view is active.
            if (UiCaptureMeasurementPr.this.getCurrentVisiblityApplicationNode().getValue()) {
                return;
            }
            actionOnCategory();
        }
    };

    /**
     * Same selection rule as actionOnApplication, but the identities are filtered by the current
     * category.
     */
    private final void actionOnCategory() {
        final CaptureMeasCategory measCategory = UiCaptureMeasurementPr.this.generalContext.getCategoryNode().getValue();
        final List<CaptureMeasIdentite> list = UiCaptureMeasurementPr.this.manager.getFilteredMeasures(measCategory);

        final DefaultComboBoxModel<CaptureMeasIdentite> identites = new DefaultComboBoxModel<>(list.toArray(new CaptureMeasIdentite[list.size()]));
        if (!list.isEmpty()) {
            final CaptureMeasIdentite id = UiCaptureMeasurementPr.this.generalContext.getMeasureNode().getValue();
            if (id != null) {
                if (!list.contains(id)) {
                    identites.setSelectedItem(list.get(0));
                }
                else {
                    identites.setSelectedItem(id);
                }
            }
            else {
                identites.setSelectedItem(list.get(0));
            }
        }
        else {
            identites.setSelectedItem(null);

        }
        getComponent().getCbxIdentite().setModel(identites);
    }

    /**
     * Whenever a dependency registered in install becomes invalid (only the measure node), the
     * measure listener is re-run with a null event, which it never reads.
     */
    private final AMultiInvalidationTrigger multiInvalidationTrigger = new AMultiInvalidationTrigger(this) {
        @Override
        protected void invalidated() {
            UiCaptureMeasurementPr.this.listenerMeasMeasure.propertyChange(null);
        }
    };

    /**
     * Changement de la mesure selectionnee.
     */
    private final PropertyChangeListener listenerMeasMeasure = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The unit, cursor, gate and label values come from the currently active measurement
            // context, chosen by its integer index, rather than from the general context.
            final int currentCtx = UiCaptureMeasurementPr.this.generalContext.getCurrentMeasIntegerContextNode().getValue();
            final ICaptureMeasContext ctx = UiCaptureMeasurementPr.this.generalContext.getMeasContext(currentCtx);
            final CaptureMeasIdentite identite = ctx.getMeasureNode().getValue();

            // When the manager has a measure for this identity, its unit list replaces the
            // identity's own list.
            final Optional<? extends ICaptureMeas> indicatorOpt = UiCaptureMeasurementPr.this.manager.getMeasure(identite);
            List<EnumUnit> enumUnits;

            DefaultComboBoxModel<EnumUnit> comboBoxModel;
            DefaultComboBoxModel<CaptureMeasCurseur> comboBoxCursor;
            DefaultComboBoxModel<Integer> comboBoxGate;
            IResourceBundleKey bundleKey;

            if (identite != null) {

                // Units for the selected identity, replaced below by the manager measure's units
                // when one exists.
                enumUnits = identite.getEnumUnits();
                if (indicatorOpt.isPresent()) {
                    enumUnits = indicatorOpt.get().getEnumUnits();
                }

                comboBoxModel = new DefaultComboBoxModel<>(enumUnits.toArray(new EnumUnit[enumUnits.size()]));

                // Unit rule: keep the context's unit if it is offered, otherwise take the first
                // unit. Example: with units [V, mV] and a context unit of A, V is selected. With
                // no units, the model stays empty.
                final EnumUnit unit = ctx.getUnitNode().getValue();
                if (unit == null) {
                    if (!enumUnits.isEmpty()) {
                        comboBoxModel.setSelectedItem(enumUnits.get(0));
                    }
                }
                else {
                    if (enumUnits.contains(unit)) {
                        comboBoxModel.setSelectedItem(unit);
                    }
                    else {
                        if (!enumUnits.isEmpty()) {
                            comboBoxModel.setSelectedItem(enumUnits.get(0));
                        }
                    }
                }

                // Cursors follow the same keep-or-first rule, with an explicit null selection when
                // the identity has no cursors.
                comboBoxCursor = new DefaultComboBoxModel<>(identite.getCursors().toArray(new CaptureMeasCurseur[identite.getCursors().size()]));
                final CaptureMeasCurseur curseur = ctx.getCursorNode().getValue();

                if (curseur == null) {
                    if (!identite.getCursors().isEmpty()) {
                        comboBoxCursor.setSelectedItem(identite.getCursors().get(0));
                    }
                    else {
                        comboBoxCursor.setSelectedItem(null);
                    }
                }
                else {
                    if (identite.getCursors().contains(curseur)) {
                        comboBoxCursor.setSelectedItem(curseur);
                    }
                    else {
                        if (!identite.getCursors().isEmpty()) {
                            comboBoxCursor.setSelectedItem(identite.getCursors().get(0));
                        }
                        else {
                            comboBoxCursor.setSelectedItem(null);
                        }
                    }
                }

                // A missing salvo counts as salvo 0 when computing the gate ids offered for the
                // identity's gate types.
                final Integer salvoId = ctx.getSalvoNode().getValue() != null ? ctx.getSalvoNode().getValue() : 0;
                final Integer[] gateArrays = CaptureMeasUtil.getGateIds(identite.getTypeGate(), salvoId);
                comboBoxGate = new DefaultComboBoxModel<>(gateArrays);
                final Integer gateId = ctx.getGateNode().getValue();
                if (gateId == null) {
                    if (!identite.getTypeGate().isEmpty()) {
                        comboBoxGate.setSelectedItem(gateArrays[0]);
                    }
                    else {
                        comboBoxGate.setSelectedItem(null);
                    }
                }
                else {
                    // The stored gate id is mapped back to its gate type, and it is kept only if
                    // the identity offers that type. Otherwise the first computed id is selected,
                    // or none is when the identity has no gate types.
                    final CaptureMeasGateType type = CaptureMeasUtil.getTypeFromValue(gateId);
                    if (identite.getTypeGate().contains(type)) {
                        comboBoxGate.setSelectedItem(gateId);
                    }
                    else {
                        if (!identite.getTypeGate().isEmpty()) {
                            comboBoxGate.setSelectedItem(gateArrays[0]);
                        }
                        else {
                            comboBoxGate.setSelectedItem(null);
                        }
                    }
                }
                // The description key uses the cursor selected in the new cursor model above.
                bundleKey = identite.getBundleKeyDescription(UiCaptureMeasurementPr.this.getDestination(), (CaptureMeasCurseur) comboBoxCursor.getSelectedItem());
            }
            else {
                // Without an identity, all three combos get empty models and the label shows the
                // no-description key.
                comboBoxModel = new DefaultComboBoxModel<>(new EnumUnit[] {});
                comboBoxGate = new DefaultComboBoxModel<>(new Integer[] {});
                comboBoxCursor = new DefaultComboBoxModel<>(new CaptureMeasCurseur[] {});
                bundleKey = LocalizedResources.General.Measurements.LBL_MEAS_NO_DESC;
            }

            // New models are installed before the label key is set, and that key reaches the
            // description label through the one-way synchro set up in install.
            getComponent().getCbxUnit().setModel(comboBoxModel);
            getComponent().getCbxCursor().setModel(comboBoxCursor);
            getComponent().getCbxGates().setModel(comboBoxGate);

            ctx.getLabelNode().setValue(bundleKey);

            // on repositione les champs
            final CaptureMeasType captureMeasType = UiCaptureMeasurementPr.this.generalContext.getMeasureTypeNode().getValue();
            // The application or category is realigned with the identity so the filter combo and
            // the selected measure agree.
            switch (captureMeasType) {
            case Applications:
                if (identite != null) {
                    final CaptureMeasApplication captureMeasApplication = UiCaptureMeasurementPr.this.generalContext.getApplicationNode().getValue();
                    // If the current application is not one of the identity's applications, the
                    // first of them is chosen, and the rebuild then runs through
                    // listenerMeasApplication on the node change. Only the fallback to the
                    // manager's first application calls actionOnApplication directly.
                    if (!identite.getApplications(UiCaptureMeasurementPr.this.getDestination()).contains(captureMeasApplication)) {

                        if (!identite.getApplications(UiCaptureMeasurementPr.this.getDestination()).isEmpty()) {
                            UiCaptureMeasurementPr.this.generalContext.getApplicationNode().setValue(identite.getApplications(UiCaptureMeasurementPr.this.getDestination()).get(0));
                        }
                        else {
                            UiCaptureMeasurementPr.this.generalContext.getApplicationNode().setValue(UiCaptureMeasurementPr.this.manager.getApplications().get(0));
                            actionOnApplication();
                        }
                    }
                }
                else {
                    UiCaptureMeasurementPr.this.generalContext.getApplicationNode().setValue(UiCaptureMeasurementPr.this.manager.getApplications().get(0));
                    actionOnApplication();
                }
                break;

            case Categories:
                if (identite != null) {
                    final CaptureMeasCategory captureMeasCategory = UiCaptureMeasurementPr.this.generalContext.getCategoryNode().getValue();
                    // Category mode: the category is replaced by the identity's first category
                    // only when the current one is not among its categories. The identity list is
                    // rebuilt directly only when no identity is selected.
                    if (!identite.getCategories().contains(captureMeasCategory)) {
                        UiCaptureMeasurementPr.this.generalContext.getCategoryNode().setValue(identite.getCategories().get(0));
                    }
                }
                else {
                    UiCaptureMeasurementPr.this.generalContext.getCategoryNode().setValue(UiCaptureMeasurementPr.this.manager.getCategories().get(0));
                    actionOnCategory();
                }
                break;

            default:
                // Reached for any type other than the two handled above, including the default
                // branch of the switch.
                throw new RuntimeException("");

            }
        }
    };

    @Override
    public void install() {
        super.install();

        final List<CaptureMeasApplication> applications = this.manager.getApplications();
        final List<CaptureMeasCategory> categories = this.manager.getCategories();

        // Initial models come straight from the manager's lists; entryRoutine later replaces them
        // with models that select the node values.
        getComponent().getCbxApplication().setModel(new DefaultComboBoxModel<>(applications.toArray(new CaptureMeasApplication[applications.size()])));
        getComponent().getCbxCategories().setModel(new DefaultComboBoxModel<>(categories.toArray(new CaptureMeasCategory[categories.size()])));

        addSynchro(this.generalContext.getMeasureTypeNode().createSynchro(getComponent().getRepresentationSelector(), "selectedItem"));

        // Pass-through converters keep the binding typed and move application values unchanged in
        // both directions.
        addSynchro(this.generalContext.getApplicationNode().createSynchro(getComponent().getCbxApplication(), "selectedItem", new Converter<CaptureMeasApplication, CaptureMeasApplication>() {

            @Override
            public CaptureMeasApplication convertForward(CaptureMeasApplication arg0) {
                return arg0;
            }

            @Override
            public CaptureMeasApplication convertReverse(CaptureMeasApplication arg0) {
                return arg0;
            }
        }));

        addSynchro(this.generalContext.getCategoryNode().createSynchro(getComponent().getCbxCategories(), "selectedItem", new Converter<CaptureMeasCategory, CaptureMeasCategory>() {

            @Override
            public CaptureMeasCategory convertForward(CaptureMeasCategory arg0) {
                return arg0;
            }

            @Override
            public CaptureMeasCategory convertReverse(CaptureMeasCategory arg0) {
                return arg0;
            }
        }));

        addSynchro(this.generalContext.getGateNode().createSynchro(getComponent().getCbxGates(), "selectedItem"));
        addSynchro(this.generalContext.getUnitNode().createSynchro(getComponent().getCbxUnit(), "selectedItem"));
        addSynchro(this.generalContext.getCursorNode().createSynchro(getComponent().getCbxCursor(), "selectedItem"));
        // One-way binding: the resource key is turned into a localized string from the default
        // bundle, and the label never writes back.
        addSynchro(this.generalContext.getLabelNode().createUniSynchro(getComponent().getLblDesc(), "localizedString", new AForwardConverter<IResourceBundleKey, ILocalizedString>() {

            @Override
            public ILocalizedString convertForward(IResourceBundleKey arg0) {
                return new LocalizedString(ResourceService.getDefault().getBundle(), arg0);
            }
        }));

        // Two-way binding between the identity combo and the measure node, which is how a rebuilt
        // identity model reaches listenerMeasMeasure through the trigger.
        addSynchro(this.generalContext.getMeasureNode().createSynchro(getComponent().getCbxIdentite(), "selectedItem", new Converter<CaptureMeasIdentite, CaptureMeasIdentite>() {

            @Override
            public CaptureMeasIdentite convertForward(CaptureMeasIdentite arg0) {
                return arg0;
            }

            @Override
            public CaptureMeasIdentite convertReverse(CaptureMeasIdentite arg0) {
                return arg0;
            }
        }));

        // Visibility flags only flow to the combos' visible property, never back.
        addSynchro(getCurrentVisiblityApplicationNode().createUniSynchro(getComponent().getCbxApplication(), "visible"));
        addSynchro(getCurrentVisiblityCategoryNode().createUniSynchro(getComponent().getCbxCategories(), "visible"));
        addSynchro(getCurrentVisiblityCursorNode().createUniSynchro(getComponent().getCbxCursor(), "visible"));
        addSynchro(getCurrentVisiblityGateNode().createUniSynchro(getComponent().getCbxGates(), "visible"));
        addSynchro(getCurrentVisiblityUnitNode().createUniSynchro(getComponent().getCbxUnit(), "visible"));

        // Each listener reacts to changes of its node's value property.
        this.generalContext.getMeasureTypeNode().addPropertyChangeListener("value", this.listenerMeasType);
        this.generalContext.getApplicationNode().addPropertyChangeListener("value", this.listenerMeasApplication);
        this.generalContext.getCategoryNode().addPropertyChangeListener("value", this.listenerMeasCategory);

        // Registered last, so a measure change during the setup above does not re-run the measure
        // listener.
        this.multiInvalidationTrigger.addDependencies(new INodeBinding[] {this.generalContext.getMeasureNode()});


    }

    @Override
    protected void preInitModel() {
    }

    @Override
    protected void entryRoutine() {

        final List<CaptureMeasApplication> applications = this.manager.getApplications();
        final List<CaptureMeasCategory> categories = this.manager.getCategories();
        // Invoked directly, with a null event, since entering the view is not a node change.
        this.listenerMeasType.propertyChange(null);

        final DefaultComboBoxModel<CaptureMeasApplication> applicationModel = new DefaultComboBoxModel<>(applications.toArray(new CaptureMeasApplication[applications.size()]));
        applicationModel.setSelectedItem(this.generalContext.getApplicationNode().getValue());
        getComponent().getCbxApplication().setModel(applicationModel);

        final DefaultComboBoxModel<CaptureMeasCategory> categoryModel = new DefaultComboBoxModel<>(categories.toArray(new CaptureMeasCategory[categories.size()]));
        categoryModel.setSelectedItem(this.generalContext.getCategoryNode().getValue());
        getComponent().getCbxCategories().setModel(categoryModel);

        this.listenerMeasMeasure.propertyChange(null);
    }

    @Override
    protected void validateModel() {
    }

}
