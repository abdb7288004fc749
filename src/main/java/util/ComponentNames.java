/*
 * Builds a component name by plain concatenation, so the suffix must bring its own leading dot or
 * separator.
 */
package util;

public final class ComponentNames {

    private ComponentNames() {
    }

    public static String join(String packageName, String suffix) {
        return packageName + suffix;
    }
}
