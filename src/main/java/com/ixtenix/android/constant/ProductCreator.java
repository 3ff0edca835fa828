package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for Product. It is also used for nested linked products, since each linked
 * product is a Product.
 */
final class ProductCreator implements Parcelable.Creator {

    public Product create(Parcel in) {
        return new Product(in);
    }

    public Product[] createArray(int size) {
        return new Product[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return create(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
