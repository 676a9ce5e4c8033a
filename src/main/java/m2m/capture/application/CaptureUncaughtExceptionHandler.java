/*
 * Handles uncaught exceptions by logging them, saving diagnostic files, and then either showing an
 * error panel in the main frame or quitting the application. The first exception accepted fixes
 * errorThread and exception. Later calls from another thread, or with another exception instance,
 * are only logged. A call made off the Swing event thread logs the trace and replays itself on
 * that thread, so the stopping, saving and reporting steps run only there. The kind of quit comes
 * from the first HALException or ReportAndShutdownException found in the cause chain. The static
 * stack-trace helpers can also write filtered traces that leave out frames from excluded package
 * prefixes.
 */
package m2m.capture.application;

import fr.pelnenia.impact.application.ErrorReport;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.ReportAndShutdownException;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.effect.ComponentWithEffect;
import fr.pelnenia.impact.gui.tools.ErrorDisplayMessagePopup;
import fr.pelnenia.impact.gui.tools.ErrorDisplayMessageShutdownPopup;
import fr.m2m.hal.exceptions.HALException;
import fr.m2m.resources.ImpactProperties;
import m2m.capture.application.IApplication.EnumQuitType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

public class CaptureUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final IApplication application;
	/**
	 * Counts every call, including each replay on the event thread. One background error therefore
	 * uses two counts (the first call and its replay).
	 */
	private int uncaughtProcessCycleCount = 0;
	private ErrorDisplayMessagePopup errorDisplayMessagePopup;
	/**
	 * Set once and never cleared, so after the first error only its own replay with the same
	 * thread and exception gets past the guard.
	 */
	private Thread errorThread = null;
	private Throwable exception = null;
	/**
	 * Set when the background call has already logged the trace, so the replay on the event thread
	 * does not log it a second time.
	 */
	private boolean errorLogged = false;

	public CaptureUncaughtExceptionHandler(final IApplication application) {
		this.application = application;
	}

	/**
	 * Only asks the JVM to collect garbage and run finalizers; the JVM is free to ignore the
	 * request. Used before retrying after an OutOfMemoryError.
	 */
	private static void freeMemory() {
		System.gc();
		System.runFinalization();
		System.gc();
	}
	
	/**
	 * Writes platform, mux, emulation flag and serial number as properties to HALPlatformId.log.
	 * Any failure, including one from the HAL calls, is logged and swallowed so error handling can
	 * go on.
	 */
	private void savePlatformInfo()
	{
		try
		{
			// If GEK_LOG_HOME is unset, the null parent makes the path relative to the working
			// directory. The same applies to the stack-trace files further down.
			File logPlatformIdentification = new File(System.getenv("GEK_LOG_HOME"),"HALPlatformId.log");
			ImpactProperties platformIdentification = new ImpactProperties();
			platformIdentification.put("Platform", application.getHAL().getPlatform().toString());
			platformIdentification.put("MuxUS", application.getHAL().getMuxUS().toString());
			platformIdentification.put("Emulation", ""+application.getHAL().getPlatform().isEmu());
			platformIdentification.put("SN", application.getHAL().getPlatformSN());
			platformIdentification.save(logPlatformIdentification);
		}
		catch(Throwable e)
		{
			LogSettings.printLn("Fail to save plateform identification <"+e.getMessage()+">");
			e.printStackTrace();
		}
	}

	/**
	 * Being synchronized makes the guard check and the assignment of errorThread and exception a
	 * single step when several threads fail at once.
	 */
	@Override
	public synchronized void uncaughtException(final Thread t,final Throwable e) {
		++uncaughtProcessCycleCount;
		// On the sixth call the handler stops trying to report and quits with RESTART_FAILURE.
		if (uncaughtProcessCycleCount > 5) {
			System.err.println("\n---------------------------------------------------------\n"
					+ "FAIL to generate error report... Stop Capture Now!\n"
					+ "---------------------------------------------------------\n");
			application.quit(EnumQuitType.RESTART_FAILURE);
			return;
		}

		// Identity comparison: a new exception from the same thread is also ignored once a first
		// error has been recorded.
		if (errorThread != null && (errorThread != t || e != exception)) {
			LogSettings
					.printLn("Error ignored due to previous error: thread <"
							+ t.getName() + ">: " + e.getMessage());
			return;
		}
		
		errorThread = t;
		exception = e;
		
		if (!SwingUtilities.isEventDispatchThread()) {
			LogSettings.printLn("An error occured during execution of thread <"
					+ t.getName()
					+ ">; The following exception will be process later by AWT:\n"
					+ generateStackTrace(e));
			
			errorLogged = true;
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					// The replay passes the guard because it carries the same thread and exception
					// that were just stored.
					uncaughtException(t, e);
				}
			});
			
			return;
		}
		
		if (!errorLogged) {
			LogSettings.printLn("An error occured during execution of thread <"
					+ t.getName()
					+ ">; The following exception will be process:\n"
					+ generateStackTrace(e));
		}
		
		savePlatformInfo();

		
		try{
			// Acquisition is stopped before the reports are written; any failure here is
			// swallowed.
			application.getControleAcquisition().stop();
		}catch(Throwable e1){}
		
		if (e instanceof OutOfMemoryError) {
			freeMemory();

			final String stackTrace = generateStackTrace(e);
			System.err.println(stackTrace);
			try {
				ErrorReport.createPartialErrorReport();
			} catch (final Throwable e1) {
			}
			application.quit(EnumQuitType.RESTART_FAILURE);
		}
		
		// The recovery save runs only when error.autoclose is "false" (case-insensitive), which is
		// also the default; any other value skips it.
		if(System.getProperty("error.autoclose", "false").equalsIgnoreCase("false"))
		{
			try {
				application.saveRecoveryApplication();
			} catch (final Throwable e1) {
			}
		}

		try {
			logStackTrace(e);
		} catch (Throwable t1) {
			LogSettings.printLn("Fail to stack trace:");
			t1.printStackTrace();
		}
		exportCurrentSettings();
		createPartialErrorReport();

		//If error autoclose, we quit
		if(System.getProperty("error.autoclose", "false").equalsIgnoreCase("true"))
		{
			// Quits only when the property equals "true" ignoring case, so a value such as "yes"
			// neither saves recovery nor quits here.
			application.quit(EnumQuitType.RESTART_FAILURE);
		}	
	
		EnumQuitType enumQuitType = EnumQuitType.RESTART_FAILURE;
		Throwable tmp = e;
		// Walks getCause() until it reaches a HALException or a ReportAndShutdownException, or
		// runs out of causes. With no such cause the quit type stays RESTART_FAILURE.
		while ((null != tmp) && (!(tmp instanceof HALException))&&(!(tmp instanceof ReportAndShutdownException))) {
			tmp = tmp.getCause();
		}
		if (null != tmp) {
			// A ReportAndShutdownException shuts down at once, without showing any panel.
			if(tmp instanceof ReportAndShutdownException)
			{
				application.quit(EnumQuitType.SHUTDOWN);
				return;
			}
			// None and SwRestart give RESTART_FAILURE, HwRestart gives REBOOT, and HwShutdown
			// gives SHUTDOWN.
			switch (((HALException) tmp).getRecoveryAction()) {
			case None:
			case SwRestart:
				enumQuitType = EnumQuitType.RESTART_FAILURE;
				break;
			case HwRestart:
				enumQuitType = EnumQuitType.REBOOT;
				break;
			case HwShutdown:
				enumQuitType = EnumQuitType.SHUTDOWN;
				break;
			default:
				// An unrecognized action keeps the default RESTART_FAILURE.
				System.err.println("Unknown HALException Recovery action <"
						+ ((HALException) tmp).getRecoveryAction() + ">!");
				break;
			}
		}


		try {
			if (application.getFrame().isVisible()) {

				// Removes the panel left by an earlier pass so only one error panel is shown at a
				// time.
				if (errorDisplayMessagePopup != null) {
					application.getFrame().removeErrorPanel(
							errorDisplayMessagePopup);
					errorDisplayMessagePopup = null;
				}
				switch (enumQuitType) {
				case SHUTDOWN:
					// Shutdown uses a shared singleton panel, which is not stored in
					// errorDisplayMessagePopup and so is not removed on a later pass.
					application.getFrame().putErrorPanel(
							ErrorDisplayMessageShutdownPopup.getSingleton());
					break;
				default:
					application.getFrame()
							.putErrorPanel(
									(errorDisplayMessagePopup = new ErrorDisplayMessagePopup(
											enumQuitType)));
					break;
				}
				ComponentWithEffect.setMouseEventErrorMode(true);
			} else {
				// Without a visible frame no panel can be shown, so the application quits with the
				// chosen type.
				LogSettings.printLn("Error during display of error popup");
				application.quit(enumQuitType);
			}
		} catch (final Throwable ex) {
			LogSettings.printLn("Error during display of error popup");
			// Any failure while showing the panel also ends in a quit with the chosen type.
			application.quit(enumQuitType);
		}
	}

	/**
	 * Creates stackTrace.log (filtered) and stackTraceFull.log if they are missing. A failure to
	 * create either one is only reported, and writing is still attempted.
	 */
	private static void logStackTrace(Throwable e) {
		File logSTFilteredFile = new File(System.getenv("GEK_LOG_HOME"),"stackTrace.log");
		if(!logSTFilteredFile.exists()) {
			try {
				logSTFilteredFile.createNewFile();
			} catch (IOException e1) {
				System.err.println("Fail to create log filtered file for stack trace : "+e1.getMessage());
			}
		}
		
		File logSTFile = new File(System.getenv("GEK_LOG_HOME"),"stackTraceFull.log");
		if(!logSTFile.exists()) {
			try {
				logSTFile.createNewFile();
			} catch (IOException e1) {
				System.err.println("Fail to create log file for stack trace : "+e1.getMessage());
			}
		}
		
		logStackTrace(e, logSTFile, logSTFilteredFile );
	
	}
	
	/**
	 * Tries up to three times: retryCount goes 2→1, 1→0 and 0→-1. Only an OutOfMemoryError causes
	 * a retry, after freeMemory. Write errors are logged and end the loop. FileWriter replaces the
	 * previous contents of each file.
	 */
	private static void logStackTrace(final Throwable e,File logFull,File logFiltered) {
		int retryCount = 2;
		while (retryCount >= 0) {
			retryCount--;
			try {
				String stackTraceFull = generateStackTraceFull(e);
				Set<String> packageExcluded = getDefaultExcludedPackages();
				String stackTraceFiltered = generateStackTraceFull(e,packageExcluded);				
				try(FileWriter fw = new FileWriter(logFull))
				{
					fw.write(stackTraceFull);
				}
				catch(IOException e1)
				{
					System.err.println("Fail to log stacktrace + "+e1.getMessage());
				}
				
				try(FileWriter fw = new FileWriter(logFiltered))
				{
					fw.write(stackTraceFiltered);
				}
				catch(IOException e1)
				{
					System.err.println("Fail to log filtered stacktrace + "+e1.getMessage());
				}
				
				break;
			} catch (OutOfMemoryError ex) {
				freeMemory();
			}
		}
	}
	
	
	
	/**
	 * Returns a new set on each call, so callers may change it. The entries are prefixes, not
	 * exact package names.
	 */
	public static Set<String> getDefaultExcludedPackages(){
		Set<String> packageExcluded = new HashSet<>();
		packageExcluded.add("org.bushe.swing");
		packageExcluded.add("javax.swing");
		packageExcluded.add("java.awt");
		packageExcluded.add("java.security");
		packageExcluded.add("sun.");
		packageExcluded.add("java.util");
		packageExcluded.add("java.lang.reflect");
		packageExcluded.add("test.fonctionnel.exception");
		return packageExcluded;
	}

	/**
	 * Exports HAL settings and all acquisition buffers to the HAL folder under the log directory.
	 * It tries up to three times on OutOfMemoryError, and any other error stops it after one
	 * message.
	 */
	private void exportCurrentSettings() {
		int retryCount = 2;
		while (retryCount >= 0) {
			retryCount--;
			try {
				application
						.getHAL()
						.exportCurrentSettings(
								GekkoUtil.getApplication().getAppProperties()
										.getLogDirPath() + "/HAL/");
				application.getHAL().getAcquisitionEngine()
						.exportAllBuffers(new File(GekkoUtil.getApplication().getAppProperties().getLogDirPath() + "/HAL/"));
				break;
			} catch (OutOfMemoryError ex) {
				freeMemory();
			} catch (final Throwable ex) {
				System.err.println("Error during settings export");
				break;
			}
		}
	}

	/**
	 * Uses the same three-attempt retry on OutOfMemoryError; any other failure stops after one
	 * message.
	 */
	private void createPartialErrorReport() {
		int retryCount = 2;
		while (retryCount >= 0) {
			try {
				retryCount--;
				ErrorReport.createPartialErrorReport();
				break;
			} catch (OutOfMemoryError ex) {
				freeMemory();
			} catch (final Throwable ex) {
				System.err
						.println("Error during creation of partial error report");
				break;
			}
		}
	}

	/**
	 * Returns an empty string if printing the trace itself fails, so the log messages still build.
	 */
	private static String generateStackTrace(final Throwable e) {
		try {
			final StringWriter writer = new StringWriter();
			final PrintWriter pw = new PrintWriter(writer);
			e.printStackTrace(pw);
			pw.close();

			return writer.toString();
		} catch (final Throwable t) {
			t.printStackTrace();
			return "";
		}
	}
	
	/**
	 * With an empty exclusion set, every frame is kept.
	 */
	public static String generateStackTraceFull(Throwable th)
	{
		return generateStackTraceFull(th, new HashSet<String>());
	}
		
	/**
	 * Matches as a case-insensitive prefix. For example, "java.util" excludes
	 * "java.util.concurrent", and "sun." excludes "sun.reflect".
	 */
	private static boolean packageIncluded(Set<String> packages,String packageName)
	{
		String pname = packageName.toLowerCase();
		for(String item : packages)
		{
			if(pname.startsWith(item.toLowerCase())) return true;
		}
		return false;
	}
	
	/**
	 * Each throwable gets a "Class: message" header followed by "    at" lines, and each cause is
	 * preceded by "Caused By:". A throwable with no stack frames is left out entirely, header
	 * included, but the walk still goes on to its cause.
	 */
	public static String generateStackTraceFull(Throwable th,Set<String> packageExcluded)
	{
		StringBuilder logWriter = new StringBuilder();

		if (null != th) {
			StackTraceElement[] traces = th.getStackTrace();
			if ((null != traces) && (traces.length>0)) {
				logWriter.append(th.getClass() + ": " + th.getMessage());
				logWriter.append(System.lineSeparator());
				for (StackTraceElement trace : traces) {
					int i = trace.getClassName().lastIndexOf(".");
					String packageName = "";
					// A class name without a dot gets the package "", which no non-empty prefix
					// matches, so the frame is kept.
					if(i>=0)
					{
						packageName = trace.getClassName().substring(0,i);
					}
					
					if(!packageIncluded(packageExcluded, packageName))
					{
					logWriter.append("    at " + trace.getClassName() + '.'
							+ trace.getMethodName() + '(' + trace.getFileName()
							+ ':' + trace.getLineNumber() + ')');
					logWriter.append(System.lineSeparator());
					}
				}
			}
			Throwable cause = th.getCause();
			while (null != cause) {
				StackTraceElement[] causeTraces = cause.getStackTrace();
				if ((null != causeTraces) && (causeTraces.length>0)) {
					logWriter.append("Caused By:");
					logWriter.append(System.lineSeparator());
					logWriter.append(cause.getClass() + ": "
							+ cause.getMessage());
					logWriter.append(System.lineSeparator());
					for (StackTraceElement causeTrace : causeTraces) {
						int idx = causeTrace.getClassName().lastIndexOf(".");
						// For cause frames, a class without a dot is kept directly, before any
						// prefix check.
						if(idx==-1||!packageIncluded(packageExcluded,causeTrace.getClassName().substring(0, idx)))
						{
						logWriter.append("    at " + causeTrace.getClassName()
								+ '.' + causeTrace.getMethodName() + '('
								+ causeTrace.getFileName() + ':'
								+ causeTrace.getLineNumber() + ')');
						logWriter.append(System.lineSeparator());
						}
					}
				}
				cause = cause.getCause();
			}
		}
		return logWriter.toString();
	}
}
