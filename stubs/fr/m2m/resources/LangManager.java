// Stand-in for the i18n library (fr.m2m.resources): reads the translations of the program home. The languages
// offered are listed in <InternalRepository>/lang/languages.properties ("id=Display name", the first is the
// default); language <id> is the folder lang/<id>/ holding bundle.properties (UTF-8, keyed by
// IResourceBundleKey.getKey()) and flag.png.
package fr.m2m.resources;

import fr.pelnenia.impact.core.IAppProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class LangManager implements ILangManager {

	
	private final File langDir;
	private final Map<String, Bundle> bundles = new HashMap<>();
	private volatile Bundle current;
	private final IResourceBundle switcher = new IResourceBundle() {
		@Override
		public String getString(IResourceBundleKey key) {
			return current().getString(key);
		}

		@Override
		public ILocale getLocale() {
			return current().getLocale();
		}

		@Override
		public String getAbsolutePath() {
			return current().getAbsolutePath();
		}

		@Override
		public String getFlagPath() {
			return current().getFlagPath();
		}
	};

	private final String defaultLanguage;

	public LangManager(IAppProperties appProperties) {
		this.langDir = new File(appProperties.getInternalRepositoryPath(), "lang");
		String first = "en";
		File list = new File(langDir, "languages.properties");
		if (list.isFile()) {
			try (BufferedReader r = Files.newBufferedReader(list.toPath(), StandardCharsets.UTF_8)) {
				for (String line; (line = r.readLine()) != null;) {
					line = line.trim();
					if (!line.isEmpty() && !line.startsWith("#") && line.contains("=")) {
						first = line.substring(0, line.indexOf('=')).trim();
						break;
					}
				}
			} catch (IOException e) {
				System.err.println("Cannot read " + list + ": " + e.getMessage());
			}
		}
		this.defaultLanguage = first;
	}

	@Override
	public synchronized ILocale getLocale(String languageId) {
		if (languageId != null && folderOf(languageId) != null) {
			return bundle(languageId);
		}
		return bundle(defaultLanguage);
	}

	@Override
	public synchronized void setCurrentLocale(ILocale locale) {
		current = locale == null ? null : bundle(locale.getLanguageId());
	}

	@Override
	public synchronized IResourceBundle getResourceBundle(ILocale locale) {
		return locale == null ? current() : bundle(locale.getLanguageId());
	}

	@Override
	public IResourceBundle getResourceBundleSwitcher() {
		return switcher;
	}

	@Override
	public DecimalFormat createLocalizedDecimalFormat(String pattern) {
		return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(current().locale));
	}

	private Bundle current() {
		Bundle b = current;
		if (b == null) {
			synchronized (this) {
				if (current == null) {
					current = (Bundle) getLocale(defaultLanguage);
				}
				b = current;
			}
		}
		return b;
	}

	/** @return the folder of that language id (any case), or null */
	private File folderOf(String languageId) {
		File[] files = langDir.listFiles((d, n) -> n.equalsIgnoreCase(languageId) && new File(d, n).isDirectory());
		return files == null || files.length == 0 ? null : files[0];
	}

	private synchronized Bundle bundle(String languageId) {
		File folder = folderOf(languageId);
		String id = folder == null ? languageId : folder.getName();
		return bundles.computeIfAbsent(id, k -> new Bundle(k, folder == null ? new File(langDir, k) : folder));
	}

	/** The texts of one language; also stands for the language itself. */
	private final class Bundle implements IResourceBundle, ILocale {
		private final String id;
		private final File folder;
		private final Locale locale;
		private final Properties texts = new Properties();

		Bundle(String id, File folder) {
			this.id = id;
			this.folder = folder;
			this.locale = new Locale(id.toLowerCase(Locale.ROOT));
			File file = new File(folder, "bundle.properties");
			if (file.isFile()) {
				try (Reader r = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
					texts.load(r);
				} catch (IOException e) {
					System.err.println("Cannot read language file " + file + ": " + e.getMessage());
				}
			}
		}

		@Override
		public String getLanguageId() {
			return id;
		}

		@Override
		public String getString(IResourceBundleKey key) {
			if (key == null) {
				return "";
			}
			String k = key.getKey();
			if (k == null || k.isEmpty()) {
				return "";
			}
			String text = texts.getProperty(k);
			if (text == null) {
				throw new java.util.MissingResourceException("No text for " + k + " in " + id, "bundle", k);
			}
			return text;
		}

		@Override
		public ILocale getLocale() {
			return this;
		}

		@Override
		public String getAbsolutePath() {
			return folder.getAbsolutePath();
		}

		@Override
		public String getFlagPath() {
			return new File(folder, "flag.png").getAbsolutePath();
		}

		@Override
		public String toString() {
			return id;
		}
	}
}
