package com.solrodor.libpasscore.validate;

import com.solrodor.libpasscore.callback.ResultCallback;
import com.solrodor.libpasscore.model.ValidateVcodeTaskModel;

/**
 * Answer of PassSdk.validateSmsCode: the token that PassSdk.resetPassword needs.
 */
public class ValidateVcodeCallback extends ResultCallback<ValidateVcodeTaskModel> {
}
