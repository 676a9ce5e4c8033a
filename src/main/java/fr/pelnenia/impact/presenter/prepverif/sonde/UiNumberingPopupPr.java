package fr.pelnenia.impact.presenter.prepverif.sonde;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.DecMultiNode;
import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.prepverif.sonde.UiNumberingPopup;
import fr.pelnenia.impact.gui.prepverif.sonde.UiNumberingPopup.EnumNumberingMode;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx.GuiConstraintType;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;

/**
 * Presenter of the element numbering popup of the array of the current transducer: a matrix
 * probe, or the emission and reception arrays of a TRL probe (linear or matrix). The mirror and
 * rotation buttons invert the numbering along X (length), along Y (width) and number along Y first
 * (the inversions and transposition of the dicing); for a TRL probe the reception channels follow
 * the emission ones (continuous) or start at the first reception channel (independent, on the TRL
 * wedge). The previews show the channel of each element. The model holds no identical /
 * symmetric choice for the reception array: that selector is not shown. Cancel puts back the
 * numbering of the opening.
 */
public class UiNumberingPopupPr extends APresenter<UiNumberingPopup> {

	private boolean[] flagsAtEntry;
	private EnumNumberingDual modeAtEntry;

	public UiNumberingPopupPr(IGlobalContext context, UiNumberingPopup component) {
		super(context, component);
	}

	private TransducerNode getTransducerNode() {
		return getContext().getCurrentTransducerNode();
	}

	private DecMultiNode<DecMulti> getDecMultiNode() {
		return getTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode();
	}

	private INode<EnumNumberingDual> getNumberingModeNode() {
		return ((APropertyNode<?>) getTransducerNode().getSabotNode().getGeometrieSabotNode().getWedgeTRLNode()).getChildNode("numberingMode", EnumNumberingDual.class);
	}

	@Override
	public void install() {
		super.install();
		UiNumberingPopup ui = getComponent();
		DecMultiNode<DecMulti> decMultiNode = getDecMultiNode();
		IRONode<EnumConfigSonde> configNode = getTransducerNode().getSondeNode().getConfigurationSondeNode().getEnumConfigSondeNode();
		INode<EnumNumberingDual> numberingModeNode = getNumberingModeNode();
		IRONode<EnumNumberingMode> modeNode = new AComputeNode<EnumNumberingMode>(EnumNumberingMode.class, decMultiNode, configNode) {
			@Override
			protected EnumNumberingMode computePropertyValue() {
				return mode(decMultiNode.getValue(), configNode.getValue() == EnumConfigSonde.ConfigSondeTRL);
			}
		};
		IRONode<Boolean> dualNode = new AComputeNode<Boolean>(Boolean.class, modeNode) {
			@Override
			protected Boolean computePropertyValue() {
				return modeNode.getValue() != EnumNumberingMode.MATRIX;
			}
		};
		ui.fillCbbNumberingMode();
		addSynchro(modeNode.createUniSynchro(ui.getImageCardPanel(), "selectedItem"));
		addSynchro(modeNode.createUniSynchro(ui.getNumberingCardPanel(), "selectedItem"));
		addGuiConstraint(ui.getCbbNumberingModePanel(), GuiConstraintType.Visible, dualNode);
		ui.getCbbDicingPanel().setVisible(false);
		addSynchro(decMultiNode.getXInvertionNode().createSynchro(ui.getXMirrorButton(), "selected"));
		addSynchro(decMultiNode.getYInvertionNode().createSynchro(ui.getYMirrorButton(), "selected"));
		addSynchro(decMultiNode.getTranspositionNode().createSynchro(ui.getRotationButton(), "selected"));
		addSynchro(numberingModeNode.createSynchro(ui.getCbbNumberingMode(), "selectedItem"));
		AComputeNode<int[][][]> numbersNode = new AComputeNode<int[][][]>(int[][][].class, decMultiNode, numberingModeNode) {
			@Override
			protected int[][][] computePropertyValue() {
				return numbers(decMultiNode.getValue(), numberingModeNode.getValue());
			}
		};
		numbersNode.addListener(o -> showNumbers(numbersNode.getValue()));
		addAction("Equipment_Probe_Dicing_NumberingPopup_Validate", ui.getBtnValider());
		addAction("Equipment_Probe_Dicing_NumberingPopup_Cancel", ui.getBtnAnnuler());
	}

