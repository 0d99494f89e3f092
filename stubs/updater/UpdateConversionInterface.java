package updater;

/**
 * Stand-in for the updater program's own interface of an update conversion.
 */
public interface UpdateConversionInterface {

    boolean check(UpdaterInterface uif) throws UpdateException;

    void commit(UpdaterInterface uif) throws UpdateException;

    void rollBack(UpdaterInterface uif) throws UpdateException;

    int[] getDependencies(UpdaterInterface uif) throws UpdateException;

    boolean wasSuccessFull(UpdaterInterface uif) throws UpdateException;

    boolean runConversion(UpdaterInterface uif) throws UpdateException;
}
