package org.brarozo.serializer.withJackson;

/**
 * Settings handed to the java.time modules; they accept it but read nothing from it yet.
 */
public class SerializerSetting {
}
