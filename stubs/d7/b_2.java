// Stands for Expo's merged coded exceptions: kind 5 is Exceptions.ReactContextLost; the
// (code, kind, message) form is a plain CodedException(code, message).
package d7;

import expo.modules.kotlin.exception.CodedException;

public final class b_2 extends CodedException {
    public b_2(int kind) {
        super(reactContextLost(kind), "The react context has been lost", null);
    }

    public b_2(String code, int kind, String message) {
        super(code, message, null);
    }

    private static String reactContextLost(int kind) {
        if (kind != 5) throw new IllegalArgumentException("No coded exception of kind " + kind);
        return "ERR_REACT_CONTEXT_LOST";
    }
}
