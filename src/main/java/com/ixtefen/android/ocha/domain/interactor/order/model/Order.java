/*
 * Holds one image in one of two forms, chosen by the constructor: raw pixel bytes with a width and
 * height, or a stream still to be read.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import java.io.InputStream;

/**
 * An image to show or print with a payment, such as a payment QR code or a logo: either its raw
 * pixels (RGB_565) with the image's size, or a stream to decode.
 */
public class Order {
    public final byte[] data;
    public final int width;
    public final int height;
    public final InputStream dataInputStream;

    public Order(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.dataInputStream = null;
    }

    /**
     * The stream form leaves data null and the size at 0.
     */
    public Order(InputStream dataInputStream) {
        this.data = null;
        this.width = 0;
        this.height = 0;
        this.dataInputStream = dataInputStream;
    }
}
