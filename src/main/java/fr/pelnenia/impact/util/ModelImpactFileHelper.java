/*
 * Wraps one JAXBFileHelper in a single shared instance. load and save pass straight through to it,
 * while loadNoBinaries keeps what it reads in a map keyed by absolute file. save drops that file's
 * entry before writing, and the unload methods drop entries by file or by folder path prefix,
 * optionally only when the cached object is of a given model class. initialization should run
 * before the first getSingleton; otherwise a default instance with no adapters and no extra
 * classes is built and kept, and a later initialization replaces it together with its cache.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.AdaptatorFactory;
import fr.pelnenia.impact.core.JAXBFileHelper;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Impact;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Reads and writes the model files (applications, inspections, library items, preferences) as
 * XML. Models read without their binaries are cached by file until unloaded.
 */
public final class ModelImpactFileHelper {

	private static ModelImpactFileHelper singleton;

	private final JAXBFileHelper helper;
	/**
	 * Keys are made absolute, so a relative and an absolute path to one file share an entry. The
	 * concurrent map lets unloadRecursive walk the keys while entries are removed.
	 */
	private final Map<File, Object> cache = new ConcurrentHashMap<>();

	private ModelImpactFileHelper(AdaptatorFactory adaptatorFactory, Class<?>[] extraClasses) {
		this.helper = new JAXBFileHelper(adaptatorFactory, extraClasses);
	}

	/** Sets the adapters and extra classes of the model; must run before getSingleton. */
	public static synchronized void initialization(AdaptatorFactory adaptatorFactory, Class<?>[] extraClasses) {
		singleton = new ModelImpactFileHelper(adaptatorFactory, extraClasses);
	}

	public static synchronized ModelImpactFileHelper getSingleton() {
		if (singleton == null)
			singleton = new ModelImpactFileHelper(new AdaptatorFactory(java.util.Collections.emptyList()), new Class<?>[0]);
		return singleton;
	}

	public <T> T load(Class<T> type, File file) throws IOException {
		return helper.load(type, file, true, null);
	}

	/** Reads file; the errors of the binary side files are handed to errorHandler. */
	public <T> T load(Class<T> type, File file, Consumer<Exception> errorHandler) throws IOException {
		return helper.load(type, file, true, errorHandler);
	}

	/** Reads file without its binary side files, from the cache when read before. */
	public <T> T loadNoBinaries(Class<T> type, File file) throws IOException {
		File key = file.getAbsoluteFile();
		Object cached = cache.get(key);
		// An object of another class at the same file does not count; the file is then read again
		// and its entry replaced, e.g. an Impact cached where an Application is asked for.
		if (type.isInstance(cached))
			return type.cast(cached);
		// Errors handed to the handler are dropped here, so only what helper.load throws reaches
		// the caller.
		T result = helper.load(type, file, false, e -> { });
		// A null model is refused here, so null is never put in the cache.
		if (result == null)
			throw new IOException("No model in " + file);
		cache.put(key, result);
		return result;
	}

	public Impact loadImpactNoBinariesWithCache(File file) throws IOException {
		return loadNoBinaries(Impact.class, file);
	}

	public <T> void save(T object, Class<T> type, File file) throws IOException {
		// The entry goes before writing, so the next loadNoBinaries reads the file from disk, even
		// if the write then fails.
		cache.remove(file.getAbsoluteFile());
		helper.save(object, type, file);
	}

	/** Model version written in file. */
	public String readModelVersion(File file) throws IOException {
		return helper.load(JAXBFileHelper.ModelVersionExtractor.class, file, false, null).getModelVersion();
	}

	private void unload(File file, Class<?> type) {
		Object cached = cache.get(file.getAbsoluteFile());
		// A null type removes whatever is cached at that file; otherwise only an object of that
		// class is removed.
		if (cached != null && (type == null || type.isInstance(cached)))
			cache.remove(file.getAbsoluteFile());
	}

	private void unloadRecursive(File folder, Class<?> type) {
		String prefix = folder.getAbsolutePath();
		// The test compares the text of the absolute paths, since the keys are already absolute;
		// e.g. folder /data/app drops /data/app/x.xml.
		for (File f : cache.keySet())
			if (f.getPath().startsWith(prefix))
				unload(f, type);
	}

	public void unloadImpactFromCache(File file) {
		unload(file, Impact.class);
	}

	public void unloadImpactFromCacheRecursive(File folder) {
		unloadRecursive(folder, Impact.class);
	}

	public void unloadApplicationFromCache(File file) {
		unload(file, Application.class);
	}

	public void unloadApplicationFromCacheRecursive(File folder) {
		unloadRecursive(folder, Application.class);
	}

	public void unloadCodeurFromCache(File file) {
		// The codeur, piece and transducer unloads pass no type, so they drop any cached model at
		// that file.
		unload(file, null);
	}

	public void unloadCodeurFromCacheRecursive(File folder) {
		unloadRecursive(folder, null);
	}

	public void unloadPieceFromCache(File file) {
		unload(file, null);
	}

	public void unloadPieceFromCacheRecursive(File folder) {
		unloadRecursive(folder, null);
	}

	public void unloadTransducerFromCache(File file) {
		unload(file, null);
	}

	public void unloadTransducerFromCacheRecursive(File folder) {
		unloadRecursive(folder, null);
	}
}
