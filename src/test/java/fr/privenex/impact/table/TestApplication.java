package fr.privenex.impact.table;

import fr.m2m.resources.LangManager;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.gui.main.IFrameImpact;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import m2m.capture.application.IApplication;

/**
 * The application as the tested screens see it: the program home's properties and language
 * manager (texts of the bundle), and a frame that records the popups it is asked to remove. Other
 * calls answer null, false or 0.
 */
public final class TestApplication {

    /** Panels removed from the frame. */
    public static final List<Object> REMOVED = new CopyOnWriteArrayList<>();

    private static IApplication application;

    private TestApplication() {
    }

    static Object none(Method m) {
        Class<?> t = m.getReturnType();
        if (t == boolean.class) return false;
        if (t == void.class || !t.isPrimitive()) return null;
        if (t == double.class) return 0d;
        if (t == float.class) return 0f;
        if (t == long.class) return 0L;
        return 0;
    }

    public static <T> T fake(Class<T> type, java.util.function.BiFunction<Method, Object[], Object> answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(p) : "fake " + type.getSimpleName();
            }
            Object r = answer.apply(m, a);
            return r != null ? r : none(m);
        }));
    }

    /** Installs the application (once). */
    public static synchronized void install() {
        if (application != null) {
            GekkoUtil.initialize(application);
            return;
        }
        final String home = System.getenv("GEK_APP_HOME") != null ? System.getenv("GEK_APP_HOME") : "home";
        final String internal = new File(home, "InternalRepository").getAbsolutePath();
        final IAppProperties props = fake(IAppProperties.class, (m, a) -> {
            switch (m.getName()) {
            case "getInternalRepositoryPath":
            case "getInternalResourcesDirPath":
                return internal;
            case "getLangDirPath":
                return internal + "/lang";
            default:
                return null;
            }
        });
        final LangManager langManager = new LangManager(props);
        final IFrameImpact frame = fake(IFrameImpact.class, (m, a) -> {
            if (m.getName().equals("removePanel")) {
                REMOVED.add(a[0]);
                return true;
            }
            return null;
        });
        application = fake(IApplication.class, (m, a) -> {
            switch (m.getName()) {
            case "getAppProperties":
                return props;
            case "getLangManager":
                return langManager;
            case "getFrame":
                return frame;
            default:
                return null;
            }
        });
        GekkoUtil.initialize(application);
    }
}
