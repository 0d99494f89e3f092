package updater;

/**
 * Stand-in for the updater program's own interface, which the updater hands to each conversion.
 */
public interface UpdaterInterface {

    void logToFile(String message);
}
