package org.brarozo.serializer.withMsgpack;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.HashSet;
import java.util.Set;

import org.msgpack.template.Template;
import org.msgpack.template.TemplateRegistry;
import org.brarozo.commons.data.SerializableType;

/**
 * <p>The present <code>CustomTemplateRegistry</code> class is intended to provide
 * an {@link TemplateRegistry TemplateRegistry} implementation customized for managing subclasses
 * of the {@link SerializableType SerializableType} class</p>
 *
 */
public class CustomTemplateRegistry extends TemplateRegistry {

    /**
     * Holds the raw classes already registered here, so each one is registered only once per
     * registry.
     */
    private Set<Type> typeCache;

    /**
     * <p>Initializes a new <code>CustomTemplateRegistry</code></p>
     *
     */
    public CustomTemplateRegistry() {
        // A null parent means lookups not satisfied here have no further registry to fall back on.
        super(null);
        this.typeCache = new HashSet<>();
    }

    /**
     * <p>Possibly registers (if none currently exists for the specified <code>targetType</code>)
     * and returns an existing {@link org.msgpack.template.Template Template} for the specified type.</p>
     *
     * <p>The present implementation attempts to register a new
     * {@link org.msgpack.template.Template Template} for
     * every previously non-cached and still unregistered subclass of the
     * {@link SerializableType SerializableType} class</p>
     *
     * <p>{@inheritDoc}</p>
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized Template lookup(Type targetType) {

        // Overridden behavior (registering Template for SerializableType subclasses)
        if (targetType instanceof ParameterizedType || targetType instanceof GenericArrayType || targetType instanceof WildcardType || targetType instanceof TypeVariable) {
            // skip
        } else if (typeCache.contains(targetType)) {
            // skip
        } else {
            // Only raw classes reach this cast; generic, array, wildcard and variable types were
            // filtered out above, since casting them to Class would fail.
            if (SerializableType.class.isAssignableFrom((Class) targetType)) {
                // Registration happens before the delegated lookup below, so the first lookup
                // of a subclass already returns this template.
                super.register(targetType, new SerializableTypeTemplate((Class) targetType));
                typeCache.add(targetType);
            }
        }

        // Every type ends here, including skipped and non-SerializableType ones, so the standard
        // lookup rules apply to them.
        return super.lookup(targetType);
    }
}
