package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK's SearchResult: the base of search answers, with an error code
 * (NO_ERROR when something was found) and a numeric status (0 unless told otherwise).
 */
public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        AMBIGUOUS_ROURE_ADDR
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
    public int status;

    public SearchResult() {
    }
}
