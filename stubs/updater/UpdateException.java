package updater;

/**
 * Stand-in for the updater program's own checked exception of a conversion.
 */
public class UpdateException extends Exception {
}
