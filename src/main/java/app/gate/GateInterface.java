package app.gate;

public interface GateInterface {

    abstract class GateDefaults {

        public static boolean isEnabled(GateInterface gate) {
            return true;
        }

        public static boolean isAvailable(GateInterface gate) {
            return true;
        }
    }

}
