/*
 * Captures List<FilterTempletModle> at runtime so Gson can rebuild a typed list of templates.
 */
package com.talnodex.util;

import com.google.gson.reflect.TypeToken;
import com.talnodex.dao.FilterTempletModle;

import java.util.List;

final class FilterTempletTypeToken extends TypeToken<List<FilterTempletModle>> {
}
