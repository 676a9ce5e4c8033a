package fr.pelnenia.impact.core;

/**
 * Folders of a repository of user libraries (external repository, factory repository): one folder
 * per kind of file under the repository root.
 */
public interface IExternalRepositoryProperties {
	String getExternalRepositoryPath();

	String getCoderLibraryPath();

	String getTransducerLibraryPath();

	String getSpecimenLibraryPath();

	String getWedgeLibraryPath();

	String getMaterialLibraryPath();

	String getColorPaletteLibraryPath();

	String getScreenshotLibraryPath();

	String getThumbnailLibraryPath();

	String getLogoLibraryPath();

	String getDefaultLogoPath();

	String getDefaultWaitingIconPath();

	String getApplicationLibraryPath();

	String getInspectionLibraryPath();

	String getInspectionDirPath(String relativeDirPath);

	String getTcgLibraryPath();

	String getApplicationImagesLibraryPath();

	String getLayoutLibraryPath();

	String getCharacteristicsLibraryPath();

	String getIndicatorsLibraryPath();

	String getAssistedAnalysisLibraryPath();

	String getBartExportPath();
}
