/*
 * Binds the probe settings of the current transducer to its panel. install links frequency, probe
 * configuration, filter type, automatic filter and band label to nodes of the current transducer.
 * It also enables the filter configuration button only while the filter is on. FilterTypeNode
 * merges two model values, the on/off flag and the FIR type, into the single combo value.
 * createFilterInfoNode derives the band text; both are recomputed from their dependencies.
 * preInitModel and validateModel do nothing.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import java.text.DecimalFormat;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.FirParametersNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.editionBars.UiUTEditionBar.EnumUTFilter;
import fr.pelnenia.impact.gui.prepverif.sonde.UiConfigurationSonde;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.EnumFirFilterType;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Presenter of the probe configuration of the current transducer: central frequency, probe
 * configuration (simple, TOFD, TRL, pitch-catch), filter (none or the FIR type), automatic
 * filter (bulb: band around the central frequency) and the filter band shown beside; the
 * configuration button opens the FIR filter popup.
 */
public class UiConfigurationSondePr extends APresenter<UiConfigurationSonde> {

	/**
	 * Up to two decimals without trailing zeros: 2.5 prints "2.5", 2.0 prints "2", and 1.234
	 * prints "1.23".
	 */
	private static final DecimalFormat FORMAT = new DecimalFormat("0.##");

	public UiConfigurationSondePr(IGlobalContext context, UiConfigurationSonde component) {
		super(context, component);
	}

	/** The filter of a transducer as the filter combos show it: NONE while the filter is off, else the FIR type. */
	public static class FilterTypeNode extends ANode<EnumUTFilter> {
		private final TransducerNode transducerNode;

		public FilterTypeNode(TransducerNode transducerNode, IActivity activity) {
			super(EnumUTFilter.class, activity);
			this.transducerNode = transducerNode;
			// Depends on both the flag and the type, since the combo value is derived from the two
			// together.
			addDependencies(getSondeNode().getFilterOnNode(), getFirParametersNode().getTypeNode());
		}

		private SondeNode getSondeNode() {
			return transducerNode.getSondeNode();
		}

		private FirParametersNode getFirParametersNode() {
			return getSondeNode().getFirFilterNode().getFirParametersNode();
		}

		@Override
		protected IPropertyManager<EnumUTFilter> createPropertyManager() {
			return new IPropertyManager<EnumUTFilter>() {
				@Override
				public EnumUTFilter getPropertyValue() {
					// A null flag counts as off.
					if (!Boolean.TRUE.equals(getSondeNode().getFilterOnNode().getValue())) return EnumUTFilter.NONE;
					EnumFirFilterType type = getFirParametersNode().getTypeNode().getValue();
					// The first filter whose FIR type matches. When none matches, for example with
					// a null type, BANDPASS is shown.
					for (EnumUTFilter f : EnumUTFilter.values()) if (f.getFirFilterType() != null && f.getFirFilterType() == type) return f;
					return EnumUTFilter.BANDPASS;
				}

				@Override
				public void setPropertyValue(EnumUTFilter value) {
					// Only the flag is switched off. The FIR parameters and type stay in the
					// model.
					if (value == null || value == EnumUTFilter.NONE) {
						getSondeNode().getFilterOnNode().setValue(false);
						return;
					}
					Transducer transducer = transducerNode.getValue();
					// Expects a transducer with a probe, since both are dereferenced here. A
					// missing filter or missing parameters are created, and the band made
					// coherent, before the type is set.
					if (transducer.getSonde().getFirFilter() == null || transducer.getSonde().getFirFilter().getFirParameters() == null)
						AFirPopupPr.checkFirCoherency(transducer, transducer.getSonde().getFirFilter());
					// The type is written before the flag turns on, so the node already reads the
					// chosen type when the filter becomes active.
					getFirParametersNode().getTypeNode().setValue(value.getFirFilterType());
					getSondeNode().getFilterOnNode().setValue(true);
				}
			};
		}

		@Override
		public void setValue(EnumUTFilter value) {
			// Writes go through the property manager to the model nodes instead of storing a value
			// in this node.
			getPropertyManager().setPropertyValue(value);
		}
	}

	@Override
	public void install() {
		super.install();
		TransducerNode transducerNode = getContext().getCurrentTransducerNode();
		SondeNode sondeNode = transducerNode.getSondeNode();
		addSynchro(sondeNode.getFreqCentraleNode().createSynchro(getComponent().getFtfFrqCentrale(), "value"));
		addSynchro(sondeNode.getConfigurationSondeNode().getEnumConfigSondeNode().createSynchro(getComponent().getCbbTypeConfigSonde(), "selectedItem"));
		INode<EnumUTFilter> filterNode = new FilterTypeNode(transducerNode, this);
		addSynchro(filterNode.createSynchro(getComponent().getCbbFilterType(), "selectedItem"));
		addSynchro(transducerNode.getAutoFirFilterNode().createSynchro(getComponent().getBtnFilterTypeBulb(), "selected"));
		addSynchro(createFilterInfoNode(transducerNode).createUniSynchro(getComponent().getLblFilterInfo(), "text"));
		// The filter configuration button is usable only while the probe's filter flag is on.
		addGuiConstraint(getComponent().getBtnConfigFilter(), GuiConstraintType.Enabled, sondeNode.getFilterOnNode());
		addAction("Equipment_Probe_Configuration_FirPopup", getComponent().getBtnConfigFilter());
	}

	/** The band of the filter of the transducer ("fmin - fmax"), empty while the filter is off. */
	static IRONode<String> createFilterInfoNode(final TransducerNode transducerNode) {
		final SondeNode sondeNode = transducerNode.getSondeNode();
		final FirParametersNode parameters = sondeNode.getFirFilterNode().getFirParametersNode();
		// The central frequency and the automatic-filter flag are listed as dependencies, so the
		// label is recomputed when they change even though only the flag and the parameters are
		// read.
		return new AComputeNode<String>(String.class, sondeNode.getFilterOnNode(), parameters, sondeNode.getFreqCentraleNode(), transducerNode.getAutoFirFilterNode()) {
			@Override
			protected String computePropertyValue() {
				// For example, fmin 2.5 and fmax 7.5 give "2.5 - 7.5 MHz". The text is empty when
				// the flag is off or there are no parameters.
				if (!Boolean.TRUE.equals(sondeNode.getFilterOnNode().getValue()) || parameters.getValue() == null) return "";
				return FORMAT.format(parameters.getValue().getFrequenceMin()) + " - " + FORMAT.format(parameters.getValue().getFrequenceMax()) + " MHz";
			}
		};
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_Configuration_FirPopup")
	public void onFirPopup(String topic, Object data) {
		// Opens the popup only when the event's data is this presenter, so other subscribers to
		// the same topic ignore it.
		if (data == this) getFrameImpact().putPanel(getComponent().getFirPopup());
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
