package com.talnodex.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记由 Gson 反射读写的类，混淆时保留其成员名
 */
@Retention(RetentionPolicy.CLASS)
public @interface NoProguard {
}
