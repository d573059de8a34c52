/*
 * Static helpers that start Glide loads of URLs, resource ids and in-memory bytes into ImageViews,
 * each with its own mix of options, placeholders and callbacks. Every request turns off disk
 * caching and skips the memory cache, except those in loadResIdFaded and loadUrlWithSpinner, so
 * each call decodes afresh. Results are delivered either by anonymous targets defined inline, many
 * of which set the view height from the image's aspect ratio, or by this package's target classes,
 * some of which encode on a worker thread and post back to the activity's UI thread. Every request
 * is built inside try/catch, and a caught exception is logged or dropped.
 */
package com.util.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import b.base.util.log.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import app.common.BitmapUtils;
import app.common.IntegerKey;

import com.galdador.oner.R;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.util.common.CallByRef;
import com.util.common.PageUtil;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class GlideUtil {

    /**
     * Compresses the bitmap with bitmapToPngQuality and loads the resulting bytes. No override is
     * set, so Glide sizes the decode from the view.
     */
    public static void loadCompressedBitmap(Activity activity, final ImageView imageView, Bitmap bitmap, int quality) {
        byte[] bytes = BitmapUtils.bitmapToPngQuality(bitmap, quality);
        // Both refs start at 0. getScreenSize fills them before the request, and the callback
        // reads the width later.
        final CallByRef<Integer> screenWidth = new CallByRef<>(0);
        final CallByRef<Integer> screenHeight = new CallByRef<>(0);
        PageUtil.getScreenSize(activity, screenWidth, screenHeight);
        try {
            Glide.with(activity)
                    .load(bytes)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            int wid = resource.getIntrinsicWidth();
                            int hi = resource.getIntrinsicHeight();
                            // fit the view's height to the screen width, keeping the image's aspect ratio
                            int wi = screenWidth.get();
                            // Example: screen width 1080 and an 800x600 image give 1080*600/800 =
                            // 810. Integer division drops any fraction.
                            int newHi = (wi * hi) / wid;
                            ViewGroup.LayoutParams viewLayoutParams = imageView.getLayoutParams();
                            viewLayoutParams.height = newHi;
                            imageView.setLayoutParams(viewLayoutParams);
                            // The drawable is set directly, since super.onResourceReady is not
                            // called.
                            imageView.setImageDrawable(resource);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Plain resource load into a standard drawable target, with no animation and no caching.
     */
    public static void loadResIdPlain(Context context, ImageView imageView, int resId) {
        try {
            GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(imageView);
            Glide.with(context)
                    .load(resId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(imageViewTarget);
        } catch (Exception e) {
        }
    }

    /**
     * Loads the URL as a Bitmap into a SimpleTarget created without a size, so Glide does not size
     * it from the view. The target just sets the bitmap on the view.
     */
    public static void loadUrlWithFallbackIcon(Context context, final ImageView imageView, String url) {
        try {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                            // On failure the system gallery icon is set directly. Returning false
                            // lets Glide go on to the target's own failure handling as well.
                            imageView.setImageResource(android.R.drawable.ic_menu_gallery);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b1) {
                            // Returning false lets Glide deliver the bitmap to the SimpleTarget
                            // below.
                            return false;
                        }
                    })
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(resource);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Loads straight into the ImageView. Because the listener returns false after logging, Glide
     * still applies the gallery icon given to error().
     */
    public static void loadUrlWithErrorIcon(Context context, ImageView imageView, String url) {
        try {
            Glide.with(context)
                    .load(url)
                    .error(android.R.drawable.ic_menu_gallery)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                            Logger.error(e, "");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                            return false;
                        }
                    })
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike loadCompressedBitmap, the encoding runs inside the try, and the result is decoded as
     * a centre-cropped Bitmap that a SimpleTarget sets on the view.
     */
    public static void loadCompressedBitmapCropped(Context context, final ImageView imageView, Bitmap bitmap, int quality) {
        try {
            byte[] bytes = BitmapUtils.bitmapToPngQuality(bitmap, quality);
            Glide.with(context)
                    .load(bytes)
                    .asBitmap()
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(resource);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Shows errIconId both while loading and on failure. The callback runs on the main thread,
     * where Glide delivers resources, and encodes there before reporting, so the listener runs
     * before the drawable appears.
     */
    public static void loadUrlWithCallback(final Activity activity, final ImageView imageView, String url, int errIconId, final OnImgLoadWithByteLisener listener) {
        try {
            Glide.with(activity)
                    .load(url)
                    .crossFade()
                    .placeholder(errIconId)
                    .error(errIconId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                            int wid = resource.getIntrinsicWidth();
                            int hi = resource.getIntrinsicHeight();

                            CallByRef<Bitmap> bitmapRef = new CallByRef<>(Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565));
                            // Quality-100 JPEG of the drawable's current frame, built
                            // synchronously in the callback.
                            byte[] bytes = BitmapUtils.drawableToJpegRef(resource.getCurrent(), 100, bitmapRef);

                            if (listener != null) {
                                listener.onImgLoadedWithByte(wid, hi, bytes);
                            }

                            imageView.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            String message = "onLoadFailed " + e;
                            if (listener != null) {
                                // A null exception becomes Exception("404"). Because super is not
                                // called, the error drawable reaches only the listener here.
                                if (e == null) {
                                    e = new Exception("404");
                                }
                                listener.onImgLoadFailed(e, errorDrawable);
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Decodes in-memory bytes into the view with centerCrop and no caching. No placeholder or
     * callback is set.
     */
    public static void loadBytes(Context context, ImageView imageView, byte[] bytes) {
        try {
            GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(imageView);
            Glide.with(context)
                    .load(bytes)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .into(imageViewTarget);
        } catch (Exception e) {
        }
    }

    /**
     * Starts the spinner before the request so it runs while the URL loads. LoadingImageTarget
     * stops and hides it once the bytes are ready, or three seconds after a failure. imageView is
     * passed twice: once as Glide's target view and once as the view the UI task updates.
     */
    public static void loadUrlWithLoadingAnim(Activity activity, ImageView imageView, ImageView imageViewSpin, String url, int errIconId, OnImgLoadWithByteLisener listener) {
        try {
            imageViewSpin.setImageResource(R.drawable.loading_all);
            // The cast requires loading_all to inflate to an AnimationDrawable. Otherwise the
            // ClassCastException is caught and logged below, and no load starts.
            AnimationDrawable anim = (AnimationDrawable) imageViewSpin.getDrawable();
            anim.start();
            imageViewSpin.setVisibility(View.VISIBLE);

            Glide.with(activity)
                    .load(url)
                    .placeholder(errIconId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new LoadingImageTarget(imageView, imageViewSpin, anim, activity, listener, imageView));
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    /**
     * Blurs the decoded bytes with BlurTransformation at radius 25 and sampling 4. errIconId
     * serves as both placeholder and error image.
     */
    public static void loadBlurredBytes(final Context context, ImageView imageView, byte[] bytes, int errIconId) {
        try {
            GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(imageView);

            Glide.with(context)
                    .load(bytes)
                    .placeholder(errIconId)
                    .error(errIconId)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .bitmapTransform(new Transformation[]{
                            new BlurTransformation(context, 25, 4)
                    })
                    .into(imageViewTarget);
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    /**
     * Grayscale version of a resource, faded in over 1000 ms. It keeps Glide's default caching and
     * sets no placeholder.
     */
    public static void loadResIdFaded(Context context, ImageView imageView, int resId) {
        try {
            Glide.with(context)
                    .load(resId)
                    .bitmapTransform(new Transformation[]{
                            new GrayscaleTransformation(context)
                    })
                    .crossFade(1000)
                    .into(imageView);
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    /**
     * override reads both refs once, when the request is built, so later changes to them do not
     * affect this load. ByteImageTarget calls the listener on ready and again from
     * BitmapApplyTask.
     */
    public static void loadBytesSized(final Activity activity, final CallByRef<Integer> sourceWidth, final CallByRef<Integer> sourceHeight, final ImageView imageView, byte[] bytes, int errIconId, OnImgLoadWithByteLisener listener) {
        try {
            Glide.with(activity)
                    .load(bytes)
                    .override(sourceWidth.get(), sourceHeight.get())
                    .crossFade()
                    .placeholder(errIconId)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new ByteImageTarget(imageView, listener, activity, imageView));
        } catch (Exception e) {
        }
    }

    /**
     * fitCenter scales the whole image to fit inside the view. The gallery icon appears on
     * failure.
     */
    public static void loadUrlFit(Context context, ImageView imageView, String url) {
        try {
            Glide.with(context)
                    .load(url)
                    .fitCenter()
                    .error(android.R.drawable.ic_menu_gallery)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Same request as loadBytesSized but for a URL, which is logged at debug level first. The
     * result goes to ByteCallbackTarget, which has the same two-call listener and square-crop
     * behaviour.
     */
    public static void loadUrlSized(final Activity activity, final CallByRef<Integer> sourceWidth, final CallByRef<Integer> sourceHeight, final ImageView imageView, String url, int errIconId, OnImgLoadWithByteLisener listener) {

        Logger.debug(url, "");
        try {
            Glide.with(activity)
                    .load(url)
                    .override(sourceWidth.get(), sourceHeight.get())
                    .crossFade()
                    .placeholder(errIconId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new ByteCallbackTarget(imageView, listener, activity, imageView));
        } catch (Exception e) {
        }
    }

    /**
     * Passes placeHolderId to both placeholder() and error(). Failures are logged, and returning false keeps the
     * normal failure handling.
     */
    public static void loadUrlPlaceholderSized(Context context, final ImageView imageView, String url, int placeHolderId) {
        // No override is set, so Glide sizes the load from the view.
        try {
            Glide.with(context)
                    .load(url)
                    .placeholder(placeHolderId)
                    .error(placeHolderId)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                            Logger.error(e, "");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                            return false;
                        }
                    })
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Encodes and reports synchronously, like loadUrlWithCallback, then chooses what to show from
     * the intrinsic size. url is final because the callback logs it.
     */
    public static void loadUrlWithByteRotate(final Activity activity, final ImageView imageView, final String url, int errIconId, final OnImgLoadWithByteLisener listener) {
        try {
            Glide.with(activity)
                    .load(url)
                    .crossFade()
                    .placeholder(errIconId)
                    .error(errIconId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new GlideDrawableImageViewTarget(imageView) {

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            int wid = resource.getIntrinsicWidth();
                            int hi = resource.getIntrinsicHeight();
                            CallByRef<Bitmap> bitmapRef = new CallByRef<>(Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565));
                            // The same bitmapRef is read below when a portrait image is cropped.
                            byte[] bytes = BitmapUtils.drawableToJpegRef(resource.getCurrent(), 100, bitmapRef);

                            if (listener != null) {
                                listener.onImgLoadedWithByte(wid, hi, bytes);
                            }
                            // portrait images are shown cropped to a square
                            if (hi > wid) {
                                Logger.info("1111 ").append(url).toString();
                                // A 600x900 image (wid 600, hi 900) lands here, and cropBitmap is
                                // asked for 600x600 from the bitmap held in bitmapRef.
                                imageView.setImageBitmap(BitmapUtils.cropBitmap(bitmapRef.get(), wid, wid));
                            } else {
                                Logger.info("2222 ").append(url).toString();
                                // Landscape and square images (hi <= wid) keep the drawable as
                                // loaded.
                                imageView.setImageDrawable(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errDrawable) {
                            String message = "onLoadFailed " + e;
                            if (listener != null) {
                                // Null exceptions are reported as Exception("404"). The error
                                // drawable goes only to the listener, because super is not called.
                                if (e == null) {
                                    e = new Exception("404");
                                }
                                listener.onImgLoadFailed(e, errDrawable);
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Passes the decoded drawable to ScaledByteTarget. That target encodes on a worker thread, and
     * through ScaledBitmapApplyTask it reports once to the listener and shows the image, cropping
     * portrait images to a square.
     */
    public static void loadBytesWithByteCallback(final Activity activity, final ImageView imageView, byte[] bytes, int errIconId, final OnImgLoadWithByteLisener listener) {
        try {
            Glide.with(activity)
                    .load(bytes)
                    .crossFade()
                    .placeholder(errIconId)
                    .error(errIconId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new ScaledByteTarget(imageView, listener, activity, imageView));
        } catch (Exception e) {
        }
    }

    /**
     * Decodes at most at screen size, then sizes the view's height to screen width times the
     * image's aspect ratio. The listener gets only the intrinsic dimensions, before the layout
     * change.
     */
    public static void loadUrlWithSizeListener(final Activity activity, final ImageView imageView, String url, final OnImgLoadLisener listener) {

        String message = "" + url;

        final CallByRef<Integer> screenWidth = new CallByRef<>(0);
        final CallByRef<Integer> screenHeight = new CallByRef<>(0);
        PageUtil.getScreenSize(activity, screenWidth, screenHeight);
        try {
            // The override uses the screen size that getScreenSize has already put into the refs,
            // read once here.
            Glide.with(activity)
                    .load(url)
                    .override(screenWidth.get(), screenHeight.get())
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                            int wid = resource.getIntrinsicWidth();
                            int hi = resource.getIntrinsicHeight();

                            if (listener != null) {
                                listener.onImgLoaded(wid, hi);
                            }
                            int wi = screenWidth.get();
                            // Example: a 1080-wide screen and a 1200x1600 drawable give
                            // 1080*1600/1200 = 1440.
                            int newHi = (wi * hi) / wid;

                            // Setting the changed LayoutParams back on the view makes it lay out
                            // again at the new height.
                            ViewGroup.LayoutParams viewLayoutParams = imageView.getLayoutParams();
                            viewLayoutParams.height = newHi;
                            imageView.setLayoutParams(viewLayoutParams);
                            imageView.setImageDrawable(resource);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Resource-id form of loadUrlWithSizeListener, with the same screen-size override, listener
     * call and height calculation.
     */
    public static void loadResIdWithSize(final Activity activity, final ImageView imageView, final int resId, final OnImgLoadLisener listener) {

        final CallByRef<Integer> screenWidth = new CallByRef<>(0);
        final CallByRef<Integer> screenHeight = new CallByRef<>(0);
        PageUtil.getScreenSize(activity, screenWidth, screenHeight);
        try {
            Glide.with(activity)
                    .load(resId)
                    .override(screenWidth.get(), screenHeight.get())
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                            int wid = resource.getIntrinsicWidth();
                            int hi = resource.getIntrinsicHeight();

                            if (listener != null) {
                                listener.onImgLoaded(wid, hi);
                            }
                            int wi = screenWidth.get();
                            // Example: screen width 720 and a 1440x960 drawable give 720*960/1440
                            // = 480.
                            int newHi = (wi * hi) / wid;

                            ViewGroup.LayoutParams viewLayoutParams = imageView.getLayoutParams();
                            viewLayoutParams.height = newHi;
                            imageView.setLayoutParams(viewLayoutParams);
                            imageView.setImageDrawable(resource);
                        }
                    });
        } catch (Exception e) {
        }
    }


    /**
     * Inline spinner load with no byte encoding and no listener. On success the spinner is hidden
     * and stopped at once and the drawable is set.
     */
    public static void loadUrlWithSpinnerHide(final Activity activity, final ImageView imageView, final ImageView imageViewSpin, String url, int errIconId) {
        try {
            imageViewSpin.setImageResource(R.drawable.loading_all);
            // final so both callbacks of the anonymous target can reach the animation.
            final AnimationDrawable animation = (AnimationDrawable) imageViewSpin.getDrawable();
            animation.start();
            imageViewSpin.setVisibility(View.VISIBLE);

            Glide.with(activity)
                    .load(url)
                    .placeholder(errIconId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new GlideDrawableImageViewTarget(imageView) {

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                            imageViewSpin.setVisibility(View.GONE);
                            animation.stop();
                            imageView.setImageDrawable(resource);

                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            String message = "" + e;
                            // hide the spinner a little later without keeping the views alive
                            final WeakReference<ImageView> spin = new WeakReference<>(imageViewSpin);
                            final WeakReference<AnimationDrawable> anim = new WeakReference<>(animation);
                            // new Handler() binds to the calling thread's Looper. Glide calls
                            // onLoadFailed on the main thread, so the delayed runnable touches the
                            // views there, 3000 ms later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ImageView s = spin.get();
                                    AnimationDrawable a = anim.get();
                                    if (s != null) {
                                        s.setVisibility(View.GONE);
                                    }
                                    if (a != null) {
                                        a.stop();
                                    }
                                }
                            }, 3000);
                        }
                    });
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    /**
     * override uses the ref values when the request is built. The callback reads sourceWidth again
     * when the image is ready, so a change in between affects only the height calculation.
     */
    public static void loadResIdSized(final Activity activity, final CallByRef<Integer> sourceWidth, final CallByRef<Integer> sourceHeight, final ImageView imageView, final int resId, final OnImgLoadLisener listener) {

        try {
            Glide.with(activity)
                    .load(resId)
                    .override(sourceWidth.get(), sourceHeight.get())
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new GlideDrawableImageViewTarget(imageView) {

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                            int wid = resource.getIntrinsicWidth();
                            int hi = resource.getIntrinsicHeight();

                            if (listener != null) {
                                listener.onImgLoaded(wid, hi);
                            }

                            int wi = sourceWidth.get();
                            // Example: sourceWidth 500 and a 400x300 drawable give 500*300/400 =
                            // 375.
                            int newHi = (wi * hi) / wid;

                            ViewGroup.LayoutParams viewLayoutParams = imageView.getLayoutParams();
                            viewLayoutParams.height = newHi;
                            imageView.setLayoutParams(viewLayoutParams);
                            imageView.setImageDrawable(resource);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as loadResIdSized, plus a quality-100 JPEG encoded on the main thread. The
     * listener gets size and bytes before the view is resized. onLoadFailed is not overridden, so
     * the listener's onImgLoadFailed is never called from here.
     */
    public static void loadResIdSizedWithBytes(Activity activity, final CallByRef<Integer> sourceWidth, final CallByRef<Integer> sourceHeight, final ImageView imageView, int resId, int placeHolder, final OnImgLoadWithByteLisener listener) {

        try {
            Glide.with(activity)
                    .load(resId)
                    .override(sourceWidth.get(), sourceHeight.get())
                    .crossFade()
                    .placeholder(placeHolder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new GlideDrawableImageViewTarget(imageView) {

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                            final int wid = resource.getIntrinsicWidth();
                            final int hi = resource.getIntrinsicHeight();
                            final byte[] bytes = BitmapUtils.drawableToJpeg(resource.getCurrent(), 100);
                            if (listener != null) {
                                listener.onImgLoadedWithByte(wid, hi, bytes);
                            }

                            int wi = sourceWidth.get();
                            // Example: sourceWidth 300 and a 600x900 drawable give 300*900/600 =
                            // 450.
                            int newHi = (wi * hi) / wid;

                            ViewGroup.LayoutParams viewLayoutParams = imageView.getLayoutParams();
                            viewLayoutParams.height = newHi;
                            imageView.setLayoutParams(viewLayoutParams);
                            imageView.setImageDrawable(resource);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * With null bytes no request is made. The listener gets Exception("404") and the errIconId
     * drawable from Context.getDrawable, which needs API level 21. Otherwise the listener hears of
     * success only after the view has been resized and the drawable set.
     */
    public static void loadBytesSizedWithErrorCallback(final Activity activity, final CallByRef<Integer> sourceWidth, final CallByRef<Integer> sourceHeight, final ImageView imageView, byte[] bytes, int errIconId, final OnImgLoadWithByteErrLisener listener) {

        if (bytes == null) {
            if (listener != null) listener.onImgLoadFailed(new Exception("404"), activity.getDrawable(errIconId));
            return;
        }

        try {
            Glide.with(activity)
                    .load(bytes)
                    .override(sourceWidth.get(), sourceHeight.get())
                    .crossFade()
                    .placeholder(errIconId)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errDrawable) {
                            String message = "onLoadFailed " + e;
                            if (listener != null) {
                                // A null failure exception is replaced with Exception("404")
                                // before it reaches the listener.
                                if (e == null) {
                                    e = new Exception("404");
                                }
                                listener.onImgLoadFailed(e, errDrawable);
                            }
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                            final int wid = resource.getIntrinsicWidth();
                            final int hi = resource.getIntrinsicHeight();
                            // This local holds the re-encoded JPEG and shadows the method's input
                            // array.
                            final byte[] bytes = BitmapUtils.drawableToJpeg(resource.getCurrent(), 100);
                            int wi = sourceWidth.get();
                            int newHi = (wi * hi) / wid;

                            ViewGroup.LayoutParams viewLayoutParams = imageView.getLayoutParams();
                            viewLayoutParams.height = newHi;
                            imageView.setLayoutParams(viewLayoutParams);
                            imageView.setImageDrawable(resource);

                            if (listener != null) {
                                listener.onImgLoadedWithByte(wid, hi, bytes);
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }


    /**
     * URL form of loadBytesSizedWithErrorCallback, except that onLoadFailed passes Glide's
     * exception on as it is, so the listener may receive null.
     */
    public static void loadUrlSizedWithErrorCallback(final Activity activity, final CallByRef<Integer> sourceWidth, final CallByRef<Integer> sourceHeight, final ImageView imageView, String url, int errIconId, final OnImgLoadWithByteErrLisener listener) {

        Logger.debug(url, "");
        try {
            Glide.with(activity)
                    .load(url)
                    .override(sourceWidth.get(), sourceHeight.get())
                    .crossFade()
                    .placeholder(errIconId)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errDrawable) {
                            String message = "onLoadFailed " + e;
                            if (listener != null) {
                                listener.onImgLoadFailed(e, errDrawable);
                            }
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                            final int wid = resource.getIntrinsicWidth();
                            final int hi = resource.getIntrinsicHeight();
                            final byte[] bytes = BitmapUtils.drawableToJpeg(resource.getCurrent(), 100);
                            int wi = sourceWidth.get();
                            int newHi = (wi * hi) / wid;

                            ViewGroup.LayoutParams viewLayoutParams = imageView.getLayoutParams();
                            viewLayoutParams.height = newHi;
                            imageView.setLayoutParams(viewLayoutParams);
                            imageView.setImageDrawable(resource);

                            if (listener != null) {
                                listener.onImgLoadedWithByte(wid, hi, bytes);
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * The caller supplies the SimpleTarget, so its size and its handling of the centre-cropped
     * bitmap are up to the caller. Exceptions while building the request are logged.
     */
    public static void loadUrlAsBitmapTarget(Context context, final String url, final SimpleTarget<Bitmap> target) {

        try {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(target);
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    /**
     * With null bytes the placeholder is set directly, and the method returns without calling the
     * listener. Otherwise the listener hears before the resize, and a null failure exception is
     * reported as Exception("404").
     */
    public static void loadBytesSizedWithCallback(final Activity activity, final CallByRef<Integer> sourceWidth, final CallByRef<Integer> sourceHeight, final ImageView imageView, byte[] bytes, int placeHolderId, final OnImgLoadWithByteLisener listener) {

        if (bytes == null) {
            imageView.setImageResource(placeHolderId);
            return;
        }

        try {
            Glide.with(activity)
                    .load(bytes)
                    .override(sourceWidth.get(), sourceHeight.get())
                    .crossFade()
                    .placeholder(placeHolderId)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            final int wid = resource.getIntrinsicWidth();
                            final int hi = resource.getIntrinsicHeight();
                            final byte[] bytes = BitmapUtils.drawableToJpeg(resource.getCurrent(), 100);

                            if (listener != null) {
                                listener.onImgLoadedWithByte(wid, hi, bytes);
                            }
                            int wi = sourceWidth.get();
                            // Example: sourceWidth 640 and a 320x480 drawable give 640*480/320 =
                            // 960.
                            int newHi = (wi * hi) / wid;

                            ViewGroup.LayoutParams viewLayoutParams = imageView.getLayoutParams();
                            viewLayoutParams.height = newHi;
                            imageView.setLayoutParams(viewLayoutParams);
                            imageView.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            String message = "onLoadFailed " + e;
                            if (listener != null) {
                                if (e == null) {
                                    e = new Exception("404");
                                }
                                listener.onImgLoadFailed(e, errorDrawable);
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }


    /**
     * URL counterpart of loadBytesSizedWithCallback. It logs the URL at debug level first and
     * calls the listener before resizing the view.
     */
    public static void loadUrlSizedWithCallback(final Activity activity, final CallByRef<Integer> sourceWidth, final CallByRef<Integer> sourceHeight, final ImageView imageView, String url, int errIconId, final OnImgLoadWithByteLisener listener) {

        Logger.debug(url, "");
        try {
            Glide.with(activity)
                    .load(url)
                    .override(sourceWidth.get(), sourceHeight.get())
                    .crossFade()
                    .placeholder(errIconId)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            final int wid = resource.getIntrinsicWidth();
                            final int hi = resource.getIntrinsicHeight();
                            final byte[] bytes = BitmapUtils.drawableToJpeg(resource.getCurrent(), 100);

                            if (listener != null) {
                                listener.onImgLoadedWithByte(wid, hi, bytes);
                            }
                            int wi = sourceWidth.get();
                            int newHi = (wi * hi) / wid;

                            ViewGroup.LayoutParams viewLayoutParams = imageView.getLayoutParams();
                            viewLayoutParams.height = newHi;
                            imageView.setLayoutParams(viewLayoutParams);
                            imageView.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            String message = "onLoadFailed " + e;
                            if (listener != null) {
                                if (e == null) {
                                    e = new Exception("404");
                                }
                                listener.onImgLoadFailed(e, errorDrawable);
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the other loads, this one keeps Glide's default caching with an extra hour-based key.
     * It also requests a thumbnail at 0.6 of full size, and the thumbnail and the full image can
     * each reach LoadingByteTarget.onResourceReady, starting one encode thread apiece.
     */
    public static void loadUrlWithSpinner(final Activity activity, final ImageView imageView, final ImageView imageViewSpin, String url, int errIconId, OnImgLoadWithByteLisener listener) {
        try {
            Calendar cal = Calendar.getInstance();
            // HOUR_OF_DAY runs from 0 to 23, so the same key comes back each day: a load at 14:10
            // today and one at 14:50 tomorrow share it.
            int hour = cal.get(Calendar.HOUR_OF_DAY);

            imageViewSpin.setImageResource(R.drawable.loading_all);
            // The cast needs loading_all to be an AnimationDrawable. If it is not, the exception
            // is caught and logged, and no load starts.
            final AnimationDrawable animation = (AnimationDrawable) imageViewSpin.getDrawable();
            animation.start();
            imageViewSpin.setVisibility(View.VISIBLE);

            // the hour of day serves as cache signature, so the image is reloaded at most hourly
            Glide.with(activity)
                    .load(url)
                    .placeholder(errIconId)
                    .dontAnimate()
                    .signature(new IntegerKey(hour))
                    .thumbnail(0.6f)
                    .into(new LoadingByteTarget(imageView, imageViewSpin, animation, activity, listener, imageView));
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    /**
     * With null bytes the placeholder is set, and the spinner is neither started nor shown.
     * Otherwise LoadingBitmapTarget finishes the load, and its UI task crops portrait bitmap
     * resources to a square.
     */
    public static void loadBytesWithSpinner(final Activity activity, final ImageView imageView, final ImageView imageViewSpin, byte[] bytes, int placeHolderId, OnImgLoadWithByteLisener listener) {

        if (bytes == null) {
            imageView.setImageResource(placeHolderId);
            return;
        }
        try {
            imageViewSpin.setImageResource(R.drawable.loading_all);
            final AnimationDrawable animation = (AnimationDrawable) imageViewSpin.getDrawable();
            animation.start();
            imageViewSpin.setVisibility(View.VISIBLE);

            Glide.with(activity)
                    .load(bytes)
                    .placeholder(placeHolderId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new LoadingBitmapTarget(imageView, imageViewSpin, animation, activity, listener, imageView));
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    /**
     * Has the same two methods as OnImgLoadWithByteLisener but is a separate type, taken only by
     * the two ErrorCallback loads. An instance of one cannot be passed where the other is
     * expected.
     */
    public interface OnImgLoadWithByteErrLisener {
        void onImgLoadedWithByte(int srcWi, int srcHi, byte[] data);
        void onImgLoadFailed(Exception e, Drawable errorDrawable);
    }

    /**
     * Byte listener used by the target classes and most loads here. onImgLoadedWithByte receives
     * intrinsic width, height and quality-100 JPEG bytes. Every shown caller of onImgLoadFailed
     * replaces a null exception with Exception("404").
     */
    public interface OnImgLoadWithByteLisener {
        void onImgLoadedWithByte(int srcWi, int srcHi, byte[] data);
        void onImgLoadFailed(Exception e, Drawable errorDrawable);
    }

    /**
     * Size-only listener. Each caller invokes it with the drawable's intrinsic width and height
     * before resizing the view.
     */
    public interface OnImgLoadLisener {
        void onImgLoaded(int srcWi, int srcHi);
    }

}
