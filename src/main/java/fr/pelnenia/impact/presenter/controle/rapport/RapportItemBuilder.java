/*
 * Turns the inspection model (job details, preparation, calibration, indications) and the
 * screenshot files into report items. Each item is a category with a list of name / value
 * elements, and most values are strings in which null becomes empty. A screenshot element wraps
 * its file URI in nested MultipleElement, property and MultipleImage layers. getScreenshotFile
 * walks those layers back to a File, and the suffix helpers decide from the base name whether the
 * screenshot is hidden. The job fields and the remark are built with the editable flag set; plain
 * fields have it cleared.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.MultipleElement;
import fr.pelnenia.civavisu.us.common.rapport.model.MultipleImage;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportIndexItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElementProperty;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicImageEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicTextAreaEntry;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode.CoderMecaType;
import fr.pelnenia.impact.core.utils.PropertyTypes;
import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * Builds the items of a report from the inspection model. Screenshots are files of the screenshot folder of the
 * inspection; a hidden screenshot carries {@link #INVISIBLE_SUFFIX} at the end of its base name.
 */
public class RapportItemBuilder {

	/** End of the base name of a screenshot left out of the report. */
	public static final String INVISIBLE_SUFFIX = "_hidden";

	/** The category of that name, or INSPECTION_CONTEXT when the report library does not have it. */
	static RapportItemCategory category(String name) {
		// A name lookup lets items ask for categories the report library may lack. An unknown name
		// falls back to INSPECTION_CONTEXT, so that item gets the title of that category.
		for (RapportItemCategory c : RapportItemCategory.values()) {
			if (c.name().equals(name)) return c;
		}
		return RapportItemCategory.INSPECTION_CONTEXT;
	}

	private static String label(RapportItemCategory category, int indexField, String fallback) {
		// When the text resources have no name for that field, the fallback is returned.
		String name = ImpactRapportTextResourceProvider.getCategoryFieldName(category, indexField);
		return name == null ? fallback : name;
	}

	private static ARapportItemElement<?> field(String name, Object value) {
		// Builds a plain field with both flags cleared. String.valueOf turns numbers such as the
		// salvo index or the frequency into text, and null becomes an empty string instead of
		// "null".
		return new RapportItemElement<>(name, new BasicStringEntry(value == null ? "" : String.valueOf(value)), false, false);
	}

	/** The fields of the job details, editable. */
	public static ARapportItem<?> buildInspectionContextItem(JobDetails jobDetails) {
		List<ARapportItemElement<?>> elements = new ArrayList<>();
		// Missing job details or a missing field list give an item with no elements, not null.
		if (jobDetails != null && jobDetails.getJobFields() != null) {
			for (JobField f : jobDetails.getJobFields().getFields()) {
				elements.add(new RapportItemElement<>(f.getLocalizedName(), new BasicStringEntry(f.getFieldValue() == null ? "" : f.getFieldValue()), true, false));
			}
		}
		return new RapportItem(RapportItemCategory.INSPECTION_CONTEXT, elements);
	}

	public static ARapportItem<?> buildSpecimenItem(Impact impact) {
		List<ARapportItemElement<?>> elements = new ArrayList<>();
		// A null impact, preparation or piece leaves the item without elements.
		if (impact != null && impact.getPrepVerif() != null && impact.getPrepVerif().getPiece() != null) {
			elements.add(field(ImpactRapportTextResourceProvider.getSpecimenGeometrieLabel(), impact.getPrepVerif().getPiece().getIdNom()));
		}
		return new RapportItem(category("SPECIMEN"), elements);
	}

	public static ARapportItem<?> buildTransducersItem(Impact impact, JobDetails jobDetails) {
		List<ARapportItemElement<?>> elements = new ArrayList<>();
		if (impact != null && impact.getPrepVerif() != null && impact.getPrepVerif().getTransducers() != null) {
			for (Transducer t : impact.getPrepVerif().getTransducers().getTransducer()) {
				// Uses the transducer ID, or the name id when there is no ID.
				elements.add(field(ImpactRapportTextResourceProvider.getTransducersTransducerLabel(), t.getTransducerID() != null ? t.getTransducerID() : t.getIdNom()));
				// A probe adds two fields (name and centre frequency), and a wedge adds one.
				if (t.getSonde() != null) {
					elements.add(field(ImpactRapportTextResourceProvider.getTransducersProbeLabel(), t.getSonde().getIdNom()));
					elements.add(field(ImpactRapportTextResourceProvider.getTransducersFrequencyLabel(), t.getSonde().getFreqCentrale()));
				}
				if (t.getSabot() != null) {
					elements.add(field(ImpactRapportTextResourceProvider.getTransducersWedgeLabel(), t.getSabot().getIdNom()));
				}
			}
		}
		return new RapportItem(category("TRANSDUCERS"), elements);
	}

