/*
 * Swaps in an updated check2.jar during an update check, points the launcher configuration files
 * at it and tells the user to restart. check reads the root directory from the updater.root_dir
 * system property and replaces check2.jar with check2.jar_new when their sizes differ. It then
 * rewrites lax.class.path in wow.lax and config.lax through changeStartProperty, and opens a
 * blocking restart notice through showDialog whose OK button ends the process. Deleting an old
 * check.jar comes next, but is reached only when no earlier step returned, failed or ended the
 * process. The other interface methods do no work and return fixed values.
 */
package converters.converter_1;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import pdthinclient.displayplugin.ResizableXYConstraints;
import pdthinclient.displayplugin.ResizableXYLayout;

import updater.UpdateConversionInterface;
import updater.UpdateException;
import updater.UpdaterInterface;

public class ConverterClass implements UpdateConversionInterface {


    JButton ready_btn;

    JTextArea textArea;

    JFrame mainDialog;

    /**
     * Set by the OK handler; showDialog polls it once a second to know when to stop waiting.
     */
    boolean finished = false;

    public boolean check(UpdaterInterface uif) throws UpdateException {

        try {
            String root_dir = System.getProperty("updater.root_dir");

            // Paths are joined with a backslash, so they assume Windows separators; the _new file
            // is the staged replacement.
            File f = new File(root_dir+"\\check2.jar_new");
            if (f.exists()) {
                File newFile = new File(root_dir+"\\check2.jar");
                // same size: the new jar is already in place
                if (f.length() == newFile.length()) {
                    // Returning here also skips deleting check.jar below.
                    return false;
                }
                // The move overwrites check2.jar and removes the _new file, so a later call finds
                // nothing staged and skips this block.
                Files.move(f.toPath(), newFile.toPath(), StandardCopyOption.REPLACE_EXISTING);

                // Both launcher files are rewritten before the dialog, because the dialog can end
                // the process.
                changeStartProperty(uif, root_dir + "\\wow.lax", "check2.jar");
                changeStartProperty(uif, root_dir + "\\config.lax", "check2.jar");

                // show the user a messageBox

                showDialog();
            }

            // delete the old check.jar
            try {
                File oldFile = new File(root_dir+"\\check.jar");
                if (oldFile.exists()) {
                    // The result of delete is ignored, so a file that cannot be removed stays in
                    // place without any log entry.
                    oldFile.delete();
                }
            } catch (Exception e) {
                // nothing to do
            }


        } catch (Exception ex) {
            // Only a fixed message is logged, with no exception detail, and nothing is rethrown,
            // so check still returns false.
            uif.logToFile("ERROR Converter_1: An error has occured for set check2.jar as start-file");
        }

        // Every path that returns gives false.
        return false;
    }

    public void commit(UpdaterInterface uif) throws UpdateException {

    }

    public void rollBack(UpdaterInterface uif) throws UpdateException {

    }

    public int[] getDependencies(UpdaterInterface uif) throws UpdateException {
        return new int[0];
    }

    public boolean wasSuccessFull(UpdaterInterface uif) throws UpdateException {
        return true;
    }

    public boolean runConversion(UpdaterInterface uif) throws UpdateException {
        return true;
    }


    private void changeStartProperty(UpdaterInterface uif, String filePath, String newCheckJarFileName) {
        try {
            Properties p = new Properties();
            FileInputStream fis = new FileInputStream(filePath);
            p.load(fis);
            fis.close();

            // Replaces whatever class path the file held; passing check2.jar gives
            // check2.jar;lax.jar.
            p.setProperty("lax.class.path", newCheckJarFileName + ";lax.jar");

            FileOutputStream fos = new FileOutputStream(filePath);
            // Properties.store writes the file anew, with escaped values and a timestamp comment,
            // so comments and key order from the original file are lost.
            p.store(fos, "");
            fos.close();

            uif.logToFile("[CONVERTER 1] [runConversion] success!");
        } catch (Exception e) {
            // Failures are logged but not rethrown, so check goes on to the second file.
            uif.logToFile("ERROR [CONVERTER 1] [runConversion] filePath=" + filePath + "  Exception=" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Blocks the calling thread until OK or the window's close button ends the process. It must not
     * run on the event thread, or OK could never be handled.
     */
    private void showDialog() {

        textArea = new JTextArea();
        textArea.setEditable(false);
        textArea.setBackground(Color.white);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);

        StringBuffer buffer = new StringBuffer();
        buffer.append("ACHTUNG:");
        buffer.append("\r\n");
        buffer.append("\r\n");
        buffer.append("Es wurden Änderungen an der Software durchgeführt die einen Neustart der Anwendung erfordern.");
        buffer.append("\r\n");
        buffer.append("\r\n");
        buffer.append("Bitte führen Sie einen manuellen Neustart der Anwendung durch.");
        buffer.append("\r\n");
        buffer.append("\r\n");
        buffer.append("\r\n");
        buffer.append("\r\n");
        buffer.append("CAUTION:");
        buffer.append("\r\n");
        buffer.append("\r\n");
        buffer.append("The program needs a re-start for our modifications on the software.");
        buffer.append("\r\n");
        buffer.append("\r\n");
        buffer.append("Restart manually the program, please.");


        textArea.setText(buffer.toString());



        ready_btn = new JButton("OK");
        ready_btn.setPreferredSize(new Dimension(120, 30));
        ready_btn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The flag is set before exiting so the polling loop would stop if exit did not
                // end the process.
                finished = true;
                System.exit(0);
            }
        });

        JPanel panel = new JPanel();
        panel.setLayout(new ResizableXYLayout(340, 360));
        panel.setBackground(Color.white);

        panel.add(textArea, new ResizableXYConstraints(10, 10, 320, 290));
        panel.add(ready_btn, new ResizableXYConstraints(200, 310, 120, 25));


        mainDialog = new JFrame();
        mainDialog.setResizable(false);
        mainDialog.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        mainDialog.setSize(340, 360);
        mainDialog.setTitle("");
        mainDialog.getContentPane().add(panel);
        mainDialog.pack();

        Dimension frame_dim = mainDialog.getSize();
        Dimension screen_dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the packed frame; a 340 by 360 frame on a 1920 by 1080 screen lands at 790, 360.
        mainDialog.setLocation(screen_dim.width / 2 - frame_dim.width / 2,
                (screen_dim.height / 2 - frame_dim.height / 2));
        mainDialog.requestFocus();



        // The frame is shown on the event thread while the calling thread keeps polling below.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                mainDialog.show();
            }
        });


        // Sleeps in one-second steps until OK sets finished, which is why this method blocks its
        // caller.
        while (!finished) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }

        mainDialog.dispose();


    }


    /**
     * Opens the restart notice on its own without touching any files, so the dialog can be viewed
     * by itself.
     */
    public static void main(String[] args) {
        ConverterClass cc = new ConverterClass();
        cc.showDialog();
    }
}
