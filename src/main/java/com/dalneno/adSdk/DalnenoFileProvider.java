/*
 * Subclasses the AndroidX FileProvider without adding any behavior, which gives the SDK a provider
 * class of its own.
 */
package com.dalneno.adSdk;

import androidx.core.content.FileProvider;

public class DalnenoFileProvider extends FileProvider {}
