package fr.pelnenia.impact.presenter.controle.acquisition;

import java.awt.Component;
import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.tools.AModelImpactPopup;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.*;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

/**
 * Applications of the inspection tests, saved in the user library as the program saves them, opened as Home's
 * Start opens them once the licence check passed, then Inspection entered.
 */
public final class InspectionApplications {

	private InspectionApplications() {
	}

	/**
	 * Single element, made with the program's model factory as its screens make it: one salvo of a 5 MHz contact probe,
	 * window 0-20 µs at 100 MHz (its signal recorded), gate 0 over 2-15 µs; a scan on coder 0 (10 steps a mm) from 0 to
	 * 100 mm by 1 mm; inspections named Weld_1 by default. Two layouts: A-scan and B-scan, C-scan and D-scan of gate 0.
	 */
	public static Impact singleElement() {
		ObjectFactory factory = TestApplication.start().getImpactModelFacade().getFactoryModel();
		Impact impact = factory.createImpact();
		Parallelepipede geometry = factory.createParallelepipede();
		geometry.setEpaisseur(20);
		geometry.setLongueur(300);
		geometry.setLargeur(100);
		PieceParametrique piece = factory.createPieceParametrique();
		piece.setIdNom("Block");
		piece.setGeometrie(geometry);
		piece.setMateriau(factory.createMateriau());
		DecMonoCirculaire element = factory.createDecMonoCirculaire();
		element.setDiametre(6);
		element.setConnector(EnumConnector.values()[0]);
		Transducer transducer = factory.createTransducer();
		Sonde probe = transducer.getSonde();
		probe.setIdNom("5 MHz");
		probe.setFreqCentrale(5);
		probe.setDecoupage(element);
		probe.setConfigurationSonde(factory.createConfigSondeSimple());
		transducer.setSabot(factory.createSabot());
		transducer.getSabot().setGeometrieSabot(factory.createSabotPlat());
		transducer.getTransducerPositionning().setTransducerID(transducer.getTransducerID());
		OneAxisCoder coder = factory.createOneAxisCoder();
		coder.setIdNom("Wheel");
		coder.getAxe().add(factory.createAxeCodeur());
		coder.getAxe().get(0).setResolution(10);
		PrepVerif equipment = impact.getPrepVerif();
		equipment.setPiece(piece);
		equipment.getTransducers().getTransducer().add(transducer);
		equipment.setCodeur(coder);

		Rafale salvo = factory.createRafale();
		salvo.getRafaleParamAcq().setProfondeur(20);
		salvo.getRafaleParamAcq().setPrf(1000);
		Porte gate = factory.createPorte(); // as the gates screen adds it
		SoundpathRange range = factory.createSoundpathRange();
		range.setStart(2);
		range.setEnd(15);
		gate.setRange(range);
		gate.setThreshold(factory.createThreshold());
		gate.getThreshold().setLevel(0.5);
		gate.getThreshold().setType(EnumThresholdType.ABSOLUTE);
		gate.setDetection(EnumModeDetection.PIC_MAX);
		gate.setSynchronisation(EnumTypeSynchronisation.NON);
		gate.setEnregistrement(EnumTypeEnregistrement.PIC);
		salvo.getPortes().getPorte().add(gate);
		salvo.getPortes().setEnregistrementPorteNum(true);
		salvo.getPortes().setProfondeur(20);
		salvo.setCalibTirs(factory.createCalibrationPE());
		salvo.setTransducerEmission(transducer);
		salvo.setTransducerReception(transducer);
		salvo.setCalibAmplitude(factory.createCalibrationAmplitudeMono());
		impact.getCalibration().getRafales().getRafale().add(salvo);

		TrajectoryEncodedAxis scan = factory.createTrajectoryEncodedAxis();
		scan.setEnd(100);
		scan.setStep(1);
		impact.getReglage().getMotion().getTrajectory().setFirstAxis(scan);
		AcquisitionTransducerReference reference = factory.createAcquisitionTransducerReference(); // as the motion's references screen adds it
		reference.setTransducerID(transducer.getTransducerID());
		impact.getReglage().getMotion().getReferences().getMapTransducerReference().getTransducerReference().add(reference);
		impact.getReglage().getJobDetails().getJobRecording().setInspectionFileName("Weld");
		impact.getReglage().getJobDetails().getJobRecording().setDestination("");

		LayoutAcquisition layouts = impact.getApplication().getFamilleApp().getLayoutAcquisition();
		EnumScanType[] types = { EnumScanType.A_SCAN, EnumScanType.B_SCAN, EnumScanType.C_SCAN, EnumScanType.D_SCAN };
		for (int l = 0; l < 2; l++) {
			LayoutConfigurable layout = factory.createLayoutConfigurable();
			layout.setNom("Scans " + l);
			layout.setType(EnumLayoutConfigurableType.VIEW_2_H_T_1);
			for (int k = 2 * l; k < 2 * l + 2; k++) {
				Scan view = ImpactTools.createScanFromType(types[k], null, null, false);
				view.setNumPorte(k < 2 ? 32 : 0);
				layout.getScans().add(view);
			}
			layouts.getLayouts().add(layout);
		}
		layouts.setSalvoPaletteMap(new SalvoPaletteMap());
		layouts.getSalvoPaletteMap().getSalvoPalette().add(new SalvoPalette());
		// the colour maps missing taken from the preferences (as the program's model coherency says it does)
		ColorMap colours = TestApplication.start().getImpactModelFacade().getPreferencesNode().getValue().getAmpColorMap();
		layouts.getSalvoPaletteMap().getSalvoPalette().get(0).setAmpColorMap(colours.deepClone());
		layouts.getSalvoPaletteMap().getSalvoPalette().get(0).setTofdAmpColorMap(colours.deepClone());
		return impact;
	}

