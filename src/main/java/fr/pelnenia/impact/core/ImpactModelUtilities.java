package fr.pelnenia.impact.core;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.SimpleTabbedCardPanel;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.NativeRaypathTools;

import java.awt.Dimension;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Names and availabilities of the model the screens show: gate names (A, B, ...; I for the
 * synchronisation gate; "B-A" for a delta), salvo names ("S1", with the probe when several),
 * views of a layout, views and gates available for a salvo, angles and skews of shots.
 */
public final class ImpactModelUtilities {

	private ImpactModelUtilities() {
	}

	/** Name of a gate: A for 0, B for 1...; I for the synchronisation gate; second-first for a delta gate. */
	public static ILocalizedString getGateName(int gateId) {
		return new LocalizedStringConstant(gateName(gateId));
	}

	public static ILocalizedString getGateName(Integer gateId) {
		return getGateName(gateId == null ? 0 : gateId.intValue());
	}

	static String gateName(int gateId) {
		if (gateId == ImpactTools.SYNCHRO_GATE_ID)
			return "I";
		if (ImpactTools.isDeltaGateId(gateId))
			return gateName(ImpactTools.getDeltaSecondGateId(gateId)) + "-" + gateName(ImpactTools.getDeltaFirstGateId(gateId));
		return gateId >= 0 && gateId < 26 ? String.valueOf((char) ('A' + gateId)) : String.valueOf(gateId);
	}

	/** Name of a salvo: S and its number; with several transducers, followed by its transducer's name. */
	public static ILocalizedString getSalvoName(Rafale rafale, Transducer transducer, List<Rafale> rafales, List<Transducer> transducers) {
		int index = rafales == null ? -1 : rafales.indexOf(rafale);
		String name = "S" + (index + 1);
		if (transducers != null && transducers.size() > 1 && transducer != null && transducer.getIdNom() != null)
			name += " (" + transducer.getIdNom() + ")";
		return new LocalizedStringConstant(name);
	}

	/** Title of the view of the current salvo and gate. */
	public static ILocalizedString getTitleView(IGlobalContext context) {
		RafaleNode rafaleNode = context.getCurrentRafaleNode();
		Rafale rafale = rafaleNode.getValue();
		Impact impact = context.getImpactNode().getValue();
		List<Rafale> rafales = impact == null ? Collections.emptyList() : impact.getCalibration().getRafales().getRafale();
		List<Transducer> transducers = impact == null ? Collections.emptyList() : impact.getPrepVerif().getTransducers().getTransducer();
		Integer gate = context.getCurrentPorteIndexProperty().getValue();
		return new LocalizedStringConstant(getSalvoName(rafale, rafale == null ? null : rafale.getTransducerEmission(), rafales, transducers).getValue() + " - "
				+ gateName(gate == null ? 0 : gate));
	}

	/** Tabs of the layouts: one per layout, named after it. */
	public static void updateLayoutsName(IGlobalContext context, SimpleTabbedCardPanel panel, Dimension frameSize) {
		Impact impact = context.getImpactNode().getValue();
		if (impact == null || impact.getApplication() == null || impact.getApplication().getFamilleApp() == null
				|| impact.getApplication().getFamilleApp().getLayoutAcquisition() == null)
			return;
		List<Layout> layouts = impact.getApplication().getFamilleApp().getLayoutAcquisition().getLayouts();
		for (int i = 0; i < Math.min(layouts.size(), panel.getTabCount()); i++) {
			javax.swing.AbstractButton button = panel.getButtonForKey(i);
			if (button != null && layouts.get(i).getNom() != null)
				button.setText(layouts.get(i).getNom());
		}
	}

	/** Views of a layout type: the number after VIEW_ in its name (VIEW_2_H_T_1: 2). */
	public static int countOfScan(EnumLayoutConfigurableType type) {
		if (type == null)
			return 0;
		String[] parts = type.name().split("_");
		try {
			return Integer.parseInt(parts[1]);
		} catch (RuntimeException e) {
			return 1;
		}
	}

	/** The scan with what it lacks filled in (an identity transform). */
	public static Scan getScanCoherency(Scan scan) {
		if (scan.getScanTransform() == null)
			scan.setScanTransform(ImpactTools.createIdentityScanTransform());
		if (scan.getScanType() == null)
			scan.setScanType(EnumScanType.UNDEFINED);
		return scan;
	}

	public static int getIndexRafale(Rafale rafale, IRONode<? extends List<Rafale>> rafales) {
		return rafales.getValue() == null ? -1 : rafales.getValue().indexOf(rafale);
	}

	public static boolean isATFM(RafaleNode rafaleNode) {
		return ImpactTools.isBalayageATFM(rafaleNode.getValue());
	}

	public static boolean isFTP(RafaleNode rafaleNode) {
		return ImpactTools.isBalayageFTP(rafaleNode.getValue());
	}

	/** Angle (degrees) of a shot of the scan. */
	public static double getAngle(Balayage balayage, int shotIndex) {
		return NativeRaypathTools.getShotAngle(balayage, shotIndex);
	}

