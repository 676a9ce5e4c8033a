package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.m2m.capture.license.LICFeature;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.controle.acquisition.UiNavigationAcquisitionParameters;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;

/**
 * Presenter of the navigation parameters of the acquisition (start, range, gain, PRF of the current
 * salvo; the panel binds its fields itself). It gives the validity of the PRF: within the limits the
 * device computes for the settings (PRF min .. max PRF of the shots), and allowed by the licence (an
 * FMC recording needs the FMC acquisition feature).
 */
public class UiNavigationAcquisitionParametersPr extends APresenter<UiNavigationAcquisitionParameters> {

	private IRONode<Boolean> prfValidatorNode;
	private IRONode<Boolean> prfLicenseValidatorNode;

	public UiNavigationAcquisitionParametersPr(IGlobalContext context, UiNavigationAcquisitionParameters component) {
		super(context, component);
	}

	@Override
	protected void preInitModel() {
	}

	/** The panel binds and checks its own fields. */
	@Override
	protected void validateModel() {
	}

	private INumberNode<Double> getPrfNode() {
		return getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getPRFNode();
	}

	/** True while the PRF of the current salvo is within the device limits (true while they are unknown). */
	public IRONode<Boolean> getPrfValidatorNode() {
		if (prfValidatorNode == null) {
			final AcquisitionInformationNode info = getGlobalContext().getAcquisitionInformationNode();
			prfValidatorNode = new AComputeNode<Boolean>(Boolean.class, getGlobalContext().getCurrentRafaleIndexProperty(), info,
					info.getPrfMinNode(), info.getPrfShotUTMaxNode()) {
				{
					addDependency(getPrfNode());
				}

				@Override
				protected Boolean computePropertyValue() {
					Double prf = getPrfNode().getValue();
					Double min = info.getPrfMinNode().getValue();
					Double max = info.getPrfShotUTMaxNode().getValue();
					return prf == null || ((min == null || prf >= min) && (max == null || max <= 0 || prf <= max));
				}
			};
		}
		return prfValidatorNode;
	}

	/** True when the licence allows the acquisition: an FMC recording needs the FMC acquisition feature. */
	public IRONode<Boolean> getPrfLicenseValidatorNode() {
		if (prfLicenseValidatorNode == null) {
			final IRONode<Boolean> fmc = getLicenseFeatureNode(LICFeature.LICF_Acquisition_FMC);
			final INode<EnumRecordingMode> mode = getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode()
					.getRecordingModeNode();
			prfLicenseValidatorNode = new AComputeNode<Boolean>(Boolean.class, fmc, mode) {
				@Override
				protected Boolean computePropertyValue() {
					return mode.getValue() != EnumRecordingMode.TFM_FMC || Boolean.TRUE.equals(fmc.getValue());
				}
			};
		}
		return prfLicenseValidatorNode;
	}
}
