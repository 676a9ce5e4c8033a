/*
 * Builds the HTML summary of a job-details node. listen ties the summary to the node and to two
 * nodes of the job recording. createBodyResume writes one two-column table into the shared buffer
 * through HTMLInfoBuilder. The recording rows come first, then one row per job field in the order
 * getFields returns them.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobField;
import fr.m2m.resources.IResourceBundle;

import javax.swing.JComponent;

/**
 * Summary of the job details: the inspection file name and destination folder of the recording,
 * then each job field with its value.
 */
public class InfoJobDetails extends AInfoTool<JobDetailsNode, JobDetails> {

    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    InfoJobDetails(final IActivity activity, final JobDetailsNode node, final JComponent componentOwner) {
        super(activity, node, componentOwner);
    }

    @Override
    protected void listen() {
        add(getModel());
        // The body reads the recording's inspection file name and destination, so those two nodes
        // are handed to add along with the model itself.
        add(getModel().getJobRecordingNode().getInspectionFileNameNode());
        add(getModel().getJobRecordingNode().getDestinationNode());
    }

    @Override
    protected void createBodyResume(StringBuffer sb, JobDetails pojo, int maxLength) {
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
        // Without a recording, the two rows are skipped. Without job fields, the loop is skipped.
        // The table is still opened and closed, so it may end up empty.
        if (pojo.getJobRecording() != null) {
            builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Configuration.JobDetails.LBL_INSPECTION_FILE_NAME), text(pojo.getJobRecording().getInspectionFileName()));
            builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Configuration.JobDetails.LBL_DESTINATION_FOLDER), text(pojo.getJobRecording().getDestination()));
        }
        if (pojo.getJobFields() != null) {
            for (JobField field : pojo.getJobFields().getFields()) {
                builder.addRow(field.getLocalizedName(), text(field.getFieldValue()));
            }
        }
        builder.finishTable();
    }

    private static String text(String value) {
        // A missing value becomes an empty cell, so a null value never reaches the builder.
        return value == null ? "" : value;
    }
}
