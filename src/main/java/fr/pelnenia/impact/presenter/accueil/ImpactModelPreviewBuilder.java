/*
 * Builds the HTML fragments that the home screen shows for the selected item, and converters that
 * turn model distances into displayed values. Each preview method fills a StringBuilder with table
 * rows through row, which drops empty values and escapes text. modelRows adds the dates, versions
 * and salvo count common to the application, wizard, inspection and report previews. table then
 * wraps the rows under a title. The methods keep no state between calls.
 */
package fr.pelnenia.impact.presenter.accueil;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.InfoVersion;

import java.io.File;

import org.jdesktop.beansbinding.Converter;

/**
 * Preview of the home screen: HTML fragments describing the item selected (application, wizard,
 * inspection, folder, multiple selection) and the report of an item; distances of the model (in
 * mm) shown in the unit of an axis.
 */
public final class ImpactModelPreviewBuilder {

	/**
	 * Millimetres in one inch, used to build the INCH factor of the EnumUnit converter.
	 */
	private static final double MM_PER_INCH = 25.4;

	private ImpactModelPreviewBuilder() {
	}

	/** Converter from a model distance (mm) to unit, for the axis axisIndex (0 scan, 1 index) of impact. */
	public static Converter<Double, Double> getDistanceConverter(final IUnit unit, Impact impact, int axisIndex) {
		return new Converter<Double, Double>() {
			@Override
			public Double convertForward(Double value) {
				return value == null || unit == null ? value : unit.getDisplayed(value);
			}

			@Override
			public Double convertReverse(Double value) {
				if (value == null || unit == null) {
					return value;
				}
				// The reverse conversion treats the unit as a plain scale: if getDisplayed(1.0)
				// returns 2, a displayed 10 comes back as 5. A zero scale returns the value
				// unchanged, so there is no division by zero.
				double one = unit.getDisplayed(1.0);
				return one == 0 ? value : value / one;
			}
		};
	}

	/** Converter from a model distance (mm) to unit (mm, inch; other units are shown as stored). */
	public static Converter<Double, Double> getDistanceConverter(final EnumUnit unit, Impact impact, int axisIndex) {
		// Only INCH scales; every other unit keeps a factor of 1. For example, 50.8 mm is shown as
		// 2.0, and convertReverse turns 2.0 back into 50.8.
		final double factor = unit == EnumUnit.INCH ? 1.0 / MM_PER_INCH : 1.0;
		return new Converter<Double, Double>() {
			@Override
			public Double convertForward(Double value) {
				// A null value passes through as null in both directions, so an unset binding
				// stays unset.
				return value == null ? null : value * factor;
			}

			@Override
			public Double convertReverse(Double value) {
				return value == null ? null : value / factor;
			}
		};
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		// The ampersand is replaced first; otherwise the "&" of "&lt;" and "&gt;" would be escaped
		// again. A null text gives an empty string.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void row(StringBuilder sb, String label, String value) {
		// Null or empty values add no row, so optional model fields need no checks in the callers.
		if (value != null && !value.isEmpty()) {
			sb.append("<tr><td><b>").append(escape(label)).append("</b></td><td>").append(escape(value)).append("</td></tr>");
		}
	}

	private static String version(InfoVersion version) {
		return version == null ? null : version.getSoftwareVersion();
	}