	public static ARapportItem<?> buildScanningSetupItem(Impact impact, boolean relecture) {
		List<ARapportItemElement<?>> elements = new ArrayList<>();
		if (impact != null && impact.getPrepVerif() != null && impact.getPrepVerif().getCodeur() != null) {
			elements.add(field(ImpactRapportTextResourceProvider.getScanningSetupSEncoderLabel(), impact.getPrepVerif().getCodeur().getIdNom()));
			List<AxeCodeur> axes = impact.getPrepVerif().getCodeur().getAxe();
			// The encoder type is read only when there is at least one axis; the encoder must then
			// be a CodeurMeca for the cast. Each axis adds one field holding its translated name
			// for index i.
			CoderMecaType type = axes.isEmpty() ? null : PropertyTypes.getCoderMecaType((CodeurMeca) impact.getPrepVerif().getCodeur());
			for (int i = 0; i < axes.size(); i++) {
				elements.add(field(ImpactRapportTextResourceProvider.getScanningSetupNameLabel(), LangUtils.translate(AxisNameTools.getScannerAxisName(type, i))));
			}
		}
		return new RapportItem(category("SCANNING_SETUP"), elements);
	}

	public static ARapportItem<?> buildUltrasoundSetupItem(Impact impact, JobDetails jobDetails, boolean previewMode) {
		List<ARapportItemElement<?>> elements = new ArrayList<>();
		if (impact != null && impact.getCalibration() != null && impact.getCalibration().getRafales() != null) {
			// Salvos are numbered from 1 in list order, so the first Rafale gives salvo field 1.
			int i = 0;
			for (Rafale r : impact.getCalibration().getRafales().getRafale()) {
				i++;
				elements.add(field(ImpactRapportTextResourceProvider.getUltrasoundSetupSalvoLabel(), i));
				if (r.getTransducerEmission() != null) {
					elements.add(field(ImpactRapportTextResourceProvider.getUltrasoundSetupEProbeLabel(), r.getTransducerEmission().getIdNom()));
				}
				if (r.getTransducerReception() != null) {
					elements.add(field(ImpactRapportTextResourceProvider.getUltrasoundSetupRProbeLabel(), r.getTransducerReception().getIdNom()));
				}
			}
		}
		return new RapportItem(category("ULTRASOUND_SETUP"), elements);
	}

	/**
	 * One indexed element per screenshot file (hidden ones included: the report leaves them out), or null when
	 * there is no data file or no screenshot.
	 */
	public static ARapportItem<?> buildScreenshotTableItem(List<String> screenshotNames, AImpactDataFile<?> impactDataFile) {
		// Returns null, not an empty item, for a missing data file, a null list or an empty list.
		if (impactDataFile == null || screenshotNames == null || screenshotNames.isEmpty()) return null;
		List<ARapportItemElement<?>> elements = new ArrayList<>();
		for (String name : screenshotNames) {
			// Names are resolved against the screenshot report folder of the data file. The
			// element is named with the bare file name, and the file is not checked for existence
			// here.
			File file = new File(impactDataFile.getScreenshotReportFolder(), name);
			elements.add(new RapportIndexItemElement(name, screenshotValue(file)));
		}
		return new RapportItem(RapportItemCategory.INDICATION_TABLE, elements);
	}

	/** The value of a screenshot element: one image property named after the file, without extension. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static MultipleElement screenshotValue(File file) {
		List<ARapportItemElement<BasicImageEntry>> images = new ArrayList<>();
		// The URI is "file:/" followed by the absolute path as the platform writes it, with
		// backslashes and spaces included. getFileNameFromURI and the HTML builder's imageSource
		// normalise it when they read it.
		images.add(new RapportItemElement("", new BasicImageEntry("file:/" + file.getAbsolutePath())));
		// The property is named after the base name without its extension, e.g. "crack_hidden" for
		// "crack_hidden.png".
		ARapportItemElement<?> property = (ARapportItemElement) new RapportItemElementProperty(FilenameUtils.removeExtension(file.getName()),
				new MultipleImage(images));
		// There is exactly one property, which is the layout getScreenshotFile expects at index 0.
		return new MultipleElement(new ARapportItemElement<?>[] { property });
	}

	/** The indications loaded from the files of an inspection (review preview). */
	public static ARapportItem<?> buildIndicationTableItem(UiGenerationRapportPr.IndicationStruct indicationStruct) {
		if (indicationStruct == null || indicationStruct.indications == null) return null;
		List<ARapportItemElement<?>> elements = new ArrayList<>();
		for (Indication indication : indicationStruct.indications.getIndication()) {
			// Indications marked not visible are skipped. If none remain the method returns null,
			// as it does for a missing struct.
			if (!indication.isVisible()) continue;
			// The element name is the indication label, a space and the identifier; the value is
			// the tag.
			elements.add(field(ImpactRapportTextResourceProvider.getIndicationTableIndicationLabel() + " " + indication.getIdentifiant(), indication.getTag()));
		}
		return elements.isEmpty() ? null : new RapportItem(RapportItemCategory.INDICATION_TABLE, elements);
	}

