/*
 * Empty package-private class with no members or behaviour.
 */
package com.talnodex.util.db;

class DbStub {}
