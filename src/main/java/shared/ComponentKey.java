/*
 * Empty final class with no fields or methods.
 */
package shared;

public final class ComponentKey {
}