	/** The indications of the review. */
	public static ARapportItem<?> buildIndicationTableItem(ICaptureIndicationManager manager) {
		if (manager == null) return null;
		List<ARapportItemElement<?>> elements = new ArrayList<>();
		for (ICaptureIndication indication : manager.getIndications()) {
			if (!indication.isVisible()) continue;
			String value = indication.getTag() == null ? "" : indication.getTag();
			// Notes follow the tag after " - ", or stand alone when there is no tag: tag "T1" with
			// notes "edge" gives "T1 - edge", and notes alone give "edge".
			if (indication.getNotes() != null && !indication.getNotes().isEmpty()) value += (value.isEmpty() ? "" : " - ") + indication.getNotes();
			elements.add(field(ImpactRapportTextResourceProvider.getIndicationTableIndicationLabel() + " " + indication.getIdentifiant(), value));
		}
		return elements.isEmpty() ? null : new RapportItem(RapportItemCategory.INDICATION_TABLE, elements);
	}

	/** A free text, editable, initialised with the default remark. */
	public static ARapportItem<?> buildRemarksItem(JobDetails jobDetails) {
		List<ARapportItemElement<?>> elements = new ArrayList<>();
		// One text-area element, whose name falls back to an empty string when the resources have
		// no label.
		elements.add(new RapportItemElement<>(label(RapportItemCategory.REMARKS, 0, ""),
				new BasicTextAreaEntry(ImpactRapportTextResourceProvider.getCategoryFieldDefaultValue(RapportItemCategory.REMARKS, 0)), true, false));
		return new RapportItem(RapportItemCategory.REMARKS, elements);
	}

	/** Only the table of the indications is not inspection data (its title is the indication one). */
	public static boolean isInspectionData(ARapportItem<?> item) {
		// Any other category counts as inspection data. An INDICATION_TABLE made only of indexed
		// elements, like the screenshot table, also counts, and so does an empty one. A single
		// element of another kind, as in the indication lists, makes it not inspection data.
		if (item.getCategory() != RapportItemCategory.INDICATION_TABLE) return true;
		for (ARapportItemElement<?> e : item.getElements()) {
			if (!(e instanceof RapportIndexItemElement)) return false;
		}
		return true;
	}

	/** The path of the image file of an image entry ("file:/..." URI or plain path). */
	public static String getFileNameFromURI(BasicImageEntry entry) {
		String uri = entry.getUri();
		try {
			// Spaces are percent-encoded and backslashes turned into slashes so that URI.create
			// accepts Windows paths; new File(URI) then decodes the result back to a platform
			// path.
			return new File(URI.create(uri.replace(" ", "%20").replace("\\", "/"))).getPath();
		} catch (IllegalArgumentException e) {
			return uri.startsWith("file:") ? uri.substring("file:".length()) : uri;
		}
	}

	/** The screenshot file of an indexed element, or null when the element holds no image. */
	public static File getScreenshotFile(RapportIndexItemElement element) {
		MultipleElement value = element.getValue();
		// Expects the layout built by screenshotValue, with a first property whose value is a
		// MultipleImage. Any other value, or an empty image list, gives null.
		if (value == null || value.getElements().length == 0 || !(value.getElements()[0].getValue() instanceof MultipleImage)) return null;
		MultipleImage images = (MultipleImage) value.getElements()[0].getValue();
		if (images.getElements().isEmpty()) return null;
		// Only the first image of the list is used.
		return new File(getFileNameFromURI(images.getElements().get(0).getValue()));
	}

	public static boolean isInvisibleFile(String fileName) {
		// Checks the base name, so the suffix must sit just before the extension: "a_hidden.png"
		// and "a_hidden" are hidden, but "a_hidden.b.png" is not.
		return FilenameUtils.removeExtension(fileName).endsWith(INVISIBLE_SUFFIX);
	}

	public static boolean isInvisibleElement(RapportIndexItemElement element) {
		File file = getScreenshotFile(element);
		// An element that holds no image is never treated as invisible.
		return file != null && isInvisibleFile(file.getName());
	}

	/** "a.png" gives "a_hidden.png" and back. */
	public static String switchVisibleFileName(String fileName) {
		String base = FilenameUtils.removeExtension(fileName);
		// The extension keeps its dot and is empty for a name without one, so "a" gives
		// "a_hidden".
		String ext = fileName.substring(base.length());
		// Removes the suffix when it is present and otherwise appends it before the extension, so
		// two calls give back the original name.
		return (isInvisibleFile(fileName) ? base.substring(0, base.length() - INVISIBLE_SUFFIX.length()) : base + INVISIBLE_SUFFIX) + ext;
	}
}
