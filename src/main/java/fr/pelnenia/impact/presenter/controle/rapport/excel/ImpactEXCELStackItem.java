package fr.pelnenia.impact.presenter.controle.rapport.excel;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporterDecoratorAny;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.AnalyseSubLine;
import fr.pelnenia.impact.presenter.controle.rapport.excel.util.ExcelExporterDecoratorContext;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemRapport;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemTools;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.control.ExcelItemStackControlerDefault;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.EExcelItemPositionOverlay;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.ExcelItemPosition;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinal;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinalAfterExportToWorkbook;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Pile des éléments du rapport pendant l'analyse du HTML (une balise ouverte empile, une balise fermée dépile),
 * puis placement des éléments dans la feuille (pack) et écriture (exportToWorkbook, afterExportToWorkbook).
 * Placement : les éléments finaux d'une même ligne HTML (tr, p, div, h1.., li) se suivent de gauche à droite,
 * chaque ligne HTML commence une nouvelle ligne de la feuille ; une cellule td/th vide garde sa colonne.
 */
public class ImpactEXCELStackItem {

	/** Tags whose content is not part of the report body. */
	static final Set<String> SKIPPED = new HashSet<>(Arrays.asList("head", "style", "script", "title"));
	/** Tags that start and end a line of the sheet. */
	static final Set<String> BLOCKS = new HashSet<>(Arrays.asList("tr", "p", "div", "h1", "h2", "h3", "h4", "h5", "h6", "li", "br",
			"table", "ul", "ol", "hr", "body", "html", "rapport"));
	/** Width of the columns, in characters. */
	static final int COLUMN_WIDTH = 22;

	private final ExcelItemStackControlerDefault controler;
	private ExcelItemRapport itemRoot;
	private IExcelItem currentItem;

	public ImpactEXCELStackItem(ExcelItemStackControlerDefault controler) {
		this.controler = controler;
	}

	public void setItemRoot(ExcelItemRapport root) {
		itemRoot = root;
		currentItem = root;
	}

	public ExcelItemRapport getItemRoot() {return itemRoot;}

	public IExcelItem getCurrentItem() {return currentItem;}

	/** Opens an element under the current one; it becomes the current one. */
	public void incIndexer(AnalyseSubLine line) {
		IExcelItem parent = currentItem;
		if (!(parent instanceof ExcelItemRapport)) {
			ExcelItemTools.printWarning("element <" + line.getTagName() + "> inside a final element <" + parent.getTagName() + ">");
			parent = parent.getParent();
		}
		currentItem = controler.createItem((ExcelItemRapport) parent, line);
	}

	/** Closes the current element: its parent becomes the current one. The root is never closed. */
	public void decIndexer(String tagName) {
		if (currentItem == itemRoot || currentItem.getParent() == null) {
			ExcelItemTools.setError("closing </" + tagName + "> at the root");
			return;
		}
		if (!currentItem.getTagName().equalsIgnoreCase(tagName)) {
			ExcelItemTools.printWarning("closing </" + tagName + "> on <" + currentItem.getTagName() + ">");
		}
		currentItem = currentItem.getParent();
	}

	/** Text of the current element; blank text is ignored. */
	public void setData(String data) {
		setData(data, false);
	}

	/** The remarks text: a wrapped cell on a line of its own. */
	public void setDataRemarks(String data) {
		setData(data, true);
	}

	private void setData(String data, boolean remarks) {
		if (data == null || data.trim().isEmpty()) return;
		String text = unescape(data.trim());
		if (currentItem instanceof IExcelItemFinal) {
			((IExcelItemFinal) currentItem).setData(text);
		} else {
			controler.createText((ExcelItemRapport) currentItem, text, remarks);
		}
	}

	static String unescape(String text) {
		return text.replace("&nbsp;", " ").replace("&#160;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&");
	}

	// ------------------------------------------------------------------ placement

	private int x, y, lineHeight, maxX;

	/** Places every final element in the sheet and returns the exporter that writes them. */
	public IExcelExporter pack(XSSFWorkbook workbook, XSSFSheet sheet) {
		x = 0;
		y = 0;
		lineHeight = 0;
		maxX = 0;
		layout(itemRoot);
		for (int c = 0; c <= maxX; c++) {
			sheet.setColumnWidth(c, COLUMN_WIDTH * 256);
		}
		return new Exporter(workbook, sheet);
	}

	private void newLine() {
		if (x > 0 || lineHeight > 0) y += Math.max(lineHeight, 1);
		x = 0;
		lineHeight = 0;
	}

