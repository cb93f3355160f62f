package org.brarozo.serializer.withMsgpack;

import org.msgpack.MessagePack;
import org.msgpack.template.TemplateRegistry;

/**
 * <p>Class for creating a new {@link CustomMessagePack CustomMessagePack} and
 * the {@link CustomTemplateRegistry CustomTemplateRegistry}</p>
 *
 */
public class MessagePackFactory {

    /**
     * <p>Builds and returns a new {@link CustomMessagePack CustomMessagePack} instance</p>
     *
     * @return new {@link CustomMessagePack CustomMessagePack} instance
     */
    public static MessagePack create() {

        // The registry is created per call, so instances from separate calls never share
        // registered templates or cached types.
        TemplateRegistry registry = new CustomTemplateRegistry();

        // The returned instance always uses the custom registry, so SerializableType subclasses
        // are handled without registering them by hand.
        return new CustomMessagePack(registry);
    }
}