	/** The numbering of the array of a dicing: matrix, or the two arrays of a TRL probe. */
	static EnumNumberingMode mode(DecMulti dicing, boolean trl) {
		if (!trl) return EnumNumberingMode.MATRIX;
		return dicing instanceof DecMultiMatriciel ? EnumNumberingMode.DUAL_MATRIX : EnumNumberingMode.DUAL_LINEAR;
	}

	/**
	 * Channels of the elements of the array, [y][x] (x along the length, y along the width), from
	 * the first channel: along x first, or along y first when transposed; an inversion mirrors the
	 * numbering along its axis. The tables of the emission and of the reception arrays: the
	 * reception channels follow the emission ones, or start at the first reception channel when
	 * the numbering of a TRL probe is independent.
	 */
	static int[][][] numbers(DecMulti dicing, EnumNumberingDual numbering) {
		if (dicing == null) return null;
		int nx = dicing instanceof DecMultiMatriciel ? ((DecMultiMatriciel) dicing).getNbEltLongueur() : ((DecMultiLineaire) dicing).getNbElements();
		int ny = dicing instanceof DecMultiMatriciel ? ((DecMultiMatriciel) dicing).getNbEltLargeur() : 1;
		if (nx <= 0 || ny <= 0) return null;
		int reception = numbering == EnumNumberingDual.INDEPENDANT ? dicing.getFirstChannelReception() : dicing.getFirstChannel() + nx * ny;
		return new int[][][] { numbers(dicing, nx, ny, dicing.getFirstChannel()), numbers(dicing, nx, ny, reception) };
	}

	private static int[][] numbers(DecMulti dicing, int nx, int ny, int first) {
		int[][] numbers = new int[ny][nx];
		for (int x = 0; x < nx; x++) {
			for (int y = 0; y < ny; y++) {
				int i = dicing.isXinversion() ? nx - 1 - x : x;
				int j = dicing.isYinversion() ? ny - 1 - y : y;
				numbers[y][x] = first + (dicing.isTransposition() ? j + i * ny : i + j * nx);
			}
		}
		return numbers;
	}

	private void showNumbers(int[][][] numbers) {
		if (numbers == null) return;
		UiNumberingPopup ui = getComponent();
		ui.getCenterNumberingPreview().changeNumbers(numbers[0]);
		ui.getTransmissionNumberingMatrixPreview().changeNumbers(numbers[0]);
		ui.getTransmissionNumberingLinearPreview().changeNumbers(numbers[0]);
		ui.getReceptionNumberingMatrixPreview().changeNumbers(numbers[1]);
		ui.getReceptionNumberingLinearPreview().changeNumbers(numbers[1]);
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		DecMulti dicing = getDecMultiNode().getValue();
		flagsAtEntry = dicing == null ? null : new boolean[] { dicing.isXinversion(), dicing.isYinversion(), dicing.isTransposition() };
		modeAtEntry = getNumberingModeNode().getValue();
		showNumbers(numbers(dicing, modeAtEntry));
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_Dicing_NumberingPopup_Validate")
	public void onValider(String topic, Object data) {
		if (data == this) getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_Dicing_NumberingPopup_Cancel")
	public void onAnnuler(String topic, Object data) {
		if (data != this) return;
		if (flagsAtEntry != null) {
			getDecMultiNode().getXInvertionNode().setValue(flagsAtEntry[0]);
			getDecMultiNode().getYInvertionNode().setValue(flagsAtEntry[1]);
			getDecMultiNode().getTranspositionNode().setValue(flagsAtEntry[2]);
		}
		getNumberingModeNode().setValue(modeAtEntry);
		getFrameImpact().removePanel(getComponent());
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
