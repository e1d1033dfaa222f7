/*
 * Captures the generic ArrayList<SearchDataItem> type so Gson can deserialize whole lists.
 */
package fr.talvitra.talvitra.ui.home.home.search

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class SearchDataItemListType : TypeToken<ArrayList<SearchDataItem>>() {

}
