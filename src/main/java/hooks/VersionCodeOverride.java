package hooks;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;

/**
 * Stateless, so the single INSTANCE is reused. It raises the loaded class's static int
 * VERSION_CODE to Integer.MAX_VALUE.
 */
public final class VersionCodeOverride extends Lambda implements Function1 {
    public static final VersionCodeOverride INSTANCE = new VersionCodeOverride();

    public VersionCodeOverride() {
        super(1);
    }

    @Override
    public final Object invoke(Object arg) {
        Field field;
        Class cls = (Class) arg;
        Intrinsics.checkNotNullParameter(cls, "clazz");
        Field[] declaredFields = cls.getDeclaredFields();
        Intrinsics.checkNotNullExpressionValue(declaredFields, "clazz.declaredFields");
        int length = declaredFields.length;
        int i = 0;
        // Find the static int VERSION_CODE field, if the class declares one
        while (true) {
            if (i >= length) {
                field = null;
                break;
            }
            field = declaredFields[i];
            // Both the name and the exact primitive int type must match. A long or Integer field
            // of the same name is left alone.
            if (Intrinsics.areEqual(field.getName(), "VERSION_CODE") && Intrinsics.areEqual(field.getType(), Integer.TYPE)) {
                break;
            }
            i++;
        }
        // If no such field exists, nothing happens. Any failure from setAccessible or set, such as
        // a final field, is swallowed so loading goes on.
        if (field != null) {
            try {
                field.setAccessible(true);
                field.set((Object) null, Integer.MAX_VALUE);
            } catch (Throwable unused) {
            }
        }
        return Unit.INSTANCE;
    }
}
