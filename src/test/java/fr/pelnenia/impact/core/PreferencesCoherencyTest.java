/*
 * The tests point PreferencesCoherency and PaletteManager at real palette files, through dynamic
 * proxies of IAppProperties that answer only the path getters used here. The first test checks
 * that an unknown language and an unknown palette are replaced. The second test checks that a
 * palette file with a component above 255 is refused.
 */
package fr.pelnenia.impact.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import fr.m2m.resources.LangManager;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.util.palette.PaletteManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Preferences read at start are made usable before the screens bind to them. */
class PreferencesCoherencyTest {

	/**
	 * When GEK_APP_HOME is unset, the relative folder home is used, resolved against the working
	 * directory.
	 */
	private static final File HOME = new File(System.getenv().getOrDefault("GEK_APP_HOME", "home"));

	/** Settings of the program home: only the internal repository is read here. */
	private static IAppProperties homeProperties() {
		// Every method not listed returns null; a getter with a primitive return type would throw
		// NullPointerException from the proxy.
		return (IAppProperties) Proxy.newProxyInstance(IAppProperties.class.getClassLoader(), new Class<?>[] { IAppProperties.class }, (proxy, method, args) -> {
			switch (method.getName()) {
				case "getInternalRepositoryPath":
					return new File(HOME, "InternalRepository").getAbsolutePath();
				case "getLangDirPath":
					return new File(HOME, "InternalRepository/lang").getAbsolutePath();
				case "getInternalColorPaletteLibraryPath":
					return new File(HOME, "InternalRepository/palette").getAbsolutePath();
				case "getColorPaletteLibraryPath":
					return new File(HOME, "none").getAbsolutePath();
				default:
					return null;
			}
		});
	}

	@Test
	void unknownLanguageAndMissingPalettesGetTheDefaults() {
		IAppProperties properties = homeProperties();
		// The same proxy is passed as both arguments.
		PaletteManager palettes = new PaletteManager(properties, properties);
		Preferences preferences = new Preferences();
		// No language with id xx is expected to exist, so the call must fall back to en.
		preferences.setLanguageId("xx");
		ColorMap amplitude = new ColorMap();
		// An unknown key is replaced by the default amplitude palette, while min 10 and max 90 are
		// kept.
		amplitude.setKey("no such palette");
		amplitude.setMin(10);
		amplitude.setMax(90);
		preferences.setAmpColorMap(amplitude);

		PreferencesCoherency.ensurePreferencesCoherency(new LangManager(properties), palettes, preferences);

		assertEquals("en", preferences.getLanguageId());
		assertEquals(palettes.getDefaultAmpPaletteKey(), preferences.getAmpColorMap().getKey());
		// the range of the replaced colour map is kept
		assertEquals(10, preferences.getAmpColorMap().getMin());
		assertEquals(90, preferences.getAmpColorMap().getMax());
		// The depth and TOF maps are never set here, yet after the call their keys must name
		// palettes the manager knows.
		assertNotNull(palettes.getColors(preferences.getDepthColorMap().getKey()));
		assertNotNull(palettes.getColors(preferences.getTofColorMap().getKey()));
	}

	@Test
	void aPaletteFileWithAComponentAbove255IsSkipped(@TempDir File library) throws Exception {
		// The second line of bad.pal has 300, so the whole file is refused and getColors returns
		// null; good.pal has two lines and gives two colours.
		Files.writeString(new File(library, "bad.pal").toPath(), "0 0 0\n300 0 0\n");
		Files.writeString(new File(library, "good.pal").toPath(), "0 0 0\n255 255 255\n");
		IAppProperties properties = (IAppProperties) Proxy.newProxyInstance(IAppProperties.class.getClassLoader(), new Class<?>[] { IAppProperties.class },
				(proxy, method, args) -> method.getName().equals("getColorPaletteLibraryPath") ? library.getAbsolutePath() : null);

		// With null as the first argument, only the temporary library is read.
		PaletteManager palettes = new PaletteManager(null, properties);

		assertNull(palettes.getColors("bad"));
		assertEquals(2, palettes.getColors("good").length);
	}
}
