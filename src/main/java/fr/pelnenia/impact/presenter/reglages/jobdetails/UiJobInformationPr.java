/*
 * Builds one editable row for each job field in the job details context and keeps each field's
 * value equal to its text area. The context is the recording presenter's when that presenter
 * exists, so edits land in the recording screen's working copy; otherwise a new context is made.
 * Every entry rebuilds the rows, and install creates the presenter of the popup that chooses the
 * fields.
 */
package fr.pelnenia.impact.presenter.reglages.jobdetails;

import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.context.JobDetailsContext;
import fr.pelnenia.impact.gui.reglages.jobdetails.UiJobInformation;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.swing.group.LabelTextArea;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.JobFields;

/**
 * Presenter of the job information: one label / value row per field of the job details (context
 * of the recording screen); typing a value writes it into its field. The popup choosing the fields
 * is driven by its own presenter.
 */
public class UiJobInformationPr extends AContextPresenter<UiJobInformation, JobDetailsContext> {

	public UiJobInformationPr(UiJobInformation component) {
		super(component);
	}

	@Override
	protected JobDetailsContext createContext() {
		// Without a UiRecordingPr the new context is not the recording screen's, so typed values
		// do not reach its working copy.
		UiRecordingPr recordingPr = getPresenter(UiRecordingPr.class);
		return recordingPr != null ? recordingPr.getContext() : new JobDetailsContext();
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public void install() {
		super.install();
		// The popup presenter is created for its effect on the popup; no reference to it is kept.
		new JobDetailsElementBrowsePopupPr(getComponent().getBrowserPopup());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// Rows are rebuilt on each entry, so changes to the field list show up the next time the
		// tab is entered.
		resetComponents();
	}

	/** Rebuilds the rows from the fields of the job details. */
	public void resetComponents() {
		// Old rows are removed first; a null JobFields or a null field list leaves the panel with
		// no rows.
		getComponent().removeComponents();
		JobFields jobFields = getContext().getJobDetailsNode().getJobFieldsNode().getValue();
		List<JobField> fields = jobFields == null ? null : jobFields.getFields();
		if (fields != null) {
			for (int i = 0; i < fields.size(); i++) {
				final JobField field = fields.get(i);
				LabelTextArea row = getComponent().getGroupComponent(i, new LocalizedStringConstant(field.getLocalizedName()));
				Document document = row.getCenterComponent().getDocument();
				if (document instanceof AbstractDocument) {
					// The row may still carry a ValueListener from an earlier build. Without this
					// removal, setText would write this value into the field that listener holds,
					// and every rebuild would add one more listener.
					for (DocumentListener l : ((AbstractDocument) document).getListeners(ValueListener.class)) {
						document.removeDocumentListener(l);
					}
				}
				// The text is set before the new listener is added, so loading a value does not
				// write it back into the field.
				row.getCenterComponent().setText(field.getFieldValue());
				ValueListener listener = new ValueListener(row, field);
				row.getCenterComponent().getDocument().addDocumentListener(listener);
				getComponent().addGroupComponent(i, row);
			}
		}
		getComponent().revalidate();
		getComponent().repaint();
	}

	/** Writes the text of a row into its field. */
	private static final class ValueListener implements DocumentListener, java.util.EventListener {
		private final LabelTextArea row;
		private final JobField field;

		ValueListener(LabelTextArea row, JobField field) {
			this.row = row;
			this.field = field;
		}

		/**
		 * Every insert, removal or attribute change copies the whole text into the field. For
		 * example, typing "ab" sets "a" and then "ab".
		 */
		private void update() {
			field.setFieldValue(row.getCenterComponent().getText());
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			update();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			update();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			update();
		}
	}
}
