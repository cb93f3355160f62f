// Stand-in for the maker's xplatdata class, written from its callers in verify.
package com.calnelor.xplatdata.base;

import java.io.Serializable;

import lombok.Data;

/**
 * Base of the table entities: the primary key.
 */
@Data
public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
}
