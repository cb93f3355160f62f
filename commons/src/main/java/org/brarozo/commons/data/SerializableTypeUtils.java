/*
 * Reflection helpers for subclasses of SerializableType. getGenericType walks the superclass chain
 * to find the concrete class bound to V. valueOf builds an instance of a type from one raw value,
 * trying static @Create methods first and one-argument constructors after. Both valueOf paths
 * match the value through accepts, which boxes a primitive parameter. Neither method keeps state
 * between calls.
 */
package org.brarozo.commons.data;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import org.brarozo.commons.data.annotation.Create;

public class SerializableTypeUtils {

    /**
     * Resolves the V of SerializableType&lt;V&gt; for a subclass, following type variables through
     * intermediate generic classes; Object when it stays unresolved.
     */
    public static Class<?> getGenericType(Class<?> type) {
        // Maps each type variable to its binding. Because the walk starts at the subclass, a
        // variable bound to a lower class's variable is swapped for that variable's resolved type.
        // Example: B extends A<String>, A<T> extends SerializableType<T>: at B T→String, then at A
        // V→T becomes V→String.
        Map<TypeVariable<?>, Type> resolved = new HashMap<>();
        // A type outside the SerializableType hierarchy reaches null here, so V is never put and
        // the result is Object.
        for (Class<?> c = type; c != null && c != SerializableType.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) superType;
                TypeVariable<?>[] vars = ((Class<?>) p.getRawType()).getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    Type arg = p.getActualTypeArguments()[i];
                    resolved.put(vars[i], resolved.getOrDefault(arg, arg));
                }
            }
        }
        // This is null for a raw subclass such as one that extends SerializableType without type
        // arguments.
        Type value = resolved.get(SerializableType.class.getTypeParameters()[0]);
        if (value instanceof ParameterizedType) {
            // SerializableType<List<String>> resolves to List.
            value = ((ParameterizedType) value).getRawType();
        }
        // A type variable that stays unbound, for example getGenericType(A.class) above, also
        // gives Object.
        return value instanceof Class ? (Class<?>) value : Object.class;
    }

    /**
     * Builds a type holding value: through its static {@link Create} factory method when it has one,
     * else through a one-argument constructor that takes the value.
     */
    @SuppressWarnings("unchecked")
    public static <T> T valueOf(Class<T> type, Object value) {
        try {
            // Only methods declared on type itself are checked, and getDeclaredMethods has no
            // fixed order, so when several @Create methods accept the value, which one runs is not
            // fixed.
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Create.class) && Modifier.isStatic(method.getModifiers()) && accepts(method, value)) {
                    // Makes a private factory or constructor callable as well.
                    method.setAccessible(true);
                    return (T) method.invoke(null, value);
                }
            }
            // This loop is reached only when no static @Create method accepts the value.
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                if (accepts(constructor, value)) {
                    constructor.setAccessible(true);
                    return (T) constructor.newInstance(value);
                }
            }
        } catch (ReflectiveOperationException ex) {
            // Covers, for example, an exception thrown inside the factory or constructor, which
            // arrives wrapped in InvocationTargetException.
            throw new IllegalArgumentException("Cannot create " + type.getName() + " from " + value, ex);
        }
        throw new IllegalArgumentException("No @Create method or one-argument constructor of " + type.getName() + " takes " + value);
    }

    private static boolean accepts(Executable executable, Object value) {
        if (executable.getParameterCount() != 1) {
            return false;
        }
        Class<?> param = executable.getParameterTypes()[0];
        // Null fits any reference parameter but no primitive one, since it cannot be unboxed.
        if (value == null) {
            return !param.isPrimitive();
        }
        // A primitive parameter takes its boxed value, e.g. int takes Integer.
        return MethodType.methodType(param).wrap().returnType().isInstance(value);
    }

}
