package com.calretra.sdk.model.shop;

/**
 * Two sort directions, each holding its lowercase text in order.
 */
public enum SearchDirection {
    ASC("asc"),
    DESC("desc");
    public final String order;

    SearchDirection(String order) {
        this.order = order;
    }
}
