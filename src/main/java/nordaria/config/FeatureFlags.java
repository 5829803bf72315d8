/*
 * Named Boolean aliases: every constant whose name contains ENABLED resolves to Boolean.TRUE, and
 * every one containing DISABLED resolves to Boolean.FALSE.
 */
package nordaria.config;

public final class FeatureFlags {
    public static final Boolean FALSE_FLAG = Boolean.FALSE;
    public static final Boolean TRUE_FLAG = Boolean.TRUE;

    public static final Boolean INHERITED_ENABLED, FALLBACK_DISABLED, INHERITED_DISABLED, DEFAULT_DISABLED, DEFAULT_ENABLED;
    public static final Boolean DISABLED, ENABLED;

    static {
        // Order matters, because each blank final must be assigned before a later line reads it.
        ENABLED = TRUE_FLAG;
        DISABLED = FALSE_FLAG;
        DEFAULT_ENABLED = ENABLED;
        DEFAULT_DISABLED = DISABLED;
        INHERITED_ENABLED = DEFAULT_ENABLED;
        INHERITED_DISABLED = DEFAULT_DISABLED;
        FALLBACK_DISABLED = INHERITED_DISABLED;
    }

}
