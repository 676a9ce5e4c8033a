/*
 * Binds the reference card of a flat wedge or of a probe without wedge to the current transducer
 * node. install picks the panel shown from the probe configuration and mirrors the transducer's
 * wedge reference into the button group. A listener on that group sends each choice to
 * UiReperePr.setReference, which creates the transducer's reference when it has none. setReference
 * ignores a null choice and a transducer with no value.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import java.beans.PropertyChangeEvent;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.prepverif.sonde.UiRepereSabotDefault;
import fr.pelnenia.impact.gui.prepverif.sonde.UiRepereSabotDefault.EnumRefPanel;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;

/**
 * Presenter of the reference card of a flat wedge or of a probe without wedge: the reference point
 * of the transducer (front, middle = beam exit, back); a TOFD or pitch-catch pair is referenced at
 * its centre (picture only).
 */
public class UiRepereSabotDefaultPr extends APresenter<UiRepereSabotDefault> {

	public UiRepereSabotDefaultPr(IGlobalContext context, UiRepereSabotDefault component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		TransducerNode transducerNode = getContext().getCurrentTransducerNode();
		// The probe configuration picks the panel: TOFD and pitch-catch give REF_PC, and any other
		// configuration gives REF_NORMAL, as does a null configuration.
		addSynchro(transducerNode.getSondeNode().getConfigurationSondeNode().getEnumConfigSondeNode().createUniSynchro(getComponent().getRefPanel(), "selectedItem",
				new AForwardConverterWithNullSource<EnumConfigSonde, EnumRefPanel>() {
					@Override
					public EnumRefPanel getValueIfSourceNull() {
						return EnumRefPanel.REF_NORMAL;
					}

					@Override
					public EnumRefPanel convertForward(EnumConfigSonde value) {
						return value == EnumConfigSonde.ConfigSondeTOFD || value == EnumConfigSonde.ConfigSondePitchCatch ? EnumRefPanel.REF_PC : EnumRefPanel.REF_NORMAL;
					}
				}));
		// This synchro shows the model's wedge reference on the buttons; the listener below writes
		// the user's choice back through setReference.
		addSynchro(transducerNode.getEnumRepereSabotNode().createUniSynchro(getComponent().getBtnGroupRepere(), "selectedItem"));
		getComponent().getBtnGroupRepere().addPropertyChangeListener("selectedItem", new PresenterPropertyChangeListener(this) {
			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				// A null new value, when no button is selected, changes nothing, because
				// setReference returns at once on a null reference.
				UiReperePr.setReference(transducerNode, (EnumRepereSabot) evt.getNewValue());
			}
		});
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
