/*
 * Builds a fresh ApkInfo over the decoded demo app before each test, after the static tables are
 * loaded once for the class. The tests then check the text that the group, category and permission
 * writers produce, the static table dumps, library and API bookkeeping, the svm line, and how the
 * score maps to a level. Several tests clear or overwrite ApkInfo fields, which is safe only
 * because each test starts from its own instance.
 */
package apk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zalsaLin.PermGroup;
import zalsaLin.Permission;
import zalsaLin.RiskCategory;

/** The public calls that Main leaves to other callers, on the decoded demo app. */
class ApkInfoTest {
    @TempDir
    Path out;

    ApkInfo apk;

    /**
     * The three static tables are filled once, in this order, before analyse builds any ApkInfo.
     */
    @BeforeAll
    static void tables() {
        RiskCategory.categoryInitial();
        PermGroup.groupInitial();
        Permission.permInitial();
    }

    /**
     * Manifest runs before countScore on every fresh instance, so tests that clear or overwrite
     * fields cannot affect one another.
     */
    @BeforeEach
    void analyse() {
        apk = new ApkInfo(new File("src/test/resources/demo"), "com.example.demo", null);
        apk.Manifest();
        apk.countScore();
    }

    /**
     * Lets method references such as apk.groups::printGroups be passed even though they throw the
     * checked IOException, which the java.util.function types do not allow.
     */
    interface Writes {
        void to(FileWriter fw) throws IOException;
    }

    /**
     * The try-with-resources closes the writer, flushing it before the file is read back, so the
     * returned text is complete.
     */
    private String written(String file, Writes writer) throws Exception {
        Path path = out.resolve(file);
        try (FileWriter fw = new FileWriter(path.toFile())) {
            writer.to(fw);
        }
        return Files.readString(path);
    }

    @Test
    void detailWriters() throws Exception {
        String groups = written("groups.txt", apk.groups::printGroups);
        // Groups with permissions list them in brackets; a group with none prints as [null] rather
        // than [].
        assertTrue(groups.startsWith("Group Detals:\n\tMESSAGES:[android.permission.SEND_SMS, android.permission.BROADCAST_SMS]\n"));
        assertTrue(groups.contains("\tNETWORK:[android.permission.INTERNET]\n\tLOCATION:[null]\n"));

        // INTERNET is credited to MONEY, PRIVACY and INTEGRITY alike, and the empty DANGER and
        // SIGNATUER|SYSTEM rows print [null].
        assertEquals("RiskCategory Details:\n"
                + "\tMONEY:[android.permission.INTERNET, android.permission.SEND_SMS, android.permission.BROADCAST_SMS]\n"
                + "\tPRIVACY:[android.permission.INTERNET, android.permission.READ_CONTACTS]\n"
                + "\tINTEGRITY:[android.permission.INTERNET]\n"
                + "\tDANGER:[null]\n\tSIGNATUER|SYSTEM:[null]\n",
                written("categories.txt", apk.category::printCategories));

        // The app's own C2D_MESSAGE permission is in no group and in no dangerous list, so it is
        // the only entry in both lines.
        assertEquals("Permissions not in group:\n\t[com.example.demo.permission.C2D_MESSAGE]\n"
                + "Permissions not dangerous:\n\t[com.example.demo.permission.C2D_MESSAGE]\n",
                written("others.txt", apk.permission::printOthers));
    }

