package com.calnelor.phoenix.verify.repository.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * AND-ed conditions of one criteria group. The public and* methods live in each Example's own
 * Criteria class (OperationManagerHelpers finds them with getDeclaredMethod); this base only keeps
 * the conditions. A condition is SQL text from the code; its values are bound as parameters.
 */
public abstract class BaseCriteria<C extends BaseCriteria<C>> {

    /**
     * Conditions are kept in the order they were added.
     */
    @Getter
    private final List<Criterion> criteria = new ArrayList<>();

    /**
     * Returns false until at least one condition has been added.
     */
    public boolean isValid() {
        return !criteria.isEmpty();
    }

    protected C add(String condition, Object value, String property) {
        if (value == null) {
            throw new RuntimeException("Value for " + property + " cannot be null");
        }
        return add(new Criterion(condition, value, null));
    }

    protected C between(String condition, Object value1, Object value2, String property) {
        if (value1 == null || value2 == null) {
            throw new RuntimeException("Between values for " + property + " cannot be null");
        }
        return add(new Criterion(condition, value1, value2));
    }

    @SuppressWarnings("unchecked")
    private C add(Criterion criterion) {
        criteria.add(criterion);
        // The cast holds as long as each subclass passes itself as C. It lets and* calls chain on
        // the subclass type.
        return (C) this;
    }

    @Getter
    public static class Criterion {
        private final String condition;
        private final Object value;
        private final Object secondValue;
        private final boolean singleValue;
        private final boolean betweenValue;
        private final boolean listValue;

        /**
         * Flags follow the values. ("id in", List.of(1, 2), null) sets listValue, ("amount
         * between", 1, 5) sets betweenValue, and ("id =", 3, null) sets singleValue. A List
         * together with a second value sets both listValue and betweenValue.
         */
        Criterion(String condition, Object value, Object secondValue) {
            this.condition = condition;
            this.value = value;
            this.secondValue = secondValue;
            this.listValue = value instanceof List;
            this.betweenValue = secondValue != null;
            this.singleValue = !listValue && !betweenValue;
        }
    }
}
