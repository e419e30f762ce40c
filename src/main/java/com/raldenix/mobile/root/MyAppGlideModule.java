package com.raldenix.mobile.root;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * This GlideModule implementation is a custom implementation designed for a single application.
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {

}
