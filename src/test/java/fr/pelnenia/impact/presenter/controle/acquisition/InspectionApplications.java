package fr.pelnenia.impact.presenter.controle.acquisition;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.xml.bind.annotation.XmlIDREF;

import org.bushe.swing.event.EventBus;

import fr.pelnenia.impact.application.GekkoUtil;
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
	 * Single element: one salvo of a 5 MHz contact probe, window 0-20 µs at 100 MHz (its signal recorded), gate 0 over
	 * 2-15 µs; a scan on coder 0 (10 steps a mm) from 0 to 100 mm by 1 mm; inspections named Weld_1 by default. Two
	 * layouts: A-scan and B-scan, C-scan and D-scan of gate 0.
	 */
	public static Impact singleElement() throws ReflectiveOperationException {
		Parallelepipede geometry = new Parallelepipede();
		geometry.setEpaisseur(20);
		geometry.setLongueur(300);
		geometry.setLargeur(100);
		PieceParametrique piece = new PieceParametrique();
		piece.setIdNom("Block");
		piece.setGeometrie(geometry);
		piece.setMateriau(new Materiau());
		DecMonoCirculaire element = new DecMonoCirculaire();
		element.setDiametre(6);
		element.setConnector(EnumConnector.values()[0]);
		Sonde probe = new Sonde();
		probe.setIdNom("5 MHz");
		probe.setFreqCentrale(5);
		probe.setDecoupage(element);
		probe.setConfigurationSonde(new ConfigSondeSimple());
		Transducer transducer = new Transducer();
		transducer.setSonde(probe);
		ReglageHardTransducer hard = new ReglageHardTransducer();
		hard.setTensionEmetteur(100);
		hard.setSamplingPeriod(10);
		hard.setSamplingFrequency(100);
		transducer.setReglageHardTransducer(hard);
		Sabot wedge = new Sabot();
		wedge.setGeometrieSabot(new SabotPlat());
		transducer.setSabot(wedge);
		transducer.setTransducerPositionning(new TransducerPositionning());
		transducer.getTransducerPositionning().setTransducerID(transducer.getTransducerID());
		Transducers transducers = new Transducers();
		transducers.getTransducer().add(transducer);
		AxeCodeur axis = new AxeCodeur();
		axis.setResolution(10);
		OneAxisCoder coder = new OneAxisCoder();
		coder.setIdNom("Wheel");
		coder.getAxe().add(axis);
		PrepVerif equipment = new PrepVerif();
		equipment.setPiece(piece);
		equipment.setTransducers(transducers);
		equipment.setCodeur(coder);

		RafaleParamAcq window = new RafaleParamAcq();
		window.setProfondeur(20);
		window.setPrf(1000);
		Porte gate = new Porte();
		SoundpathRange range = new SoundpathRange();
		range.setStart(2);
		range.setEnd(15);
		gate.setRange(range);
		Portes gates = new Portes();
		gates.getPorte().add(gate);
		gates.setEnregistrementPorteNum(true);
		gates.setProfondeur(20);
		Rafale salvo = new Rafale();
		salvo.setCalibTirs(new CalibrationPE());
		salvo.setTransducerEmission(transducer);
		salvo.setTransducerReception(transducer);
		salvo.setPortes(gates);
		salvo.setCalibAmplitude(new CalibrationAmplitudeMono());
		salvo.setRafaleParamAcq(window);
		Calibration settings = new Calibration();
		settings.setRafales(new Rafales());
		settings.getRafales().getRafale().add(salvo);

		TrajectoryEncodedAxis scan = new TrajectoryEncodedAxis();
		scan.setEnd(100);
		scan.setStep(1);
		Reglage configuration = new Reglage();
		configuration.setMotion(new Motion());
		configuration.getMotion().setTrajectory(new MotionTrajectory());
		configuration.getMotion().getTrajectory().setFirstAxis(scan);
		configuration.setJobDetails(new JobDetails());
		configuration.getJobDetails().setJobRecording(new JobRecording());
		configuration.getJobDetails().getJobRecording().setInspectionFileName("Weld_1");
		configuration.getJobDetails().getJobRecording().setRecordingMode(EnumRecordingMode.NUM_SIGNALS);
		configuration.getJobDetails().getJobRecording().setDestination("");

		LayoutAcquisition layouts = new LayoutAcquisition();
		EnumScanType[] types = { EnumScanType.A_SCAN, EnumScanType.B_SCAN, EnumScanType.C_SCAN, EnumScanType.D_SCAN };
		for (int l = 0; l < 2; l++) {
			LayoutConfigurable layout = new LayoutConfigurable();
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

		Impact impact = new Impact();
		impact.setPrepVerif(equipment);
		impact.setCalibration(settings);
		impact.setReglage(configuration);
		impact.setApplication(new Application());
		impact.getApplication().setFamilleApp(new FamilleApp());
		impact.getApplication().getFamilleApp().setLayoutAcquisition(layouts);
		fill(impact);
		gates.setPorteSynchro(null);
		settings.setCalibrationBart(null);
		return impact;
	}

	/**
	 * Gives every model part left out its default value (a new model object, the first enum constant; every step
	 * validated, as in an application saved ready to inspect).
	 */
	private static void fill(Object model) throws ReflectiveOperationException {
		for (Class<?> c = model.getClass(); c.getName().startsWith(Impact.class.getPackageName()); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Class<?> type = field.getType();
				if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(XmlIDREF.class))
					continue;
				field.setAccessible(true);
				Object value = field.get(model);
				if (value == null && type.isEnum())
					field.set(model, type == EnumEtatEtape.class ? EnumEtatEtape.VALIDE : type.getEnumConstants()[0]);
				else if (value == null && type.getName().startsWith(Impact.class.getPackageName()) && !Modifier.isAbstract(type.getModifiers())
						&& type != Transducer.class)
					field.set(model, value = type.getDeclaredConstructor().newInstance());
				if (value instanceof List)
					for (Object element : (List<?>) value)
						fill(element);
				else if (value != null && !type.isEnum() && type.getName().startsWith(Impact.class.getPackageName()))
					fill(value);
			}
		}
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
