/*
 * Root of every bridge argument type; each subclass judges its own fields through isValid.
 */
package com.talnodex.plugin.bridge.params;

import com.talnodex.util.NoProguard;

@NoProguard
public abstract class BaseParams {
    public abstract boolean isValid();
}
