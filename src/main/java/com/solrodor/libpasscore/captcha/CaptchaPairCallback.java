package com.solrodor.libpasscore.captcha;

import com.solrodor.libpasscore.callback.ResultCallback;
import com.solrodor.libpasscore.model.CaptchaPairTaskModel;

/**
 * Answer of PassSdk.requestCaptchaPair: a captcha image and the one-use token that goes with it.
 */
public class CaptchaPairCallback extends ResultCallback<CaptchaPairTaskModel> {
}
