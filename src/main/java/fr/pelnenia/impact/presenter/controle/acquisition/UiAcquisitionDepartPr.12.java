package fr.pelnenia.impact.presenter.controle.acquisition;
import fr.pelnenia.impact.app.viewEssentials.common.others.IndicatorDisplayViewEssentials;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.gui.controle.acquisition.UiNavigationAcquisitionParameters;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.CScanCartoGrid;
import fr.pelnenia.impact.model.data.frame.grid.CScanCumulGrid;
import fr.pelnenia.impact.model.data.frame.grid.CScanGrid;
import fr.pelnenia.impact.model.data.frame.grid.CScanIndexGrid;
import fr.pelnenia.impact.model.data.frame.grid.DScanIndexGrid;
import fr.pelnenia.impact.model.data.frame.grid.SideViewGrid;
import fr.pelnenia.impact.model.data.frame.grid.TopViewGrid;
import fr.pelnenia.impact.model.data.frame.grid.accessor.ShotIndexCursorAccessor;
import fr.pelnenia.impact.model.data.frame.grid.accessor.base.IShotIndexAccessor;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.model.data.frame.info.data.AtfmDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.AtfmProfileDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.DeltaGateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataFromDigitInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.LinearizedDigitGateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.SynchronizedGateDataFromDigitInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.TfmDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.AtfmGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.AtfmProfileGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.GateGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.TfmGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IImageGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.ISignalGridInfoAccessor;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.IRemoteServerTask;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteFrameGrid;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteFrameGridWithStat;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteServerTask;
import fr.pelnenia.impact.presenter.tools.AScanPresenter;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerATFM;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataATFMAgregator;
import fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataGenericAgregator;
import fr.m2m.hal.settings.data.interfaces.base.IGate;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsAcquisitionTrigger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Builds display grids for each salvo of the acquisition and stops automatically through
 * IAutoStop; the grid set depends on whether each model is FTP, ATFM or gate-based.
 */
public class UiAcquisitionDepartPr extends AScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {

    private final List<IndicatorDisplayViewEssentials> indicatorViewEssentials = new ArrayList<>();

    /**
     * Starts as an empty string rather than null, so callers get a non-null value before anything
     * is saved.
     */
    private String lastSavedFileName = "";

    /**
     * Shared singleton instance, also handed to the remote frame grids built in
     * populateDataAccessorProvider.
     */
    private final IRemoteServerTask remoteServerTask = RemoteServerTask.getInstance();

    /**
     * Accesseur qui permet d'obtenir le Presenter associé au composant Swing UiNavigation.
     *
     * @return Presenter associé au composant UiNavigation.
     */
    protected UiNavigationAcquisitionParametersPr getPanelPresenter() {
        final UiNavigationAcquisitionParameters panel = getComponent().getUiNavigation();
        // Assumes the navigation panel's presenter is a UiNavigationAcquisitionParametersPr; any
        // other presenter type fails here with a ClassCastException.
        final UiNavigationAcquisitionParametersPr pr = (UiNavigationAcquisitionParametersPr) panel.getPresenter();
        return pr;
    }

    public String getLastSavedFileName() {
        return lastSavedFileName;
    }

