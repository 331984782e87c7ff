/*
 * Empty interface with no methods, so any class can implement it as a pure marker.
 */
package com.google.crypto.tink.shaded.protobuf;

public interface B_2 {
}
