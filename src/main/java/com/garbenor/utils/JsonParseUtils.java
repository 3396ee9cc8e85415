/*
 * Fills an object's fields from a JSON object by reflection. parse walks the keys, findField looks
 * for a matching instance field up the class chain, and the field's declared type picks the
 * JSONObject getter that converts the value.
 */
package com.garbenor.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

/**
 * Copies the values of a JSON object onto the fields of the same name of an object, its
 * superclasses included. Keys without such a field are skipped; fields without a key keep their
 * value.
 */
public class JsonParseUtils {

    /**
     * Fields of types other than String, int, long, boolean and double, or their wrappers, are
     * left alone. A value the getter cannot convert throws, and fields already set stay changed.
     */
    public static void parse(JSONObject jo, Object target) throws JSONException {
        Iterator<String> keys = jo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Field field = findField(target.getClass(), key);
            if (field == null) {
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            try {
                if (type == String.class) {
                    // A JSON null gives null only for String fields; the other getters throw on
                    // it.
                    field.set(target, jo.isNull(key) ? null : jo.getString(key));
                } else if (type == int.class || type == Integer.class) {
                    // Field.set unboxes the Integer for a primitive int field.
                    field.set(target, jo.getInt(key));
                } else if (type == long.class || type == Long.class) {
                    field.set(target, jo.getLong(key));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(target, jo.getBoolean(key));
                } else if (type == double.class || type == Double.class) {
                    field.set(target, jo.getDouble(key));
                }
            } catch (IllegalAccessException e) {
                throw new JSONException("cannot set " + key + ": " + e.getMessage());
            }
        }
    }

    private static Field findField(Class<?> c, String name) {
        // The search stops before Object, so Object's own fields are never matched.
        while (c != null && c != Object.class) {
            try {
                Field field = c.getDeclaredField(name);
                // A static field of that name ends the search with null, even if a superclass has
                // an instance field with the same name.
                if (!Modifier.isStatic(field.getModifiers())) {
                    return field;
                }
                return null;
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        return null;
    }
}
