package com.solrodor.libpasscore.captcha;

import com.solrodor.libpasscore.callback.ResultCallback;
import com.solrodor.libpasscore.model.CaptchaSmsTaskModel;

/**
 * Answer of PassSdk.sendSmsCode: the countdown (seconds) before another code may be asked for.
 */
public class CaptchaSmsCallback extends ResultCallback<CaptchaSmsTaskModel> {
}