	private static String date(DateTimeInfo date) {
		// Date and time are joined by a space, and trim removes that space when either part is
		// missing. When both are missing the result is empty, and row skips it.
		return date == null ? null : (nz(date.getDate()) + " " + nz(date.getTime())).trim();
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	/** Creation / modification of the model and number of salvoes. */
	private static void modelRows(StringBuilder sb, Impact impact) {
		// A null model adds no rows, and the caller still gets its titled table.
		if (impact == null) {
			return;
		}
		row(sb, "Created", date(impact.getCreationDate()));
		row(sb, "Created with", version(impact.getCreationVersion()));
		row(sb, "Modified", date(impact.getLastModificationDate()));
		row(sb, "Modified with", version(impact.getLastModificationVersion()));
		// The salvo count is added only when calibration, salvoes and the salvo list are all
		// present.
		if (impact.getCalibration() != null && impact.getCalibration().getRafales() != null && impact.getCalibration().getRafales().getRafale() != null) {
			row(sb, "Salvoes", String.valueOf(impact.getCalibration().getRafales().getRafale().size()));
		}
	}

	private static String table(String title, StringBuilder rows) {
		// The rows may be empty, which leaves only the title and an empty table.
		return "<p><b>" + escape(title) + "</b></p><table>" + rows + "</table>";
	}

	public static String buildEmptyPreview() {
		return "";
	}

	public static String buildCorruptedApplicationPreview(String message) {
		return "<p><b>" + escape(message) + "</b></p>";
	}

	public static String buildWizardPreview(Impact impact) {
		StringBuilder sb = new StringBuilder();
		modelRows(sb, impact);
		return table("Wizard", sb);
	}

	public static String buildApplicationPreview(Impact impact, ApplicationImpactDataFile application) {
		StringBuilder sb = new StringBuilder();
		row(sb, "Application", application.getNameWithoutDecoration());
		modelRows(sb, impact);
		return table(application.getNameWithoutDecoration(), sb);
	}

	public static String buildnspectionPreview(Impact impact, InspectionImpactDataFile inspection) {
		StringBuilder sb = new StringBuilder();
		row(sb, "Inspection", inspection.getName());
		modelRows(sb, impact);
		// The analysis date is read only when the model has an application.
		if (impact != null && impact.getApplication() != null) {
			row(sb, "Analysis modified", date(impact.getApplication().getAnalysisLastModificationDate()));
		}
		if (inspection.isInspectionMerged()) {
			row(sb, "Merged", "yes");
		}
		return table(inspection.getNameWithoutDecoration(), sb);
	}

	/** A folder: its name and the number of entries it holds. */
	public static String buildDirectoryPreview(AImpactDataFile<?> folder) {
		// Hidden files and names starting with a dot are not counted. listFiles gives null when
		// the root is not a readable directory, and that is shown as 0 entries.
		File[] files = folder.getRootFolder().listFiles(f -> !f.isHidden() && !f.getName().startsWith("."));
		StringBuilder sb = new StringBuilder();
		row(sb, "Folder", folder.getRootFolder().getName());
		row(sb, "Entries", String.valueOf(files == null ? 0 : files.length));
		return table(folder.getRootFolder().getName(), sb);
	}

	/** The items checked, and whether they can be merged. */
	public static String buildModeSelectionApplicationPreview(IImpactSelectedItem selected, Boolean mergeAvailable) {
		StringBuilder sb = new StringBuilder();
		// A null selection counts as 0 items, so only the heading "0 selected" is written.
		int count = selected == null ? 0 : selected.getCountItemSelected();
		sb.append("<p><b>").append(count).append(" selected</b></p>");
		if (selected != null && count > 0) {
			sb.append("<ul>");
			for (AImpactTreeNode node : selected.getSelectedTreeNodes()) {
				sb.append("<li>").append(escape(node.getName())).append("</li>");
			}
			sb.append("</ul>");
		}
		// The merge line needs mergeAvailable to be TRUE (null counts as false) and at least two
		// items checked.
		if (Boolean.TRUE.equals(mergeAvailable) && count >= 2) {
			sb.append("<p>The selected inspections can be merged.</p>");
		}
		return sb.toString();
	}

	/** Report of an item: its model summary as an HTML page. */
	public static String buildHTMLReport(Impact impact, String rootFilePath, AImpactDataFile<?> dataFile) {
		StringBuilder sb = new StringBuilder();
		row(sb, "File", rootFilePath);
		modelRows(sb, impact);
		// Unlike the other previews, the report is a complete html document whose heading is the
		// data file's name.
		return "<html><body><h2>" + escape(dataFile.getNameWithoutDecoration()) + "</h2><table>" + sb + "</table></body></html>";
	}
}
