package com.calnelor.phoenix.verify.repository.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Shared part of the Example classes: OR-ed criteria groups plus order, limit and offset, read by
 * the mapper XML (common.Example_Where_Clause and the select statements).
 */
@Getter
@Setter
public abstract class BaseExample<C extends BaseCriteria<C>> {

    /**
     * Never replaced, only appended to. Each element is one criteria group, and the groups are
     * OR-ed together.
     */
    private final List<C> oredCriteria = new ArrayList<>();
    private String orderByClause;
    private Integer limit;
    private Integer offset;

    /**
     * Unlike createCriteria, this always appends the new group, so every call adds one more OR
     * branch.
     */
    public C or() {
        C criteria = newCriteria();
        oredCriteria.add(criteria);
        return criteria;
    }

    /** Only the first criteria created is added to the OR list, as in MyBatis Generator. */
    public C createCriteria() {
        C criteria = newCriteria();
        if (oredCriteria.isEmpty()) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    /**
     * Each subclass returns its own Criteria type, so the fluent and-methods keep that type.
     */
    protected abstract C newCriteria();
}
