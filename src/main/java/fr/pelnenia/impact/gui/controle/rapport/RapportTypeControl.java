package fr.pelnenia.impact.gui.controle.rapport;

import java.io.File;
import java.net.URI;
import java.util.Collections;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.io.AImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.UnknownDataFile;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;

/**
 * The export format of the reports (PDF or Excel), shared by the report screen and the save popups, with the
 * file extension and browse controller of that format, and the logo put in the reports.
 */
public class RapportTypeControl {

	/** One choice for the whole application: the save popup and the report screen read the same. */
	private static INode<EnumRapportSelectExport> rapportSelectExportNode;

	private static final IBrowseFileController PDF_CONTROLLER = new ReportFileController(".pdf");
	private static final IBrowseFileController EXCEL_CONTROLLER = new ReportFileController(".xlsx");

	private final IGlobalContext context;

	public RapportTypeControl(IGlobalContext context) {
		this.context = context;
	}

	public INode<EnumRapportSelectExport> getRapportSelectExportNode() {
		synchronized (RapportTypeControl.class) {
			if (rapportSelectExportNode == null) {
				rapportSelectExportNode = NodeFactory.getInstance().createExternalNode(EnumRapportSelectExport.PDF);
			}
			return rapportSelectExportNode;
		}
	}

	/** ".xlsx" for Excel, ".pdf" otherwise. */
	public String getRapportExt() {
		return getBrowseCellController().getDefaultExtension();
	}

	public String getDefaultExtension() {
		return getRapportExt();
	}

	public IBrowseFileController getBrowseCellController() {
		return getRapportSelectExportNode().getValue() == EnumRapportSelectExport.EXCEL ? EXCEL_CONTROLLER : PDF_CONTROLLER;
	}

	/** The logo of the job details (in the logo library) when it exists, the default logo otherwise. */
	public URI getIcone() {
		String logo = null;
		try {
			logo = context.getImpactNode().getReglageNode().getJobDetailsNode().getJobLogoPathNode().getValue();
		} catch (RuntimeException e) {
			// no model loaded: default logo
		}
		File f = logo == null || logo.isEmpty() ? null : new File(GekkoUtil.getApplication().getAppProperties().getLogoLibraryPath(), logo);
		if (f == null || !f.exists()) f = new File(GekkoUtil.getApplication().getAppProperties().getDefaultLogoPath());
		return f.toURI();
	}

	/** Report files of one format. */
	static class ReportFileController extends AImpactDataFileController {

		ReportFileController(String extension) {
			super(extension, Collections.emptyList());
		}

		@Override
		public IImpactDataFile getImpactDataFileFrom(File file) {
			return new UnknownDataFile(file);
		}

		@Override
		public boolean isValid(File file) {
			return super.isValid(file) && file.isFile();
		}
	}
}
