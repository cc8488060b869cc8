package g.i.b;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null checks under the short name the decompiled callers use; each call is handed on to
 * kotlin.jvm.internal.Intrinsics.
 */
public final class b {
    private b() {
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void c(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void e(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
