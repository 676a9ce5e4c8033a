/*
 * Popup holding the nozzle weld panel at a fixed width of 700 in its content area, titled with the
 * weld label from the resource bundle. Showing the popup shows the nozzle weld panel and also,
 * explicitly, each of its SetInV, SetInK and SetOnV profile panels.
 */
package fr.pelnenia.impact.gui.prepverif.piece.weld;

import java.awt.BorderLayout;

import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeld;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;

/**
 * Popup editing the weld of the specimen (the nozzle weld profiles, each shown and entered with the
 * popup); validate keeps the weld, cancel drops the edits.
 */
public class UiModifyWeld extends EmptyImpactPopupCancelValid {

	private UiNozzleWeld uiNozzleWeld;

	public UiModifyWeld() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_WELD));
	}

	@Override
	public void initIHM() {
		// The base popup's setup runs before the content panel is given its border layout and the
		// nozzle weld panel.
		super.initIHM();
		setFixedWidth(700);
		// Only the center region is filled, so the nozzle weld panel takes the whole content area.
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(getUiNozzleWeld(), BorderLayout.CENTER);
	}

	@Override
	public void doShow() {
		super.doShow();
		getUiNozzleWeld().doShow();
		getUiNozzleWeld().getUiNozzleWeldSetInV().doShow();
		getUiNozzleWeld().getUiNozzleWeldSetInK().doShow();
		getUiNozzleWeld().getUiNozzleWeldSetOnV().doShow();
	}

	public UiNozzleWeld getUiNozzleWeld() {
		if (uiNozzleWeld == null) uiNozzleWeld = UiFactory.createUiEx(UiNozzleWeld.class);
		return uiNozzleWeld;
	}
}
