/*
 * Builds one component, drawing on a container that it may query by class.
 */
package component;

public interface ComponentFactory {
    Object createComponent(ComponentContainer container);
}
