/*
 * Creates a named algorithm instance from a provider and throws NoSuchAlgorithmException when it
 * cannot; the example passes a null provider.
 */
package engine;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

public interface EngineFactory {
    Object createAlgorithmInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
