package com.baidu.mapapi.search.core;

/** Stand-in for the outcome of a Baidu search (not served). */
public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, NETWORK_TIME_OUT, NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
