package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

import m2m.capture.application.IApplication;

/**
 * Navigation parameters shown beside the scans (start, range, gain, PRF) and the acquisition
 * figures that go with them.
 */
public class UiNavigationParametersPr {
	private UiNavigationParametersPr() {
	}

	/**
	 * Recomputes the acquisition information (PRF limits, frame size, shot count) of the global
	 * context from the current models of every salvo in the given mode.
	 */
	public static void updateAcquisitionInformation(ModelMode mode) {
		IApplication application = GekkoUtil.getApplication();
		IGlobalContext context = DefaultContext.getGlobalContext();
		if (application == null || context == null) return;
		int count = context.getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().size();
		IImmutableModelImpact[] models = new IImmutableModelImpact[count];
		for (int i = 0; i < count; i++) models[i] = application.getModelImpact(mode, i).getImmutableModelImpactNode().getValue();
		application.updateAcquisitionInformation(models, context.getAcquisitionInformationNode(), mode);
	}
}
