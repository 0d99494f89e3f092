package updater;

import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Stand-in for the updater program: loads the conversion named by args[0], runs its check() and
 * prints the result. Messages are appended to updater.log in the working folder. The install
 * folder is given as the system property updater.root_dir.
 */
public class Updater {

    public static void main(String[] args) throws Exception {
        UpdateConversionInterface conversion = (UpdateConversionInterface) Class.forName(args[0])
                .getDeclaredConstructor().newInstance();
        PrintWriter log = new PrintWriter(new FileWriter("updater.log", true), true);
        System.out.println(conversion.check(log::println));
        log.close();
    }
}
