package fr.pelnenia.impact.core.utils.io;

import fr.m2m.hal.IHAL;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.io.FileUtils;

/**
 * A recorded inspection: a folder holding the model (root file), the device's data file, the
 * acquisition, platform and hardware information, the job details, the analysis and the
 * indications.
 */
public class InspectionImpactDataFile extends AImpactDataFile<InspectionImpactDataFileController> {

	/** List of the frame ids kept from the acquisition (one id a line), for a mapping or a merge. */
	public static class FramesListFile {
		private final File file;

		public FramesListFile(File file) {
			this.file = file;
		}

		/** Writes the ids, in order; a write failure is thrown as an UncheckedIOException. */
		public void buildFileFromList(Collection<Integer> frameIds) {
			List<String> lines = new ArrayList<>();
			for (int id : new TreeSet<>(frameIds))
				lines.add(Integer.toString(id));
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null)
				parent.mkdirs();
			try {
				Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
			} catch (IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
		}

		/** Adds the ids of the file to frameIds and returns it (unchanged without file). */
		public Set<Integer> buildListFromFile(Set<Integer> frameIds) {
			if (file.exists()) {
				try {
					for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
						if (!line.isBlank())
							frameIds.add(Integer.parseInt(line.trim()));
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
			return frameIds;
		}
	}

	private final IInspectionImpactDataFileOptions options;

	public InspectionImpactDataFile(File rootFolder) {
		this(rootFolder, FormatOptionsFactory.getSingleton().getDefaultInspectionImpactDataFileOptions());
	}

	public InspectionImpactDataFile(File rootFolder, IInspectionImpactDataFileOptions options) {
		super(rootFolder, InspectionImpactDataFileController.getSingleton());
		this.options = options;
	}

	/** Inspection named name in folder. */
	public InspectionImpactDataFile(String folder, String name) {
		this(new File(folder, name + InspectionImpactDataFileController.getSingleton().getDefaultExtension()));
	}

	/** Inspection named name in folder, recorded with the application origin. */
	public InspectionImpactDataFile(ApplicationImpactDataFile origin, String folder, String name) {
		this(folder, name);
	}

	@Override
	protected boolean isFolderItem() {
		return true;
	}

	@Override
	protected InspectionImpactDataFile create(File rootFolder) {
		return new InspectionImpactDataFile(rootFolder, options);
	}

	private InspectionImpactDataFileController controller() {
		return InspectionImpactDataFileController.getSingleton();
	}

	public IInspectionImpactDataFileOptions getOptions() {
		return options;
	}

	@Override
	public String getName() {
		return base().getName(getRootFolder(), options);
	}

	@Override
	public File getRootFile() {
		return controller().getRootFile(getRootFolder());
	}

	public File getDataFile() {
		return controller().getDataFile(getRootFolder());
	}

	public File getAcqInfoFile() {
		return controller().getAcqInfoFile(getRootFolder());
	}

	public File getAnalyzeFile() {
		return controller().getAnalyzeFile(getRootFolder());
	}

	public File getJobDetailsFile() {
		return controller().getJobDetailFile(getRootFolder());
	}

	public File getHardwareInfoFile() {
		return controller().getHardwareInfoFile(getRootFolder());
	}

	public File getPlateformInfoFile() {
		return controller().getPlateformInfoFile(getRootFolder());
	}

	public File getIllustrationFile() {
		return controller().getIllustrationFile(getRootFolder());
	}

	/** Merge description, present when the inspection was merged from others. */
	public File getMergeFile() {
		return new File(getRootFolder(), "merge.xml");
	}

	public boolean isInspectionMerged() {
		return getMergeFile().exists();
	}

	/** An inspection cleaned up keeps its model without its acquisition data. */
	public boolean isInspectionCleanUp() {
		return getRootFile().exists() && !getDataFile().exists();
	}

	public File getIndicationFolder() {
		return new File(getRootFolder(), "indications");
	}

	public File getCaptureIndicationFolder() {
		return new File(getRootFolder(), "captureIndications");
	}

	public File getCaptureIndicationFile() {
		return new File(getCaptureIndicationFolder(), "indications.xml");
	}

	public File getCaptureIndicationCharaFile() {
		return new File(getCaptureIndicationFolder(), "characteristics.xml");
	}

	private File dataFile(String kind, int salvoId, int gateId) {
		return new File(getRootFolder(), kind + "_" + salvoId + "_" + gateId + ".cache");
	}

	/** Horizontal echo data of a salvo's gate. */
	public File getDataHEchoFile(int salvoId, int gateId) {
		return dataFile("HEcho", salvoId, gateId);
	}

	/** Vertical echo data of a salvo's gate. */
	public File getDataVEchoFile(int salvoId, int gateId) {
		return dataFile("VEcho", salvoId, gateId);
	}

	/** Peaks of a salvo's gate. */
	public File getDataPeaksFile(int salvoId, int gateId) {
		return dataFile("Peaks", salvoId, gateId);
	}

	@Override
	public boolean isIncompatibleAnalysisVersion() {
		return base().isIncompatibleAnalysisVersion(getRootFolder());
	}

	/** File listing the frames kept from the acquisition. */
	public File getDataFramesListFile() {
		return new File(getRootFolder(), "frames.lst");
	}

	public FramesListFile getBuilderFramesListFile() {
		return new FramesListFile(getDataFramesListFile());
	}

	/** Repairs the recorded data: the device reads the data file again; the corrupted flag goes when it opens. */
	public void recover(IHAL hal) {
		try {
			hal.openDataFile(hal.getPlatform(), getDataFile(), null).close();
			clearCorruptedFlag(getRootFolder());
		} catch (IOException | InterruptedException | RuntimeException e) {
			markAsCorrupted(getDataFile());
		}
	}

	/** Removes the analysis (model and indications) and keeps the inspection. */
	public void deleteAnalysisFiles() {
		FileUtils.deleteQuietly(getAnalyzeFile());
		FileUtils.deleteQuietly(getIndicationFolder());
		FileUtils.deleteQuietly(getCaptureIndicationFolder());
	}

	/**
	 * Application folder named name (its extension given) in folder, made from this inspection's model and the binary
	 * files it names (focal laws, paths), temporary unless kept.
	 */
	public TemporaryApplicationImpactDataFile createTmpApplication(String folder, String name, boolean keepIllustration) throws IOException {
		File rootFolder = new File(folder, name);
		FileUtils.forceMkdir(rootFolder);
		TemporaryApplicationImpactDataFile app = new TemporaryApplicationImpactDataFile(rootFolder);
		if (getRootFile().exists())
			FileUtils.copyFile(getRootFile(), app.getRootFile());
		for (File binary : getRootFolder().listFiles((dir, file) -> file.startsWith("binaryFile_")))
			FileUtils.copyFileToDirectory(binary, rootFolder);
		if (keepIllustration && getIllustrationFile() != null && getIllustrationFile().exists())
			FileUtils.copyFile(getIllustrationFile(), app.getIllustrationFile());
		return app;
	}
}
