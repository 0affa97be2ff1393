// Stand-in for the Baidu Map SDK's SearchResult (BaiduLBS_Android; no package registry serves it).
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * Only NO_ERROR exists here and every result carries it, while the Baidu SDK's ERRORNO also
     * has failure values such as RESULT_NOT_FOUND.
     */
    public enum ERRORNO { NO_ERROR }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
