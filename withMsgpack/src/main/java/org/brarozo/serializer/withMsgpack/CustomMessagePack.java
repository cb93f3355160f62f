package org.brarozo.serializer.withMsgpack;

import org.msgpack.MessagePack;
import org.msgpack.template.TemplateRegistry;

/**
 * <p>The present <code>CustomMessagePack</code> class is intended to provide
 * an {@link MessagePack MessagePack} implementation customized for managing subclasses
 * of the {@link SerializableType SerializableType} class</p>
 *
 */
public class CustomMessagePack extends MessagePack {

    /**
     * <p>Initializes a new <code>CustomMessagePack</code>
     *
     * @param registry registry for registered templates.
     * @see MessagePack#MessagePack(TemplateRegistry)
     */
    public CustomMessagePack(TemplateRegistry registry) {
        // Passing the registry to the superclass makes every template lookup of this instance go
        // through it, so a CustomTemplateRegistry adds handling of SerializableType subclasses.
        super(registry);
    }
}
