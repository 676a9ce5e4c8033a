/*
 * Declares the model entry points the screens use: the current impact and preferences nodes, the
 * global context, the palette manager and the model factory, generic bean loading and saving, and
 * the loading and saving of application and inspection data files. Loading returns data-file
 * objects that the matching save methods take back.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.CaptureFileLockedException;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.palette.PaletteManager;

import java.io.File;
import java.io.IOException;

/**
 * Access to the data model: the current model (impact node), the preferences, the global context,
 * loading and saving of applications, inspections and library files.
 */
public interface IFacade {
	DefaultContext getGlobalContext();

	ImpactNode getImpactNode();

	PreferencesNode getPreferencesNode();

	PaletteManager getPaletteManager();

	ObjectFactory getFactoryModel();

	<M> M createModel(Class<? extends M> cl);

	<N extends Number> INumberValidator<N> getNumberValidator(Class<?> type, String property, Class<N> numberType);

	<T> T load(Class<T> type, File file) throws IOException;

	<T extends Pojo> void save(File selectedFile, T pojo, Class<T> cl);

	void savePreferences(Preferences pref);

	ApplicationImpactDataFile loadApplication(File file, boolean wizard);

	InspectionImpactDataFile loadControl(File file);

	/**
	 * Gives the model a data file holds as an Impact for a preview; read errors come out as
	 * IOException.
	 */
	Impact loadModelForPreview(AImpactDataFile<?> impactDataFile) throws IOException;

	void unloadModel();

	void saveRootFile(File file);

	void saveApplication(AImpactDataFile<?> impactDataFile);

	/**
	 * Callers must handle a locked capture file and a full disk, the two checked failures this
	 * save declares; saveInspectionAs declares neither and returns the written file instead.
	 */
	void saveInspection(InspectionImpactDataFile inspectionDataFile, boolean saveAnalyzisFiles) throws CaptureFileLockedException, FullDiskException;

	IImpactDataFile saveInspectionAs(InspectionImpactDataFile impactDataFile, File destination, boolean saveAnalyzisFiles);

	/** Computes the TFM zone of the salvo's scan on the grid for this platform (see ImpactModelFacade.computeFTP). */
	boolean computeFTP(Impact impact, Rafale salvo, FtpInfo ftpInfo);
}
