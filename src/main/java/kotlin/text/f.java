/*
 * Declares an empty final class that only inherits StringsKt___StringsKt members.
 */
package kotlin.text;

public final class f extends StringsKt___StringsKt {
}