	public static FrameImpact frame() {
		return (FrameImpact) GekkoUtil.getFrame();
	}

	/**
	 * Saves the application in the user library, goes back Home (as the end popup's Home does) and opens it from the
	 * application tab as Start does once the licence check passed, then enters Inspection; fails when the screen is
	 * not entered within a minute (frozen).
	 */
	public static UiAcquisitionDepartPr launchAndInspect(Impact impact, String name) throws Exception {
		launch(impact, name);
		FutureTask<UiAcquisitionDepartPr> inspection = new FutureTask<>(() -> {
			EventBus.publish("Inspection", null);
			return APresenter.getUiPresenter(frame().getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
		});
		SwingUtilities.invokeLater(inspection);
		UiAcquisitionDepartPr screen = inspection.get(1, TimeUnit.MINUTES);
		closeStartPopups();
		return screen;
	}

	/** Saves the application in the user library, goes back Home and opens it as Start does once the licence check passed. */
	public static void launch(Impact impact, String name) throws Exception {
		File library = new File(System.getenv("GEK_CAPTURE_REPOSITORY_EXTERNAL"), "application files");
		ApplicationImpactDataFile application = new ApplicationImpactDataFile(library.getAbsolutePath(), name);
		application.save();
		ModelImpactFileHelper.getSingleton().save(impact, Impact.class, application.getRootFile());
		SwingUtilities.invokeAndWait(() -> {
			APresenter.getUiPresenter(frame().getUiImpact(), UiImpactPr.class).resumeAccueil("Home");
			frame().getUiImpact().getUiAccueil().getTabbedCardPanel().setSelectedItem(UiHome.EnumHomeTab.APPLICATION);
			DefaultContext.getGlobalContext().getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement);
			((UiAccueilPr) frame().getUiImpact().getUiAccueil().getPresenter()).launchApplication(application);
		});
		for (int i = 0; i < 100 && frame().getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.ACCUEIL; i++)
			Thread.sleep(100);
	}

	/** Closes the popups of the program's start (licence failure, platform selection) that stay over the screens. */
	public static void closeStartPopups() throws Exception {
		for (int quiet = 0; quiet < 5; quiet++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Component popup : frame().getLayeredPane().getComponents())
					if (popup instanceof AModelImpactPopup)
						frame().removePanel((JComponent) popup);
			});
		}
	}
}
