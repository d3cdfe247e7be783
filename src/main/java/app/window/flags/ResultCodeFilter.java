package app.window.flags;

public class ResultCodeFilter {
    // Passes through only the accepted codes, anything else becomes -1.
    public static int filterCode(int resultCode) {
        if (resultCode != 84
                && resultCode != 60
                && resultCode != 56
                && resultCode != 49
                && resultCode != 45
                && resultCode != 44) {
            // An input of -1 also returns -1, so callers cannot tell it apart from a rejected
            // code.
            return -1;
        }
        return resultCode;
    }
}
