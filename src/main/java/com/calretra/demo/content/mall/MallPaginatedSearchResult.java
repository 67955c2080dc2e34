/*
 * Collects merchants across search result pages while remembering the last page number it
 * accepted.
 */
package com.calretra.demo.content.mall;

import com.calretra.sdk.model.shop.Merchant;

import java.util.ArrayList;
import java.util.List;

public class MallPaginatedSearchResult {

    private int page = 0;
    private final List<Merchant> merchants = new ArrayList<>();

    /**
     * Appends only when the page differs from the last accepted one and the list is non-empty, so
     * a repeated page or an empty page adds nothing. Since page starts at 0, a first call with
     * page 0 is ignored.
     */
    public void addMerchants(int page, List<Merchant> filteredMerchantList) {
        if(this.page != page && !filteredMerchantList.isEmpty()) {
            this.page = page;
            merchants.addAll(filteredMerchantList);
        }
    }

    public int getPage() {
        return page;
    }

    public List<Merchant> getMerchants() {
        return merchants;
    }
}
