// Small working replacement for the archiver CreateArch.exe that ErrorReport runs (launched by stubs/bin/CreateArch.exe,
// which run.sh puts on the PATH). "-c -t<template> -- -src "<folder>\*" -dst "<archive>"" writes the folder's contents
// into a 7z archive (Apache Commons Compress). The templates' passwords are not known here: every archive is written
// without one. The arguments may come as one command line (as ErrorReport passes them) or already split.
package fr.m2m.capture.createarch;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

public final class CreateArch {

	private CreateArch() {
	}

	public static void main(String[] args) throws IOException {
		List<String> words = split(String.join(" ", args));
		String src = null;
		String dst = null;
		for (int i = 0; i + 1 < words.size(); i++) {
			if (words.get(i).equals("-src"))
				src = words.get(i + 1);
			else if (words.get(i).equals("-dst"))
				dst = words.get(i + 1);
		}
		if (!words.contains("-c") || src == null || dst == null) {
			System.err.println("usage: CreateArch -c -t<template> -- -src \"<folder>\\*\" -dst \"<archive>\"");
			System.exit(2);
		}
		Path folder = Paths.get(src.replaceFirst("[\\\\/]\\*$", ""));
		try (SevenZOutputFile archive = new SevenZOutputFile(new File(dst)); Stream<Path> files = Files.walk(folder)) {
			for (Path p : (Iterable<Path>) files.skip(1)::iterator) {
				archive.putArchiveEntry(archive.createArchiveEntry(p.toFile(), folder.relativize(p).toString().replace('\\', '/')));
				if (Files.isRegularFile(p))
					archive.write(p);
				archive.closeArchiveEntry();
			}
		}
	}

	/** Words of a command line; double quotes group a word with spaces. */
	private static List<String> split(String line) {
		List<String> words = new ArrayList<>();
		StringBuilder word = new StringBuilder();
		boolean quoted = false;
		boolean any = false;
		for (char c : line.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				any = true;
			} else if (c == ' ' && !quoted) {
				if (any)
					words.add(word.toString());
				word.setLength(0);
				any = false;
			} else {
				word.append(c);
				any = true;
			}
		}
		if (any)
			words.add(word.toString());
		return words;
	}
}
