package com.android.billingclient.api;

import app.click.TaskCallback;

/**
 * A product to query, made by TaskCallback.build() from its product type (owner) and id (payload).
 */
public final class y extends QueryProductDetailsParams.Product {
    public y(TaskCallback builder) {
        super((String) builder.payload, (String) builder.owner);
    }
}
