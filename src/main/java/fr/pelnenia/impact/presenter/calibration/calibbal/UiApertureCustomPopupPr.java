/*
 * Lets the user set the custom aperture of the current salvo's sector scan as a run of consecutive
 * elements. On entry the fields are filled from the aperture node; Validate checks the run against
 * the emission probe's element count, then replaces the node's value with a new CustomAperture.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.ApertureNode;
import fr.pelnenia.impact.gui.calibration.calibbal.UiApertureCustomPopup;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.CustomAperture;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the custom aperture popup of the sector scan: it shows the first element and the
 * count of the elements of the custom aperture; Validate makes them the elements firing and
 * receiving (elements beyond the probe refused), Cancel keeps the aperture.
 */
public class UiApertureCustomPopupPr extends APresenter<UiApertureCustomPopup> {

	public UiApertureCustomPopupPr(IGlobalContext context, UiApertureCustomPopup component) {
		super(context, component);
	}

	private ApertureNode getApertureNode() {
		return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode().getApertureNode();
	}

	@Override
	public void install() {
		super.install();
		addAction("Settings_FocalLaws_CustomAperturePopup_Validate", getComponent().getBtnValider());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// Only a CustomAperture is read, through its emission list; any other aperture, or none,
		// shows first element 1 and count 0, as does an empty list.
		List<Integer> elements = getApertureNode().getValue() instanceof CustomAperture ? ((CustomAperture) getApertureNode().getValue()).getEmissionElements() : null;
		getComponent().getTxtFirstElement().setValue(elements == null || elements.isEmpty() ? 1 : elements.get(0));
		getComponent().getTxtElementCount().setValue(elements == null ? 0 : elements.size());
	}

	@EventTopicSubscriber(topic = "Settings_FocalLaws_CustomAperturePopup_Validate")
	public void onValider(String topic, Object data) {
		Number firstValue = (Number) getComponent().getTxtFirstElement().getValue(), countValue = (Number) getComponent().getTxtElementCount().getValue();
		// Empty fields become 0 and are refused below.
		int first = firstValue == null ? 0 : firstValue.intValue(), count = countValue == null ? 0 : countValue.intValue();
		// The run's last element must exist on the probe: with 64 elements, first 60 and count 5
		// end at 64 and pass, while count 6 ends at 65 and is refused. Events whose data is not
		// this presenter are ignored.
		if (data != this || first < 1 || count < 1 || first + count - 1 > ImpactTools.computeNbElements(getCurrentRafaleNode().getTransducerEmissionNode().getValue())) return;
		CustomAperture aperture = new CustomAperture();
		// Elements first to first + count - 1 both fire and receive: first 3 and count 4 give 3,
		// 4, 5, 6.
		for (int e = first; e < first + count; e++) {
			aperture.getEmissionElements().add(e);
			aperture.getReceptionElements().add(e);
		}
		getApertureNode().setValue(aperture);
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
