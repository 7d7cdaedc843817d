/*
 * Scans every .java file under src/main/java for quoted message keys and checks that each one is
 * in the message bundle and formats fully. Each key must give text that starts with its own
 * eight-character prefix and has no brace left once filled. The test also needs more than thirty
 * distinct keys, and it checks that SecurityUtils.getMessage puts its arguments into the text.
 */
package com.ibm.lwi.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Every message key that the sources name is in the bundle and formats.
 */
public class MessagesTest {

    @Test
    public void everyKeyTheCodeNamesGivesAFilledMessage() throws Exception {
        TreeSet<String> keys = new TreeSet<String>();
        // Group 1 is the key without its quotes: "ALR1", three digits, one of I, E or W, an
        // underscore and word characters, such as
        // ALR1060E_AuthEngineImpl_class_for_module_not_found.
        Pattern key = Pattern.compile("\"(ALR1\\d{3}[IEW]_\\w+)\"");
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                Matcher m = key.matcher(new String(Files.readAllBytes(file), "UTF-8"));
                while (m.find()) {
                    keys.add(m.group(1));
                }
            }
        }
        // A floor on the count, so that a pattern or path that finds almost nothing cannot let the
        // loop below pass with nothing to check.
        assertTrue(keys.size() > 30);
        for (String k : keys) {
            // Six arguments cover placeholders {0} through {5}, so a brace left in the result
            // means the message was not filled.
            String message = Msg.formatter.getString(k, "a", "b", "c", "d", "e", "f");
            // For ALR1060E_AuthEngineImpl_class_for_module_not_found the text must begin with
            // "ALR1060E".
            assertTrue(k, message.startsWith(k.substring(0, 8)));
            assertFalse(k, message.contains("{"));
        }
        assertTrue(SecurityUtils.getMessage("ALR1060E_AuthEngineImpl_class_for_module_not_found", "Authentication Module",
                "com.ibm.lwi.authfragment").contains("com.ibm.lwi.authfragment"));
    }
}
