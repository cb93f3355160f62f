// Stand-in for the maker's general-collect class, written from its callers in verify.
package com.calnelor.general.core.collect.support;

/**
 * The CollectContext of the current thread; get() creates one when there is none.
 */
public class CollectHolder {

    private static final ThreadLocal<CollectContext> CONTEXT = ThreadLocal.withInitial(CollectContext::new);

    public static CollectContext get() {
        return CONTEXT.get();
    }

    public static void put(CollectContext context) {
        CONTEXT.set(context);
    }

    static void remove() {
        CONTEXT.remove();
    }
}
