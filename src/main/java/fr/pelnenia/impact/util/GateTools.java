package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SoftGate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Rules of the gates of a salvo: a gate synchronised (SYNCHRONISEE) starts from the echo found in
 * its synchro gate (synchroId: another gate, or the synchronisation gate of the salvo, id 31); soft
 * gates of the analysis copy the gates of the model.
 */
public final class GateTools {

	private GateTools() {
	}

	private static List<Porte> gates(Rafale rafale) {
		return rafale == null || rafale.getPortes() == null || rafale.getPortes().getPorte() == null ? new ArrayList<>() : rafale.getPortes().getPorte();
	}

	/** Gate of id gateId of the salvo (the synchronisation gate for its id), null without. */
	public static Porte findGate(Rafale rafale, int gateId) {
		if (gateId == ImpactTools.SYNCHRO_GATE_ID && rafale != null && rafale.getPortes() != null)
			return rafale.getPortes().getPorteSynchro();
		for (Porte p : gates(rafale))
			if (p.getId() == gateId)
				return p;
		return null;
	}

	public static boolean isSynchronized(Rafale rafale, int gateId) {
		Porte p = findGate(rafale, gateId);
		return p != null && p.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE;
	}

	/** Gate the gate is synchronised on (its own id when it is not synchronised). */
	public static int getSynchroId(Rafale rafale, int gateId) {
		return isSynchronized(rafale, gateId) ? findGate(rafale, gateId).getSynchroId() : gateId;
	}

	/** True when the second gate of a delta measure is synchronised. */
	public static boolean isSecondSynchronized(Rafale rafale, int secondGateId) {
		return isSynchronized(rafale, secondGateId);
	}

	/** Gates the gate depends on through its synchronisations, nearest first. */
	public static Stream<Integer> getSynchroGateIds(Rafale rafale, int gateId) {
		List<Integer> ids = new ArrayList<>();
		Set<Integer> seen = new HashSet<>();
		int id = gateId;
		while (isSynchronized(rafale, id) && seen.add(id)) {
			id = getSynchroId(rafale, id);
			ids.add(id);
		}
		return ids.stream();
	}

	/** A gate of the salvo synchronised on the interface echo found by the synchronisation gate. */
	public static boolean hasSynchroL0(Rafale rafale) {
		for (Porte p : gates(rafale))
			if (p.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE && p.getSynchroId() == ImpactTools.SYNCHRO_GATE_ID)
				return true;
		return false;
	}

	/** A salvo of the model has a gate synchronised on another. */
	public static boolean hasSynchroGate(Impact impact) {
		if (impact == null || impact.getCalibration() == null || impact.getCalibration().getRafales() == null)
			return false;
		for (Rafale r : impact.getCalibration().getRafales().getRafale())
			for (Porte p : gates(r))
				if (p.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE)
					return true;
		return false;
	}

	/** Marks as synchronising (SYNCHRONISANTE) each gate another gate is synchronised on, and the others NON. */
	public static void updateSynchroGate(Portes portes) {
		if (portes == null || portes.getPorte() == null)
			return;
		Set<Integer> synchroIds = new HashSet<>();
		for (Porte p : portes.getPorte())
			if (p.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE)
				synchroIds.add(p.getSynchroId());
		for (Porte p : portes.getPorte())
			if (p.getSynchronisation() != EnumTypeSynchronisation.SYNCHRONISEE)
				p.setSynchronisation(synchroIds.contains(p.getId()) ? EnumTypeSynchronisation.SYNCHRONISANTE : EnumTypeSynchronisation.NON);
	}

	/** Skew plane indexes of the salvo (0 without skew). */
	public static List<Integer> buildListSkews(Rafale rafale) {
		List<Integer> skews = new ArrayList<>();
		for (int i = 0; i < ImpactTools.getSkewCount(rafale); i++)
			skews.add(i);
		return skews;
	}

	/** Soft gate of the analysis copying gate gateId of salvo salvoIndex (a copy: editing it leaves the gate), drawn in color. */
	public static SoftGate buildSoftGate(Impact impact, int salvoIndex, int gateId, int color) {
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoIndex);
		Porte porte = findGate(rafale, gateId);
		SoftGate softGate = new ObjectFactory().createSoftGate();
		softGate.setSalvoId(salvoIndex);
		softGate.setGateId(gateId);
		softGate.setColor(color);
		if (porte != null) {
			softGate.setRange(SerializationUtils.clone(porte.getRange()));
			softGate.setThreshold(SerializationUtils.clone(porte.getThreshold()));
			softGate.setDetection(porte.getDetection());
			softGate.setSynchronisation(porte.getSynchronisation());
		} else
			softGate.setThreshold(new ObjectFactory().createThreshold()); // no gate (a TFM or ATFM image's soft gate 0): a level of 0
		return softGate;
	}

	/** Soft gates of every gate of every salvo (with the synchronisation gates when withSynchro). */
	public static List<SoftGate> createSoftGateList(Impact impact, boolean withSynchro, int color) {
		List<SoftGate> result = new ArrayList<>();
		if (impact == null || impact.getCalibration() == null || impact.getCalibration().getRafales() == null)
			return result;
		List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		for (int s = 0; s < rafales.size(); s++) {
			for (Porte p : gates(rafales.get(s)))
				result.add(buildSoftGate(impact, s, p.getId(), color));
			if ((ImpactTools.isBalayageFTP(rafales.get(s)) || ImpactTools.isBalayageATFM(rafales.get(s))) && findGate(rafales.get(s), 0) == null)
				result.add(buildSoftGate(impact, s, 0, color)); // the soft gate 0 the review reads on a TFM or ATFM image (EmbeddedControlUS)
			if (withSynchro && rafales.get(s).getPortes() != null && rafales.get(s).getPortes().getPorteSynchro() != null)
				result.add(buildSoftGate(impact, s, ImpactTools.SYNCHRO_GATE_ID, color));
		}
		return result;
	}
}
