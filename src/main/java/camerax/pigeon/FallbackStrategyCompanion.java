/*
 * Empty final class with only the implicit constructor and no fields or methods.
 */
package camerax.pigeon;

public final class FallbackStrategyCompanion {
}
