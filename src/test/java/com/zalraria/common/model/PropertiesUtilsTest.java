/*
 * Checks that PropertiesUtils.load reads properties from a classpath resource name, a File and a
 * URL. It throws FileNotFoundException for a classpath name that does not exist and returns null
 * for a null URL.
 */
package com.zalraria.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsFromClasspathFileAndUrl() throws Exception {
        String factory = "org.osjava.sj.MemoryContextFactory";
        // The test classpath's jndi.properties names simple-jndi's memory context factory, which
        // new InitialContext() picks up in the database tests.
        assertEquals(factory, PropertiesUtils.load("jndi.properties").getProperty("java.naming.factory.initial"));

        File file = folder.newFile("app.properties");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("name=app\n");
        }
        assertEquals("app", PropertiesUtils.load(file).getProperty("name"));
        assertEquals("app", PropertiesUtils.load(file.toURI().toURL()).getProperty("name"));
    }

    @Test(expected = FileNotFoundException.class)
    public void missingClasspathNameThrows() throws Exception {
        PropertiesUtils.load("missing.properties");
    }

    @Test
    public void nullUrlGivesNull() throws Exception {
        // The cast selects the URL overload of load.
        assertNull(PropertiesUtils.load((URL) null));
    }
}
