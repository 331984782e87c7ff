package androidx.camera.core.impl;

public final class e_2 {
}
