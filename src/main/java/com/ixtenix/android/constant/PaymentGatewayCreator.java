/*
 * Parcel factory for PaymentGateway; createFromParcel and newArray forward to the typed methods,
 * so each object read is built by the PaymentGateway(Parcel) constructor.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentGatewayCreator implements Parcelable.Creator {

    public PaymentGateway create(Parcel in) {
        return new PaymentGateway(in);
    }

    public PaymentGateway[] createArray(int size) {
        return new PaymentGateway[size];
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
