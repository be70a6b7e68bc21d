package com.welrovik.model;

/**
 * Model: 搜索结果: id, catid, title, area, uptime, the same record as a 收藏 entry.
 */
public class SearchResultModel extends CollectModel {
}
