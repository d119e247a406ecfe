package com.solrodor.passui.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.solrodor.libpasscore.PassSdk;
import com.solrodor.libpasscore.captcha.CaptchaPairCallback;
import com.solrodor.libpasscore.model.CaptchaPairTaskModel;

/**
 * Image captcha: refresh() asks the sign-in service for a new captcha pair, shows its image and
 * keeps its token for the login request. A tap on the image also refreshes it.
 */
public class CaptchaImageView extends ImageView {

    private String captchaToken;

    public CaptchaImageView(Context context) {
        this(context, null);
    }

    public CaptchaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    public void refresh() {
        PassSdk.requestCaptchaPair(new CaptchaPairCallback() {
            @Override
            public void onSuccess(CaptchaPairTaskModel data) {
                if (data == null) return;
                captchaToken = data.getToken();
                byte[] png = Base64.decode(data.getImage(), Base64.DEFAULT);
                setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
            }
        });
    }

    public String getCaptchaToken() {
        return captchaToken;
    }
}
