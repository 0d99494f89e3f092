/*
 * Tests ConverterClass.check against a temporary install folder, whose path reaches the class
 * through the system property updater.root_dir set before each test. Every logged message lands in
 * one list, so tests assert the exact messages and their order. The scenarios cover a waiting new
 * jar of another size, one of the same size, no new jar at all, the OK button's exit status, and
 * the fixed answers of the remaining interface methods.
 */
package converters.converter_1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import updater.UpdaterInterface;

/**
 * Runs headless, so the restart dialog fails at once instead of waiting for a click. The code
 * joins paths with a backslash: here the files are named "<root_dir>\name".
 */
public class ConverterClassTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    final List<String> log = new ArrayList<>();

    /**
     * UpdaterInterface has the single method logToFile, so this method reference appends each
     * message to log in call order.
     */
    final UpdaterInterface uif = log::add;

    String root_dir;

    @Before
    public void setRootDir() {
        root_dir = new File(tmp.getRoot(), "app").getPath();
        // Each test builds its ConverterClass after this runs, so the class sees this test's fresh
        // folder.
        System.setProperty("updater.root_dir", root_dir);
    }

    File file(String name) {
        // For example, a root of /t/app and the name check.jar give the path string
        // /t/app\check.jar.
        return new File(root_dir + "\\" + name);
    }

    void write(String name, String text) throws Exception {
        Files.writeString(file(name).toPath(), text);
    }

    @Test
    public void newJarOfOtherSizeIsInstalledAndLaxPathSwitched() throws Exception {
        // The contents are 7 and 3 bytes, so the sizes differ and the new jar is expected to be
        // installed.
        write("check2.jar_new", "new jar");
        write("check2.jar", "old");
        write("check.jar", "check");
        // check.jar comes first in the class path, and the test expects check2.jar to take its
        // place while the rest of the line and the main class stay as they were.
        write("wow.lax", "lax.class.path=check.jar;lax.jar\nlax.main.class=Main\n");

        // check returns false in every scenario here, whatever it changes on disk.
        assertFalse(new ConverterClass().check(uif));

        assertFalse(file("check2.jar_new").exists());
        assertEquals("new jar", Files.readString(file("check2.jar").toPath()));
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(file("wow.lax"))) {
            p.load(in);
        }
        assertEquals("check2.jar;lax.jar", p.getProperty("lax.class.path"));
        assertEquals("Main", p.getProperty("lax.main.class"));
        assertEquals("[CONVERTER 1] [runConversion] success!", log.get(0));
        // No config.lax is ever written, and the test expects an error about it to be logged while
        // check still returns false. The actual message is passed as the assertion text so that a
        // failure shows it.
        assertTrue(log.get(1), log.get(1).startsWith(
                "ERROR [CONVERTER 1] [runConversion] filePath=" + root_dir + "\\config.lax  Exception="));
        // the headless dialog fails: logged, not thrown
        assertEquals("ERROR Converter_1: An error has occured for set check2.jar as start-file", log.get(2));
    }

    @Test
    public void newJarOfSameSizeChangesNothing() throws Exception {
        // Both contents are 3 bytes, so the sizes match and nothing should be installed or logged.
        write("check2.jar_new", "new");
        write("check2.jar", "old");
        write("check.jar", "check");

        assertFalse(new ConverterClass().check(uif));

        assertTrue(file("check2.jar_new").exists());
        assertEquals("old", Files.readString(file("check2.jar").toPath()));
        assertTrue(file("check.jar").exists());
        assertTrue(log.isEmpty());
    }

    @Test
    public void oldCheckJarIsDeletedWhenNoNewJarWaits() throws Exception {
        write("check.jar", "check");

        assertFalse(new ConverterClass().check(uif));

        assertFalse(file("check.jar").exists());
        // Deleting the old check.jar logs nothing.
        assertTrue(log.isEmpty());
    }

    @Test
    public void okExitsWithZeroAlsoWhenPressedByKeyboard() throws Exception {
        write("check2.jar_new", "new jar");
        ConverterClass cc = new ConverterClass();
        // check runs first, with only the new jar present, and the button is clicked afterwards.
        cc.check(uif);
        System.setSecurityManager(new SecurityManager() {
            // This allows every permission, which also allows the reset to null in the finally
            // block.
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                // This turns System.exit into a catchable exception that carries the status.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // fires OK's action as the space key does, with no mouse event
            cc.ready_btn.doClick();
            fail("OK did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Without this reset, later tests in the same JVM would still have their exits
            // blocked.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void otherUpdaterCallsAnswerAsWritten() throws Exception {
        ConverterClass cc = new ConverterClass();
        // These methods answer with fixed values: no dependencies, true and true. commit and
        // rollBack return without logging anything.
        assertArrayEquals(new int[0], cc.getDependencies(uif));
        assertTrue(cc.runConversion(uif));
        assertTrue(cc.wasSuccessFull(uif));
        cc.commit(uif);
        cc.rollBack(uif);
        assertTrue(log.isEmpty());
    }
}
