/*
 * Holds two mutable static defaults: type id "2" and version 1.
 */
package com.talnodex.config;

public class DefaultConfig {
    /**
     * 默认参数
     */
    static public String defaultTypeId = "2";
    static public int defaultVersion = 1;
}
