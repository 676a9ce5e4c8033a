/*
 * Shows four labelled decimal fields (start, depth, gain, PRF) stacked in one column, each created
 * lazily by its getter. initIHM adds them, then ties each field's "value" property to the matching
 * node of the INavigationParameterNodes given to the constructor. Subclasses pass their own
 * context and so reuse both the layout and the bindings. When the nodes are null, or a single node
 * is null, the fields concerned are shown but left unbound.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import java.awt.GridLayout;

import javax.swing.JComponent;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.navigation.ANavigationParameter;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;

/**
 * Navigation parameters of the focal-law step: start and range of the signal shown, adjustment
 * gain and PRF, each field bound both ways to the step's nodes (navigation context). The other
 * calibration steps use the same panel over their own nodes.
 */
public class UiNavigationBalayageParameters extends UiNavigationParameters {

	/**
	 * Source of the nodes bound in initIHM; may be null, in which case no field is bound.
	 */
	private final INavigationParameterNodes navigationNodes;
	private NavigationField start;
	private NavigationField depth;
	private NavigationField gain;
	private NavigationField prf;

	/** A labelled decimal field. */
	public static class NavigationField extends ANavigationParameter<NumberImpactTextField<Double>> {
		/**
		 * The label is handed to ANavigationParameter, which pairs it with the field from
		 * createMainComponent.
		 */
		public NavigationField(ILocalizedString label) {
			super(label);
		}

		@Override
		protected NumberImpactTextField<Double> createMainComponent() {
			return UiFactory.createDoubleTextField();
		}
	}

	public UiNavigationBalayageParameters(INavigationParameterNodes navigationNodes) {
		this.navigationNodes = navigationNodes;
	}

	/** Nodes shown; the step's nodes when built with none. */
	protected INavigationParameterNodes getNavigationNodes() {
		return navigationNodes;
	}

	@Override
	public void initIHM() {
		setOpaque(false);
		// One column with as many rows as components and a 5 px vertical gap, so the order of the
		// add calls is the top-to-bottom order on screen.
		setLayout(new GridLayout(0, 1, 0, 5));
		add(getStart());
		add(getDepth());
		add(getGain());
		add(getPrf());
		INavigationParameterNodes nodes = getNavigationNodes();
		// Without nodes the four fields stay visible but nothing synchronises them.
		if (nodes == null) return;
		bind(nodes.getDepartNode(), getStart().getMainComponent());
		bind(nodes.getProfondeurNode(), getDepth().getMainComponent());
		// The gain field binds to the adjustment sub-node of the gain node, not to the gain node
		// itself; the null check keeps a missing gain node from throwing here.
		if (nodes.getGainNode() != null) bind(nodes.getGainNode().getGainNumAjustementNode(), getGain().getMainComponent());
		bind(nodes.getPRFNode(), getPrf().getMainComponent());
	}

	/**
	 * Skips a null node, so a step lacking one parameter just leaves that field unbound instead of
	 * failing the whole initIHM.
	 */
	private static void bind(INode<Double> node, JComponent field) {
		if (node != null) node.createSynchro(field, "value").bind();
	}

	/**
	 * Looks the key up in the default resource bundle of the application.
	 */
	private static ILocalizedString text(LocalizedResources.Key key) {
		return new LocalizedString(ResourceService.getDefault().getBundle(), key);
	}

	/**
	 * Lazy, so initIHM and any subclass or presenter calling the getter share one field.
	 */
	public NavigationField getStart() {
		if (start == null) start = new NavigationField(text(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START));
		return start;
	}

	public NavigationField getDepth() {
		if (depth == null) depth = new NavigationField(text(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DEPTH));
		return depth;
	}

	public NavigationField getGain() {
		if (gain == null) gain = new NavigationField(text(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_GAIN));
		return gain;
	}

	public NavigationField getPrf() {
		if (prf == null) prf = new NavigationField(text(LocalizedResources.Specific.Navigation.LBL_PRF));
		return prf;
	}
}
