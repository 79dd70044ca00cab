package cpw.mods.fml.relauncher;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Stand-in for FML's ReflectionHelper: a field found by the first of its names that exists. */
public class ReflectionHelper {
    public static Field findField(Class<?> clazz, String... names) {
        for (String name : names) {
            try {
                Field f = clazz.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // the next name
            }
        }
        // With none of the names found this throws a plain RuntimeException, where FML throws its
        // UnableToFindFieldException.
        throw new RuntimeException("No field " + Arrays.toString(names) + " in " + clazz.getName());
    }

    @SuppressWarnings("unchecked")
    public static <T, E> T getPrivateValue(Class<? super E> classToAccess, E instance, String... names) {
        try {
            return (T) findField(classToAccess, names).get(instance);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
