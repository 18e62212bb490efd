/*
 * Declares an empty class with no fields or behaviour.
 */
package com.ixnofen.push.api;

public class PushApiPlaceholder {

}
