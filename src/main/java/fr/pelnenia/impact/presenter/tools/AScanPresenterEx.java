package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Impact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import m2m.capture.application.IApplication;

/**
 * Presenter of a screen showing scans of the frames read from the device: the views it shows, the
 * frame reader of the acquisition and the node telling the scans to drop their data.
 */
public abstract class AScanPresenterEx<C> extends APresenter<C> {

	/** Invalidated (reset()) when the scans must drop the data they show. */
	public static class ResetScansNode extends EmbeddedControlUS.ResetDataNode {
		public void reset() {
			resetData();
		}
	}

	/** Reset node of the scans, created when first asked (dropped, set to null, when the views are released). */
	protected ResetScansNode resetNode;
	private List<IView> views = Collections.emptyList();

	public AScanPresenterEx(IGlobalContext context, C component) {
		super(context, component);
	}

	/**
	 * Selects on the device the firmware the application needs in the mode: the settings built from
	 * new immutable models of every salvo of the application (which become their current ones, as
	 * the laws may have changed since the last ones) are sent (the device selects the firmware of
	 * their kind).
	 */
	public static void selectFirmware(Impact impact, ModelMode mode) {
		IApplication application = getApplication();
		int count = impact == null || impact.getCalibration() == null || impact.getCalibration().getRafales() == null ? 0
				: impact.getCalibration().getRafales().getRafale().size();
		IImmutableModelImpact[] models = new IImmutableModelImpact[count];
		for (int i = 0; i < count; i++) {
			IModelImpact model = application.getModelImpact(mode, i);
			models[i] = model.createImmutableModelImpact();
			model.updateImmutableModelImpact(models[i]);
		}
		application.getHAL().configure(new SettingsGeneratorDataProducerGeneric().create(models));
	}

	/** Scan panes of the screen (null: the screen places its views itself). */
	protected abstract IScanLayeredPane[] createArrayOfInternalScanLayeredPanes();

	public abstract IView getViewFromId(String idView);

	public abstract String getIdFromView(IView view);

	/** The frame reader of the acquisition controller. */
	public FrameReaderManager getFrameReaderManager() {
		return (FrameReaderManager) getControleAcquisition().getFrameReaderManager();
	}

	public ResetScansNode getResetScansNode() {
		if (resetNode == null) {
			resetNode = new ResetScansNode();
		}
		return resetNode;
	}

	/** The views shown by the screen, in display order. */
	public List<IView> getViews() {
		return views;
	}

	public void setViews(IView... views) {
		setViews(Arrays.asList(views));
	}

	public void setViews(List<IView> views) {
		this.views = Collections.unmodifiableList(new ArrayList<>(views));
	}

	/** The screen shows no view any more. */
	public void clearViews() {
		this.views = Collections.emptyList();
	}
}
