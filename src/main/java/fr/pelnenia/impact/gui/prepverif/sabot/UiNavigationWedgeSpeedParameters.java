package fr.pelnenia.impact.gui.prepverif.sabot;

import java.awt.GridLayout;

import javax.swing.JComponent;

import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.navigation.ANavigationParameter;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanel;

/**
 * Navigation parameters of the wedge velocity verification step: start and depth of the A-scan
 * shown, gain and PRF, each field bound to the step's nodes (navigation context).
 */
public class UiNavigationWedgeSpeedParameters extends APanel {

	private final UiNavigationDefaultContext navigationContext;
	private NavigationField start;
	private NavigationField depth;
	private NavigationField gain;
	private NavigationField prf;

	/** A labelled decimal field. */
	public static class NavigationField extends ANavigationParameter<NumberImpactTextField<Double>> {
		public NavigationField(ILocalizedString label) {
			super(label);
		}

		@Override
		protected NumberImpactTextField<Double> createMainComponent() {
			return UiFactory.createDoubleTextField();
		}
	}

	public UiNavigationWedgeSpeedParameters(UiNavigationDefaultContext navigationContext) {
		this.navigationContext = navigationContext;
	}

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new GridLayout(0, 1, 0, 5));
		add(getStart());
		add(getDepth());
		add(getGain());
		add(getPrf());
		bind(navigationContext.getDepartNode(), getStart().getMainComponent());
		bind(navigationContext.getProfondeurNode(), getDepth().getMainComponent());
		if (navigationContext.getGainNode() != null) bind(navigationContext.getGainNode().getGainNumAjustementNode(), getGain().getMainComponent());
		bind(navigationContext.getPRFNode(), getPrf().getMainComponent());
	}

	private static void bind(INode<Double> node, JComponent field) {
		if (node != null) node.createSynchro(field, "value").bind();
	}

	private static ILocalizedString text(LocalizedResources.Key key) {
		return new LocalizedString(ResourceService.getDefault().getBundle(), key);
	}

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
