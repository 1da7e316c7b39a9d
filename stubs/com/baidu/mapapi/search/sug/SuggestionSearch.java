// Stand-in for the Baidu search SDK's SuggestionSearch: only the type is used (nothing makes suggestion searches).
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
}
