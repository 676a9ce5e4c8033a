package fr.pelnenia.impact.application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a main class of the test class path in a new JVM with the start environment the launch
 * script gives the program (GEK_APP_HOME, GEK_LOG_HOME, GEK_CAPTURE_REPOSITORY_EXTERNAL, the
 * program's log manager, the class path and the archiver stand-in stubs/bin on the PATH for the
 * programs it runs), which a running JVM cannot change for itself.
 */
public final class ChildJvm {

	/** Exit status and output of a run. */
	public static final class Result {
		public final int status;
		public final String output;

		Result(int status, String output) {
			this.status = status;
			this.output = output;
		}

		/** Value printed by the probe as "key=value". */
		String get(String key) {
			for (String line : output.split("\\R"))
				if (line.startsWith(key + "="))
					return line.substring(key.length() + 1);
			return null;
		}
	}

	private ChildJvm() {
	}

	static Result run(Class<?> main, Path userFolder, String... args) throws Exception {
		return run(main, userFolder, true, args);
	}

	/** headless false: the child uses the display of the test run (for the main window). */
	public static Result run(Class<?> main, Path userFolder, boolean headless, String... args) throws Exception {
		return run(main, Path.of(System.getenv().getOrDefault("GEK_APP_HOME", new File("home").getAbsolutePath())), userFolder, headless, args);
	}

	/** home: the program home the child is given (GEK_APP_HOME). */
	public static Result run(Class<?> main, Path home, Path userFolder, boolean headless, String... args) throws Exception {
		List<String> command = new ArrayList<>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("-Djava.awt.headless=" + headless);
		command.add("-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager");
		command.add("--add-exports=java.desktop/sun.awt.image=ALL-UNNAMED");
		command.add("--add-exports=java.base/sun.security.action=ALL-UNNAMED");
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(main.getName());
		for (String a : args)
			command.add(a);
		ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true);
		pb.environment().put("GEK_APP_HOME", home.toString());
		pb.environment().put("GEK_LOG_HOME", userFolder.resolve("log").toString());
		pb.environment().put("GEK_CAPTURE_REPOSITORY_EXTERNAL", userFolder.resolve("repository").toString());
		pb.environment().put("CLASSPATH", System.getProperty("java.class.path"));
		pb.environment().put("PATH", new File("stubs/bin").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
		Path out = userFolder.resolve("child.out");
		pb.redirectOutput(out.toFile());
		Process p = pb.start();
		if (!p.waitFor(120, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new AssertionError("child JVM did not end: " + Files.readString(out, StandardCharsets.UTF_8));
		}
		return new Result(p.exitValue(), Files.readString(out, StandardCharsets.UTF_8));
	}
}