    @Test
    void tableDumps() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on so everything printed is in the buffer; the finally puts System.out back
        // even if a dump throws.
        System.setOut(new PrintStream(printed, true));
        try {
            PermGroup.printInfo();
            Permission.printInfo();
        } finally {
            System.setOut(stdout);
        }
        // println may end lines with \r\n, so lines are normalized before the substring checks.
        String text = printed.toString().replace("\r\n", "\n");
        // Each dump line is a name, ": ", a newline, then its value; NETWORK's value prints as
        // null in one table.
        assertTrue(text.contains("MESSAGES: \nMONEY\n"));
        assertTrue(text.contains("NETWORK: \nnull\n"));
        assertTrue(text.contains("LOCATION: \n[android.permission."));
        assertTrue(text.contains("DANGER: \n["));
        assertTrue(text.contains("android.permission.INTERNET=NETWORK"));
    }

    @Test
    void convergeInfoWritesNameAndSevenValuesAfterCategory() throws Exception {
        // The name keeps its ampersand and quotes raw, and is followed by five numbers and two
        // yes/no flags, each ending in a space.
        assertEquals("\nDemo & \"Co\" 3 1 2 0 1 no yes ", written("info.txt", apk::convergeInfo));
    }

    @Test
    void thirdPartyBookkeeping() throws Exception {
        // Both identical calls are kept, so entries per library form a list with duplicates rather
        // than a set.
        apk.addLibraryInfo("com.lib.ads", "Lads/Tracker;->send");
        apk.addLibraryInfo("com.lib.ads", "Lads/Tracker;->send");
        assertEquals(List.of("Lads/Tracker;->send", "Lads/Tracker;->send"), apk.thirdLibs.get("com.lib.ads"));

        apk.APIs.addAPI("android.permission.SEND_SMS", "SmsManager.sendTextMessage");
        // convergeAPI files each permission's APIs under its group; a permission with no recorded
        // API still appears with an empty list.
        apk.convergeAPI();
        assertEquals(Map.of("android.permission.SEND_SMS", List.of("SmsManager.sendTextMessage"),
                "android.permission.BROADCAST_SMS", List.of()), apk.apis.get("MESSAGES"));
        assertEquals(Map.of("android.permission.INTERNET", List.of()), apk.apis.get("NETWORK"));
        assertEquals(3, apk.apis.size());
    }

    @Test
    void svmLine() throws Exception {
        // The svm writer is swapped for one into svm.txt after open, and closed before reading so
        // the line is flushed.
        apk.open(out + "/");
        apk.cj.svmFormat = new FileWriter(out.resolve("svm.txt").toFile());
        apk.cj.outputsvmFormat(apk);
        apk.cj.svmFormat.close();
        // Name, score 14 and level 1, tab-separated with no trailing newline.
        assertEquals("Demo & \"Co\"\t14\t1", Files.readString(out.resolve("svm.txt")));
    }

    @Test
    void categoryWeights() {
        // The three arguments set MONEY, INTEGRITY and PRIVACY; DANGER and SIGNATUER|SYSTEM keep 2
        // and 8. The finally restores the defaults for later tests.
        RiskCategory.categoryInitial(1, 2, 3);
        try {
            assertEquals(1, RiskCategory.getCategoryValue("MONEY"));
            assertEquals(2, RiskCategory.getCategoryValue("INTEGRITY"));
            assertEquals(3, RiskCategory.getCategoryValue("PRIVACY"));
            assertEquals(2, RiskCategory.getCategoryValue("DANGER"));
            assertEquals(8, RiskCategory.getCategoryValue("SIGNATUER|SYSTEM"));
        } finally {
            RiskCategory.categoryInitial();
        }
    }

    @Test
    void clearInfoStartsTheNextPassEmpty() throws Exception {
        // All three holders are emptied, so the single CAMERA entry is the only input the next
        // pass sees.
        apk.groups.clearInfo();
        apk.permission.clearInfo();
        apk.category.clearInfo();
        apk.permission.addNumber("android.permission.CAMERA", apk.groups, apk.category);
        apk.category.SeperateDT();

        assertTrue(apk.groups.groupCover.isEmpty());
        assertTrue(apk.category.categoryCover.isEmpty());
        // CAMERA ends up in dangerous after SeperateDT, yet in no group, so it is listed under
        // "not in group" only.
        assertEquals(List.of("android.permission.CAMERA"), apk.category.dangerous);
        assertEquals("Permissions not in group:\n\t[android.permission.CAMERA]\n"
                + "Permissions not dangerous:\n\t[]\n", written("others.txt", apk.permission::printOthers));
    }

    /**
     * Clearing permissions and categoryCover leaves only the synthetic lists to score: each
     * dangerous entry is worth 2 and each signature entry 3, e.g. 8 and 1 give 16 + 3 = 19.
     */
    private int levelFor(int dangerous, int signature) {
        apk.permissions.clear();
        apk.category.categoryCover.clear();
        apk.category.dangerous = new ArrayList<>(Collections.nCopies(dangerous, "d"));
        apk.category.notUsedBy3rd = new ArrayList<>(Collections.nCopies(signature, "s"));
        apk.countScore();
        assertEquals(dangerous * 2 + signature * 3, apk.score);
        return apk.level;
    }

    @Test
    void levelBandsOfTwenty() {
        assertEquals(1, levelFor(8, 1));   // 19
        assertEquals(2, levelFor(10, 0));  // 20
        assertEquals(2, levelFor(18, 1));  // 39
        assertEquals(3, levelFor(20, 0));  // 40
        assertEquals(3, levelFor(28, 1));  // 59
        assertEquals(4, levelFor(30, 0));  // 60
        assertEquals(4, levelFor(38, 1));  // 79
        assertEquals(5, levelFor(40, 0));  // 80
    }
}