	private void layout(IExcelItem item) {
		if (item instanceof IExcelItemFinal) {
			IExcelItemFinal fin = (IExcelItemFinal) item;
			if (fin.isEmpty()) return;
			if (fin.getPositionOverlay() == EExcelItemPositionOverlay.NewLine) newLine();
			fin.setPosition(new ExcelItemPosition(x, y));
			x += fin.getCaseOnXLenght();
			maxX = Math.max(maxX, x);
			lineHeight = Math.max(lineHeight, fin.getCaseOnYLenght());
			if (fin.getPositionOverlay() == EExcelItemPositionOverlay.NewLine) newLine();
			return;
		}
		String tag = item.getTagName().toLowerCase();
		if (SKIPPED.contains(tag)) return;
		boolean block = BLOCKS.contains(tag);
		if (block) newLine();
		int startX = x;
		for (IExcelItem child : item.getChildren()) {
			layout(child);
		}
		if ((tag.equals("td") || tag.equals("th")) && x == startX) x++;
		if (block) newLine();
	}

	// ------------------------------------------------------------------ export

	public void exportToWorkbook(IExcelExporter exporter) {
		export(itemRoot, exporter, false);
	}

	public void afterExportToWorkbook(IExcelExporter exporter) {
		export(itemRoot, exporter, true);
	}

	private void export(IExcelItem item, IExcelExporter exporter, boolean after) {
		if (item instanceof IExcelItemFinal) {
			IExcelItemFinal fin = (IExcelItemFinal) item;
			if (fin.getPosition() == null) return;
			if (!after) {
				fin.exportToFinal(exporter);
			} else if (fin instanceof IExcelItemFinalAfterExportToWorkbook) {
				try {
					((IExcelItemFinalAfterExportToWorkbook) fin).finishDecor(exporter);
				} catch (Exception e) {
					// an image that cannot be read is left out, the rest of the sheet is kept
					ExcelItemTools.printWarning("element <" + fin.getTagName() + "> at " + fin.getPosition() + " not finished: " + e);
				}
			}
			return;
		}
		for (IExcelItem child : item.getChildren()) {
			export(child, exporter, after);
		}
	}

	/** Writes in one sheet of the workbook. */
	static class Exporter implements IExcelExporter {

		private final XSSFWorkbook workbook;
		private final XSSFSheet sheet;
		private CellStyle headingStyle, wrapStyle;

		Exporter(XSSFWorkbook workbook, XSSFSheet sheet) {
			this.workbook = workbook;
			this.sheet = sheet;
		}

		@Override
		public XSSFWorkbook getExcelWorkBook() {return workbook;}

		@Override
		public XSSFSheet getExcelSheet() {return sheet;}

		@Override
		public XSSFCell getExcelCell(int x, int y) {
			XSSFRow row = sheet.getRow(y);
			if (row == null) row = sheet.createRow(y);
			XSSFCell cell = row.getCell(x);
			return cell == null ? row.createCell(x) : cell;
		}

		@Override
		public void setText(IExcelItem item, String text, boolean heading, boolean wrap) {
			XSSFCell cell = getExcelCell(item.getPosition().getX(), item.getPosition().getY());
			cell.setCellValue(text);
			if (heading) {
				if (headingStyle == null) {
					headingStyle = workbook.createCellStyle();
					XSSFFont font = workbook.createFont();
					font.setBold(true);
					headingStyle.setFont(font);
				}
				cell.setCellStyle(headingStyle);
			} else if (wrap) {
				if (wrapStyle == null) {
					wrapStyle = workbook.createCellStyle();
					wrapStyle.setWrapText(true);
					wrapStyle.setVerticalAlignment(VerticalAlignment.TOP);
				}
				cell.setCellStyle(wrapStyle);
			}
		}

		@Override
		public ExcelExporterDecoratorContext createDecoratorContext(IExcelItem item, ExcelItemPosition position) {
			return position == null ? null : new ExcelExporterDecoratorContext(this, item, position);
		}

		@Override
		public void decor(IExcelItem item, ExcelItemPosition position, IExcelExporterDecoratorAny decorator) {
			ExcelExporterDecoratorContext ctx = createDecoratorContext(item, position);
			if (ctx == null) return;
			try {
				decorator.decor(ctx);
			} catch (Exception e) {
				ExcelItemTools.printWarning("decoration of <" + item.getTagName() + "> failed: " + e);
			}
		}
	}
}
