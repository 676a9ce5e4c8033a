package fr.pelnenia.impact.core.utils;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.controle.relecture.ConvertedCursorNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

import org.jdesktop.beansbinding.Converter;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Export of a 2D view of the analysis to a text file of semicolon separated values: what the view
 * shows (inspection, view, salvo, gate, data), the positions of its cursors (first, second, third; each on the view's
 * horizontal then vertical axis, as the cursors show them), then the values of its data for the salvo and gate of its
 * scan: a line of the positions along its vertical axis, then a row a position along its horizontal axis, that position
 * then the value of each cell (amplitude, or time for DEPTH): the peak of a shot (C-scans), or a sample of its signal
 * when the vertical axis is the soundpath (B-, D-scans); the true B-scan lays its shots across, their samples down.
 * The zone holds only the cells between the second and third cursors on both axes.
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
		int salvoId = scanNode.getNumRafaleNode().getValue();
		int gateId = scanNode.getNumPorteNode().getValue();
		EnumDimension[] dims = { dataDim(ImpactView2DTools.getXDim(viewType)), dataDim(ImpactView2DTools.getYDim(viewType)) };
		boolean depth = selectExport == SaveFileFolderPopup.EnumCsvSelectExport.DEPTH;
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))) {
			out.println("Inspection;" + (inspection == null ? "" : inspection.getNameWithoutDecoration()));
			out.println("View;" + viewType + ";" + typeView);
			out.println("Salvo;" + salvoId + ";Gate;" + gateId + ";Scan;" + scanNode.getScanTypeNode().getValue());
			out.println("Export;" + selectExport + ";" + dataType);
			StringBuilder sb = new StringBuilder("Cursors");
			for (int c = 0; c < 3; c++)
				for (EnumDimension dim : dims)
					sb.append(';').append(cursor(cursorNodeManager, c, salvoId, gateId, dim).getValue());
			out.println(sb);
			IIBSTSrc src = viewContext == null || viewContext.getSourceNode() == null ? null : viewContext.getSourceNode().getInstance();
			if (src == null) {
				check(out);
				return;
			}
			// the cells along each axis, all of them or those between the second and third cursors
			List<List<Integer>> cells = new ArrayList<>();
			List<List<Double>> positions = new ArrayList<>();
			// the shot cells: the shots of a sequence, or its sequences with one shot a sequence (a linear scan)
			int shots = src.getNbTir();
			for (EnumDimension dim : dims) {
				double second = cursor(cursorNodeManager, 1, salvoId, gateId, dim).getValue();
				double third = cursor(cursorNodeManager, 2, salvoId, gateId, dim).getValue();
				double from = Math.min(second, third);
				double to = Math.max(second, third);
				// a sample is shown by the soundpath cursors at the index of its time
				Converter<Integer, Double> sample = dim != EnumDimension.Soundpath ? null
						: cursorNodeManager.getFirstRawCursorNode(salvoId, gateId, 0, dim).getIndexConverterNode().getValue();
				Converter<Integer, Double> shown = cursor(cursorNodeManager, 0, salvoId, gateId, dim).getIndexConverterNode().getValue();
				List<Integer> indexes = new ArrayList<>();
				List<Double> values = new ArrayList<>();
				int count = dim == EnumDimension.Scan ? src.getNbRafaleMax() : dim == EnumDimension.Increment ? src.getNbLigne()
						: dim == EnumDimension.Shot ? (shots == 1 ? src.getNbSequence() : shots) : src.getNumEch(src.getTpsMax());
				for (int i = 0; i < count; i++) {
					int index = sample == null ? i : sample.convertReverse(src.getTpsMin() + i * src.getDt());
					double position = shown.convertForward(index);
					if (dataType != SaveFileFolderPopup.EnumExportDataType.ZONE || (from <= position && position <= to)) {
						indexes.add(i);
						values.add(position);
					}
				}
				cells.add(indexes);
				positions.add(values);
			}
			sb = new StringBuilder(dims[0] + "/" + dims[1]);
			for (double position : positions.get(1))
				sb.append(';').append(position);
			out.println(sb);
			// line, scanning, shot cell of a cell: those of the first cursors but along the view's axes; shot cell i is shot i % shots
			// of sequence i / shots
			int[] at = { index(cursorNodeManager, salvoId, gateId, EnumDimension.Increment), index(cursorNodeManager, salvoId, gateId, EnumDimension.Scan),
					index(cursorNodeManager, salvoId, gateId, EnumDimension.Shot) };
			boolean samples = dims[1] == EnumDimension.Soundpath;
			for (int x = 0; x < cells.get(0).size(); x++) {
				at[slot(dims[0])] = cells.get(0).get(x);
				double[] signal = samples ? src.getSignal(at[0], at[1], at[2] / shots, at[2] % shots).getAmplitudes() : null;
				sb = new StringBuilder().append(positions.get(0).get(x));
				for (int y : cells.get(1)) {
					if (samples) {
						sb.append(';').append(depth ? src.getTpsMin() + y * src.getDt() : signal[y]);
					} else {
						at[slot(dims[1])] = y;
						sb.append(';').append(depth ? src.getTpsMaxTir(at[0], at[1], at[2] / shots, at[2] % shots) : src.getAbsMaxTir(at[0], at[1], at[2] / shots, at[2] % shots));
					}
				}
				out.println(sb);
			}
			check(out);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new InterruptedIOException(e.getMessage());
		}
	}

	/** The dimension of the data along an axis of a view: the true B-scan's distance across its shots, its depth down their samples. */
	private static EnumDimension dataDim(EnumDimension dim) {
		return dim == EnumDimension.Distance ? EnumDimension.Shot : dim == EnumDimension.Depth ? EnumDimension.Soundpath : dim;
	}

	/** The first, second or third cursor of the dimension. */
	private static ConvertedCursorNode<Double, Double> cursor(CursorGrObjNodeManager cursors, int cursor, int salvoId, int gateId, EnumDimension dim) {
		return cursor == 0 ? cursors.getFirstCursorNode(salvoId, gateId, 0, dim)
				: cursor == 1 ? cursors.getSecondCursorNode(salvoId, gateId, 0, dim) : cursors.getThirdCursorNode(salvoId, gateId, 0, dim);
	}

	private static int index(CursorGrObjNodeManager cursors, int salvoId, int gateId, EnumDimension dim) {
		return cursor(cursors, 0, salvoId, gateId, dim).getIndexNode().getValue();
	}

	/** Throws if the writer met an error, as a PrintWriter keeps its errors to itself. */
	private static void check(PrintWriter out) throws IOException {
		if (out.checkError())
			throw new IOException("Error writing the export file");
	}

	/** Place of the dimension in the line, scanning, shot cell of a cell. */
	private static int slot(EnumDimension dim) {
		return dim == EnumDimension.Increment ? 0 : dim == EnumDimension.Scan ? 1 : 2;
	}
}
