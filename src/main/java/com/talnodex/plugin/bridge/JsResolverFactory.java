/*
 * Supplies a resolver for each JavaScript call; every implementation shown ignores the id.
 */
package com.talnodex.plugin.bridge;

public interface JsResolverFactory {
    /** 创建一个Resolver */
    JsResolver create(int id);
}
