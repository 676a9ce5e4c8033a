/*
 * ResourceServiceTest installs its test application before the tests and restores the previous one
 * after them, so ResourceService.getDefault() resolves keys against that bundle. The expected
 * texts are the English ones.
 */
package fr.pelnenia.impact.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.resources.ResourceServiceTest;
import fr.m2m.resources.IResourceBundleKey;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** LangUtils gives the texts of enum values through the current bundle. */
public class LangUtilsTest {

	@BeforeAll
	public static void installApplication() {
		ResourceServiceTest.installApplication();
	}

	@AfterAll
	public static void restoreApplication() {
		ResourceServiceTest.restoreApplication();
	}

	@Test
	public void translatesEnumConstants() {
		assertEquals("Scan axis", LangUtils.translate(EnumAxisName.SCAN_AXIS));
		// The axis key is looked up straight in the bundle, so this checks the same text that
		// translate gives.
		assertEquals("Index axis", ResourceService.getDefault().getBundle().getString(LangUtils.getBundleKeyAxisName(EnumAxisName.INDEX_AXIS)));
		// an enum that is itself a bundle key keeps its own key
		final IResourceBundleKey key = LocalizedResources.General.Units.LBL_MBYTE;
		// assertSame checks identity: the very key object comes back, not an equal copy.
		assertSame(key, LangUtils.getBundleKey(key));
		assertEquals("General.Units.LBL_MBYTE", LangUtils.getBundleKey(key).getKey());
	}
}
