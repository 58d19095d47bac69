/*
 * Runs Main.main end to end, once with the app directory and package as arguments and once with
 * them read from stdin, pointing output at a temp directory through the outpath system property.
 * Each test parses the resulting <package>_Eva.txt report as JSON and checks its fields. restore
 * puts stdout, stdin and the property back after each test, so a redirected stream or path cannot
 * leak into other tests.
 */
package com.company;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class MainTest {
    @TempDir
    Path out;

    /**
     * Captured when the instance is built, before any test swaps the streams, so restore has the
     * originals.
     */
    private final PrintStream stdout = System.out;
    private final InputStream stdin = System.in;

    @AfterEach
    void restore() {
        System.setOut(stdout);
        System.setIn(stdin);
        // Cleared so later tests in the same JVM do not inherit the temp output path.
        System.clearProperty("outpath");
    }

    private JsonObject report(String pkg) throws Exception {
        return JsonParser.parseString(Files.readString(out.resolve(pkg + "_Eva.txt"))).getAsJsonObject();
    }

    @Test
    void argumentsWriteTheSummaryAsJson() throws Exception {
        // The path ends in a slash so the report lands directly inside out, where report looks for
        // it.
        System.setProperty("outpath", out + "/");
        Main.main(new String[] {"src/test/resources/demo", "com.example.demo"});

        JsonObject json = report("com.example.demo");
        assertEquals("Demo & \"Co\"", json.get("Name").getAsString());
        assertEquals("com.example.demo", json.get("PackageName").getAsString());
        assertEquals("[\"android.permission.INTERNET\",\"android.permission.SEND_SMS\","
                + "\"android.permission.READ_CONTACTS\",\"android.permission.BROADCAST_SMS\","
                + "\"com.example.demo.permission.C2D_MESSAGE\"]", json.get("Permissions").toString());
        // Only categories with permissions appear here, unlike printCategories, which writes
        // [null] for empty ones.
        assertEquals("{\"MONEY\":[\"android.permission.INTERNET\",\"android.permission.SEND_SMS\",\"android.permission.BROADCAST_SMS\"],"
                + "\"PRIVACY\":[\"android.permission.INTERNET\",\"android.permission.READ_CONTACTS\"],"
                + "\"INTEGRITY\":[\"android.permission.INTERNET\"]}", json.get("RiskCategory").toString());
        assertEquals("[\"android.permission.INTERNET\",\"android.permission.SEND_SMS\","
                + "\"android.permission.READ_CONTACTS\"]", json.get("Dangerous").toString());
        // BROADCAST_SMS is the only permission counted as signature, worth 3 in the score.
        assertEquals("[\"android.permission.BROADCAST_SMS\"]", json.get("Not used by 3rd-party library").toString());
        // 5/2 + (int)(2 + 6/(1+log10 6)) = 5, then + 3*2 + 1*3
        assertEquals(14, json.get("Score").getAsInt());
        // A score of 14 is below 20, so the class is 1.
        assertEquals(1, json.get("SafeClass").getAsInt());
    }

    @Test
    void stdinFormWithoutStringsLeavesNameNull() throws Exception {
        System.setProperty("outpath", out + "/");
        // Directory and package are read as two lines, in that order.
        System.setIn(new ByteArrayInputStream("src/test/resources/nostrings\ncom.example.bare\n".getBytes()));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        Main.main(new String[0]);

        // The printed message has no space between the file name and "not found"; the run still
        // completes and writes the report.
        assertTrue(printed.toString().contains("strings.xmlnot found"));
        // With no strings file the name field is written as JSON null, not omitted.
        assertTrue(report("com.example.bare").get("Name").isJsonNull());
    }
}
