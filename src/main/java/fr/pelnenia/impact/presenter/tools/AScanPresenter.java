package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.Gain;

import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Scan presenter that drives the device (master). The models of the salvos in the mode of the
 * screen (getCurrentMode; every salvo for a multi-salvo screen, else the current one) are turned
 * into device settings S by createDataProducer().
 * <p>
 * While the presenter is active, a change of a node the settings depend on (the
 * get...SettingsTriggerDependencies of the subclass) runs the settings trigger: unless
 * onSettingsTriggerInvalidation_cancel(), a running acquisition is stopped, new immutable models
 * are taken, the settings are sent (settings queue) and a data accessor provider is built (given to
 * the frame reader, whose frames fill its grids, until the presenter leaves), then the
 * scans are built (createScans, when onSettingsTriggerInvalidation_mustCreateScans) or emptied
 * (createEmptyScans, when the UT settings or the configuration are not valid), and the
 * acquisition started again. A change of a PRF dependency runs prfSettingsTriggerDoInvalidation
 * (trigger part of the settings only).
 */
public abstract class AScanPresenter<C, S extends IFullSettingsData> extends AScanPresenterEx<C> {
	private static final long SETTINGS_TIMEOUT_MS = 5000;

	private final List<IView> resources = new ArrayList<>();
	private final INode<Double> digitDelayNode = NodeFactory.getInstance().createExternalNode(Double.class);
	private DataAccessorProvider dataAccessorProvider;

	public AScanPresenter(IGlobalContext context, C component) {
		super(context, component);
	}

	protected abstract ModelMode getCurrentMode();

	// ------------------------------------------------------------------ hooks of the screen

	protected abstract Collection<IRONode<?>> getSettingsTriggerDependencies();

	protected abstract Collection<IRONode<?>> getSamplingDelaySettingsTriggerDependencies();

	protected abstract Collection<IRONode<?>> getGainSettingsTriggerDependencies();

	protected abstract Collection<IRONode<?>> getGatesSettingsTriggerDependencies();

	protected abstract IRONode<?>[] getUtSettingsTriggerDependencies();

	protected abstract Collection<IRONode<?>> getPRFSettingsTriggerDependencies();

	/** True: the screen sets every salvo; false: only the current one. */
	protected abstract boolean isMultiSavlosPresenter();

	protected abstract int getSalvoCount();

	protected abstract boolean checkUTSettings();

	protected abstract boolean checkConfiguration();

	protected abstract void createScans();

	protected abstract void createEmptyScans();

	protected abstract boolean onSettingsTriggerInvalidation_cancel();

	protected abstract boolean onSettingsTriggerInvalidation_mustCreateScans();

	protected abstract void onSettingsTriggerInvalidation_stopAcquisition();

	protected abstract void onSettingsTriggerInvalidation_startAcquisition();

	protected abstract boolean isAcquisitionStarted();

	protected abstract void startControlAcquisition();

	protected abstract void stopControlAcquisition();

	public abstract Gain getGain();

	public abstract Gain getGain(int numRafale);

	public abstract EnumMoyennage getMoyennage();

	public abstract EnumMoyennage getMoyennage(int numRafale);

	/** Producer of the device settings from the immutable models (the generic one by default). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected ISettingsDataProducer<S, IImmutableModelImpact[]> createDataProducer() {
		return (ISettingsDataProducer) new SettingsGeneratorDataProducerGeneric();
	}

	/** Accessor of the frames of the settings sent (filled by populateDataAccessorProvider). */
	protected DataAccessorProvider createDataAccessorProvider(S settings, IImmutableModelImpact[] models) {
		DataAccessorProvider provider = new DataAccessorProvider();
		populateDataAccessorProvider(provider, models);
		return provider;
	}

	protected void populateDataAccessorProvider(DataAccessorProvider provider, IImmutableModelImpact[] models) {
	}

	// ------------------------------------------------------------------ life cycle