	/** Skew (degrees) of a skew plane of the salvo (0 without skew). */
	public static double getSkew(RafaleNode rafaleNode, int numPlan) {
		Balayage b = ImpactTools.getBalayage(rafaleNode.getValue());
		if (b instanceof BalayageSectoriel) {
			Desorientation d = ((BalayageSectoriel) b).getDesorientation();
			if (d != null && d.getNbPlan() > 1)
				return d.getAngleDebut() + numPlan * d.getPasAngulaire();
		}
		return 0;
	}

	/** Views a salvo can show: A-scan always; image views by the kind of salvo; 3D in the analysis. */
	public static Set<EnumScanType> getScanTypeAvailable(Impact impact, int salvoIndex, boolean relecture) {
		Set<EnumScanType> types = EnumSet.of(EnumScanType.A_SCAN, EnumScanType.ECHO_H, EnumScanType.ECHO_V);
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoIndex);
		if (ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale)) {
			types.add(EnumScanType.FTP_SCAN);
			types.add(EnumScanType.TOP_VIEW);
			if (ImpactTools.isBalayageATFM(rafale))
				types.add(EnumScanType.ECHO_PROFILE); // the profile zone's view (gate 30)
		} else if (!ImpactTools.isMono(rafale) && !ImpactTools.isTOFDMode(rafale)) {
			types.add(ImpactTools.isBalayageSectoriel(rafale) ? EnumScanType.S_SCAN : EnumScanType.E_SCAN);
			types.add(EnumScanType.S_SCAN);
		}
		types.addAll(EnumSet.of(EnumScanType.B_SCAN, EnumScanType.C_SCAN, EnumScanType.D_SCAN, EnumScanType.FFT_SCAN));
		if (ImpactTools.isTwoAxes(impact) || ImpactTools.isCarto(impact, rafale))
			types.addAll(EnumSet.of(EnumScanType.C_SCAN_CUMUL, EnumScanType.D_SCAN_CUMUL, EnumScanType.B_SCAN_INC, EnumScanType.B_SCAN_MECA));
		if (relecture)
			types.add(EnumScanType.VIEW_3_D);
		return types;
	}

	/**
	 * Gates a view of a salvo can show: its gates, the whole signal (32) when the salvo records it, but in C-scans and
	 * D-scans (and the synchronisation gate for an A-scan).
	 */
	public static Set<Integer> getGateIdAvailable(Impact impact, Integer salvoIndex, EnumScanType scanType, ModelMode mode) {
		Set<Integer> ids = new TreeSet<>();
		if (salvoIndex == null)
			return ids;
		for (int id : ImpactTools.getGatesId(impact, salvoIndex))
			ids.add(id);
		Rafale salvo = impact.getCalibration().getRafales().getRafale().get(salvoIndex);
		if (salvo.getPortes() != null && salvo.getPortes().isEnregistrementPorteNum()
				&& !EnumSet.of(EnumScanType.C_SCAN, EnumScanType.C_SCAN_CUMUL, EnumScanType.C_SCAN_PROFILE, EnumScanType.C_SCAN_TIR_FIXE, EnumScanType.D_SCAN).contains(scanType))
			ids.add(32);
		if (scanType == EnumScanType.FTP_SCAN && ImpactTools.isBalayageFTP(salvo))
			ids.add(32); // a TFM salvo's image
		if (scanType == EnumScanType.FTP_SCAN && ImpactTools.isBalayageATFM(salvo))
			ids.add(29); // an ATFM salvo's inspection zone image (its profile box drawn on it)
		if (scanType == EnumScanType.ECHO_PROFILE && ImpactTools.isBalayageATFM(salvo))
			ids.add(30); // an ATFM salvo's profile zone
		if (scanType == EnumScanType.C_SCAN && ImpactTools.isBalayageATFM(salvo))
			ids.addAll(List.of(0, 30)); // an ATFM salvo's C-scan: its soft gate 0, and its profile zone (its profile's depths)
		if (scanType == EnumScanType.A_SCAN) {
			if (salvo.getPortes() != null && salvo.getPortes().getPorteSynchro() != null)
				ids.add(ImpactTools.SYNCHRO_GATE_ID);
		}
		return ids;
	}

	/** Gates of the analysis for a view of a salvo: its gates, its soft gates and, in the analysis, the delta gates. */
	public static Set<Integer> getSoftGateIdAvailable(Impact impact, int salvoIndex, EnumScanType scanType, SoftGateMap softGateMap, ModelMode mode) {
		Set<Integer> ids = getGateIdAvailable(impact, salvoIndex, scanType, mode);
		if (softGateMap != null && softGateMap.getSoftGate() != null)
			for (SoftGate g : softGateMap.getSoftGate())
				if (g.getSalvoId() == salvoIndex)
					ids.add(g.getGateId());
		if (mode == ModelMode.Relecture)
			for (int id : ImpactTools.getDeltaGateIds(new TreeSet<>(ids)))
				ids.add(id);
		return ids;
	}
}
