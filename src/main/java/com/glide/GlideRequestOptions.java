/*
 * Subclass of Glide's RequestOptions whose builder methods return GlideRequestOptions instead of
 * the base type, so chained calls keep the subclass type. Each public override forwards to a
 * matching with* method. That method calls the base implementation through super and casts the
 * result. All option state lives in the base class. The casts depend on the base returning either
 * this object or a copy made by clone, since Object.clone keeps the runtime class.
 */
package com.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * A chain such as new GlideRequestOptions().centerCrop().placeholder(id) stays typed as
 * GlideRequestOptions at each step, because every override here narrows the return type of the
 * base method.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable{

	/**
	 * Merges the options set on other into this object through the base apply. Other may be any
	 * BaseRequestOptions, not only this subclass.
	 */
	@Override
	public GlideRequestOptions apply(BaseRequestOptions<?> other) {
		return this.withApply(other);
	}

	/**
	 * After this call the base builders copy before changing anything, so each later call returns
	 * a new GlideRequestOptions and the caller must keep the returned value.
	 */
	@Override
	public GlideRequestOptions autoClone() {
		return this.withAutoClone();
	}

	@Override
	public GlideRequestOptions centerCrop() {
		return this.withCenterCrop();
	}

	@Override
	public GlideRequestOptions centerInside() {
		return this.withCenterInside();
	}

	@Override
	public GlideRequestOptions circleCrop() {
		return this.withCircleCrop();
	}

	/**
	 * Raw Class here, and the other raw parameter types below, are the erasures of the base's
	 * generic signatures, which Java accepts as overrides. Passing them on to the generic with*
	 * methods is an unchecked call.
	 */
	@Override
	public GlideRequestOptions decode(Class resourceClass) {
		return this.withDecode(resourceClass);
	}

	@Override
	public GlideRequestOptions disallowHardwareConfig() {
		return this.withDisallowHardwareConfig();
	}

	@Override
	public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
		return this.withDiskCacheStrategy(strategy);
	}

	@Override
	public GlideRequestOptions dontAnimate() {
		return this.withDontAnimate();
	}

	@Override
	public GlideRequestOptions dontTransform() {
		return this.withDontTransform();
	}

	@Override
	public GlideRequestOptions downsample(DownsampleStrategy strategy) {
		return this.withDownsample(strategy);
	}

	@Override
	public GlideRequestOptions encodeFormat(Bitmap.CompressFormat format) {
		return this.withEncodeFormat(format);
	}

	@Override
	public GlideRequestOptions encodeQuality(int quality) {
		return this.withEncodeQuality(quality);
	}

	/**
	 * The resource-id and Drawable overloads go to separately named with* methods, so each
	 * override reaches exactly one base overload.
	 */
	@Override
	public GlideRequestOptions error(int resourceId) {
		return this.withErrorId(resourceId);
	}

	@Override
	public GlideRequestOptions error(Drawable drawable) {
		return this.withError(drawable);
	}

	@Override
	public GlideRequestOptions fallback(int resourceId) {
		return this.withFallbackId(resourceId);
	}

	@Override
	public GlideRequestOptions fallback(Drawable drawable) {
		return this.withFallback(drawable);
	}

	@Override
	public GlideRequestOptions fitCenter() {
		return this.withFitCenter();
	}

	@Override
	public GlideRequestOptions format(DecodeFormat format) {
		return this.withFormat(format);
	}

	@Override
	public GlideRequestOptions frame(long frameTimeMicros) {
		return this.withFrame(frameTimeMicros);
	}

	/**
	 * Once locked, base builders throw IllegalStateException on any change unless auto-cloning is
	 * on. Call clone to get a copy that can be changed.
	 */
	@Override
	public GlideRequestOptions lock() {
		return this.withLock();
	}

	@Override
	public GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
		return this.withOnlyRetrieveFromCache(flag);
	}

	@Override
	public GlideRequestOptions optionalCenterCrop() {
		return this.withOptionalCenterCrop();
	}

	@Override
	public GlideRequestOptions optionalCenterInside() {
		return this.withOptionalCenterInside();
	}

	@Override
	public GlideRequestOptions optionalCircleCrop() {
		return this.withOptionalCircleCrop();
	}

	@Override
	public GlideRequestOptions optionalFitCenter() {
		return this.withOptionalFitCenter();
	}

	@Override
	public GlideRequestOptions optionalTransform(Transformation transformation) {
		return this.withOptionalTransform(transformation);
	}

	@Override
	public GlideRequestOptions optionalTransform(Class resourceClass, Transformation transformation) {
		return this.withOptionalTransformFor(resourceClass, transformation);
	}

	/**
	 * One value sets both sides, so override(200) asks for a 200 by 200 target.
	 */
	@Override
	public GlideRequestOptions override(int size) {
		return this.withOverride(size);
	}

	@Override
	public GlideRequestOptions override(int width, int height) {
		return this.withOverrideSize(width, height);
	}

	@Override
	public GlideRequestOptions placeholder(int resourceId) {
		return this.withPlaceholderId(resourceId);
	}

	@Override
	public GlideRequestOptions placeholder(Drawable drawable) {
		return this.withPlaceholder(drawable);
	}

	@Override
	public GlideRequestOptions priority(Priority priority) {
		return this.withPriority(priority);
	}

	/**
	 * Raw Option and Object let this match the base's generic set. The value's type is not checked
	 * against the option on this path.
	 */
	@Override
	public GlideRequestOptions set(Option option, Object value) {
		return this.withOption(option, value);
	}

	@Override
	public GlideRequestOptions signature(Key key) {
		return this.withSignature(key);
	}

	/**
	 * The base implementation rejects multipliers outside the range 0 to 1.
	 */
	@Override
	public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
		return this.withSizeMultiplier(sizeMultiplier);
	}

	@Override
	public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
		return this.withSkipMemoryCache(skipMemoryCache);
	}

	@Override
	public GlideRequestOptions theme(Resources.Theme theme) {
		return this.withTheme(theme);
	}

	@Override
	public GlideRequestOptions timeout(int timeout) {
		return this.withTimeout(timeout);
	}

	@Override
	public GlideRequestOptions transform(Transformation transformation) {
		return this.withTransform(transformation);
	}

	@Override
	public GlideRequestOptions transform(Class resourceClass, Transformation transformation) {
		return this.withTransformFor(resourceClass, transformation);
	}

	/**
	 * The array parameter overrides the base varargs transform, and the array is handed on
	 * unchanged to withTransforms.
	 */
	@Override
	public GlideRequestOptions transform(Transformation[] transformations) {
		return this.withTransforms(transformations);
	}

	/**
	 * Kept apart from transform so that calls on this path still reach the deprecated base
	 * transforms rather than the current transform.
	 */
	@Override
	@Deprecated
	public GlideRequestOptions transforms(Transformation[] transformation) {
		return this.withTransformsLegacy(transformation);
	}

	@Override
	public GlideRequestOptions useAnimationPool(boolean flag) {
		return this.withAnimationPool(flag);
	}

	@Override
	public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
		return this.withUnlimitedSourceGeneratorsPool(flag);
	}



	/**
	 * The with* methods below call the base version through super, never the override. Calling
	 * this.centerCrop() inside withCenterCrop instead of super.centerCrop() would bounce between
	 * the two methods until StackOverflowError.
	 */
	public GlideRequestOptions withSizeMultiplier(float sizeMultiplier) {
		return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
	}

	public GlideRequestOptions withUnlimitedSourceGeneratorsPool(boolean flag) {
		return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
	}

	public GlideRequestOptions withAnimationPool(boolean flag) {
		return (GlideRequestOptions) super.useAnimationPool(flag);
	}

	public GlideRequestOptions withOnlyRetrieveFromCache(boolean flag) {
		return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
	}

	public GlideRequestOptions withDiskCacheStrategy(DiskCacheStrategy strategy) {
		return (GlideRequestOptions) super.diskCacheStrategy(strategy);
	}

	public GlideRequestOptions withPriority(Priority priority) {
		return (GlideRequestOptions) super.priority(priority);
	}

	public GlideRequestOptions withPlaceholder(Drawable drawable) {
		return (GlideRequestOptions) super.placeholder(drawable);
	}

	public GlideRequestOptions withPlaceholderId(int resourceId) {
		return (GlideRequestOptions) super.placeholder(resourceId);
	}

	public GlideRequestOptions withFallback(Drawable drawable) {
		return (GlideRequestOptions) super.fallback(drawable);
	}

	public GlideRequestOptions withFallbackId(int resourceId) {
		return (GlideRequestOptions) super.fallback(resourceId);
	}

	public GlideRequestOptions withError(Drawable drawable) {
		return (GlideRequestOptions) super.error(drawable);
	}

	public GlideRequestOptions withErrorId(int resourceId) {
		return (GlideRequestOptions) super.error(resourceId);
	}

	public GlideRequestOptions withTheme(Resources.Theme theme) {
		return (GlideRequestOptions) super.theme(theme);
	}

	public GlideRequestOptions withSkipMemoryCache(boolean skipMemoryCache) {
		return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
	}

	public GlideRequestOptions withOverrideSize(int width, int height) {
		return (GlideRequestOptions) super.override(width, height);
	}

	public GlideRequestOptions withOverride(int size) {
		return (GlideRequestOptions) super.override(size);
	}

	public GlideRequestOptions withSignature(Key signature) {
		return (GlideRequestOptions) super.signature(signature);
	}

	/**
	 * Public clone narrowed to GlideRequestOptions. The base unlocks the copy, so it can be
	 * changed even when this object is locked.
	 */
	public GlideRequestOptions clone() {
		return (GlideRequestOptions) super.clone();
	}

	/**
	 * Y ties the value to the option's type for direct callers, while the raw set override above
	 * skips that compile-time check.
	 */
	public <Y> GlideRequestOptions withOption(Option<Y> option, Y value) {
		return (GlideRequestOptions) super.set(option, value);
	}

	public GlideRequestOptions withDecode(Class<?> resourceClass) {
		return (GlideRequestOptions) super.decode(resourceClass);
	}

	public GlideRequestOptions withEncodeFormat(Bitmap.CompressFormat format) {
		return (GlideRequestOptions) super.encodeFormat(format);
	}

	public GlideRequestOptions withEncodeQuality(int quality) {
		return (GlideRequestOptions) super.encodeQuality(quality);
	}

	public GlideRequestOptions withFrame(long frameTimeMicros) {
		return (GlideRequestOptions) super.frame(frameTimeMicros);
	}

	public GlideRequestOptions withFormat(DecodeFormat format) {
		return (GlideRequestOptions) super.format(format);
	}

	public GlideRequestOptions withDisallowHardwareConfig() {
		return (GlideRequestOptions) super.disallowHardwareConfig();
	}

	public GlideRequestOptions withDownsample(DownsampleStrategy downsampleStrategy) {
		return (GlideRequestOptions) super.downsample(downsampleStrategy);
	}

	public GlideRequestOptions withTimeout(int timeout) {
		return (GlideRequestOptions) super.timeout(timeout);
	}

	public GlideRequestOptions withOptionalCenterCrop() {
		return (GlideRequestOptions) super.optionalCenterCrop();
	}

	public GlideRequestOptions withCenterCrop() {
		return (GlideRequestOptions) super.centerCrop();
	}

	public GlideRequestOptions withOptionalFitCenter() {
		return (GlideRequestOptions) super.optionalFitCenter();
	}

	public GlideRequestOptions withFitCenter() {
		return (GlideRequestOptions) super.fitCenter();
	}

	public GlideRequestOptions withOptionalCenterInside() {
		return (GlideRequestOptions) super.optionalCenterInside();
	}

	public GlideRequestOptions withCenterInside() {
		return (GlideRequestOptions) super.centerInside();
	}

	public GlideRequestOptions withOptionalCircleCrop() {
		return (GlideRequestOptions) super.optionalCircleCrop();
	}

	public GlideRequestOptions withCircleCrop() {
		return (GlideRequestOptions) super.circleCrop();
	}

	public GlideRequestOptions withTransform(Transformation<Bitmap> transformation) {
		return (GlideRequestOptions) super.transform(transformation);
	}

	@SafeVarargs

	public final GlideRequestOptions withTransforms(Transformation<Bitmap>... transformations) {
		return (GlideRequestOptions) super.transform(transformations);
	}

	@Deprecated

	@SafeVarargs

	public final GlideRequestOptions withTransformsLegacy(Transformation<Bitmap>... transformations) {
		return (GlideRequestOptions) super.transforms(transformations);
	}

	public GlideRequestOptions withOptionalTransform(Transformation<Bitmap> transformation) {
		return (GlideRequestOptions) super.optionalTransform(transformation);
	}

	/**
	 * Resource class and transformation share Y, so a direct caller must supply a transformation
	 * that fits the decoded type. Unlike withTransformFor, the transformation is marked optional
	 * rather than required.
	 */
	public <Y> GlideRequestOptions withOptionalTransformFor(Class<Y> resourceClass, Transformation<Y> transformation) {
		return (GlideRequestOptions) super.optionalTransform(resourceClass, transformation);
	}

	public <Y> GlideRequestOptions withTransformFor(Class<Y> resourceClass, Transformation<Y> transformation) {
		return (GlideRequestOptions) super.transform(resourceClass, transformation);
	}

	public GlideRequestOptions withDontTransform() {
		return (GlideRequestOptions) super.dontTransform();
	}

	public GlideRequestOptions withDontAnimate() {
		return (GlideRequestOptions) super.dontAnimate();
	}

	/**
	 * Only the fields that other has set are copied. The result is this object, or a clone of it
	 * when auto-cloning is on.
	 */
	public GlideRequestOptions withApply(BaseRequestOptions<?> other) {
		return (GlideRequestOptions) super.apply(other);
	}

	public GlideRequestOptions withLock() {
		return (GlideRequestOptions) super.lock();
	}

	public GlideRequestOptions withAutoClone() {
		return (GlideRequestOptions) super.autoClone();
	}
}
