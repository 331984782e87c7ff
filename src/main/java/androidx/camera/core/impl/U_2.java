package androidx.camera.core.impl;

public final class U_2 {
    public static final e_2 i = new e_2();

    private U_2() {}
}
