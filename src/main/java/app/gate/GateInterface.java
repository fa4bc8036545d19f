/*
 * Contract for a versioned gate initialized with an Android Context; GateDefaults reports every
 * gate enabled and available.
 */
package app.gate;

public interface GateInterface {

    String getVersion();

    void initialize(android.content.Context context);

    abstract class GateDefaults {

        public static boolean isEnabled(GateInterface gate) {
            return true;
        }

        public static boolean isAvailable(GateInterface gate) {
            return true;
        }
    }

}
