/*
 * Loads a java.util.Properties from a classpath resource, a file or a URL, printing the source
 * first and closing each stream after reading, even when parsing fails.
 */
package com.zalraria.common.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class PropertiesUtils {

    private PropertiesUtils() {
    }

    public static Properties load(String propsName) throws Exception {
        System.out.println("Load Properties from jar : " + propsName);
        Properties props = new Properties();
        // The system class loader is used, so the resource must be on the application classpath; a
        // missing one throws FileNotFoundException instead of returning null.
        URL url = ClassLoader.getSystemResource(propsName);
        if (url == null) {
            throw new FileNotFoundException(propsName); //Properties file can't load
        }

        try (InputStream in = url.openStream()) {
            props.load(in);
        }
        return props;
    }

    public static Properties load(File propsFile) throws IOException {
        System.out.println("Load Properties from File : " + propsFile.getAbsolutePath());
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(propsFile)) {
            props.load(in);
        }

        return props;
    }

    public static Properties load(URL propsNameURL) throws Exception {
        System.out.println("Load Properties from URL : " + propsNameURL);
        // Here a null URL yields null rather than an exception, though the message above has
        // already printed it.
        if (propsNameURL == null) {
            return null;
        }
        Properties props = new Properties();
        try (InputStream in = propsNameURL.openStream()) {
            props.load(in);
        }
        return props;
    }
}
