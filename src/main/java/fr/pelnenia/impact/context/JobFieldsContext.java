package fr.pelnenia.impact.context;

import java.util.ArrayList;
import java.util.List;

import fr.pelnenia.impact.core.node.model.JobFieldsNode;
import fr.pelnenia.impact.uimodel.JobField;

/**
 * Context of the popup choosing the fields of the job information: the fields node is edited in
 * place; undo puts back the fields it held when the context was created (or last validated).
 */
public class JobFieldsContext implements IManageContext {

	private final JobFieldsNode jobFieldsNode;
	private List<JobField> savedFields;

	public JobFieldsContext(JobFieldsNode jobFieldsNode) {
		this.jobFieldsNode = jobFieldsNode;
		saveFields();
	}

	public JobFieldsNode getJobFieldsNode() {
		return jobFieldsNode;
	}

	private void saveFields() {
		savedFields = jobFieldsNode.getValue() == null ? null : new ArrayList<>(jobFieldsNode.getFieldsNode());
	}

	@Override
	public void validate() {
		saveFields();
	}

	@Override
	public void undo() {
		if (savedFields == null || jobFieldsNode.getValue() == null) return;
		jobFieldsNode.getFieldsNode().clear();
		jobFieldsNode.getFieldsNode().addAll(savedFields);
	}
}
