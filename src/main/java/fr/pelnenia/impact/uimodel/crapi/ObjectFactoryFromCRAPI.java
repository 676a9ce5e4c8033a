package fr.pelnenia.impact.uimodel.crapi;

import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.Reglage;

/**
 * Builds the model of an inspection from an acquisition file of the Acquire software, read through the
 * capture review API (fr.m2m.capture.review; CrapiTools converts its values).
 */
public final class ObjectFactoryFromCRAPI
{
	private ObjectFactoryFromCRAPI()
	{
	}

	/**
	 * One salvo per recorded salvo: a standard salvo gets a pulse-echo calibration and one gate per
	 * recorded gate, a TFM (adaptive TFM) salvo a TFM (ATFM) scan. Every step is left validated, as the
	 * recording was made with these settings. Null when the acquisition holds no salvo.
	 */
	public static Impact createImpact(AcquireAcquisition acquisition)
	{
		if(acquisition == null || !acquisition.isFileOpenSuccessfull() || acquisition.getSalvos().isEmpty())
			return null;
		ObjectFactory factory= new ObjectFactory();
		Impact impact= factory.createImpact();
		PrepVerif prepVerif= factory.createPrepVerif();
		prepVerif.setTransducers(factory.createTransducers());
		prepVerif.setEtat(EnumEtatEtape.VALIDE);
		impact.setPrepVerif(prepVerif);
		Calibration calibration= factory.createCalibration();
		Rafales rafales= factory.createRafales();
		calibration.setRafales(rafales);
		calibration.setEtat(EnumEtatEtape.VALIDE);
		impact.setCalibration(calibration);
		Application application= factory.createApplication();
		FamilleApp familleApp= factory.createFamilleApp();
		familleApp.setLayoutAcquisition(factory.createLayoutAcquisition());
		application.setFamilleApp(familleApp);
		impact.setApplication(application);
		Reglage reglage= factory.createReglage();
		reglage.setEtat(EnumEtatEtape.VALIDE);
		impact.setReglage(reglage);

		for(ISalvo salvo : acquisition.getSalvos())
		{
			Rafale rafale= factory.createRafale();
			rafale.setEtat(EnumEtatEtape.VALIDE);
			rafale.setEnumSignalForm(EnumSignalForm.RECTIFIED);
			Portes portes= factory.createPortes();
			rafale.setPortes(portes);
			switch(salvo.type())
			{
				case TFM:
				case ATFM:
					CalibrationBalayage scan= factory.createCalibrationBalayage();
					scan.setBalayage(salvo.type() == ISalvo.ESalvoType.TFM ? factory.createFTP() : factory.createATFM());
					rafale.setCalibTirs(scan);
					break;
				default:
					rafale.setCalibTirs(factory.createCalibrationPE());
					int id= 0;
					for(@SuppressWarnings("unused") IGate gate : salvo.asStandardSalvo().getGates())
					{
						Porte porte= factory.createPorte();
						porte.setId(id);
						porte.setSynchroId(id);
						porte.setSynchronisation(EnumTypeSynchronisation.NON);
						portes.getPorte().add(porte);
						id++;
					}
			}
			rafales.getRafale().add(rafale);
			familleApp.getLayoutAcquisition().getSignalForm().add(rafale.getEnumSignalForm());
		}
		return impact;
	}
}
