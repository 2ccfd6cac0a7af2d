/*
 * Static helpers that load bitmaps from the assets or the resources and that build and render
 * GPUImage filters. createFilterForType maps a FilterType to a configured filter and reuses its
 * own plain cases to build the vignette combinations. applyFilter renders such a filter over a
 * bitmap and blocks until the new bitmap is ready, which is why FilterRunnable calls it on a
 * worker thread. None of the methods keep state between calls.
 */
package app.filters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import app.filter.process.FilterType;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMixBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Bitmaps for the photo editor: images read from the assets or the resources, and filters made
 * and rendered with GPUImage.
 */
public class BitmapLoader {

    /**
     * GPUImage's screen blend, mixed over the first image by mixturePercent (GPUImageMixBlendFilter).
     */
    public static final String SCREEN_MIX_BLEND_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            " varying highp vec2 textureCoordinate2;\n" +
            "\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " uniform lowp float mixturePercent;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     mediump vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     mediump vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "     mediump vec4 whiteColor = vec4(1.0);\n" +
            "     mediump vec4 screen = whiteColor - ((whiteColor - textureColor2) * (whiteColor - textureColor));\n" +
            "     gl_FragColor = mix(textureColor, screen, mixturePercent);\n" +
            " }";

    /**
     * Reads an image file under the assets, e.g. "overlay/noise/overlay_1.jpg"; null when it
     * cannot be read.
     */
    public static Bitmap loadBitmap(Resources resources, String assetPath) {
        // try-with-resources closes the asset stream whether or not decoding succeeds; an
        // IOException, such as a missing file, gives null.
        try (InputStream in = resources.getAssets().open(assetPath)) {
            // BitmapFactory also returns null when the bytes are not a decodable image, so callers
            // must check for null either way.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap fromAsset(Context context, String assetPath) {
        // Same as loadBitmap, taking the Resources from the context.
        return loadBitmap(context.getResources(), assetPath);
    }

    /**
     * Decodes a drawable resource; null when there is none under that id.
     */
    public static Bitmap loadResourceBitmap(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    /**
     * Renders filter over the bitmap off screen with GPUImage and returns the new bitmap; the
     * input is left as it is.
     */
    public static Bitmap applyFilter(Context context, Bitmap bitmap, GPUImageFilter filter) {
        // A new GPUImage is made on every call, so no filter or state carries over from an earlier
        // render.
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setFilter(filter);
        // Blocks until the render finishes, so a call on the main thread holds up the UI;
        // FilterRunnable runs it on a worker thread instead.
        return gpuImage.getBitmapWithFilterApplied(bitmap);
    }

    /**
     * The GPUImage filter a FilterType names, with the values the filter panel uses; the blend
     * types give two-input filters that still need their second image (setBitmap). Types that
     * name no GPUImage filter give null.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        // Switching on a null type throws NullPointerException, so type must be set.
        switch (type) {
            case NOFILTER:
                // The base GPUImageFilter draws the image unchanged, so rendering it yields an
                // unaltered copy.
                return new GPUImageFilter();
            case CONTRAST:
                // Contrast 1.0 leaves the image unchanged; at 1.5 a channel of 0.7 becomes (0.7 −
                // 0.5) × 1.5 + 0.5 = 0.8.
                return new GPUImageContrastFilter(1.5f);
            case SHARPEN:
                // Sharpness 0 leaves the image unchanged, so 1.0 is a mild sharpening.
                return new GPUImageSharpenFilter(1.0f);
            case GAMMA:
                // Gamma raises each channel to this power, so 0.5 becomes about 0.35 and midtones
                // darken.
                return new GPUImageGammaFilter(1.5f);
            case BRIGHTNESS:
                // The value is added to each channel, so 0.5 becomes 0.65.
                return new GPUImageBrightnessFilter(0.15f);
            case SATURATION:
                // Above 1.0 colours are pushed further away from their gray luminance, so 1.6
                // strengthens them.
                return new GPUImageSaturationFilter(1.6f);
            case EXPOSURE:
                // Each channel is multiplied by 2 to this power, so 0.5 multiplies by about 1.41.
                return new GPUImageExposureFilter(0.5f);
            case WHITE_BALANCE:
                // A temperature above the neutral 5000 warms the image; a tint of 0 leaves green
                // and magenta as they are.
                return new GPUImageWhiteBalanceFilter(6500.0f, 0.0f);
            case OPACITY:
                return new GPUImageOpacityFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case SOBEL_EDGE_DETECTION:
                return new GPUImageSobelEdgeDetectionFilter();
            case THREE_X_THREE_CONVOLUTION:
                return new GPUImage3x3ConvolutionFilter();
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case INVERT:
                return new GPUImageColorInvertFilter();
            case PIXELATION:
                GPUImagePixelationFilter pixelation = new GPUImagePixelationFilter();
                // The block size is set after construction; 8.0 gives coarse blocks.
                pixelation.setPixel(8.0f);
                return pixelation;
            case HIGHLIGHT_SHADOW:
                // Shadows 0 and highlights 1 would leave the image unchanged, so these values lift
                // the shadows and darken the highlights.
                return new GPUImageHighlightShadowFilter(0.4f, 0.8f);
            case MONOCHROME:
                return new GPUImageMonochromeFilter();
            case RGB:
                // Channels are multiplied by red 1.2, green 1.0 and blue 0.8, so a gray of 0.5
                // becomes (0.6, 0.5, 0.4), a warm cast.
                return new GPUImageRGBFilter(1.2f, 1.0f, 0.8f);
            case HUE:
                // Rotates every hue by 90 degrees.
                return new GPUImageHueFilter(90.0f);
            case BLEND_COLOR_BURN:
                return new GPUImageColorBurnBlendFilter();
            case BLEND_COLOR_DODGE:
                return new GPUImageColorDodgeBlendFilter();
            case BLEND_DARKEN:
                return new GPUImageDarkenBlendFilter();
            case BLEND_DIFFERENCE:
                return new GPUImageDifferenceBlendFilter();
            case BLEND_DISSOLVE:
                return new GPUImageDissolveBlendFilter();
            case BLEND_EXCLUSION:
                return new GPUImageExclusionBlendFilter();
            case BLEND_SOURCE_OVER:
                return new GPUImageSourceOverBlendFilter();
            case BLEND_HARD_LIGHT:
                return new GPUImageHardLightBlendFilter();
            case BLEND_LIGHTEN:
                return new GPUImageLightenBlendFilter();
            case BLEND_ADD:
                return new GPUImageAddBlendFilter();
            case BLEND_DIVIDE:
                return new GPUImageDivideBlendFilter();
            case BLEND_MULTIPLY:
                return new GPUImageMultiplyBlendFilter();
            case BLEND_OVERLAY:
                return new GPUImageOverlayBlendFilter();
            case BLEND_SCREEN:
                // GPUImage's own screen blend has no strength; the overlay panel sets one (0 for
                // its "none" row), so this screen blend is mixed over the photo by setMix.
                return new GPUImageMixBlendFilter(SCREEN_MIX_BLEND_FRAGMENT_SHADER);
            case BLEND_COLOR:
                return new GPUImageColorBlendFilter();
            case BLEND_HUE:
                return new GPUImageHueBlendFilter();
            case BLEND_SATURATION:
                return new GPUImageSaturationBlendFilter();
            case BLEND_LUMINOSITY:
                return new GPUImageLuminosityBlendFilter();
            case BLEND_LINEAR_BURN:
                return new GPUImageLinearBurnBlendFilter();
            case BLEND_SOFT_LIGHT:
                return new GPUImageSoftLightBlendFilter();
            case BLEND_SUBTRACT:
                return new GPUImageSubtractBlendFilter();
            case BLEND_CHROMA_KEY:
                return new GPUImageChromaKeyBlendFilter();
            case BLEND_NORMAL:
                return new GPUImageNormalBlendFilter();
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case VIGNETTE_CONTRAST:
                // Built through the plain CONTRAST case, so changing that case's value changes
                // this combination too; the other vignette cases below work the same way.
                return withVignette(createFilterForType(context, FilterType.CONTRAST));
            case VIGNETTE_BRIGHTNESS:
                return withVignette(createFilterForType(context, FilterType.BRIGHTNESS));
            case VIGNETTE_COLORINVERT:
                return withVignette(createFilterForType(context, FilterType.INVERT));
            case VIGNETTE_EXPOSURE:
                return withVignette(createFilterForType(context, FilterType.EXPOSURE));
            case VIGNETTE_GAMMA:
                return withVignette(createFilterForType(context, FilterType.GAMMA));
            case VIGNETTE_GSBLUR:
                // GSBLUR is handled further down; the order of the cases does not matter for the
                // recursion.
                return withVignette(createFilterForType(context, FilterType.GSBLUR));
            case VIGNETTE_GRAYSCALE:
                return withVignette(createFilterForType(context, FilterType.GRAYSCALE));
            case VIGNETTE_HUE:
                return withVignette(createFilterForType(context, FilterType.HUE));
            case VIGNETTE_SHARPNESS:
                return withVignette(createFilterForType(context, FilterType.SHARPEN));
            case GSBLUR:
                return new GPUImageGaussianBlurFilter();
            case LOOKUP_AMATORKA:
                // Needs its lookup table image (setBitmap) before it changes anything.
                return new GPUImageLookupFilter();
            case TONE_CURVE:
                // Starts with straight curves until control points or a curve file are set.
                return new GPUImageToneCurveFilter();
            default:
                // Callers must handle null. The vignette cases never see it, because each type
                // they recurse into has its own case above.
                return null;
        }
    }

    /**
     * The filter followed by GPUImage's vignette at its default size.
     */
    public static GPUImageFilter withVignette(GPUImageFilter filter) {
        // A group renders its filters in the order added, so the vignette is drawn over the
        // already filtered image. Its dark edge is therefore not altered by the filter, for
        // example not lightened by INVERT.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(filter);
        group.addFilter(new GPUImageVignetteFilter());
        return group;
    }
}
