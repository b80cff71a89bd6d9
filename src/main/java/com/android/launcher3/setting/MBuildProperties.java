/*
 * Loads the system build properties file into a Properties object once per instance and answers
 * lookups by name.
 */
package com.android.launcher3.setting;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The system build properties, read from the build properties file.
 */
public class MBuildProperties {
    static File sBuildPropFile = new File("/system/build.prop");
    private final Properties properties = new Properties();

    private MBuildProperties() throws IOException {
        // The stream is closed even if loading fails; any IOException reaches newInstance's
        // caller.
        try (InputStream in = new FileInputStream(sBuildPropFile)) {
            properties.load(in);
        }
    }

    public static MBuildProperties newInstance() throws IOException {
        return new MBuildProperties();
    }

    public String getProperty(String name) {
        // Null for a name the file does not define.
        return properties.getProperty(name);
    }
}
