/*
 * Starts a StringBuilder that already holds the given text, ready for further appends.
 */
package util.text;

public class StringConcat {
    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }
}
