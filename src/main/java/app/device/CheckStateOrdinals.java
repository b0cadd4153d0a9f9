package app.device;

/**
 * Sets the shared checkMarker on IntegrityChecker.IntegrityCheckState when this class initializes.
 */
abstract class CheckStateOrdinals {


    static {
        IntegrityChecker.IntegrityCheckState.checkMarker = 2618;
    }
}
