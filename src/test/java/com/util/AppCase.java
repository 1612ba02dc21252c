package com.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

/** What the tests of the seven apps share: the apps as parameters and their classes by name. */
public abstract class AppCase {
    protected final String app;

    protected AppCase(String app) {
        this.app = app;
    }

    /**
     * The name pattern labels each run with its app.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> apps() {
        List<Object[]> apps = new ArrayList<>();
        for (String app : new String[] { "braleza", "fenbetro", "galdera", "mellarix", "pelbevik", "quanovia",
                "torrorio" }) {
            apps.add(new Object[] { app });
        }
        return apps;
    }

    /** The full name of the app's class. */
    protected String name(String simpleName) {
        // For example, braleza's FrameActivity becomes com.braleza.FrameActivity.
        return "com." + app + "." + simpleName;
    }

    protected Class<? extends Activity> activity(String simpleName) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the named class is not an Activity.
        return Class.forName(name(simpleName)).asSubclass(Activity.class);
    }
}
