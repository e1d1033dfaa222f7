/*
 * Pairs a label with a barcode value, and @Parcelize generates its Parcelable implementation.
 */
package com.google.firebase.ml.md.kotlin.barcodedetection

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BarcodeField(val label: String, val value: String):  Parcelable
