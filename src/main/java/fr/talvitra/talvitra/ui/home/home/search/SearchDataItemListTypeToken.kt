/*
 * Subclassing TypeToken keeps the ArrayList<SearchDataItem> element type at runtime, so Gson can
 * read JSON lists of search items.
 */
package fr.talvitra.talvitra.ui.home.home.search

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class SearchDataItemListTypeToken : TypeToken<ArrayList<SearchDataItem>>()
