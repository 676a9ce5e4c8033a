package fr.pelnenia.impact.util.coherency;

import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.InfoVersion;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.MapTransducerPositionning;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.SalvoPaletteMap;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.pelnenia.impact.util.VersionTools;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.List;
import java.util.Objects;

/**
 * Checks of a model read from a file, and the version tests the updates of older models rest on.
 */
public final class ModelCoherency {

	private ModelCoherency() {
	}

	/**
	 * A model for the acquisition screens must have its calibration and equipment; each probe of
	 * the equipment is placed in the calibration's positioning map (with its own positioning when
	 * the map holds none for it); each salvo has its display settings in the layouts.
	 */
	public static void checkModel(IAppProperties appProperties, Impact impact, boolean desktop) {
		if (impact == null)
			throw new InvalidModelException("No model");
		if (impact.getCalibration() == null || impact.getPrepVerif() == null)
			throw new InvalidModelException("Model without calibration or equipment");
		Rafales rafales = impact.getCalibration().getRafales();
		if (rafales == null || impact.getPrepVerif().getTransducers() == null)
			return;
		if (rafales.getMapTransducerPositionning() == null)
			rafales.setMapTransducerPositionning(new MapTransducerPositionning());
		List<TransducerPositionning> map = rafales.getMapTransducerPositionning().getTransducerPositionning();
		for (Transducer transducer : impact.getPrepVerif().getTransducers().getTransducer()) {
			if (map.stream().noneMatch(p -> Objects.equals(p.getTransducerID(), transducer.getTransducerID()))) {
				TransducerPositionning positionning = transducer.getTransducerPositionning() != null ? transducer.getTransducerPositionning() : new TransducerPositionning();
				positionning.setTransducerID(transducer.getTransducerID());
				map.add(positionning);
			}
		}
		checkLayoutSalvos(rafales.getRafale(), impact.getApplication().getFamilleApp().getLayoutAcquisition());
	}

	/**
	 * The layouts show each salvo they have no settings for with its signal form, no soft gain and the full scale of
	 * the recorded amplitudes (100 %) as its dynamic.
	 */
	public static void checkLayoutSalvos(List<Rafale> rafales, LayoutAcquisition layouts) {
		for (int i = layouts.getSignalForm().size(); i < rafales.size(); i++)
			layouts.getSignalForm().add(rafales.get(i).getEnumSignalForm());
		while (layouts.getGainSoft().size() < rafales.size())
			layouts.getGainSoft().add(0.0);
		while (layouts.getDynamic().size() < rafales.size())
			layouts.getDynamic().add(100.0);
	}

	/** A model for the analysis: as for the acquisition, read with its acquisition information. */
	public static void checkModelRelecture(IAppProperties appProperties, AcquisitionInfoProperties acqInfoProperties, Impact impact) {
		checkModel(appProperties, impact, true);
	}

	/** Gives each salvo of the model without a palette the amplitude colour map of the preferences. */
	public static void checkModelColorMap(Impact impact, Preferences preferences, boolean wizard) {
		LayoutAcquisition layouts = impact.getApplication().getFamilleApp().getLayoutAcquisition();
		if (layouts.getSalvoPaletteMap() == null)
			layouts.setSalvoPaletteMap(new SalvoPaletteMap());
		List<SalvoPalette> palettes = layouts.getSalvoPaletteMap().getSalvoPalette();
		for (int i = 0; i < impact.getCalibration().getRafales().getRafale().size(); i++) {
			int salvoId = i;
			if (palettes.stream().noneMatch(p -> p.getSalvoId() == salvoId)) {
				SalvoPalette palette = new SalvoPalette();
				palette.setSalvoId(salvoId);
				palette.setAmpColorMap(preferences.getAmpColorMap().deepClone());
				palette.setTofdAmpColorMap(preferences.getAmpColorMap().deepClone());
				palettes.add(palette);
			}
		}
	}

	private static boolean isBefore(InfoVersion info, String version) {
		if (info == null || info.getSoftwareVersion() == null)
			return true;
		try {
			return VersionTools.getSoftwareVersionValue(info.getSoftwareVersion()) < VersionTools.getSoftwareVersionValue(version);
		} catch (VersionTools.InvalidSoftwareVersion e) {
			return true;
		}
	}

	/** True when the model was last saved by a version before version. */
	public static boolean isPreviousVersion(Impact impact, String version) {
		return isBefore(impact.getLastModificationVersion() != null ? impact.getLastModificationVersion() : impact.getCreationVersion(), version);
	}

	/** True when the model was created by a version before version. */
	public static boolean isPreviousApplicationCreationVersion(Impact impact, String version) {
		return isBefore(impact.getCreationVersion(), version);
	}

	/** True when the analysis of the model was last saved by a version before version. */
	public static boolean isPreviousAnalysisLastModificationVersion(Impact impact, String version) {
		Application application = impact.getApplication();
		return isBefore(application == null ? null : application.getAnalysisLastModificationVersion(), version);
	}
}
