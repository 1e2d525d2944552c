/*
 * Stands in for ARouter's dex scan during tests and resets ARouter before each init. tables()
 * finds every class-path root holding the routes folder, whether a directory or a jar, and add()
 * keeps the three table kinds and turns each file name into a class name. loadRouterMap() then
 * hands the sorted names to LogisticsCenter's register one at a time. ShadowARouter.init clears
 * the static state first, then runs ARouter's own init through the reflector, so the shadow never
 * calls itself.
 */
package start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ARouter's route tables under Robolectric. ARouter finds the tables its compiler generates by scanning the APK's
 * dex files, which Robolectric has none of; its other path is the one its register plugin takes at build time:
 * LogisticsCenter.loadRouterMap() calls register(className) for each generated ARouter$$Root$$..,
 * ARouter$$Interceptors$$.. and ARouter$$Providers$$.. class. This shadow takes that path at run time, listing the
 * tables from the class path; ARouter.init then loads them as with the plugin. Named in robolectric.properties.
 * Robolectric makes a new Application for each test, while ARouter keeps its state in statics: ShadowARouter lets
 * each Application initialise it again.
 */
@Implements(LogisticsCenter.class)
public class ShadowLogisticsCenter {
    /**
     * Resource path of the routes package, with the slashes that getResources and jar entries
     * need; add() swaps them for dots to build class names.
     */
    static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected static void loadRouterMap() throws Exception {
        // The names come in a TreeSet, so tables register in name order, and a table seen in two
        // class-path roots registers only once.
        for (String name : tables()) {
            ReflectionHelpers.callStaticMethod(LogisticsCenter.class, "register", ClassParameter.from(String.class, name));
        }
    }

    /** ARouter.init on a new Application (a new test) starts from an empty table, as in a new process. */
    @Implements(ARouter.class)
    public static class ShadowARouter {
        @Implementation
        protected static void init(Application application) throws Exception {
            // The public and the internal class each keep their own hasInit flag, so both are
            // reset before the Warehouse is emptied.
            ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
            ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
            ReflectionHelpers.callStaticMethod(Class.forName("com.alibaba.android.arouter.core.Warehouse"), "clear");
            // Through @Direct this call reaches ARouter's own init instead of coming back into
            // this shadow, which would otherwise recurse; @Static marks it as a static method.
            reflector(ARouterReflector.class).init(application);
        }
    }

    @ForType(ARouter.class)
    interface ARouterReflector {
        @Static
        @Direct
        void init(Application application);
    }

    /**
     * getResources gives one URL per class-path root that has the routes folder. A file URL is a
     * compiled-classes directory and is listed; a jar URL is a dependency, and all of its entries
     * are scanned. Any other protocol adds nothing.
     */
    static TreeSet<String> tables() throws Exception {
        TreeSet<String> names = new TreeSet<>();
        Enumeration<URL> dirs = ShadowLogisticsCenter.class.getClassLoader().getResources(ROUTES);
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            if ("file".equals(url.getProtocol())) {
                // list() is null when the path is not a readable directory, and then nothing is
                // added.
                String[] files = new File(url.toURI()).list();
                if (files != null) for (String file : files) add(names, file);
            } else if ("jar".equals(url.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String entry = e.nextElement().getName();
                        // Example: the entry
                        // com/alibaba/android/arouter/routes/ARouter$$Root$$app.class passes
                        // ARouter$$Root$$app.class to add(). An entry in a deeper folder keeps its
                        // slash and fails add()'s prefix test.
                        if (entry.startsWith(ROUTES + "/")) add(names, entry.substring(ROUTES.length() + 1));
                    }
                }
            }
        }
        return names;
    }

    private static void add(TreeSet<String> names, String file) {
        if (file.endsWith(".class") && (file.startsWith("ARouter$$Root$$") || file.startsWith("ARouter$$Interceptors$$")
                || file.startsWith("ARouter$$Providers$$"))) {
            // Drops the 6 characters of .class and puts the package in front, so
            // ARouter$$Root$$app.class becomes
            // com.alibaba.android.arouter.routes.ARouter$$Root$$app.
            names.add(ROUTES.replace('/', '.') + "." + file.substring(0, file.length() - 6));
        }
    }
}
