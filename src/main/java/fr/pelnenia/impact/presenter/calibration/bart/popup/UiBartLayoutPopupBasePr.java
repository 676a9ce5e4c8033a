/*
 * Common presenter for the Bart layout popups. Its context is a BartLayoutContext built over the
 * calibration Bart node of the global context, and its cancel and validate buttons fire two event
 * topics. The handlers for those topics undo or validate the context, then remove the popup panel
 * from the frame. Subclasses call super.install() first and then add their own view boxes and
 * bindings.
 */
package fr.pelnenia.impact.presenter.calibration.bart.popup;

import fr.pelnenia.impact.context.BartLayoutContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutPopupBase;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;

import javax.swing.JComponent;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public abstract class UiBartLayoutPopupBasePr<C extends UiBartLayoutPopupBase> extends AManageContextPresenter<C, BartLayoutContext> {

	public UiBartLayoutPopupBasePr(C component)
	{
		super(component);
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
	}

	@Override
	public void install()
	{
		super.install();
		// These topic strings must match the @EventTopicSubscriber topics below, or the buttons
		// will not reach the handlers.
		addAction("Settings_Bart_LayoutEdition_Cancel", getComponent().getBtnAnnuler());
		addAction("Settings_Bart_LayoutEdition_Valid", getComponent().getBtnValider());
	}

	@Override
	protected void preInitModel()
	{
	}

	@Override
	protected BartLayoutContext createContext()
	{
		return new BartLayoutContext(DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode());
	}

	@EventTopicSubscriber(topic = ("Settings_Bart_LayoutEdition_Cancel"))
	public void onCalibrationBartLayoutEditionCancel(String topic, UiBartLayoutPopupBasePr<C> data) {
		getContext().undo();
		getFrameImpact().removePanel((JComponent) getComponent());
	}

	@EventTopicSubscriber(topic = ("Settings_Bart_LayoutEdition_Valid"))
	public void onCalibrationBartLayoutEditionValid(String topic, UiBartLayoutPopupBasePr<C> data) {
		getContext().validate();
		getFrameImpact().removePanel((JComponent) getComponent());
	}
}