    @Override
    protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
        // The producer type is chosen from the first model only, so all models are expected to
        // share its ATFM flag; an empty model array fails here.
        if (getImpactModels()[0].isATFM()) {
            return new SettingsGeneratorDataProducerATFM(NodeFactory.getInstance().getTrueConstNode()) {

                @Override
                public IFullSettingsData create(IImmutableModelImpact[] inputData) {
                    final IPartialSettingsAcquisitionTrigger partialSettingsAcquisitionTrigger = createPartialSettingsForTriggerMode(inputData, false);
                    final IFullSettingsData fullSettingsData = super.create(inputData);
                    // The trigger-mode settings are attached only when the base result has the
                    // ATFM full-settings type; any other type is rejected with
                    // UnsupportedOperationException.
                    if (fullSettingsData instanceof IFullSettingsDataATFM) {
                        final FullSettingsDataATFMAgregator agregator = new FullSettingsDataATFMAgregator((IFullSettingsDataATFM) fullSettingsData);
                        agregator.setPartialSettings(partialSettingsAcquisitionTrigger);
                        return agregator;
                    }
                    throw new UnsupportedOperationException();
                }
            };
        } else {
            return new SettingsGeneratorDataProducerGeneric() {

                @Override
                public IFullSettingsData create(IImmutableModelImpact[] inputData) {

                    final IFullSettingsData fullSettingsData = super.create(inputData);

                    // Same rule as the ATFM branch: only a generic full-settings result can carry
                    // the trigger-mode partial settings.
                    if (fullSettingsData instanceof IFullSettingsDataGeneric) {
                        final FullSettingsDataGenericAgregator agregator = new FullSettingsDataGenericAgregator((IFullSettingsDataGeneric) fullSettingsData);
                        final IPartialSettingsAcquisitionTrigger partialSettingsAcquisitionTrigger = createPartialSettingsForTriggerMode(inputData, false);
                        agregator.setPartialSettings(partialSettingsAcquisitionTrigger);
                        return agregator;
                    }
                    throw new UnsupportedOperationException();
                }
            };
        }
    }

    @Override
    protected DataAccessorProvider createDataAccessorProvider(final IFullSettingsData fullSettingsGeneratorData, final IImmutableModelImpact[] models) {
        final DataAccessorProvider dataAccessorProvider = super.createDataAccessorProvider(fullSettingsGeneratorData, models);

        // Only the first model decides the reset, and it runs after the base provider has been
        // built.
        if (models[0].isATFM()) {
            // in an ATFM case, the scans are reset
            getResetScansNode().reset();
        }
        return dataAccessorProvider;
    }

    @Override
    protected void populateDataAccessorProvider(final DataAccessorProvider dataAccessorProvider, final IImmutableModelImpact[] models) {
        // The remote grid is registered only when the remote server is enabled; the debug flag
        // selects the variant that also keeps statistics.
        if ((Boolean) getApplication().getAppPropertyNodesProvider().getRemoteServerEnableNode().getValue()) {
            final IFrameGrid frameGrid;
            if ((Boolean) getApplication().getAppPropertyNodesProvider().getShowDebugAppNode().getValue()) {
                frameGrid = new RemoteFrameGridWithStat(remoteServerTask);
            } else {
                frameGrid = new RemoteFrameGrid(remoteServerTask);
            }

            // Stored under salvo 0, gate 32 with an UNDEFINED scan type, whatever the number of
            // models.
            dataAccessorProvider.putGrid(0, 32, EnumScanType.UNDEFINED, frameGrid);
        }

        for (int salvoIdx = 0; salvoIdx < models.length; salvoIdx++) {
            final IImmutableModelImpact model = models[salvoIdx];
            // FTP is tested before ATFM, so a model reporting both takes the FTP branch.
            if (model.isFTP()) {
                final IImageGridInfoAccessor gridInfoAccessor = new TfmGridInfoAccessor(model);
                final IDataInfoAccessor dataInfoAccessor = new TfmDataInfoAccessor(model, salvoIdx);

                // C-Scan
                if (model.isUsedForScan(salvoIdx, 0, EnumScanType.C_SCAN) && dataInfoAccessor.isShotEchoAvailable()) {
                    // The FTP C-Scan is only built for gate 0; gate 32 gets top, side and D-Scan
                    // views only.
                    if (model.isCarto()) {
                        dataAccessorProvider.putGrid(salvoIdx, 0, EnumScanType.C_SCAN, new CScanCartoGrid(gridInfoAccessor, dataInfoAccessor));
                    } else {
                        dataAccessorProvider.putGrid(salvoIdx, 0, EnumScanType.C_SCAN, new CScanGrid(gridInfoAccessor, dataInfoAccessor));
                    }
                }

                for (final int gateId : Arrays.asList(32, 0)) {

                    // Vue de dessus (top view)
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.TOP_VIEW) && dataInfoAccessor.isDistanceEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.TOP_VIEW,
                                new TopViewGrid(gridInfoAccessor, dataInfoAccessor));
                    }

                    // Vue latérale (D-Scan cumulé)
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN_CUMUL) && dataInfoAccessor.isDepthEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.D_SCAN_CUMUL,
                                new SideViewGrid(gridInfoAccessor, dataInfoAccessor));
                    }

                    // D-Scan
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN) && dataInfoAccessor.isDepthEchoAvailable()) {
                        // The D-Scan cursor reads gate 32's shot index for both gates of this
                        // loop.
                        final IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(getCursorNodeManager(), salvoIdx, 32);
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.D_SCAN, new DScanIndexGrid(gridInfoAccessor, dataInfoAccessor, cursorAccessor));
                    }

                }
            } else if (model.isATFM()) {
                // Gate 30 is the profile gate and gets its own accessors; gates 0 and 29 share the
                // standard ATFM accessors.
                final List<Integer> gateIds = new ArrayList<>();
                gateIds.add(0);
                gateIds.add(30);
                gateIds.add(29);

                for (final int gateId : gateIds) {
                    final IImageGridInfoAccessor gridInfoAccessor;
                    final IDataInfoAccessor dataInfoAccessor;
                    //Type Profil
                    if (gateId == 30) {
                        gridInfoAccessor = new AtfmProfileGridInfoAccessor(model);
                        dataInfoAccessor = new AtfmProfileDataInfoAccessor(model, salvoIdx);
                    }
                    //Autres portes
                    else {
                        gridInfoAccessor = new AtfmGridInfoAccessor(model);
                        dataInfoAccessor = new AtfmDataInfoAccessor(model, salvoIdx);
                    }

                    // C-Scan
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN) && dataInfoAccessor.isShotEchoAvailable()) {
                        if (model.isCarto()) {
                            dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN, new CScanCartoGrid(gridInfoAccessor, dataInfoAccessor));
                        } else {
                            dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN, new CScanGrid(gridInfoAccessor, dataInfoAccessor));
                        }
                    }

                    // Vue de dessus (top view)
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.TOP_VIEW) && dataInfoAccessor.isDistanceEchoAvailable()) {
                        // The top view is always stored under gate 29, whichever gate of the loop
                        // passed the test.
                        dataAccessorProvider.putGrid(salvoIdx, 29, EnumScanType.TOP_VIEW,
                                new TopViewGrid(gridInfoAccessor, dataInfoAccessor));
                    }

                    // Vue latérale (D-Scan cumulé)
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN_CUMUL) && dataInfoAccessor.isDepthEchoAvailable()) {
                        // The side view is likewise always stored under gate 29.
                        dataAccessorProvider.putGrid(salvoIdx, 29, EnumScanType.D_SCAN_CUMUL,
                                new SideViewGrid(gridInfoAccessor, dataInfoAccessor));
                    }

                    // D-Scan
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN) && dataInfoAccessor.isSignalAvailable()) {
                        // Unlike the FTP and gate-based branches, the ATFM D-Scan cursor follows
                        // its own gate id.
                        final IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(getCursorNodeManager(), salvoIdx, gateId);
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.D_SCAN, new DScanIndexGrid(gridInfoAccessor, dataInfoAccessor, cursorAccessor));
                    }
                }

            } else {
                final RafaleNode rafaleNode = getRafaleNodeAt(salvoIdx);

                // Number of regular gates configured on this salvo's node.
                final int gateCount = (Integer) rafaleNode.getPortesNode().getListPorteNode().getSizeNode().getValue();

                // Visit order: gate 32 first, then the ids from MathUtil.count for gateCount, then
                // the delta gate ids derived from the same count.
                final Iterable<Integer> gateIds = CollectionUtil.<Integer>join(
                        Collections.singleton(32),
                        MathUtil.count(gateCount),
                        ImpactTools.getDeltaGateIds(gateCount));

                // Gates 32 (digit) and 31 (synchro) are looked up once per salvo because several
                // accessor kinds below read from them.
                final IGate digitGate = model.getGateForId(32);
                final IGate synchroGate = model.getGateForId(31);
                // Built once and reused as the data accessor for gate 32 when linearization is
                // off.
                final GateDataInfoAccessor digitGateDataInfoAccessor = new GateDataInfoAccessor(
                        model,
                        getApplication().getHAL().getPlatformTools(),
                        salvoIdx, digitGate, digitGate.getMaxDecimationFactor());

                for (final int gateId : gateIds) {

                    final IGate gate = model.getGateForId(gateId);

                    final ISignalGridInfoAccessor gateGridInfoAccessor = new GateGridInfoAccessor(model);

                    // Choix de l'accesseur de données selon le type de porte et la disponibilité du signal
                    final IDataInfoAccessor gateDataInfoAccessor;
                    // The order of these tests sets the priority: delta gates first, then gates
                    // without their own signal that can borrow the digit gate's signal, then gate
                    // 32, then every other gate.
                    if (ImpactTools.isDeltaGateId(gateId)) {

                        // A delta gate combines two gates, so the gate looked up for its own id is
                        // not used in this branch.
                        final IGate firstGate = model.getGateForId(ImpactTools.getDeltaFirstGateId(gateId));
                        final IGate secondGate = model.getGateForId(ImpactTools.getDeltaSecondGateId(gateId));

                        gateDataInfoAccessor = new DeltaGateDataInfoAccessor(
                                model,
                                getApplication().getHAL().getPlatformTools(),
                                salvoIdx, firstGate, secondGate
                        );

                    } else if (!gate.isSignalEnabled(gate.getMaxDecimationFactor()) && digitGate.isSignalEnabled(digitGate.getMaxDecimationFactor())) {
                        // Synchronized gates also need the synchro gate to align the borrowed
                        // digit signal.
                        if (gate.isSynchronized()) {
                            gateDataInfoAccessor = new SynchronizedGateDataFromDigitInfoAccessor(
                                    model,
                                    getApplication().getHAL().getPlatformTools(),
                                    salvoIdx, gate, synchroGate, digitGate
                            );
                        } else {
                            gateDataInfoAccessor = new GateDataFromDigitInfoAccessor(
                                    model,
                                    getApplication().getHAL().getPlatformTools(),
                                    salvoIdx, gate, digitGate
                            );
                        }
                    } else if (gate.getId() == 32) {
                        if (rafaleNode.getPortesNode().getLinearizeNode().getValue()) {
                            // The phase shift is applied only when the salvo's signal form is
                            // ENVELOPE.
                            final boolean phaseShift = getEnumSignalFormNode(salvoIdx).getValue() == EnumSignalForm.ENVELOPE;
                            gateDataInfoAccessor = new LinearizedDigitGateDataInfoAccessor(
                                    model,
                                    getApplication().getHAL().getPlatformTools(),
                                    salvoIdx, gate, synchroGate, phaseShift
                            );
                        } else {
                            gateDataInfoAccessor = digitGateDataInfoAccessor;
                        }
                    } else {
                        gateDataInfoAccessor = new GateDataInfoAccessor(
                                model,
                                getApplication().getHAL().getPlatformTools(),
                                salvoIdx, gate, gate.getMaxDecimationFactor());
                    }

                    // C-Scan
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN) && gateDataInfoAccessor.isShotEchoAvailable()) {

                        if (model.isCarto()) {
                            // A cartography with exactly one shot and one sequence is shown as an
                            // index grid that follows the cursor; any other count uses the
                            // cartography grid.
                            if (ImpactTools.getShotCount(rafaleNode.getValue()) == 1 && ImpactTools.getSequenceCount(rafaleNode.getValue()) == 1) {
                                dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN,
                                        new CScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, getCursorNodeManager(), salvoIdx, gateId));
                            } else {
                                dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN, new CScanCartoGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                            }

                        } else {
                            // Outside cartography, mono-element probes get the cursor-driven index
                            // grid and multi-element probes a plain C-Scan grid.
                            if (!model.isMultiElem()) {
                                dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN,
                                        new CScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, getCursorNodeManager(), salvoIdx, gateId));
                            } else {
                                dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN,
                                        new CScanGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                            }
                        }
                    }

                    // The fixed-shot C-Scan always uses the cursor-driven index grid, whatever the
                    // carto or multi-element setting.
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN_TIR_FIXE) && gateDataInfoAccessor.isShotEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN_TIR_FIXE,
                                new CScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, getCursorNodeManager(), salvoIdx, gateId));
                    }

                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN_CUMUL) && gateDataInfoAccessor.isShotEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN_CUMUL,
                                new CScanCumulGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                    }

                    // D-Scan
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN) && gateDataInfoAccessor.isSignalAvailable()) {
                        // As in the FTP branch, the cursor is read from gate 32 whatever gate this
                        // D-Scan shows.
                        final IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(getCursorNodeManager(), salvoIdx, 32);
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.D_SCAN, new DScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, cursorAccessor));
                    }

                    // B-Scan mécanique
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.B_SCAN_MECA) && gateDataInfoAccessor.isSignalAvailable()) {
                        // The mechanical B-Scan reuses the D-Scan index grid class, with the same
                        // gate-32 cursor, and is stored under its own scan type.
                        final IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(getCursorNodeManager(), salvoIdx, 32);
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.B_SCAN_MECA, new DScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, cursorAccessor));
                    }
                }
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException when idx is outside the list's range.
     */
    public IndicatorDisplayViewEssentials getIndcatorViewEssential(final int idx) {
        return indicatorViewEssentials.get(idx);
    }
}
