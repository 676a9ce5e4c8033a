/*
 * Builds, per instance, one table measure per indication characteristic. Text columns read
 * straight from the indication, and axis columns read from the first region-of-interest axis whose
 * name starts with a prefix. Each measure carries an identity offered only on the table
 * destination under one category. It builds column characteristics whose label comes from the
 * resource bundle, with an English fallback. Axis columns offer millimetres and inches, or percent
 * for amplitude. Scan columns switch to seconds whenever the recording's first trajectory axis is
 * of type time, checked at each read.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.measurements.CaptureMeasApplication;
import fr.pelnenia.impact.measurements.CaptureMeasCategory;
import fr.pelnenia.impact.measurements.CaptureMeasDestination;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasure;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil.CaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.privenex.impact.roi.ICaptureAxis;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.IResourceBundleKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/** Catalogue des grandeurs de la table des indications, une par caracteristique. */
public class CaptureTableMeasureCatalog {

	/**
	 * EnumMap iterates in the declaration order of CaptureCharacteristic, not in the order of the
	 * calls below, so that order fixes the categories, measures and default columns.
	 */
	private final EnumMap<CaptureCharacteristic, ICaptureTableMeasure> measures = new EnumMap<>(CaptureCharacteristic.class);

	public CaptureTableMeasureCatalog() {
		text(CaptureCharacteristic.id_number, "Number", i -> String.valueOf(i.getId()));
		text(CaptureCharacteristic.id_name, "Name", ICaptureIndication::getIdentifiant);
		text(CaptureCharacteristic.id_tag, "Tag", ICaptureIndication::getTag);
		text(CaptureCharacteristic.id_Acceptance, "Acceptance", i -> i.getStateIndication() == null ? "" : i.getStateIndication().name());
		text(CaptureCharacteristic.id_notes, "Notes", ICaptureIndication::getNotes);
		text(CaptureCharacteristic.id_images, "Images", i -> String.join(" ", i.getImages()));
		// Salvo and gate are stored from zero and shown from one: a salvo id of 0 is displayed as
		// 1.
		text(CaptureCharacteristic.id_salvo, "Salvo", i -> String.valueOf(i.getSalvoId() + 1));
		text(CaptureCharacteristic.id_gate, "Gate", i -> String.valueOf(i.getGateId() + 1));
		text(CaptureCharacteristic.id_skew, "Skew", i -> {
			final ICaptureRoiViewContext roi = roi(i);
			return roi == null ? "" : String.valueOf(roi.getIdentifiantView().getSkewId());
		});
		axis(CaptureCharacteristic.id_ampMax, "AmpMax", "Amplitude", "amp", a -> a.getMax(), EnumUnit.PERCENT);
		// Min and max are taken across both ends, so an axis from 12.0 to 4.0 gives scan min 4.0,
		// scan max 12.0 and length 8.0 whatever its direction.
		axis(CaptureCharacteristic.id_scanMin, "ScanMin", "Position", "scan", a -> Math.min(a.getMin(), a.getMax()), EnumUnit.MILIMETER);
		axis(CaptureCharacteristic.id_scanMax, "ScanMax", "Position", "scan", a -> Math.max(a.getMin(), a.getMax()), EnumUnit.MILIMETER);
		axis(CaptureCharacteristic.id_scanLength, "ScanLength", "Position", "scan", a -> Math.abs(a.getMax() - a.getMin()), EnumUnit.MILIMETER);
		axis(CaptureCharacteristic.id_incMin, "IncMin", "Position", "inc", a -> Math.min(a.getMin(), a.getMax()), EnumUnit.MILIMETER);
		axis(CaptureCharacteristic.id_incMax, "IncMax", "Position", "inc", a -> Math.max(a.getMin(), a.getMax()), EnumUnit.MILIMETER);
		axis(CaptureCharacteristic.id_incLength, "IncLength", "Position", "inc", a -> Math.abs(a.getMax() - a.getMin()), EnumUnit.MILIMETER);
		axis(CaptureCharacteristic.id_depthMin, "DepthMin", "Depth", "depth", a -> Math.min(a.getMin(), a.getMax()), EnumUnit.MILIMETER);
		axis(CaptureCharacteristic.id_depthMax, "DepthMax", "Depth", "depth", a -> Math.max(a.getMin(), a.getMax()), EnumUnit.MILIMETER);
		axis(CaptureCharacteristic.id_height, "Height", "Depth", "depth", a -> Math.abs(a.getMax() - a.getMin()), EnumUnit.MILIMETER);
	}

