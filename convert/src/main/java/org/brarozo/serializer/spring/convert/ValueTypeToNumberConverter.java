/*
 * Spring converter that unwraps any ValueType, whatever its type argument, into the Number it
 * holds.
 */
package org.brarozo.serializer.spring.convert;

import org.brarozo.commons.data.ValueType;
import org.springframework.core.convert.converter.Converter;

public class ValueTypeToNumberConverter implements Converter<ValueType<?>, Number> {

    @Override
    public Number convert(ValueType<?> source) {
        // A null source becomes the boxed Integer 0, not null.
        if(source == null){
            return 0;
        }
        return source.getValue();
    }
}
