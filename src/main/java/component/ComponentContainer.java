/*
 * Looks up a component by class, either directly or through provider(); both return an untyped
 * Object.
 */
package component;

public interface ComponentContainer {
    Object get(Class<?> type);

    Object provider(Class<?> type);
}
