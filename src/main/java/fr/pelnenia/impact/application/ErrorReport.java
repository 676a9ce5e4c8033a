/*
 * Builds error-report archives from the application's configuration, logs and crash traces in two
 * stages. createPartialErrorReport gathers files into a session-named directory under the
 * error-report root while the application is still reachable.
 * createErrorReportFromPartialErrorReport later adds the log directories, derives an id from a
 * stack-trace checksum and rewrites errorReport.properties. It then runs CreateArch.exe to pack
 * the directory into a .capture_errlog file and deletes the directory. main drives the second
 * stage: it archives an existing partial directory, or, when result.exec is missing or holds a
 * nonzero code, first builds a minimal one holding only the cfg copy and the properties file.
 */
package fr.pelnenia.impact.application;

import fr.pelnenia.impact.core.AppPropertiesManager;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.zip.CRC32;

import org.apache.commons.io.FileUtils;

public class ErrorReport {
	/**
	 * Name of the partial-report directory, suffixed with the CAP_SESSION_ID environment variable,
	 * so the stage that gathers files and the stage that archives them find the same directory
	 * within one session.
	 */
	private static final String ERROR_REPORT_PARTIAL_ROOT_NAME = ("ErrorReport_partial" + System.getenv("CAP_SESSION_ID"));

	private static final File homeDir = new File(AppPropertiesManager._getImpactHomeDirPath());
	private static final File cfgDir = new File(homeDir, "cfg");
	/**
	 * Log directory taken from the GEK_LOG_HOME environment variable; result.exec is read from it,
	 * resultErrorReport.log is written to it, and both it and its parent are copied into each
	 * report.
	 */
	private static final File logDir = new File (System.getenv("GEK_LOG_HOME"));

	private static final File errorReportRootDir = new File(AppPropertiesManager._getErrorReportDirectory());
	
