package com.ralrolix.saas.saasmerchant;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide配置
 */
public final class MyGlideModule extends AppGlideModule {

}