	/** Application of the measures of the table in the chooser of its columns. */
	public static final CaptureMeasApplication APPLICATION = new CaptureMeasApplication("Indications");

	/** Categories of the measures, in the order of the catalog. */
	public List<CaptureMeasCategory> getCategories() {
		// Keeps the first category of each measure once, in catalog order, dropping any that
		// contains already finds.
		final List<CaptureMeasCategory> list = new ArrayList<>();
		for (ICaptureTableMeasure m : measures.values()) {
			if (!list.contains(m.getIdentite().getCategories().get(0))) {
				list.add(m.getIdentite().getCategories().get(0));
			}
		}
		return list;
	}

	public List<ICaptureTableMeasure> getMeasures() {
		// A fresh list per call, so callers may change it without touching the catalog.
		return new ArrayList<>(measures.values());
	}

	/** Grandeur de la caracteristique, null si aucune. */
	public ICaptureTableMeasure getTableMeasure(CaptureCharacteristic characteristic) {
		return measures.get(characteristic);
	}

	/** Colonnes par defaut : toutes les grandeurs du catalogue, dans l'ordre des caracteristiques. */
	public List<ICaptureCharacteristic> buildDefaultCharacteristics() {
		final List<ICaptureCharacteristic> list = new ArrayList<>();
		for (ICaptureTableMeasure m : measures.values()) {
			// Text measures have no default unit, so their default columns carry a null unit.
			list.add(m.buildDefaultCaptureCharacteristic());
		}
		return list;
	}

	/** The recording's scan axis is in time: its unit is then the second, as ScanningUnitNode gives it to the review's scan cursors. */
	static boolean timeScan() {
		// Read from the global context at each call, so a change of axis type takes effect on the
		// next read without rebuilding the columns.
		return DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTypeNode()
				.getValue() == TrajectoryAxisNode.TrajectoryAxisType.Time;
	}

	static ICaptureRoiViewContext roi(ICaptureIndication i) {
		// Null when the indication has no graphical object, which leaves every axis column empty
		// and the skew blank.
		return i.getIndicationCtrlGrObj() == null ? null : i.getIndicationCtrlGrObj().getRoiViewContext();
	}

	private void text(CaptureCharacteristic c, String name, Function<ICaptureIndication, String> value) {
		measures.put(c, new Measure(c, name, "Information", Collections.emptyList(), null, (i, u) -> {
			final String v = value.apply(i);
			// The raw value may stay null while the displayed text falls back to an empty string.
			return new ICaptureCharacteristicAccessor.Data(v, v == null ? "" : v);
		}));
	}

	private void axis(CaptureCharacteristic c, String name, String category, final String axisPrefix, final Function<ICaptureAxis, Double> value, EnumUnit unit) {
		// Millimetre columns also offer inches; any other unit is offered alone.
		final List<EnumUnit> units = unit == EnumUnit.MILIMETER ? List.of(EnumUnit.MILIMETER, EnumUnit.INCH) : List.of(unit);
		measures.put(c, new Measure(c, name, category, units, unit, (i, u) -> {
			final ICaptureRoiViewContext roi = roi(i);
			if (roi != null) {
				for (ICaptureAxisContext ctx : roi.getRoiAxisContext()) {
					final ICaptureAxis a = ctx.getAxisNode().getValue();
					// The first axis whose lower-cased name starts with the prefix wins;
					// Locale.ROOT keeps the lowering independent of the user's locale.
					if (a != null && a.getName() != null && a.getName().toLowerCase(Locale.ROOT).startsWith(axisPrefix)) {
						double v = value.apply(a);
						if (u == EnumUnit.INCH) {
							// One inch is 25.4 mm: a length of 8.0 mm becomes about 0.315 in and
							// is shown as 0.31, with a dot whatever the locale.
							v = v / 25.4;
						}
						return new ICaptureCharacteristicAccessor.Data(v, String.format(Locale.ROOT, "%.2f", v));
					}
				}
			}
			// With no region of interest or no matching axis, the value is null and the cell is
			// empty.
			return new ICaptureCharacteristicAccessor.Data(null, "");
		}));
	}

