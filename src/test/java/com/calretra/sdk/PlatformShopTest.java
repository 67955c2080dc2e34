package com.calretra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.calretra.sdk.core.callbacks.MerchantCallback;
import com.calretra.sdk.core.callbacks.ProductCallback;
import com.calretra.sdk.core.callbacks.TriggerCallback;
import com.calretra.sdk.core.interfaces.ProductSearchInterface;
import com.calretra.sdk.core.managers.MerchantManager;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.shop.Category;
import com.calretra.sdk.model.shop.Merchant;
import com.calretra.sdk.model.shop.PageNavigationFilter;
import com.calretra.sdk.model.shop.Product;
import com.calretra.sdk.model.shop.ProductSearchData;
import com.calretra.sdk.model.shop.ProductSearchOrderBy;
import com.calretra.sdk.model.shop.ProductSearchResult;
import com.calretra.sdk.model.shop.ProductType;
import com.calretra.sdk.model.shop.SearchDirection;
import com.calretra.sdk.resolver.Payload;
import com.calretra.sdk.resolver.Resolvable;
import com.calretra.sdk.resolver.ResolvedContent;
import com.calretra.sdk.resolver.ResolverError;
import com.calretra.sdk.resolver.ResolverListener;
import com.calretra.sdk.resolver.ScanResultResolver;
import com.calretra.sdk.resolver.barcode.Barcode1dResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.UUID;

/** Merchants, catalogue, search, trigger and barcode resolution through the SDK against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlatformShopTest extends PlatformSessionTest {

    @Test
    public void merchantsAreFilteredByVisibility() {
        List<Merchant> visible = await(done -> session.getMerchantManager().getMerchants(
                MerchantManager.MerchantVisibility.VISIBLE, merchantCallback(done)), List.class);
        List<Merchant> all = await(done -> session.getMerchantManager().getMerchants(
                MerchantManager.MerchantVisibility.ALL, merchantCallback(done)), List.class);
        assertEquals(63, visible.size());
        assertEquals("Jade Tea House", visible.get(0).getName());
        assertEquals(64, all.size());
    }

    @Test
    public void categoriesLeadToProducts() {
        PageNavigationFilter byName = new PageNavigationFilter(PageNavigationFilter.SortDirection.ASC,
                PageNavigationFilter.SortBy.NAME, 15, 1);
        Category root = await(done -> session.getProductManager().getProductsAndCategories("101", null, byName,
                byName, productCallback(done)), Category.class);
        assertEquals("Green tea", root.getCategoryPageResult().getItems().get(0).getName());
        Category green = await(done -> session.getProductManager().getProductsAndCategories("101", "11", byName,
                byName, productCallback(done)), Category.class);
        assertEquals("Longjing", green.getCategoryPageResult().getItems().get(0).getName());
        assertEquals("Bi Luo Chun 50 g", green.getProductPageResult().getItems().get(0).getName());
        Product product = await(done -> session.getProductManager().getProduct("101", "13", "1001",
                productCallback(done)), Product.class);
        assertEquals(128f, product.getPrice(), 0.001f);
    }

    @Test
    public void searchFiltersAndSortsByPrice() {
        ProductSearchData query = new ProductSearchData("mooncake", null, ProductSearchOrderBy.PRICE,
                SearchDirection.ASC, ProductType.ALL, 1, 10, null);
        ProductSearchResult result = await(done -> session.getProductManager().searchProducts(
                RuntimeEnvironment.getApplication(), query, new ProductSearchInterface() {
                    @Override
                    public void onSearchProductsSuccess(ProductSearchResult r) {
                        done.accept(r);
                    }

                    @Override
                    public void onError(CalretraError error) {
                        done.accept(error);
                    }
                }), ProductSearchResult.class);
        assertEquals(2, result.getTotal());
        assertEquals("Red bean mooncake", result.getDisplayProducts().get(0).getName());
        assertEquals("Lotus seed mooncake", result.getDisplayProducts().get(1).getName());
    }

    @Test
    public void triggerUrlResolvesToProduct() {
        Product product = await(done -> session.getTriggerManager().resolveTrigger(
                "https://calretra.com/calretra-demo/101/13/1001", new TriggerCallback() {
                    @Override
                    public void onProductResult(Product p, String categoryId) {
                        done.accept(p);
                    }

                    @Override
                    public void onScanError(CalretraError error, com.calretra.sdk.model.shop.ScannedData data) {
                        done.accept(error);
                    }
                }), Product.class);
        assertEquals("1001", product.getId());
    }

    @Test
    public void barcodeResolvesToTriggerUrlAndUnknownOneFails() {
        Barcode1dResolver resolver = new Barcode1dResolver(sdk.getHttpClient(), api.partnerId(), CUSTOMER, 1);
        ResolvedContent content = await(done -> resolve(resolver, "6901234567892", done), ResolvedContent.class);
        assertEquals("https://calretra.com/calretra-demo/101/13/1001", content.getRawJson().optString("url"));
        assertTrue(await(done -> resolve(resolver, "123", done)) instanceof ResolverError);
    }

    private static void resolve(Barcode1dResolver resolver, String code, java.util.function.Consumer<Object> done) {
        resolver.addResolverListener(new ResolverListener() {
            @Override
            public void onResolveStart(UUID uuid, ScanResultResolver r, Payload payload, Resolvable resolvable) {
            }

            @Override
            public void onResolvedContent(UUID uuid, ScanResultResolver r, ResolvedContent resolvedContent) {
                done.accept(resolvedContent);
            }

            @Override
            public void onResolverError(UUID uuid, ScanResultResolver r, ResolverError resolverError) {
                done.accept(resolverError);
            }
        });
        resolver.resolve(new Payload(code, code, "EAN13", "Barcode"), UUID.randomUUID());
    }

    static MerchantCallback merchantCallback(java.util.function.Consumer<Object> done) {
        return new MerchantCallback() {
            @Override
            public void onGetMerchantsSuccess(List<Merchant> merchants) {
                done.accept(merchants);
            }

            @Override
            public void onError(CalretraError error) {
                done.accept(error);
            }
        };
    }

    static ProductCallback productCallback(java.util.function.Consumer<Object> done) {
        return new ProductCallback() {
            @Override
            public void onGetProductsAndCategoriesSuccess(Category category) {
                done.accept(category);
            }

            @Override
            public void onGetProductSuccess(Product product) {
                done.accept(product);
            }

            @Override
            public void onError(CalretraError error) {
                done.accept(error);
            }
        };
    }
}
