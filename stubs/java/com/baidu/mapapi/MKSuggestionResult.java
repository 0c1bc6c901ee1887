// Stand-in for the old Baidu map SDK's MKSuggestionResult (suggestion result): the app only receives it in empty callbacks.
package com.baidu.mapapi;

public class MKSuggestionResult {
}