	/** English label of a column (the bundle text when there is one). */
	static String label(String name) {
		// Names not listed, such as Height or Number, serve as their own label.
		switch (name) {
		case "AmpMax":
			return "Amplitude max";
		case "ScanMin":
			return "Scan min";
		case "ScanMax":
			return "Scan max";
		case "ScanLength":
			return "Scan length";
		case "IncMin":
			return "Increment min";
		case "IncMax":
			return "Increment max";
		case "IncLength":
			return "Increment length";
		case "DepthMin":
			return "Depth min";
		case "DepthMax":
			return "Depth max";
		default:
			return name;
		}
	}

	/** Text of the key in the current bundle, the fallback when the bundle has none. */
	static String localize(IResourceBundleKey key, String fallback) {
		try {
			final String text = ResourceService.getDefault().getBundle().getString(key);
			// Missing text, empty text or any runtime error from the bundle lookup falls back to
			// the given text.
			return text == null || text.isEmpty() ? fallback : text;
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	interface ValueReader {
		/**
		 * Receives the unit actually shown, so a time scan passes seconds here and skips the inch
		 * conversion.
		 */
		ICaptureCharacteristicAccessor.Data read(ICaptureIndication indication, EnumUnit unit);
	}

	private static final class Measure implements ICaptureTableMeasure {
		private final CaptureCharacteristic characteristic;
		private final String name;
		private final List<EnumUnit> units;
		private final EnumUnit defaultUnit;
		private final ValueReader reader;
		private final CaptureMeasIdentite identite;

		Measure(CaptureCharacteristic characteristic, String name, String category, List<EnumUnit> units, EnumUnit defaultUnit, ValueReader reader) {
			this.characteristic = characteristic;
			this.name = name;
			this.units = units;
			this.defaultUnit = defaultUnit;
			this.reader = reader;
			// APPLICATION is static, so it exists before any instance builds these identities. The
			// key Table.<name> feeds the bundle key of the name.
			this.identite = new CaptureMeasIdentite("Table." + name, units, Collections.emptyList(), Collections.emptyList(),
					List.of(new CaptureMeasCategory(category)), Map.of(CaptureMeasDestination.Table, List.of(APPLICATION)));
		}

		@Override
		public CaptureMeasIdentite getIdentite() {
			return identite;
		}


		@Override
		public ICaptureCharacteristic buildDefaultCaptureCharacteristic() {
			return buildCaptureCharacteristic(defaultUnit);
		}

		@Override
		public ICaptureCharacteristic buildCaptureCharacteristic(final EnumUnit unit) {
			// Text measures offer no unit, so they always get null. Otherwise an absent or
			// unoffered unit falls back to the default: INCH asked for AmpMax gives PERCENT.
			final EnumUnit u = units.isEmpty() ? null : (unit == null || !units.contains(unit) ? defaultUnit : unit);
			return new ICaptureCharacteristic() {
				/** The unit shown and read: the second for the scan columns of a time scan, else the column's. */
				private EnumUnit shown() {
					// Relies on the characteristic identifier starting with scan. getEnumUnit
					// still reports the column unit; only the display and the reading change.
					return characteristic.getIdentifiant().startsWith("scan") && timeScan() ? EnumUnit.SECONDS : u;
				}

				@Override
				public String getIdentifiant() {
					return characteristic.getIdentifiant();
				}

				@Override
				public String getLocalizedLabel() {
					// The key is Measurements.Table.<name>.Name; without bundle text the English
					// label is used.
					return localize(getBundleKeyName(), label(name));
				}

				@Override
				public EnumUnit getEnumUnit() {
					return u;
				}

				@Override
				public String getLocalizedUnit() {
					final EnumUnit u = shown();
					// Known units map to short symbols, any other unit shows its enum name in
					// lower case, and no unit shows nothing.
					return u == null ? "" : (u == EnumUnit.MILIMETER ? "mm" : u == EnumUnit.INCH ? "in" : u == EnumUnit.PERCENT ? "%" : u == EnumUnit.SECONDS ? "s" : u.name().toLowerCase(Locale.ROOT));
				}

				@Override
				public ICaptureCharacteristicAccessor getCharacteristicAccessor() {
					// Resolves shown() at each read rather than once, so it follows the current
					// trajectory axis type.
					return indication -> reader.read(indication, shown());
				}
			};
		}
	}
}
