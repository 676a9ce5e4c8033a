package fr.pelnenia.impact.gui.controle.rapport;

import java.io.File;

import fr.pelnenia.civavisu.us.common.rapport.model.RapportIndexItemElement;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.presenter.controle.rapport.RapportItemBuilder;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringFormattedConstantArg;

/**
 * Asks whether to delete a screenshot of the report. Validate deletes its file, takes it out of the report item
 * and has the report rebuilt (through the inclusion node of the item, which the report screen listens to);
 * Cancel only closes the popup.
 */
public class DeleteScreenshotPopup extends ImpactPopupCancelValid {

	private static final long serialVersionUID = 1L;

	private final RapportItemCellRenderer renderer;
	private RapportItemModel model;
	private int indexField = -1;
	private RapportIndexItemElement element;

	public DeleteScreenshotPopup(LocalizedString title, RapportItemCellRenderer renderer) {
		super(title);
		this.renderer = renderer;
		getBtnAnnuler().addActionListener(e -> close());
		getBtnValider().addActionListener(e -> {
			if (deleteScreenshot()) {
				close();
			}
		});
	}

	public void setMessage(LocalizedStringFormattedConstantArg message) {
		super.setMessage(message);
	}

	/** The screenshot the popup is about: element indexField of the item of model. */
	public void setParameters(RapportItemModel model, int indexField, RapportIndexItemElement element) {
		this.model = model;
		this.indexField = indexField;
		this.element = element;
	}

	/** Deletes the file of the screenshot and removes it from its item; false when nothing was deleted. */
	public boolean deleteScreenshot() {
		if (model == null || element == null) return false;
		File file = RapportItemBuilder.getScreenshotFile(element);
		if (file != null && file.exists() && !file.delete()) return false;
		model.getRapportItemNode().getInstance().getElements().remove(element);
		IValueNode<Boolean> inclusion = model.getRapportItemNode().getInclusionNode();
		Boolean included = inclusion.getValue();
		inclusion.setValue(!Boolean.TRUE.equals(included));
		inclusion.setValue(included);
		if (renderer != null) renderer.refresh();
		element = null;
		return true;
	}

	public int getIndexField() {
		return indexField;
	}

	private void close() {
		try {
			GekkoUtil.getFrame().removePanel(this);
		} catch (RuntimeException e) {
			setVisible(false);
		}
	}
}
