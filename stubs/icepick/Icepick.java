/*
 * Stand-in for the Icepick library (not served on the registries here): saves the object's @State
 * fields, of its class and its superclasses, into the Bundle and restores them from it.
 */
package icepick;

import android.os.Bundle;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Icepick {

    public static void saveInstanceState(Object target, Bundle state) {
        try {
            for (Field field : stateFields(target)) {
                Object value = field.get(target);
                // This stub silently skips values that are not Serializable, whereas Icepick also
                // saves Parcelables, primitives and other Bundle types.
                if (value == null || value instanceof Serializable) {
                    state.putSerializable(key(field), (Serializable) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void restoreInstanceState(Object target, Bundle state) {
        if (state == null) {
            return;
        }
        try {
            for (Field field : stateFields(target)) {
                if (state.containsKey(key(field))) {
                    field.set(target, state.getSerializable(key(field)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> stateFields(Object target) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(State.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String key(Field field) {
        return "icepick." + field.getDeclaringClass().getName() + "." + field.getName();
    }
}