	public static void main(String[] args) {
		LogSettings.printLn("Impact Error Reporting");
		
		// A partial directory left by createPartialErrorReport takes priority; it is archived and
		// then removed.
		final File errorReportPartial = new File(errorReportRootDir, ErrorReport.ERROR_REPORT_PARTIAL_ROOT_NAME);
		if(errorReportPartial.exists()) {
			createErrorReportFromPartialErrorReport(errorReportPartial);
			
			// The archiving step already deletes the directory once the archiver exits, so this
			// only clears what remains if that step stopped early.
			FileUtils.deleteQuietly(errorReportPartial);
		}
		else {
			File resultFile = new File(logDir, "result.exec");
			// Stays -1 when result.exec is absent, which counts as a failure below, so a report is
			// produced; only a recorded 0 skips it.
			int errCode = -1;
			if(resultFile.exists()) {
				String content = "";
				try {
					content = new String(Files.readAllBytes(resultFile.toPath()));
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				
				errCode = Integer.parseInt(content);
			}
			if (errCode!=0) {
				File errRepDir = new File(errorReportRootDir, ErrorReport.ERROR_REPORT_PARTIAL_ROOT_NAME);
				if(errRepDir.exists()) {
					try {
						FileUtils.deleteDirectory(errRepDir);
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
				// Rebuilt from scratch so no files from an earlier run of this session are mixed
				// in.
				errRepDir.mkdir();
				
				ErrorReport er = new ErrorReport();
				final File erCfg = new File(errRepDir, cfgDir.getName());
				erCfg.mkdir();
				final File errorReportProperties = new File(erCfg, ErrorProperties.getDefaultFilename());
				try {
					FileUtils.copyDirectory(cfgDir, erCfg);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// Written after the cfg copy so it replaces any errorReport.properties copied from
				// cfgDir; this fresh instance has a new timestamp and an empty id, which the
				// archiving step then replaces with the checksum id.
				er.exportProperties(errorReportProperties);
				
				createErrorReportFromPartialErrorReport(errRepDir);
			}
		}
		
		System.out.println("----------------------");				
	}
	

	
	/**
	 * Pattern of the Date property and of default archive names: year, month, day, hour, minute
	 * and second joined by dashes.
	 */
	private static final DateFormat dfm = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private final long timeStamp;
	private final String date;
	private final String username;
	private final String id;
	
	/**
	 * Keys of errorReport.properties, stored under the enum constant names.
	 */
	private enum PropertyNames { TimeStamp, Date, Username, Id };

	/**
	 * Properties addressed through PropertyNames, so stored keys always match the enum constant
	 * names.
	 */
	private static class ErrorProperties extends Properties 
	{
		public String getProperty(PropertyNames name) {
			return getProperty(name.name());
		}
		
		public void setProperty(PropertyNames name, String value) {
			setProperty(name.name(), value);
		}
		public static String getDefaultFilename() {
			return "errorReport.properties";
		}
	}
	
	/**
	 * Fresh report: current time, no stored properties and an empty id.
	 */
	private ErrorReport() {
		this(null, null);
	}
	
	/**
	 * With an existing properties file, timestamp, date and username come from it, and a non-null
	 * errorReportId replaces the stored Id. Otherwise the fields come from the clock and the
	 * username environment variable, with a null username or id turned into an empty string.
	 */
	private ErrorReport(File errorReportProperties, String errorReportId) {
		if(errorReportProperties != null && errorReportProperties.exists()) {
			ErrorProperties props = new ErrorProperties();
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(errorReportProperties);
				props.load(fis);
			} catch (FileNotFoundException e) {
				throw new RuntimeException(e);
			} catch (IOException e) {
				throw new RuntimeException(e);
			} finally {
				if(fis!=null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			timeStamp = Long.valueOf(props.getProperty(PropertyNames.TimeStamp));
			date = props.getProperty(PropertyNames.Date);
			username = props.getProperty(PropertyNames.Username);
			if(errorReportId != null)
				id = errorReportId;
			else
				id = props.getProperty(PropertyNames.Id);
		} else {
			timeStamp = System.currentTimeMillis();
			date = dfm.format(new Date(timeStamp));
			username = System.getenv("username") == null ? "" : System.getenv("username");
			id = errorReportId == null ? "" : errorReportId;
		}
		
	}
	
	private final long getTimeStamp() { return timeStamp; }
	private final String getDate() { return date; }
	private final String getUsername() { return username; }
	private final String getId() { return id; }
	
	/**
	 * The id prefix appears only when an id exists: an empty id gives ErrorReport_ followed by the
	 * date, while id [0x00001A2B] gives [0x00001A2B]_ErrorReport_ followed by the date.
	 */
	private final String getDefaultFilename() { 
		if(getId().isEmpty())
			return "ErrorReport_" + getDate();
		else
			return getId() + "_ErrorReport_" + getDate();
		}
	
	/**
	 * Writes all four keys to the given file, replacing its contents; the loop seeds every
	 * PropertyNames key with an empty string before the real values are set.
	 */
	private void exportProperties(File errorReportProperties) {
		ErrorProperties props = new ErrorProperties();
		
		for(PropertyNames propName : PropertyNames.values()) {
			props.setProperty(propName.name(), "");
		}
		
		props.setProperty(PropertyNames.TimeStamp, ""+this.getTimeStamp());
		props.setProperty(PropertyNames.Date, this.getDate());
		props.setProperty(PropertyNames.Username, this.getUsername());
		props.setProperty(PropertyNames.Id, this.getId());
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(errorReportProperties);
			props.store(fos, "");
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			if(fos!=null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * Missing sources are skipped without error; the copy keeps the source's last-modified date.
	 */
	private static void copyFileTo(final File srcFile, final File dirDst) throws IOException {
		if(srcFile.exists())
			FileUtils.copyFileToDirectory(srcFile, dirDst, true);
	}
	
	
	/**
	 * Removes this session's partial directory; a failed delete is only printed.
	 */
	public static void deletePartialErrorReport() {
		final File errRepDir = new File(errorReportRootDir, ErrorReport.ERROR_REPORT_PARTIAL_ROOT_NAME);
		if(errRepDir.exists())
			try {
				FileUtils.deleteDirectory(errRepDir);
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	/**
	 * create a partial error report
	 * 		all files and directories which should be accessible from the fatal error callback
	 * 		ie cfg dir, Report.html, app files, preferences file, logs...
	 * 		The directory is created in the error report directory and called: ErrorReport_partial<CAP_SESSION_ID>
	 *   
	 * 
	 * This is a partial not zipped error report
	 * 
	 * @return the created error report
	 */
	public static ErrorReport createPartialErrorReport() {
		// Its empty id also names the model folder below: ErrorReport_ plus the date plus the
		// data-file extension.
		ErrorReport er = new ErrorReport();
		
		// Any IOException in the steps below ends gathering early, but the instance is still
		// returned.
		try {
			final File errRepDir = new File(errorReportRootDir, ErrorReport.ERROR_REPORT_PARTIAL_ROOT_NAME);
			if(errRepDir.exists())
				FileUtils.deleteDirectory(errRepDir);
			errRepDir.mkdir();
			
			
			// create the ${errRepDir}/cfg
			final File errCfgDir = new File(errRepDir, cfgDir.getName());
			FileUtils.copyDirectory(cfgDir, errCfgDir);
						
			
			//copy the latest Report.html to errorReport subdir
			final File reportFile = new File(errorReportRootDir, "Report.html");
			if(reportFile.exists()) {
				// The report is moved rather than copied, so the next partial report picks up only
				// a newer Report.html.
				copyFileTo(reportFile, errRepDir);
				reportFile.delete();
			}
			
			
			//save the impact model root file
			final File appDir = new File(errRepDir, er.getDefaultFilename() + ApplicationImpactDataFileController.EXTENSION);
			// The model root file is saved only when the impact node holds a value; a save failure
			// of any kind is recorded as a stack trace in failed_saving_model.log inside the model
			// folder instead of aborting the report.
			if(GekkoUtil.<ImpactApplication>getApplication().getImpactModelFacade().getImpactNode().getValue() != null) {
				final File appConfig = new File(appDir, "root.xml");

				try {
					appDir.mkdirs();
					appConfig.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					GekkoUtil.<ImpactApplication>getApplication().getImpactModelFacade().saveRootFile(appConfig);
				}catch(final Throwable t) {
					final File failedLogFile = new File(appDir, "failed_saving_model.log");
					final FileOutputStream fos = new FileOutputStream(failedLogFile);
					final PrintStream pps = new PrintStream(fos);
					t.printStackTrace(pps);
					pps.close();
					fos.close();
				}
				
				
			}
			
			
			//create an image provider manager log file
			final File errLogDir = new File(errRepDir, "log");
			errLogDir.mkdirs();
			
			// Writes the image provider manager memory summary and then its details into
			// log/imageProviderManager.log.
			final File imageProviderManagerLogFile = new File(errLogDir, "imageProviderManager.log");
			final FileOutputStream fos = new FileOutputStream(imageProviderManagerLogFile);
			final OutputStreamWriter ows = new OutputStreamWriter(fos);
			ows.write(ImageProviderManager.getLogDisplayImageProviderManagerMemory());
			ows.write(ImageProviderManager.getLogDisplayImageProviderManagerMemoryDetails());
			ows.close();
			fos.close();
			
			
			// export of the error report properties
			final File errorReportProperties = new File(errCfgDir, ErrorProperties.getDefaultFilename());
			// Written after the cfg copy, so it overrides any errorReport.properties that came
			// from cfgDir.
			er.exportProperties(errorReportProperties);
			
			
			// copy of the preferences file
			final File preferencesFile = new File(GekkoUtil.<ImpactApplication>getApplication().getAppProperties().getPreferencesFile());
			if(preferencesFile.exists())
				copyFileTo(preferencesFile, errRepDir);
			
			// copy of the license log file
			GekkoUtil.<ImpactApplication>getApplication().getLicenseManager().saveLicenseLogFile(errLogDir);
			
			// copy of the end user file
			GekkoUtil.<ImpactApplication>getApplication().getLicenseManager().saveEndUserFile(errLogDir);


			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return er;
	}

	
	/**
	 * CRC-32 of the file's bytes, read one byte at a time through a buffer.
	 */
	private static long checksumBufferedInputStream(File filename) throws IOException {
	    try (InputStream inputStream = new BufferedInputStream( new FileInputStream(filename))) {
	        int cnt;
	        CRC32 crc = new CRC32();

	        while ((cnt = inputStream.read()) != -1) {
	            crc.update(cnt);
	        }
	        return crc.getValue();
	    }
	}
	
	/**
	 * CRC-32 over the string's chars; CRC32.update(int) uses only the low 8 bits of each char.
	 */
	static long checksumBufferedInputStream(String content) throws IOException {
		try (StringReader inputStream = new StringReader(content)) {
	        int cnt;
	        CRC32 crc = new CRC32();

	        while ((cnt = inputStream.read()) != -1) {
	            crc.update(cnt);
	        }
	        return crc.getValue();
	    }
	}

	/**
	 * make a full error report archived with CreateArch.exe
	 * from partial one (i.e., call after the {@link #createPartialErrorReport()} method)
	 * 
	 * @param errRepPartDir the partial error report directory
	 * @return the error report, or null if the partial directory does not exist
	 */
	public static ErrorReport createErrorReportFromPartialErrorReport(final File errRepPartDir) {
		ErrorReport er = null;
		Process process7z;
		try {
			if(!errRepPartDir.exists())
				return null;
			
			// The parent of logDir goes to logs and logDir itself to log, where it merges with
			// files the partial stage already wrote.
			FileUtils.copyDirectory(logDir.getParentFile(), new File(errRepPartDir,"logs"));
			FileUtils.copyDirectory(logDir, new File(errRepPartDir,"log"));
			
			
			final File stackTraceFile = new File(logDir, "stackTrace.log");
			final File nativeStackTraceFile = new File(logDir, "hs_err_pid.log");
			final String errReportId;

			// Id precedence: a checksum of the Java stack trace, else a checksum of the filtered
			// native crash frames marked with a trailing N, else empty. A CRC of 0x1A2B formats as
			// [0x00001A2B], or as [0x00001A2B]N in the native case.
			if(stackTraceFile.exists()) {
				long crc = checksumBufferedInputStream(stackTraceFile);
				errReportId = String.format("[0x%08X]", crc);
			} else if(nativeStackTraceFile.exists()) {
				final String nativeStackTraceForId = generateNativeStackTraceForId(nativeStackTraceFile);
				long crc = checksumBufferedInputStream(nativeStackTraceForId);
				errReportId = String.format("[0x%08X]N", crc);
			} else {
				errReportId = "";
			}
			
			// Reads errorReport.properties from the cfg subdirectory. When it is absent
			// there, the report gets a new timestamp and date.
			er = new ErrorReport(new File(new File(errRepPartDir, cfgDir.getName()), ErrorProperties.getDefaultFilename()), errReportId);
			
			// Rewritten so the id computed here is stored next to the timestamp read back from the
			// partial stage.
			final File errorReportProperties = new File(new File(errRepPartDir, cfgDir.getName()), ErrorProperties.getDefaultFilename());
			er.exportProperties(errorReportProperties);
			
			File errorReportsDir;
			
			// if the AUTOTEST_ERRDIR option is defined, use it for the AutoTest framework
			// otherwise use the default directory for manual error report creation
			final String autotestErrorDirectory = System.getProperty("AUTOTEST_ERRDIR");
			if(autotestErrorDirectory != null && autotestErrorDirectory.length()>0)
				errorReportsDir = new File(autotestErrorDirectory);
			else
				errorReportsDir = ErrorReport.errorReportRootDir;
			
			if(!errorReportsDir.exists())
				errorReportsDir.mkdirs();
			
			
			// if the AUTOTEST_REPORTNAME option is defined, use it for the AutoTest framework
			// otherwise use the default errorReport name
			final String errRepName = System.getProperty("AUTOTEST_REPORTNAME");
			final boolean autoAutoTestMode = (errRepName != null && errRepName.length()>0);
			// In AutoTest mode the id is joined to the given name with an underscore: id
			// [0x00001A2B] and name run1 give [0x00001A2B]_run1, and an empty id leaves run1
			// alone. Otherwise the default name with its date is used.
			final String erName = autoAutoTestMode ? (errReportId + (errReportId.isEmpty() ? "" : "_") + errRepName) : er.getDefaultFilename();
			
			final File errRepZip = new File(errorReportsDir, erName + ".capture_errlog");
			
			// Removes an older archive of the same name before the archiver writes it.
			if(errRepZip.exists())
				FileUtils.deleteQuietly(errRepZip);
			
			final ProcessBuilder builder = new ProcessBuilder();
			
			final String exe = "CreateArch.exe ";
			String arg = "-c ";
			// AutoTest mode selects the -tERR_NoPwd option, manual mode selects -tERR.
			arg += (autoAutoTestMode) ? "-tERR_NoPwd" : "-tERR";
			// This string is only logged; the command below passes the same options as separate
			// arguments, so paths there need no quoting.
			arg += (" -- -src \"" + errRepPartDir.getCanonicalPath() + "\\*\" -dst") + " \"" + errRepZip.getCanonicalPath() + "\"";
			
			LogSettings.printLn(exe + arg);
			builder.command(exe.trim(), "-c", (autoAutoTestMode) ? "-tERR_NoPwd" : "-tERR", "--", "-src", errRepPartDir.getCanonicalPath() + "\\*", "-dst", errRepZip.getCanonicalPath());
			// The archiver shares this process's console streams.
			builder.inheritIO();
			process7z = builder.start();
			
			try {
				// Blocks until the archiver exits and then deletes the partial directory; an
				// interruption skips the deletion and leaves the directory in place.
				process7z.waitFor();

				
				FileUtils.deleteDirectory(errRepPartDir);
				
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			
			final File resultErrorReportFile = new File(logDir, "resultErrorReport.log");
			
			try (FileWriter fw = new FileWriter(resultErrorReportFile)) {
				// Records errorReports/ plus the archive name relative to errorReportsDir, e.g.
				// errorReports/[0x00001A2B]_run1.capture_errlog, whichever directory was actually
				// used.
				fw.write("errorReports/" + Paths.get(errorReportsDir.toURI()).relativize(Paths.get(errRepZip.toURI())));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Null when the directory was missing or when an IOException occurred before the instance
		// was built.
		return er;
	}

	
	/**
	 * Cuts a frame line just after the parenthesis that precedes Z+ or V+, dropping the offset, so
	 * m()Z+5 becomes m(); the Z form is tried first, and a match at index 0 leaves the line
	 * untouched.
	 */
	private static String removeSuffixeZV(String line) {
		int idx_z = line.indexOf(")Z+");
		if(idx_z > 0 ) {
			return line.substring(0, idx_z+1);
		}
		int idx_v = line.indexOf(")V+");
		if(idx_v > 0 ) {
			return line.substring(0, idx_v+1);
		}
		return line;
	}
	
	
	/**
	 * Builds the text whose checksum identifies a native crash. It keeps each block opened by a
	 * line starting with Native frames: or Java frames:, header included, up to the next empty
	 * line, with offsets stripped by removeSuffixeZV. Returns null for a missing file; a read
	 * error keeps what was gathered so far.
	 */
	public static String generateNativeStackTraceForId(File nativeStackTraceFile) {
		StringBuilder logWriter = new StringBuilder();
		if(!nativeStackTraceFile.exists())
			return null;
		
		boolean logOn = false;
		try (BufferedReader br = new BufferedReader( new FileReader(nativeStackTraceFile))) {
			String line = null;
			while( (line = br.readLine() ) != null ) {
				
				if(line.startsWith("Native frames:"))
					logOn = true;
				
				if(line.startsWith("Java frames:"))
					logOn = true;
				
				// Checked after the headers, so an empty line ends a block and is not itself
				// appended.
				if(line.isEmpty())
					logOn = false;
				
				if(logOn) {
					logWriter.append( removeSuffixeZV(line) );
					logWriter.append("\n");
				}
					
				
			}
		} catch (FileNotFoundException ex) {
		} catch (IOException ex) {
		}
		return logWriter.toString();
	}

}
