/*
 * Captures List<String> at runtime so Gson can rebuild a JSON array as strings.
 */
package com.talnodex.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class WorkSearchHistoryTypeToken extends TypeToken<List<String>> {
}
