/*
 * Registers a minimal application built from two dynamic proxies, so that the resource service
 * loads the real translation files, style sheets and icons of the program home. It then checks
 * lookups by key, that every declared key class resolves, the report fallbacks for absent fields,
 * and the sizing of icons with a gap. The proxy is installed once for the whole class, and the
 * application registered before it, if there was one, is put back afterwards.
 */
package fr.pelnenia.impact.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LangManager;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringFormattedConstantArg;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.presenter.controle.rapport.ImpactRapportTextResourceProvider;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import m2m.capture.application.IApplication;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The translations, style sheets and icons of the program home, read as the screens read them. */
public class ResourceServiceTest {

	/**
	 * Registers an application that answers only what the resource classes ask of it: the
	 * properties (internal repository of the program home) and the language manager reading them.
	 */
	private static IApplication previous;

	@BeforeAll
	public static void installApplication() {
		// GekkoUtil.getApplication throws IllegalStateException when no application is registered.
		// In that case previous stays null and nothing is restored after the tests.
		try {
			previous = GekkoUtil.getApplication();
		} catch (IllegalStateException none) {
			previous = null;
		}
		// The home folder comes from the GEK_APP_HOME environment variable, or else is a folder
		// named "home" resolved against the working directory.
		final String home = System.getenv("GEK_APP_HOME") != null ? System.getenv("GEK_APP_HOME") : "home";
		final String internal = new File(home, "InternalRepository").getAbsolutePath();
		// The proxy answers only the two path methods. Any other call throws
		// UnsupportedOperationException carrying the method name, so a resource class that asks
		// for more fails with the name of what it asked.
		final IAppProperties props = (IAppProperties) Proxy.newProxyInstance(IAppProperties.class.getClassLoader(),
				new Class<?>[] { IAppProperties.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getInternalRepositoryPath":
						return internal;
					case "getLangDirPath":
						return internal + "/lang";
					default:
						throw new UnsupportedOperationException(m.getName());
					}
				});
		final LangManager langManager = new LangManager(props);
		// The language manager is built from the proxied properties before the application proxy
		// is registered, so both answers point at the same internal repository.
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(IApplication.class.getClassLoader(),
				new Class<?>[] { IApplication.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getAppProperties":
						return props;
					case "getLangManager":
						return langManager;
					default:
						throw new UnsupportedOperationException(m.getName());
					}
				}));
	}

	@AfterAll
	public static void restoreApplication() {
		// If no application was registered before, the proxy stays registered after this class has
		// run.
		if (previous != null) {
			GekkoUtil.initialize(previous);
		}
	}

	@Test
	public void keyResolvesToItsEnglishText() {
		assertEquals("Login", new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Home.Login.LBL_LOGIN).getValue());
		assertEquals("Ok", ResourceService.getDefault().getCurrentBundleKeyValue(LocalizedResources.General.PopUp.Generic.LBL_OK));
		// The constant argument "97.5" is placed into the coverage-rate pattern, giving "Coverage
		// rate: 97.5".
		assertEquals("Coverage rate: 97.5", new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Inspection.End.COVERAGE_RATE, new Object[] { "97.5" }).getValue());
		// report labels read through the same bundle
		assertEquals("Geometry", ImpactRapportTextResourceProvider.getSpecimenGeometrieLabel());
		assertEquals("Remarks", ImpactRapportTextResourceProvider.getCategoryName(RapportItemCategory.REMARKS, false));
	}

	/** Every text asked for by key: the key tree, the report titles, the names of the job fields. */
	@Test
	public void everyKeyTheProgramAsksForHasAText() {
		final IResourceBundle bundle = ResourceService.getDefault().getBundle();
		// Walks the nested key classes breadth-first: each class's own nested classes are appended
		// while the list is being walked. The index loop visits them, where a for-each over the
		// same list would throw ConcurrentModificationException.
		final List<Class<?>> keyClasses = new ArrayList<>(Arrays.asList(LocalizedResources.class.getDeclaredClasses()));
		for (int i = 0; i < keyClasses.size(); i++) {
			final Class<?> keyClass = keyClasses.get(i);
			keyClasses.addAll(Arrays.asList(keyClass.getDeclaredClasses()));
			// Every constant of every nested enum is cast to IResourceBundleKey and asked of the
			// bundle. Nothing is asserted, so a key fails this test only by an exception,
			// including a ClassCastException for an enum that is not a key.
			if (keyClass.isEnum())
				for (Object key : keyClass.getEnumConstants())
					bundle.getString((IResourceBundleKey) key);
		}
		// Report category names are asked for with both flag values, and each job field type is
		// translated.
		for (RapportItemCategory category : RapportItemCategory.values()) {
			ImpactRapportTextResourceProvider.getCategoryName(category, true);
			ImpactRapportTextResourceProvider.getCategoryName(category, false);
		}
		for (EnumJobFieldType type : EnumJobFieldType.values())
			LangUtils.translate(type);
	}

	@Test
	public void keyMissingFromBundleTakesTheReportFallbacks() {
		// Field index 99 has no key in the bundle: its name comes back null and its default value
		// comes back as the fixed fallback text.
		assertNull(ImpactRapportTextResourceProvider.getCategoryFieldName(RapportItemCategory.REMARKS, 99));
		assertEquals("No specified default value",
				ImpactRapportTextResourceProvider.getCategoryFieldDefaultValue(RapportItemCategory.REMARKS, 99));
	}

	@Test
	public void styleSheetsAndIconsAreFoundByName() {
		assertTrue(ResourceService.getDefault().getGUIResourceAsString("css/styleImpact.css").contains("body"));
		assertTrue(ResourceService.getDefault().getGUIResourceAsString("css/rapportImpact.css").contains("table"));
		// A gap of 4 widens the 16-pixel save icon to 16 + 4 = 20 pixels, while its height stays
		// 16.
		final Icon icon = ResourceService.getDefault().getIconFor("save.png", 4);
		assertEquals(16 + 4, icon.getIconWidth());
		assertEquals(16, icon.getIconHeight());
	}

	@Test
	public void anIconKeepsItsGapWhenAskedAgainWithoutOne() {
		// Asking for the same image again without a gap must leave the icon returned first at its
		// 20-pixel width.
		final Icon icon = ResourceService.getDefault().getIconFor("open.png", 4);
		ResourceService.getDefault().getIconFor("open.png");
		assertEquals(16 + 4, icon.getIconWidth());
	}
}
