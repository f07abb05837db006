/*
 * Integer codes for image actions: UPDATE is 1, DELETE is 2.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum ImageDataAction
{
    UPDATE(1),
    DELETE(2);

    public final int id;

    ImageDataAction(int id) {
        this.id = id;
    }
}
