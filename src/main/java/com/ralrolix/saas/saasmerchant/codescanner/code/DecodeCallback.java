/*
 * Receives each decoded barcode with its parsed form and the captured frame, which may be null.
 */
package com.ralrolix.saas.saasmerchant.codescanner.code;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface DecodeCallback {

  void onDecoded(Result result, ParsedResult parsedResult, Bitmap barcode);
}
