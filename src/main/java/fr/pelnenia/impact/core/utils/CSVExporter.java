package fr.pelnenia.impact.core.utils;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Export of a 2D view of the analysis to a text file of semicolon separated values: what the view
 * shows (inspection, view, salvo, gate, data), the positions of its cursors, then the values of its data: a row a scan
 * position of each line, its scan position then the peak of each shot (amplitude, or time for DEPTH).
 */
public final class CSVExporter {

	private CSVExporter() {
	}

	/** Views with two data axes (B, C, D... scans) can be exported; the 3D view cannot. */
	public static boolean isExportViewSupported(EIbstTypeView typeView) {
		return typeView != null && typeView.getAxisQuantities().length == 2;
	}

	public static void exportView(CursorGrObjNodeManager cursorNodeManager, EIbstTypeView typeView, IIbstViewContext viewContext, File file,
			SaveFileFolderPopup.EnumCsvSelectExport selectExport, ScanNode scanNode, InspectionImpactDataFile inspection, Impact impact,
			SaveFileFolderPopup.EnumExportDataType dataType, ViewType viewType) throws IOException {
		if (!isExportViewSupported(typeView))
			throw new IOException("View " + typeView + " cannot be exported");
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))) {
			out.println("Inspection;" + (inspection == null ? "" : inspection.getNameWithoutDecoration()));
			out.println("View;" + viewType + ";" + typeView);
			if (scanNode != null)
				out.println("Salvo;" + scanNode.getNumRafaleNode().getValue() + ";Gate;" + scanNode.getNumPorteNode().getValue() + ";Scan;"
						+ scanNode.getScanTypeNode().getValue());
			out.println("Export;" + selectExport + ";" + dataType);
			IIntegerNode[] cursors = viewContext == null ? null : viewContext.getCurseurs();
			if (cursors != null) {
				StringBuilder sb = new StringBuilder("Cursors");
				for (IIntegerNode c : cursors)
					sb.append(';').append(c == null ? "" : String.valueOf(c.getValue()));
				out.println(sb);
			}
			IIBSTSrc src = viewContext == null || viewContext.getSourceNode() == null ? null : viewContext.getSourceNode().getInstance();
			for (int l = 0; src != null && l < src.getNbLigne(); l++)
				for (int r = 0; r < src.getNbRafaleMax(); r++) {
					StringBuilder sb = new StringBuilder().append(src.getBalayage(l, r));
					for (int t = 0; t < src.getNbTir(); t++)
						sb.append(';').append(selectExport == SaveFileFolderPopup.EnumCsvSelectExport.DEPTH ? src.getTpsMaxTir(l, r, 0, t) : src.getAbsMaxTir(l, r, 0, t));
					out.println(sb);
				}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new InterruptedIOException(e.getMessage());
		}
	}
}
