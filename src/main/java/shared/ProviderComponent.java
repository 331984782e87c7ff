/*
 * Holds one untyped provider object as a final field.
 */
package shared;

public final class ProviderComponent {
    public final Object provider;

    public ProviderComponent(Object provider) {
        this.provider = provider;
    }
}
