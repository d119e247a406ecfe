package com.ralrolix.saas.saasmerchant.codescanner.code.result;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

/**
 * Turns a raw decode result into its parsed form (text, URI, ...); ZXing's ResultParser does the
 * work.
 */
public final class ResultParserUtil {

    private ResultParserUtil() {
    }

    public static ParsedResult parseResult(Result result) {
        return ResultParser.parseResult(result);
    }
}