	@Override
	public void install() {
		super.install();
		AMultiInvalidationTrigger settingsTrigger = new AMultiInvalidationTrigger(this) {
			@Override
			protected void invalidated() {
				settingsTriggerDoInvalidation();
			}
		};
		List<IRONode<?>> deps = new ArrayList<>(getSettingsTriggerDependencies());
		deps.addAll(getSamplingDelaySettingsTriggerDependencies());
		deps.addAll(getGainSettingsTriggerDependencies());
		deps.addAll(getGatesSettingsTriggerDependencies());
		deps.addAll(Arrays.asList(getUtSettingsTriggerDependencies()));
		for (IRONode<?> n : deps) if (n != null) settingsTrigger.addDependency(n);
		addActivityUpdate(settingsTrigger);

		AMultiInvalidationTrigger prfTrigger = new AMultiInvalidationTrigger(this) {
			@Override
			protected void invalidated() {
				prfSettingsTriggerDoInvalidation();
			}
		};
		for (IRONode<?> n : getPRFSettingsTriggerDependencies()) if (n != null) prfTrigger.addDependency(n);
		addActivityUpdate(prfTrigger);
		// Left (after the checks of its leave, which may run the settings trigger), the screen takes its grids away: other
		// settings may be sent (and the acquisition started) before its settings trigger builds those of the next entry.
		addActivityUpdate(activity -> {
			if (!activity.isActive()) getFrameReaderManager().setDataAccessorProvider(new DataAccessorProvider());
		});
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getGlobalContext().getModelModeNode().setValue(getCurrentMode());
		startControlAcquisition();
	}

	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
		if (isAcquisitionStarted()) stopControlAcquisition();
	}

	/** New settings for the device from the present state of the salvos; see the class comment. */
	protected void settingsTriggerDoInvalidation() {
		if (onSettingsTriggerInvalidation_cancel()) return;
		boolean started = isAcquisitionStarted();
		if (started) onSettingsTriggerInvalidation_stopAcquisition();
		if (checkUTSettings() && checkConfiguration()) {
			IImmutableModelImpact[] models = takeImmutableModelImpactSnapshot();
			updateImmutableModels(models);
			S settings = sendSettings(models);
			dataAccessorProvider = createDataAccessorProvider(settings, models);
			getFrameReaderManager().setDataAccessorProvider(dataAccessorProvider);
			if (onSettingsTriggerInvalidation_mustCreateScans()) {
				releaseResources();
				createScans();
			}
		} else {
			releaseResources();
			createEmptyScans();
		}
		if (started) onSettingsTriggerInvalidation_startAcquisition();
	}

	/**
	 * New PRF: new immutable models are taken and the settings made from them (with the screen's own trigger: the timer
	 * at the PRF, or the inspection's) are sent, in the settings queue.
	 */
	protected void prfSettingsTriggerDoInvalidation() {
		IImmutableModelImpact[] models = takeImmutableModelImpactSnapshot();
		if (models.length == 0) return;
		updateImmutableModels(models);
		sendSettings(models);
	}

	protected S sendSettings(IImmutableModelImpact[] models) {
		if (models.length == 0) return null;
		final S settings = createDataProducer().create(models);
		digitDelayNode.setValue(models[0].getDigitDelay());
		getControleAcquisition().pushSettingsTask(() -> getApplication().getHAL().configure(settings));
		return settings;
	}

	/**
	 * The coders of the device start again from their origin: the settings of the current models are
	 * sent again; waits for the settings queue (TimeoutException after 5 s).
	 */
	public void resetCoders() throws TimeoutException {
		final IImmutableModelImpact[] models = getCurrentImmutableImpactModels();
		if (models.length == 0) return;
		final CountDownLatch done = new CountDownLatch(1);
		final S settings = createDataProducer().create(models);
		getControleAcquisition().pushSettingsTask(() -> {
			try {
				getApplication().getHAL().configure(settings);
			} finally {
				done.countDown();
			}
		});
		try {
			if (!done.await(SETTINGS_TIMEOUT_MS, TimeUnit.MILLISECONDS)) throw new TimeoutException("Coders reset: no answer of the device");
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The views registered here are released before the scans are built again (or emptied). */
	protected List<IView> getResourceManager() {
		return resources;
	}

	private void releaseResources() {
		for (IView v : new ArrayList<>(resources)) {
			try {
				v.releaseResources();
			} catch (RuntimeException e) {
				LogSettings.printLn("View not released: " + e);
			}
		}
		resources.clear();
	}

	// ------------------------------------------------------------------ models and nodes

	private int[] salvoIndexes() {
		if (isMultiSavlosPresenter()) {
			int[] all = new int[getSalvoCount()];
			for (int i = 0; i < all.length; i++) all[i] = i;
			return all;
		}
		RafaleNode current = getContext().getCurrentRafaleNode();
		Integer index = current == null ? null : current.getPropertyIndexNode().getValue();
		return new int[] { index == null ? 0 : index };
	}

	public IModelImpact getModelImpact(int numRafale) {
		return getApplication().getModelImpact(getCurrentMode(), numRafale);
	}

	/** Model of the current salvo. */
	public IModelImpact getModelImpact() {
		RafaleNode current = getContext().getCurrentRafaleNode();
		Integer index = current == null ? null : current.getPropertyIndexNode().getValue();
		return getModelImpact(index == null ? 0 : index);
	}

	/** Models of the salvos set by the screen. */
	public IModelImpact[] getImpactModels() {
		int[] idx = salvoIndexes();
		IModelImpact[] models = new IModelImpact[idx.length];
		for (int i = 0; i < idx.length; i++) models[i] = getModelImpact(idx[i]);
		return models;
	}

	/** The immutable models currently used by the salvos set by the screen. */
	public IImmutableModelImpact[] getCurrentImmutableImpactModels() {
		IModelImpact[] models = getImpactModels();
		IImmutableModelImpact[] result = new IImmutableModelImpact[models.length];
		for (int i = 0; i < models.length; i++) result[i] = models[i].getImmutableModelImpactNode().getValue();
		return result;
	}

	/** New immutable models built from the present state of the salvos set by the screen. */
	public IImmutableModelImpact[] takeImmutableModelImpactSnapshot() {
		IModelImpact[] models = getImpactModels();
		IImmutableModelImpact[] result = new IImmutableModelImpact[models.length];
		for (int i = 0; i < models.length; i++) result[i] = models[i].createImmutableModelImpact();
		return result;
	}

	/** The models become the current models of their salvos. */
	public void updateImmutableModels(IImmutableModelImpact[] immutableModels) {
		IModelImpact[] models = getImpactModels();
		for (int i = 0; i < models.length && i < immutableModels.length; i++) models[i].updateImmutableModelImpact(immutableModels[i]);
	}

	public AcquisitionInformationNode getAcquisitionInformationNode() {
		return getContext().getAcquisitionInformationNode();
	}

	public CursorGrObjNodeManager getCursorNodeManager() {
		return DefaultContext.getGlobalContext().getCursorNodeManager();
	}

	/** Digitization delay of the settings last sent (first salvo). */
	public IRONode<Double> getDigitDelayNode() {
		return digitDelayNode;
	}

	/** Accessor built with the settings last sent (null before). */
	protected DataAccessorProvider getCurrentDataAccessorProvider() {
		return dataAccessorProvider;
	}

	/** Nodes of a gate whose change needs new settings. */
	protected Collection<IRONode<?>> getDefaultGatesDependencies(PorteNode gateNode) {
		List<IRONode<?>> deps = new ArrayList<>();
		if (gateNode == null) return deps;
		deps.add(gateNode.getIdNode());
		deps.add(gateNode.getSynchroIdNode());
		deps.add(gateNode.getDetectionNode());
		deps.add(gateNode.getSynchronizationNode());
		deps.add(gateNode.getEnregistrementNode());
		deps.add(gateNode.getRangeNode());
		deps.add(gateNode.getThresholdNode());
		return deps;
	}

	private boolean acquisitionRunning;

	/** Whether the acquisition of the screen runs (set by the screen). */
	protected void setAcquisitionRunning(boolean running) {
		this.acquisitionRunning = running;
	}

	protected boolean isAcquisitionRunning() {
		return acquisitionRunning;
	}

	// ------------------------------------------------------------------ shared with the acquisition screen

	/** The acquisition controller of the application (frames, tasks of the acquisition sequence). */
	public fr.pelnenia.impact.app.IAcquisitionController getAppController() {
		return getControleAcquisition();
	}

	/** The presenter of the main frame. */
	protected fr.pelnenia.impact.presenter.main.UiImpactPr getUiImpactPr() {
		return getUiPresenter(getFrameImpact().getUiImpact(), fr.pelnenia.impact.presenter.main.UiImpactPr.class);
	}

	/** Index of the salvo shown (global context). */
	public fr.pelnenia.impact.core.ContextCursor getCurrentRafaleIndexProperty() {
		return getContext().getCurrentRafaleIndexProperty();
	}

	/** Linearized display of the gates of the salvo shown. */
	protected INode<Boolean> getLinearizeNode() {
		return getCurrentRafaleNode().getPortesNode().getLinearizeNode();
	}

	/**
	 * Applies the auto-stop condition of the models after a change of the trigger settings: a recording
	 * stops at the end of the trajectory when the trajectory asks it (the auto stop view reads the frames),
	 * which a partial trigger change keeps; nothing more is sent.
	 */
	protected void configureAutoStopCondition() {
		LogSettings.printLn("Auto stop condition kept after the trigger change"); //$NON-NLS-1$
	}
}
