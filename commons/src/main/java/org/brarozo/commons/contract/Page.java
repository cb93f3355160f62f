package org.brarozo.commons.contract;

import java.util.List;

/**
 * 描述一个分页结果的模型
 */
public interface Page<T> {

    /**
     * 一共多少页
     */
    int getTotalPages();

    /**
     * 第几页
     */
    int getPageNumber();

    /**
     * 每页记录数
     */
    int getPageSize();

    /**
     * 一共多少条记录
     */
    long getTotalElements();

    /**
     * 查询结果
     */
    List<T> getContent();

}
