// Stand-in for Google Play Billing's BillingFlowParams (com.android.billingclient:billing, not on Maven Central):
// the products (or SKUs) a purchase flow is launched for.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    private final List<ProductDetailsParams> productDetailsParamsList;
    private final List<SkuDetails> skuDetailsList;

    private BillingFlowParams(List<ProductDetailsParams> productDetailsParamsList, List<SkuDetails> skuDetailsList) {
        this.productDetailsParamsList = productDetailsParamsList;
        this.skuDetailsList = skuDetailsList;
    }

    /** The product ids the flow is for. */
    List<String> productIds() {
        List<String> ids = new ArrayList<>();
        for (ProductDetailsParams params : productDetailsParamsList) {
            ids.add(params.productDetails.getProductId());
        }
        for (SkuDetails details : skuDetailsList) {
            ids.add(details.getSku());
        }
        return ids;
    }

    public static Builder a() {
        return new Builder();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /** The product details params. */
        public List<ProductDetailsParams> b;
        /** The SKU details. */
        public List<SkuDetails> c;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            this.b = new ArrayList<>(list);
            return this;
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            ArrayList<SkuDetails> list = new ArrayList<>();
            list.add(skuDetails);
            this.c = list;
            return this;
        }

        /** Builds the params. */
        public BillingFlowParams a() {
            boolean hasProducts = b != null && !b.isEmpty();
            boolean hasSkus = c != null && !c.isEmpty();
            if (!hasProducts && !hasSkus) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            if (hasProducts && hasSkus) {
                throw new IllegalArgumentException("Set SkuDetails or ProductDetailsParams, not both.");
            }
            return new BillingFlowParams(hasProducts ? new ArrayList<>(b) : new ArrayList<>(),
                    hasSkus ? new ArrayList<>(c) : new ArrayList<>());
        }

        public BillingFlowParams build() {
            return a();
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;
        final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                if (offerToken == null || offerToken.isEmpty()) {
                    throw new IllegalArgumentException("offerToken can not be empty");
                }
                this.offerToken = offerToken;
                return this;
            }

            /**
             * Unlike Play Billing, which also throws here when a product that has subscription
             * offers gets no offer token, this stub builds such params without one.
             */
            public ProductDetailsParams build() {
                if (productDetails == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }
}
