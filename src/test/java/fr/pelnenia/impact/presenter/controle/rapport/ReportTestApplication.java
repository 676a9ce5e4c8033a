package fr.pelnenia.impact.presenter.controle.rapport;

import fr.m2m.resources.LangManager;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import m2m.capture.application.IApplication;

import java.io.File;
import java.lang.reflect.Proxy;

/**
 * Registers an application answering only what the report and acquisition screens ask: the properties
 * (program home, fonts folder), the language manager reading them, and a main window that ignores popups.
 */
public final class ReportTestApplication {

	private ReportTestApplication() {
	}

	public static void install(final File fontDir) {
		final String home = System.getenv("GEK_APP_HOME") != null ? System.getenv("GEK_APP_HOME") : "home";
		final String internal = new File(home, "InternalRepository").getAbsolutePath();
		final IAppProperties props = (IAppProperties) Proxy.newProxyInstance(IAppProperties.class.getClassLoader(),
				new Class<?>[] { IAppProperties.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getInternalRepositoryPath":
						return internal;
					case "getLangDirPath":
						return internal + "/lang";
					case "getFontDirPath":
						return fontDir.getAbsolutePath();
					default:
						throw new UnsupportedOperationException(m.getName());
					}
				});
		final IFrameImpact frame = (IFrameImpact) Proxy.newProxyInstance(IFrameImpact.class.getClassLoader(),
				new Class<?>[] { IFrameImpact.class }, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null);
		final LangManager langManager = new LangManager(props);
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(IApplication.class.getClassLoader(),
				new Class<?>[] { IApplication.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getAppProperties":
						return props;
					case "getLangManager":
						return langManager;
					case "getFrame":
						return frame;
					default:
						throw new UnsupportedOperationException(m.getName());
					}
				}));
	}
}
