/*
 * Turns an HTML report string into an XSSF workbook with a single sheet. The HTML is split into
 * lines and then into sub-lines, each being either a tag or a run of text. `parseSubLine`
 * classifies each sub-line, and `parse` drives a stack of items rooted at a "rapport" item: an
 * opening tag pushes, a closing tag pops, and text is attached to the current item. `generate`
 * must run the parse before `pack` and the export steps, because those steps read the filled
 * stack.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel;

import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.impact.presenter.controle.rapport.ImpactRapportTextResourceProvider;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.AnalyseSubLine;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.IterableLine;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.IterableSubLine;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.ParserTypeLine;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.StringRef;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemRapport;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemTools;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.control.ExcelItemStackControlerDefault;

import java.net.URI;
import java.util.ArrayList;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ImpactEXCELParser {

	final String html;
	final String cssContent;
	final boolean previewMode;

	final XSSFWorkbook workbook;
	final XSSFSheet sheet;

	/**
	 * Shared by `parse` and `generate`; `parse` expects the stack to be back at its root once all
	 * input has been read.
	 */
	final ImpactEXCELStackItem stackItems;

	public ImpactEXCELParser(String html, String cssContent, URI productIconURI, boolean previewMode) {

		this.html = html;
		this.cssContent = cssContent;
		this.previewMode = previewMode;

		workbook = new XSSFWorkbook();
		sheet = workbook.createSheet("Datatypes in Java");

		stackItems = new ImpactEXCELStackItem(new ExcelItemStackControlerDefault());
		stackItems.setItemRoot(new ExcelItemRapport("rapport"));
	}

	/**
	 * Reads a header such as `td class="a b" colspan=2`: the tag name runs up to the first space,
	 * then comes a series of key=value pairs. A quoted value is taken between the quotes, and an
	 * unquoted value runs up to the next space. A `class` value is stored as the class id; any
	 * other key becomes an attribute. The loop relies on each extract call shortening `line`.
	 */
	protected void parseKeyAttribut(AnalyseSubLine result, StringRef line) {

		StringRef tag = line.extractUntil(" ");

		if (tag == null) {
			ExcelItemTools.setError(result, "no tagOpen");
			return;
		}

		if (tag.length() == 0) {
			ExcelItemTools.setError(result, "tagOpen is empty");
			return;
		}

		result.setTagName(tag.getText());

		while (line.length() > 0) {

			StringRef key = line.extractUntil("=");

			if (key != null) {
				if (line.length() > 0) {

					StringRef value;

					if (line.getText().charAt(0) == '"')
						value = line.extract("\"", "\"");
					else
						value = line.extractUntil(" ");

					if (value != null) {

						if (key.getText().equals("class")) {
							result.setClassId(value.getText());

						} else {

							result.setKeyAttribut(key.getText(), value.getText());
						}
					}

				} else if (key.getText().equals("/"))
					result.setType(ParserTypeLine.Tag);
			}
		}
	}

	/**
	 * Splits one line into pieces. A piece starting with '<' is taken up to its closing '>', and
	 * text is taken up to the next '<'; null pieces are dropped.
	 */
	public static StringRef[] parseLineToSubLines(StringRef line) {

		ArrayList<StringRef> list = new ArrayList<StringRef>();

		while (line.length() > 0) {

			StringRef subLine;

			if (line.getText().charAt(0) == '<')
				subLine = line.extractWithTags("<", ">");
			else
				subLine = line.extractBefore("<");

			if (subLine != null)
				list.add(subLine);
		}

		return list.toArray(new StringRef[list.size()]);
	}

	/**
	 * Returns an `AnalyseSubLine` in every case; failures are recorded on it as errors rather than
	 * thrown.
	 */
	protected AnalyseSubLine parseSubLine(StringRef subLine) {

		AnalyseSubLine result = new AnalyseSubLine(subLine);

		if (subLine.isError())
			return result;

		switch (subLine.getType()) {

		case TagOpen:

			StringRef header = subLine.extractTagOpen();

			if (header == null) {

				ExcelItemTools.setError(result, "no header extracted");
				return result;
			}

			if (header.isError())
				return result;

			// A header that starts with `!--` is an HTML comment, so it is kept as text and not
			// parsed for attributes.
			if (header.getText().indexOf("!--") == 0) {

				result.setComment(header.getText());
				result.setType(ParserTypeLine.Comment);

			} else if (header.getText().contains(" ")) {

				result.setType(ParserTypeLine.TagOpen);
				parseKeyAttribut(result, header);

			} else {

				result.setType(ParserTypeLine.TagOpen);
				result.setTagName(header.getText());
			}

			break;

		case TagClose:

			StringRef closer = subLine.extractTagClose();

			if (closer == null) {

				ExcelItemTools.setError(result, "no footer extracted");
				return result;
			}

			if (closer.isError())
				return result;

			// `result` is freshly built, so this accepts only an undefined or opening-tag state;
			// any other state is reported as an error.
			if (result.getType() != ParserTypeLine.Undefined && result.getType() != ParserTypeLine.TagOpen)

				return ExcelItemTools.setError(result, "line not tagged : " + closer.getText());

			// When a tag name is already set, it must equal the closing name, so a mismatched pair
			// is reported as an error.
			if (result.getTagName().length() > 0 && !result.getTagName().equals(closer.getText()))

				return ExcelItemTools.setError(result,
						"tag not correct : " + result.getTagName() + " - " + closer.getText());

			result.setTagName(closer.getText());
			result.setType(ParserTypeLine.TagClose);
			break;

		case Data:
			result.setData(subLine.trim());
			result.setType(ParserTypeLine.Data);
			break;

		case Empty:
		case Comment:
			break;

		default:
			return ExcelItemTools.setError(result, "sub line undefined : " + subLine.getType());
		}

		return result;
	}

	protected void parse(String htmlText) {

		IterableSubLine it = new IterableSubLine(new IterableLine(htmlText));

		// The first remarks text is sent to `setDataRemarks`. This happens once the remarks
		// category title has appeared and a later sub-line has contained "fieldValue"; both flags
		// then reset.
		boolean remarks = false;
		boolean fieldValue = false;
		for (StringRef subLine : it) {

			if (subLine.getText().equals(
					ImpactRapportTextResourceProvider.getCategoryName(RapportItemCategory.REMARKS, false)))
				remarks = true;

			if (remarks && subLine.getText().contains("fieldValue"))
				fieldValue = true;

			AnalyseSubLine analyseLine = parseSubLine(subLine);

			// A bad sub-line is reported and skipped, so parsing continues with the next one.
			if (analyseLine.isError()) {
				ExcelItemTools.setError("-- " + analyseLine.getTextOrigin());
				analyseLine.show(0);
				continue;
			}

			switch (analyseLine.getType()) {

			case TagOpen:
				stackItems.incIndexer(analyseLine);
				break;

			case TagClose:
				stackItems.decIndexer(analyseLine.getTagName());
				break;

			case Data:
				if (remarks && fieldValue) {
					stackItems.setDataRemarks(analyseLine.getData());
					remarks = false;
					fieldValue = false;
				}

				else
					stackItems.setData(analyseLine.getData());
				break;

			case Empty:
			case Comment:
				break;

			// A self-closing tag opens, receives its data and closes in one step, leaving the
			// stack depth unchanged.
			case Tag:
				stackItems.incIndexer(analyseLine);
				stackItems.setData(analyseLine.getData());
				stackItems.decIndexer(analyseLine.getTagName());
				break;

			default:
				ExcelItemTools.setError("(error)");
				break;
			}
		}

		// Reached with the stack away from the root when the HTML has unclosed tags; this is
		// reported but not thrown.
		if (stackItems.getCurrentItem() != stackItems.getItemRoot()) {
			ExcelItemTools.setError("root not finish parsing");
		}
	}

	/**
	 * Each call parses `html` again into the same stack and workbook.
	 */
	public XSSFWorkbook generate() {

		parse(html);

		IExcelExporter exporter = stackItems.pack(workbook, sheet);

		stackItems.exportToWorkbook(exporter);
		stackItems.afterExportToWorkbook(exporter);

		return workbook;
	}
}
