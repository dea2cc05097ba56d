package com.websuites.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the websuites framework's entity helper. */
public class EntityUtil {

    /** The object's instance fields, its superclasses' included, by name. */
    public static Map entity2map(Object entity) throws IllegalAccessException {
        Map<String, Object> map = new HashMap<>();
        for (Class<?> type = entity.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !map.containsKey(field.getName())) {
                    field.setAccessible(true);
                    map.put(field.getName(), field.get(entity));
                }
            }
        }
        return map;
    }
}
