package com.websuites.core.persistence;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the websuites framework's persistence bean factory: one shared bean per class. */
public class PersistenceBeanFactory {

    private static final PersistenceBeanFactory FACTORY = new PersistenceBeanFactory();

    private final Map<Class<?>, Object> beans = new ConcurrentHashMap<>();

    public static PersistenceBeanFactory getPersistenceBeanFactory() {
        return FACTORY;
    }

    public Object getBean(Class<?> beanClass) {
        return beans.computeIfAbsent(beanClass, type -> {
            try {
                return type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + type.getName(), e);
            }
        });
    }
}
