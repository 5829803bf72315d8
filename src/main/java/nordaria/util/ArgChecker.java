/*
 * Checks varargs sizes; a null array counts as empty and passes isCountAtMost, and
 * isCountAtMost(2, a, b) is true.
 */
package nordaria.util;

public class ArgChecker {

    public static boolean isEmpty(Object... args) {
        if (args == null) {
            return true;
        }
        return args.length <= 0;
    }

    public static boolean isCountAtMost(int count, Object... args) {
        if (args == null) {
            return true;
        }
        return args.length <= count;
    }
}
