package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.GridVerification;
import fr.pelnenia.impact.uimodel.Rafale;

import java.util.ArrayList;

/**
 * Cancellation of computed results that no longer match the settings: the step concerned goes
 * back to pending (ENATTENTE) and must be done again.
 */
public class CancelProcedures {
	private CancelProcedures() {
	}

	/** The focal laws and ray paths of every salvo of the application are dropped. */
	public static void cancelLawsAllRafales() {
		for (Rafale rafale : rafales()) {
			Balayage b = balayage(rafale);
			if (b == null) continue;
			b.setLawsValidity(false);
			b.setReglages(null);
			b.setTrajets(null);
			b.setTrajetsNominal(null);
			b.setRaysUTModel(null);
			rafale.getCalibTirs().setEtat(EnumEtatEtape.ENATTENTE);
		}
		invalidateRafales();
	}

	/** The specimen profiles computed for every salvo are dropped. */
	public static void cancelProfilsAllRafales() {
		for (Rafale rafale : rafales()) {
			Balayage b = balayage(rafale);
			if (b != null) b.setProfil(null);
		}
		invalidateRafales();
	}

	/** The DAC/TCG curves of the salvo are cleared and its amplitude calibration is pending. */
	public static void cancelCalibrationAmplitudeTCG(Rafale rafale) {
		CalibrationAmplitude ca = rafale == null ? null : rafale.getCalibAmplitude();
		if (ca == null) return;
		if (ca.getDac() != null) ca.getDac().getCurve().clear();
		ca.setEtat(EnumEtatEtape.ENATTENTE);
	}

	/** The measures of the grid verification of the TFM zone are cleared. */
	public static void cancelGridVerification(FTP ftp) {
		GridVerification gv = ftp == null ? null : ftp.getGridVerification();
		if (gv != null) gv.getMeasures().clear();
	}

	private static Balayage balayage(Rafale rafale) {
		return rafale.getCalibTirs() instanceof CalibrationBalayage ? ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage() : null;
	}

	private static ListPropertyNode<Rafale> rafaleListNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
	}

	private static Iterable<Rafale> rafales() {
		ListPropertyNode<Rafale> list = rafaleListNode();
		return list.getValue() == null ? new ArrayList<>() : new ArrayList<>(list.getValue());
	}

	private static void invalidateRafales() {
		rafaleListNode().invalidate();
	}
}
