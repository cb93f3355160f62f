/*
 * Spring converter that unwraps a StringType into the plain String value it holds.
 */
package org.brarozo.serializer.spring.convert;

import org.brarozo.commons.data.StringType;
import org.springframework.core.convert.converter.Converter;

public class StringTypeToStringConverter implements Converter<StringType, String> {

    @Override
    public String convert(StringType source) {
        // A null source passes through as null instead of failing on the getValue call.
        if(source == null){
            return null;
        }
        return source.getValue();
    }
}
