package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.CalibrationBartNode;
import fr.pelnenia.impact.core.node.model.TestConvNode;
import fr.pelnenia.impact.core.node.model.TestExRyNode;
import fr.pelnenia.impact.core.node.model.TestPANode;
import fr.pelnenia.impact.uimodel.EnumScanType;

import java.util.Arrays;
import java.util.List;

/**
 * Context of the Bart layout popups: the scan type of each view of the PA, Conv and ExRy tests,
 * edited in the Bart calibration of the model. validate keeps the edited view types, undo puts
 * back those of the last validate (or of the opening, when the Bart calibration was replaced since).
 */
public class BartLayoutContext extends AGlobalContextDelegate implements IManageContext {

	private final CalibrationBartNode calibrationBartNode;
	private Object savedCalibration;
	private EnumScanType[] savedViews;

	public BartLayoutContext(CalibrationBartNode calibrationBartNode) {
		this.calibrationBartNode = calibrationBartNode;
		save();
	}

	public TestConvNode getTestConvNode() {
		return calibrationBartNode.getTestConvNode();
	}

	public TestPANode getTestPANode() {
		return calibrationBartNode.getTestPANode();
	}

	public TestExRyNode getTestExRyNode() {
		return calibrationBartNode.getTestExRyNode();
	}

	private List<INode<EnumScanType>> getViewNodes() {
		return Arrays.asList(getTestConvNode().getNorthWestViewEnumScanTypeNode(), getTestConvNode().getNorthEastViewEnumScanTypeNode(),
				getTestConvNode().getSouthWestViewEnumScanTypeNode(), getTestConvNode().getSouthEastViewEnumScanTypeNode(),
				getTestPANode().getTopViewEnumScanTypeNode(), getTestPANode().getBottomViewEnumScanTypeNode(), getTestExRyNode().getTopViewEnumScanTypeNode());
	}

	private void save() {
		savedCalibration = calibrationBartNode.getValue();
		List<INode<EnumScanType>> nodes = getViewNodes();
		savedViews = new EnumScanType[nodes.size()];
		for (int i = 0; i < savedViews.length; i++) savedViews[i] = nodes.get(i).getValue();
	}

	@Override
	public void validate() {
		save();
	}

	@Override
	public void undo() {
		if (savedCalibration != null && savedCalibration == calibrationBartNode.getValue()) {
			List<INode<EnumScanType>> nodes = getViewNodes();
			for (int i = 0; i < savedViews.length; i++) {
				if (nodes.get(i).getValue() != savedViews[i]) nodes.get(i).setValue(savedViews[i]);
			}
		}
		save();
	}
}
