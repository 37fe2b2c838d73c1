/*
 * Paints a fixed vector scene laid out in 1920 by 1200 units, scaled to cover the whole view, with
 * a few effects driven by time: pulsing particles in the top band, a warm glow and a blended
 * outline that fade in and then pulse, and a group of shapes that slides in, grows and sways.
 * drawAnimated is the entry point. While animating, it redraws the scene on every call at the
 * accumulated time and then adds the caller's delta. Otherwise it resets that time and draws a
 * bitmap rendered once at time 0, so the still frame matches the first animated frame. drawScene
 * paints the layers in a fixed back-to-front order. Every solid fill goes through the one static
 * sharedPaint, whose color is set just before each draw, and the particle list is built on the
 * first drawScene call and kept for the life of the instance.
 */
package com.zenvario.freecell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Animated background scene.
 * Renders into a cached bitmap when not animating,
 * and redraws every frame while animating.
 */
public class AnimatedBackground {
    public static int backgroundColor = 0xFF000000;

    // Shared paint used for all solid-color draws in this class to minimize allocations
    static Paint sharedPaint = new Paint() {{ setAntiAlias(true); setColor(0xFFDBC76F); }};
    
    // Cached static background bitmap
    Bitmap cachedBitmap = null;
    // Floating particles
    List particles = null;
    /**
     * The size the cached bitmap was rendered at. A mismatch with the requested size makes
     * drawAnimated render the still frame again.
     */
    int cachedWidth = 0;
    int cachedHeight = 0;
    /**
     * Sum of the delta values passed while animating, reset to 0 on any call with animate false.
     * Its units are whatever the caller passes, and the scene's timings are in those units: 5 for
     * the glow ramp and pulse, 6 for the outline blend, 70 for the slide.
     */
    float elapsed = 0;
    
    /** Draw the animated background into the given canvas. Returns true if animation is running. */
    public boolean drawAnimated(Canvas canvas, int width, int height, boolean animate, float delta) {
        if (animate) {
            // The frame is drawn with the time before this call's delta is added. The first
            // animated frame after a still one is therefore drawn at time 0, the same moment the
            // cached bitmap shows.
            drawScene(canvas, width, height, elapsed);
            elapsed += delta;
            return true; // keep animating
        } else {
            // Resetting here makes the next animation start from the beginning, so its first frame
            // matches the still frame.
            elapsed = 0;
            // Cache the static frame
            if (cachedBitmap == null || width != cachedWidth || height != cachedHeight) {
                cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                cachedWidth = width;
                cachedHeight = height;
                Canvas cacheCanvas = new Canvas(cachedBitmap);
                // At time 0 curtain is 0, so the still frame has no glow and no blended outline,
                // and the sliding group sits at its starting offset.
                drawScene(cacheCanvas, width, height, 0);
            }
            // The bitmap has the view's size, so drawing it at the origin with no paint covers the
            // view exactly.
            canvas.drawBitmap(cachedBitmap, 0, 0, null);
            return false; // stop animation
        }
    }
    
    /** Draw just the background and animation scene */
    public void drawScene(Canvas canvas, int width, int height, float time) {
        float w = width, h = height;
        // Besides the color, solidPaint forces FILL style on the shared paint, and every later
        // path draw relies on that style.
        canvas.drawRect(0, 0, w, h, solidPaint(0xFF4D4D4D));
        // Particles are created once per instance, on the first draw, and are never rebuilt. Their
        // positions are in scene units, so a change in view size needs no new ones. A new unseeded
        // Random gives each instance a different set.
        if (particles == null) {
            particles = new ArrayList(40);
            Random rand = new Random();
            for (int i = 0; i < 40; i++) {
                // x falls in [0, 1920) and y in [0, 442), the same area as the top band drawn
                // below. The radius is 1 to 2 and the phase 1 to 3. OR-ing 0xc0c0c0 into a random
                // int sets the top two bits of every RGB channel, so each channel is at least
                // 0xC0, while the alpha byte stays random.
                particles.add(new Particle(rand.nextFloat() * 1920f, rand.nextFloat() * 442f, 1 + rand.nextFloat() * 1, 0xc0c0c0 | rand.nextInt(), 1 + rand.nextFloat() * 2));
            }
        }
        
        // Scale so the 1920x1200 scene covers the whole view
        float scale = Math.max(w / 1920, h / 1200);
        // Maps scene point (864, 600) to the point 45% across and 50% down the view, and scales
        // about it. On a 1920 x 1200 view the transform is the identity, since 864 = 0.45 * 1920
        // and 600 = 0.5 * 1200. On a 1080 x 2400 view, scale = max(0.5625, 2) = 2, so only a strip
        // of the scene around x 864 is visible.
        canvas.save();
        canvas.translate(w * 0.45f, h * 0.50f);
        canvas.scale(scale, scale);
        canvas.translate(-864, -600);
        
        // One Path serves every shape: each block sets the color, draws and resets, so the next
        // block starts empty. With even-odd fill, any area where two subpaths of the same block
        // overlap is left unfilled.
        Path mPath = new Path();
        mPath.setFillType(Path.FillType.EVEN_ODD);
        
        mPath.moveTo(1045.89f, 453.006f);
        mPath.cubicTo(1062.58f, 449.57f, 1117.06f, 447.607f, 1130.31f, 445.644f);
        mPath.cubicTo(1143.56f, 443.681f, 1223.07f, 443.681f, 1242.7f, 442.699f);
        mPath.cubicTo(1262.33f, 441.717f, 1304.05f, 441.718f, 1326.63f, 441.718f);
        mPath.cubicTo(1349.21f, 441.718f, 1515.46f, 442.27f, 1515.46f, 442.27f);
        mPath.cubicTo(1516.7f, 449.393f, 1389.44f, 447.4f, 1361.96f, 448.872f);
        mPath.cubicTo(1334.48f, 450.344f, 1328.48f, 451.202f, 1324.66f, 453.252f);
        mPath.cubicTo(1321.89f, 454.736f, 1279.04f, 456.072f, 1275.09f, 456.319f);
        mPath.cubicTo(1214.01f, 460.136f, 1080.52f, 473.718f, 1058.92f, 477.154f);
        mPath.cubicTo(1037.32f, 480.59f, 1004.74f, 479.787f, 972.842f, 480.278f);
        mPath.cubicTo(932.084f, 480.905f, 869.477f, 490.291f, 856.442f, 480.0f);
        mPath.cubicTo(847.117f, 472.638f, 890.649f, 468.241f, 925.987f, 464.315f);
        mPath.cubicTo(961.325f, 460.389f, 1029.2f, 456.442f, 1045.89f, 453.006f);
        mPath.close();
        sharedPaint.setColor(0xFF756372);
        mPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mPath, sharedPaint);
        mPath.reset();
        
        // Runs from the right edge at x 1920.49 down to the bottom at y 1200 and fills the
        // lower-right part of the scene below y 442.
        mPath.moveTo(1920.49f, 442f);
        mPath.lineTo(1516.07f, 442f);
        mPath.cubicTo(1516.07f, 442f, 1355.62f, 446.064f, 1336.59f, 446.964f);
        mPath.cubicTo(1288.88f, 449.219f, 1291.48f, 450.26f, 1324.97f, 452.689f);
        mPath.cubicTo(1334.39f, 453.372f, 1314.58f, 456.814f, 1290.56f, 455.986f);
        mPath.cubicTo(1260.36f, 454.945f, 1216.85f, 458.604f, 1112.16f, 467.091f);
        mPath.cubicTo(1060.79f, 471.255f, 1048.29f, 478.542f, 1029.9f, 476.807f);
        mPath.cubicTo(1013.26f, 475.237f, 868.221f, 485.399f, 868.221f, 485.399f);
        mPath.cubicTo(868.221f, 485.399f, 923.42f, 500.375f, 903.804f, 508.221f);
        mPath.cubicTo(879.264f, 518.037f, 732.687f, 527.157f, 611.043f, 544.026f);
        mPath.cubicTo(470.826f, 563.471f, 270.387f, 611.94f, 339.141f, 697.218f);
        mPath.cubicTo(403.245f, 776.728f, 641.039f, 892.525f, 752.941f, 963.229f);
        mPath.cubicTo(864.843f, 1033.93f, 1113.49f, 1200f, 1113.49f, 1200f);
        mPath.lineTo(1920.49f, 1200f);
        mPath.cubicTo(1920.49f, 1200f, 1920.49f, 442f, 1920.49f, 442f);
        mPath.close();
        sharedPaint.setColor(0xFF003A68);
        mPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mPath, sharedPaint);
        mPath.reset();
        
        // The top band, 1920 wide and 442 high. It is drawn after the first two shapes, so it
        // covers anything of theirs in that area.
        mPath.moveTo(0f, 0f);
        mPath.lineTo(1920f, 0f);
        mPath.lineTo(1920f, 442f);
        mPath.lineTo(0f, 442f);
        mPath.cubicTo(0f, 442f, 0f, 0f, 0f, 0f);
        mPath.close();
        sharedPaint.setColor(0xFF36417D);
        mPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mPath, sharedPaint);
        
        // Floating particles
        for (Iterator i = particles.iterator(); i.hasNext();) {
            Particle particle = (Particle) i.next();
            particle.draw(canvas, sharedPaint, time);
        }
        
        // Glow intensity: ramps up, then pulses between 0.8 and 1.0
        float curtain = 0.2f * time;
        // Up to time 5, curtain is simply 0.2 * time, rising from 0 to 1. Past that it becomes a
        // triangle wave with a period of 5 time units. cycle is the fractional part of curtain -
        // 0.5, and the two branches meet at 1.0 when cycle is 0.5 and at 0.8 when cycle is 0 or 1,
        // so the value never jumps. Example: time 6 gives curtain 1.2, cycle 0.7 and a result of
        // 1.2 - 0.28 = 0.92.
        if (curtain > 1) {
            float cycle = curtain - 0.5f;
            cycle -= (float) Math.floor(cycle);
            if (cycle > 0.5f) curtain = 1.2f - cycle * 0.4f; else curtain = cycle * 0.4f + 0.8f;
        }
        // Zero at time 0, so the still frame skips the outline and both glows.
        if (curtain > 0) {
            mPath.reset();
            // Both outlines use the same layout: a start point, then 15 cubic segments of six
            // numbers each, for 2 + 15 * 6 = 92 values. The loop below reads both arrays by that
            // layout, so their lengths and point order must stay in step.
            float[] season1 = new float[] {
                670.924f, 535.426f, 661.9f, 539.59f, 647.154f, 574.834f, 654.79f, 583.857f,
                662.426f, 592.88f, 666.377f, 606.594f, 661.518f, 612.84f, 656.659f, 619.086f,
                635.835f, 624.638f, 643.471f, 635.743f, 651.107f, 646.848f, 666.06f, 663.51f,
                657.669f, 672.668f, 646.872f, 684.452f, 652.236f, 757.286f, 659.97f, 772.108f,
                671.382f, 793.978f, 688.788f, 911.804f, 716.673f, 912.837f, 754.157f, 914.226f,
                762.861f, 842.078f, 770.282f, 827.258f, 777.8f, 812.244f, 764.497f, 785.248f,
                777.89f, 760.697f, 789.302f, 739.778f, 780.911f, 675.303f, 775.358f, 669.751f,
                769.805f, 664.199f, 764.663f, 643.926f, 770.499f, 637.825f, 779.673f, 628.235f,
                777.76f, 620.375f, 770.552f, 614.969f, 766.626f, 612.024f, 753.802f, 604.806f,
                758.282f, 598.282f, 762.535f, 592.088f, 773.395f, 579.937f, 762.699f, 574.233f,
                755.337f, 570.307f, 762.718f, 540.66f, 743.529f, 530.045f, 734.348f, 524.966f,
                679.948f, 531.262f, 670.924f, 535.426f
            };
            float[] season2 = new float[] {
                670.924f, 535.426f, 661.9f, 539.59f, 660.447f, 573.479f, 654.79f, 583.857f,
                648.74f, 594.958f, 646.023f, 609.651f, 652.773f, 613.782f, 664.196f, 620.774f,
                664.603f, 628.074f, 654.79f, 637.311f, 645.269f, 646.274f, 647.877f, 663.467f,
                656.134f, 671.933f, 667.293f, 683.375f, 666.553f, 756.74f, 659.97f, 772.108f,
                653.782f, 786.555f, 688.788f, 911.804f, 716.673f, 912.837f, 754.157f, 914.226f,
                762.861f, 842.078f, 770.282f, 827.258f, 777.8f, 812.244f, 787.899f, 783.193f,
                777.89f, 760.697f, 768.203f, 738.925f, 767.059f, 678.992f, 775.358f, 669.751f,
                780.605f, 663.909f, 777.955f, 641.786f, 770.499f, 637.825f, 760.672f, 632.605f,
                759.869f, 619.989f, 766.387f, 615.462f, 770.418f, 612.662f, 767.059f, 605.042f,
                758.282f, 598.282f, 752.329f, 593.697f, 754.958f, 584.874f, 762.699f, 574.233f,
                767.607f, 567.486f, 762.718f, 540.66f, 743.529f, 530.045f, 734.348f, 524.966f,
                679.948f, 531.262f, 670.924f, 535.426f
            };
            // Blend factor between the two outlines, going 0 -> 1 -> 0 every 6 time units
            float season = time / 6f;
            season -= (float) Math.floor(season);
            // The fractional part f of time / 6 becomes 2f up to 0.5 and 2 - 2f after that. The
            // result is a triangle wave that peaks at times 3, 9, 15 and so on. Example: time 4.5
            // gives f = 0.75 and a blend of 0.5, halfway between the two outlines.
            if (season > 0.5f) season = 2f - season * 2f; else season = season * 2f;
            // Each coordinate is a linear mix: a blend of 0 gives season1 exactly, and a blend of
            // 1 gives season2.
            mPath.moveTo(season2[0] * season + season1[0] * (1 - season), season2[1] * season + season1[1] * (1 - season));
            for (int i = 0; i < 15; i++) {
                // o skips the two start values and steps six per segment, so segment 0 reads
                // indices 2 to 7 and segment 14 reads indices 86 to 91.
                int o = i * 6 + 2;
                mPath.cubicTo(season2[o] * season + season1[o] * (1 - season), season2[o + 1] * season + season1[o + 1] * (1 - season), season2[o + 2] * season + season1[o + 2] * (1 - season), season2[o + 3] * season + season1[o + 3] * (1 - season), season2[o + 4] * season + season1[o + 4] * (1 - season), season2[o + 5] * season + season1[o + 5] * (1 - season));
            }
            mPath.close();
            // The alpha is curtain * 96 - 48, clamped at 0 and shifted into the top byte over a
            // fixed warm RGB. Curtain 1.0 gives 48, and 0.8 gives 28 (28.8 truncated). The outline
            // stays invisible while curtain is 0.5 or less, which means up to time 2.5.
            sharedPaint.setColor((Math.max(0, (int) (curtain * 96f - 48f)) << 24) | 0xE9BF5A);
            mPath.setFillType(Path.FillType.EVEN_ODD);
            canvas.drawPath(mPath, sharedPaint);
        }
        
        // This reset is needed: the reset above only runs when curtain is positive, so at time 0
        // the path would still hold the top band's rectangle.
        mPath.reset();
        mPath.moveTo(719.881f, 896.672f);
        mPath.cubicTo(840.442f, 989.268f, 981.513f, 1226.91f, 981.513f, 1226.91f);
        mPath.cubicTo(981.513f, 1226.91f, -13.8728f, 1216.67f, -13.8728f, 1213.89f);
        mPath.cubicTo(-13.8728f, 1211.11f, -16.6474f, 383.333f, -16.6474f, 383.333f);
        mPath.cubicTo(-16.6474f, 383.333f, 69.4148f, 395.833f, 152.712f, 398.611f);
        mPath.cubicTo(236.009f, 401.389f, 341.518f, 422.222f, 360.954f, 398.611f);
        mPath.cubicTo(380.39f, 375.0f, 442.864f, 373.611f, 487.289f, 391.667f);
        mPath.cubicTo(531.714f, 409.723f, 635.836f, 431.944f, 662.213f, 419.444f);
        mPath.cubicTo(688.59f, 406.944f, 724.686f, 405.556f, 741.345f, 416.667f);
        mPath.cubicTo(758.004f, 427.778f, 789.935f, 444.445f, 819.089f, 440.278f);
        mPath.cubicTo(848.243f, 436.111f, 1046.76f, 441.667f, 1091.19f, 437.5f);
        mPath.cubicTo(1135.62f, 433.333f, 1295.27f, 436.111f, 1329.98f, 437.5f);
        mPath.cubicTo(1364.69f, 438.889f, 1532.67f, 442f, 1532.67f, 442f);
        mPath.cubicTo(1532.67f, 442f, 1119.26f, 441.227f, 1241.47f, 448.344f);
        mPath.cubicTo(1247.45f, 448.692f, 1343.93f, 449.57f, 1329.45f, 454.601f);
        mPath.cubicTo(1317.06f, 458.905f, 1136.66f, 442.105f, 1064.05f, 452.025f);
        mPath.cubicTo(1037.51f, 455.65f, 1051.78f, 453.006f, 1045.89f, 462.331f);
        mPath.cubicTo(1040.0f, 471.656f, 978.651f, 467.73f, 962.945f, 467.239f);
        mPath.cubicTo(947.24f, 466.748f, 870.184f, 468.221f, 867.73f, 473.62f);
        mPath.cubicTo(865.276f, 479.019f, 879.821f, 488.912f, 891.288f, 491.779f);
        mPath.cubicTo(906.994f, 495.705f, 940.858f, 510.92f, 917.791f, 516.319f);
        mPath.cubicTo(894.724f, 521.718f, 842.089f, 525.331f, 783.193f, 529.748f);
        mPath.cubicTo(724.297f, 534.165f, 725.378f, 541.177f, 720.672f, 544.538f);
        mPath.cubicTo(715.966f, 547.899f, 700.504f, 550.588f, 697.143f, 547.227f);
        mPath.cubicTo(693.782f, 543.866f, 663.529f, 554.622f, 663.529f, 554.622f);
        mPath.cubicTo(663.529f, 554.622f, 642.016f, 558.655f, 633.277f, 555.966f);
        mPath.cubicTo(624.537f, 553.277f, 618.487f, 567.395f, 605.714f, 568.067f);
        mPath.cubicTo(592.941f, 568.739f, 570.084f, 571.429f, 562.017f, 567.395f);
        mPath.cubicTo(553.95f, 563.361f, 514.286f, 564.706f, 512.269f, 567.395f);
        mPath.cubicTo(506.219f, 575.462f, 473.95f, 577.479f, 462.521f, 577.479f);
        mPath.cubicTo(451.092f, 577.479f, 462.521f, 592.269f, 459.16f, 594.958f);
        mPath.cubicTo(455.799f, 597.647f, 449.748f, 601.68f, 439.664f, 598.319f);
        mPath.cubicTo(429.58f, 594.958f, 416.135f, 609.076f, 414.118f, 616.471f);
        mPath.cubicTo(412.101f, 623.866f, 386.555f, 628.571f, 377.815f, 637.983f);
        mPath.cubicTo(369.076f, 647.395f, 350.924f, 660.841f, 363.697f, 666.891f);
        mPath.cubicTo(376.47f, 672.941f, 365.042f, 695.798f, 373.109f, 705.882f);
        mPath.cubicTo(381.176f, 715.966f, 405.378f, 729.412f, 400.0f, 734.118f);
        mPath.cubicTo(394.622f, 738.824f, 504.202f, 771.093f, 539.832f, 781.177f);
        mPath.cubicTo(575.462f, 791.261f, 654.264f, 846.276f, 719.881f, 896.672f);
        mPath.close();
        sharedPaint.setColor(0xFF2D2333);
        mPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mPath, sharedPaint);
        mPath.reset();
        
        // Many separate closed subpaths drawn in one call, in the same color as the large shape
        // before. Under even-odd fill, any spot where two of them overlap is left unfilled.
        mPath.moveTo(652.028f, 730.685f);
        mPath.cubicTo(638.745f, 728.402f, 622.873f, 725.827f, 616.626f, 732.767f);
        mPath.cubicTo(610.379f, 739.707f, 608.297f, 747.342f, 608.297f, 747.342f);
        mPath.cubicTo(608.297f, 747.342f, 623.568f, 751.506f, 638.839f, 750.812f);
        mPath.cubicTo(654.11f, 750.118f, 672.158f, 746.648f, 672.158f, 746.648f);
        mPath.cubicTo(672.158f, 746.648f, 674.241f, 734.502f, 652.028f, 730.685f);
        mPath.close();
        mPath.moveTo(652.722f, 773.021f);
        mPath.cubicTo(657.928f, 768.51f, 667.646f, 765.734f, 674.587f, 765.04f);
        mPath.cubicTo(681.528f, 764.346f, 692.288f, 765.04f, 693.676f, 766.775f);
        mPath.cubicTo(695.064f, 768.51f, 695.759f, 776.839f, 695.759f, 776.839f);
        mPath.cubicTo(695.759f, 776.839f, 680.141f, 778.921f, 672.852f, 779.268f);
        mPath.cubicTo(666.265f, 779.582f, 650.987f, 779.268f, 650.987f, 779.268f);
        mPath.cubicTo(650.987f, 779.268f, 647.516f, 777.532f, 652.722f, 773.021f);
        mPath.close();
        mPath.moveTo(797.104f, 794.537f);
        mPath.cubicTo(815.935f, 795.528f, 841.529f, 799.396f, 852.635f, 807.03f);
        mPath.cubicTo(863.741f, 814.665f, 886.648f, 842.426f, 886.648f, 842.426f);
        mPath.cubicTo(886.648f, 842.426f, 847.082f, 856.306f, 820.01f, 852.836f);
        mPath.cubicTo(792.938f, 849.366f, 739.49f, 838.261f, 739.49f, 838.261f);
        mPath.cubicTo(739.49f, 838.261f, 745.043f, 816.052f, 754.067f, 810.5f);
        mPath.cubicTo(763.091f, 804.948f, 783.915f, 793.843f, 797.104f, 794.537f);
        mPath.close();
        mPath.moveTo(368.123f, 650.87f);
        mPath.cubicTo(377.841f, 646.012f, 385.477f, 643.93f, 395.889f, 644.624f);
        mPath.cubicTo(406.301f, 645.318f, 413.937f, 651.564f, 413.937f, 651.564f);
        mPath.lineTo(415.325f, 664.751f);
        mPath.cubicTo(415.325f, 664.751f, 399.359f, 666.833f, 388.947f, 668.221f);
        mPath.cubicTo(378.535f, 669.609f, 359.099f, 666.139f, 359.099f, 666.139f);
        mPath.cubicTo(359.099f, 666.139f, 358.405f, 655.728f, 368.123f, 650.87f);
        mPath.close();
        mPath.moveTo(480.705f, 605.584f);
        mPath.cubicTo(486.952f, 603.502f, 491.681f, 603.675f, 493.763f, 606.451f);
        mPath.cubicTo(495.845f, 609.227f, 495.151f, 611.31f, 495.151f, 611.31f);
        mPath.lineTo(472.029f, 610.962f);
        mPath.cubicTo(472.029f, 610.962f, 474.458f, 607.666f, 480.705f, 605.584f);
        mPath.close();
        mPath.moveTo(692.483f, 555.23f);
        mPath.cubicTo(696.9f, 551.794f, 700.582f, 550.076f, 704.999f, 553.021f);
        mPath.cubicTo(709.416f, 555.966f, 712.851f, 558.911f, 712.851f, 558.911f);
        mPath.cubicTo(712.851f, 558.911f, 706.962f, 559.401f, 702.299f, 559.892f);
        mPath.cubicTo(697.636f, 560.383f, 690.275f, 558.911f, 690.275f, 558.911f);
        mPath.cubicTo(690.275f, 558.911f, 688.066f, 558.666f, 692.483f, 555.23f);
        mPath.close();
        mPath.moveTo(403.158f, 689.954f);
        mPath.cubicTo(398.493f, 686.326f, 396.287f, 678.175f, 396.287f, 678.175f);
        mPath.cubicTo(396.287f, 678.175f, 383.035f, 679.156f, 378.618f, 682.101f);
        mPath.cubicTo(374.201f, 685.046f, 366.348f, 685.536f, 366.348f, 690.935f);
        mPath.cubicTo(366.348f, 696.334f, 365.367f, 708.604f, 374.692f, 710.567f);
        mPath.cubicTo(384.017f, 712.53f, 410.52f, 714.003f, 410.52f, 714.003f);
        mPath.cubicTo(410.52f, 714.003f, 410.52f, 712.53f, 411.011f, 708.113f);
        mPath.cubicTo(411.502f, 703.696f, 412.974f, 698.788f, 412.974f, 698.788f);
        mPath.cubicTo(412.974f, 698.788f, 407.575f, 693.39f, 403.158f, 689.954f);
        mPath.close();
        mPath.moveTo(422.299f, 733.635f);
        mPath.cubicTo(426.716f, 726.764f, 433.588f, 721.365f, 439.968f, 721.856f);
        mPath.cubicTo(446.348f, 722.347f, 460.091f, 726.272f, 464.017f, 732.162f);
        mPath.cubicTo(467.943f, 738.052f, 467.453f, 747.868f, 467.453f, 747.868f);
        mPath.cubicTo(467.453f, 747.868f, 472.852f, 745.414f, 482.177f, 743.451f);
        mPath.cubicTo(491.502f, 741.488f, 498.864f, 744.923f, 506.226f, 747.377f);
        mPath.cubicTo(513.588f, 749.831f, 524.386f, 753.758f, 528.312f, 757.684f);
        mPath.cubicTo(532.238f, 761.61f, 534.692f, 767.009f, 534.692f, 767.009f);
        mPath.cubicTo(534.692f, 767.009f, 547.943f, 767.991f, 548.434f, 771.917f);
        mPath.cubicTo(548.925f, 775.843f, 551.87f, 786.641f, 551.87f, 786.641f);
        mPath.lineTo(407.085f, 755.721f);
        mPath.cubicTo(407.085f, 755.721f, 417.882f, 740.506f, 422.299f, 733.635f);
        mPath.close();
        mPath.moveTo(695.459f, 795.404f);
        mPath.cubicTo(687.378f, 789.699f, 677.871f, 785.42f, 677.871f, 785.42f);
        mPath.cubicTo(677.871f, 785.42f, 670.74f, 792.552f, 672.166f, 794.929f);
        mPath.cubicTo(673.592f, 797.306f, 665.035f, 797.781f, 663.134f, 802.06f);
        mPath.cubicTo(661.232f, 806.339f, 659.807f, 808.716f, 659.807f, 808.716f);
        mPath.lineTo(706.393f, 807.766f);
        mPath.cubicTo(706.393f, 807.766f, 703.54f, 801.109f, 695.459f, 795.404f);
        mPath.close();
        mPath.moveTo(390.275f, 625.198f);
        mPath.cubicTo(395.029f, 619.493f, 404.536f, 613.788f, 406.913f, 612.837f);
        mPath.cubicTo(409.29f, 611.886f, 416.895f, 616.64f, 419.747f, 619.017f);
        mPath.cubicTo(422.599f, 621.394f, 426.403f, 624.247f, 426.403f, 624.247f);
        mPath.cubicTo(426.403f, 624.247f, 432.582f, 623.772f, 436.385f, 620.444f);
        mPath.cubicTo(440.188f, 617.116f, 443.516f, 617.116f, 447.319f, 618.067f);
        mPath.cubicTo(451.122f, 619.018f, 454.211f, 624.124f, 454.211f, 624.124f);
        mPath.cubicTo(454.211f, 624.124f, 439.713f, 627.214f, 420.223f, 628.64f);
        mPath.cubicTo(405.992f, 629.681f, 387.898f, 629.477f, 387.898f, 629.477f);
        mPath.cubicTo(387.898f, 629.477f, 385.521f, 630.903f, 390.275f, 625.198f);
        mPath.close();
        mPath.moveTo(493.262f, 715.261f);
        mPath.cubicTo(506.707f, 713.916f, 529.565f, 725.345f, 529.565f, 725.345f);
        mPath.lineTo(470.405f, 726.017f);
        mPath.cubicTo(470.405f, 726.017f, 479.817f, 716.606f, 493.262f, 715.261f);
        mPath.close();
        mPath.moveTo(515.111f, 582.824f);
        mPath.cubicTo(519.145f, 579.463f, 514.775f, 573.748f, 511.75f, 571.059f);
        mPath.cubicTo(508.725f, 568.37f, 502.338f, 566.353f, 494.943f, 571.059f);
        mPath.cubicTo(487.548f, 575.765f, 487.066f, 581.534f, 487.884f, 583.496f);
        mPath.cubicTo(489.565f, 587.53f, 511.077f, 586.185f, 515.111f, 582.824f);
        mPath.close();
        mPath.moveTo(596.456f, 578.79f);
        mPath.cubicTo(592.422f, 576.773f, 589.06f, 574.42f, 585.699f, 575.765f);
        mPath.cubicTo(582.338f, 577.11f, 578.305f, 576.437f, 576.624f, 578.79f);
        mPath.cubicTo(574.943f, 581.143f, 571.582f, 583.16f, 571.246f, 582.488f);
        mPath.cubicTo(570.91f, 581.816f, 569.565f, 577.782f, 567.212f, 577.446f);
        mPath.cubicTo(564.859f, 577.11f, 560.356f, 583.713f, 561.162f, 584.841f);
        mPath.cubicTo(562.843f, 587.194f, 573.262f, 586.858f, 580.321f, 585.513f);
        mPath.cubicTo(587.38f, 584.168f, 599.145f, 582.824f, 599.145f, 582.824f);
        mPath.cubicTo(599.145f, 582.824f, 600.49f, 580.807f, 596.456f, 578.79f);
        mPath.close();
        mPath.moveTo(802.17f, 540.807f);
        mPath.cubicTo(811.582f, 539.799f, 820.956f, 544.979f, 820.956f, 544.979f);
        mPath.lineTo(793.094f, 545.513f);
        mPath.cubicTo(793.094f, 545.513f, 792.758f, 541.815f, 802.17f, 540.807f);
        mPath.close();
        mPath.moveTo(760.489f, 550.555f);
        mPath.cubicTo(756.792f, 550.219f, 751.749f, 551.563f, 750.741f, 552.908f);
        mPath.cubicTo(749.733f, 554.253f, 747.716f, 555.597f, 747.716f, 555.597f);
        mPath.lineTo(764.187f, 553.916f);
        mPath.cubicTo(764.187f, 553.916f, 764.187f, 550.891f, 760.489f, 550.555f);
        mPath.close();
        mPath.moveTo(951.078f, 509.883f);
        mPath.cubicTo(950.033f, 508.294f, 948.388f, 509.883f, 945.699f, 510.891f);
        mPath.cubicTo(943.01f, 511.899f, 940.629f, 513.182f, 940.629f, 513.182f);
        mPath.lineTo(953.226f, 512.588f);
        mPath.cubicTo(953.226f, 512.588f, 951.919f, 511.162f, 951.078f, 509.883f);
        mPath.close();
        mPath.moveTo(930.765f, 519.363f);
        mPath.cubicTo(924.473f, 519.477f, 922.684f, 523.166f, 922.684f, 523.166f);
        mPath.lineTo(938.252f, 522.928f);
        mPath.cubicTo(938.252f, 522.928f, 937.301f, 519.244f, 930.765f, 519.363f);
        mPath.close();
        mPath.moveTo(578.151f, 773.543f);
        mPath.cubicTo(588.907f, 760.09f, 591.597f, 761.435f, 596.975f, 769.507f);
        mPath.cubicTo(602.353f, 777.579f, 611.764f, 785.65f, 618.487f, 778.924f);
        mPath.cubicTo(625.21f, 772.198f, 656.134f, 793.722f, 630.588f, 796.413f);
        mPath.cubicTo(605.042f, 799.104f, 570.084f, 800.448f, 570.084f, 800.448f);
        mPath.cubicTo(570.084f, 800.448f, 567.395f, 786.996f, 578.151f, 773.543f);
        mPath.close();
        // The largest subpath of this block, reaching down to about y 1253, below the scene's 1200
        // bottom edge.
        mPath.moveTo(1013.78f, 1030.49f);
        mPath.cubicTo(984.2f, 960.535f, 914.285f, 912.108f, 900.84f, 893.274f);
        mPath.cubicTo(887.395f, 874.44f, 825.547f, 844.843f, 769.076f, 871.749f);
        mPath.cubicTo(712.605f, 898.655f, 674.958f, 941.704f, 701.849f, 1014.35f);
        mPath.cubicTo(728.74f, 1087.0f, 771.765f, 1205.38f, 771.765f, 1205.38f);
        mPath.cubicTo(771.765f, 1205.38f, 1274.63f, 1253.82f, 1231.6f, 1229.6f);
        mPath.cubicTo(1188.57f, 1205.38f, 1140.17f, 1156.95f, 1089.08f, 1151.57f);
        mPath.cubicTo(1037.99f, 1146.19f, 1043.36f, 1100.45f, 1013.78f, 1030.49f);
        mPath.close();
        sharedPaint.setColor(0xFF2D2333);
        mPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mPath, sharedPaint);
        mPath.reset();
        
        // Starts at x -34.2, left of the scene's edge, so no gap can show at the left border.
        mPath.moveTo(111.597f, 392.825f);
        mPath.cubicTo(184.202f, 392.825f, 294.176f, 422.228f, 345.546f, 399.552f);
        mPath.cubicTo(391.26f, 379.373f, 442.264f, 363.445f, 488.067f, 382.063f);
        mPath.cubicTo(531.092f, 399.552f, 591.596f, 406.278f, 613.109f, 433.184f);
        mPath.cubicTo(613.109f, 433.184f, 382.27f, 473.363f, 292.752f, 494.453f);
        mPath.cubicTo(102.653f, 539.24f, -34.2178f, 634.177f, -34.2178f, 634.177f);
        mPath.lineTo(-34.2178f, 379.747f);
        mPath.cubicTo(-34.2178f, 379.747f, 38.992f, 392.825f, 111.597f, 392.825f);
        mPath.close();
        sharedPaint.setColor(0xFF32412C);
        mPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mPath, sharedPaint);
        mPath.reset();
        
        // Glow
        if (curtain > 0) {
            // Drawn before the shapes around (710, 240), so this wider glow sits behind them,
            // while the smaller glow drawn after them lies on top. ADD mode sums source and
            // destination colors, so the glow only brightens what is below it. The gradient fades
            // from the warm color at the center to fully transparent at the rim. The radius is 80
            // * curtain, and the guard keeps it above 0, which RadialGradient requires. The center
            // alpha is 155 * curtain, for example 124 at 0.8.
            Paint glow = new Paint();
            glow.setStyle(Paint.Style.FILL);
            glow.setAntiAlias(true);
            glow.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
            glow.setShader(new RadialGradient(710.186f, 239.562f, 80f * curtain, (((int) (155f * curtain)) << 24) | 0xE9BF5A, 0x000000, Shader.TileMode.CLAMP));
            canvas.drawCircle(710.186f, 239.562f, 80f * curtain, glow);
        }
        // The path is already empty here, since the last reset came right after the shape before
        // the glow.
        mPath.moveTo(692.269f, 238.151f);
        mPath.cubicTo(692.101f, 244.369f, 692.101f, 249.748f, 693.109f, 250.756f);
        mPath.cubicTo(694.117f, 251.764f, 725.378f, 253.446f, 727.059f, 251.429f);
        mPath.cubicTo(728.74f, 249.412f, 728.74f, 246.723f, 728.74f, 241.345f);
        mPath.cubicTo(728.74f, 235.967f, 729.412f, 231.596f, 727.731f, 230.588f);
        mPath.cubicTo(726.05f, 229.58f, 694.622f, 228.067f, 693.277f, 229.748f);
        mPath.cubicTo(691.932f, 231.429f, 692.435f, 232.019f, 692.269f, 238.151f);
        mPath.close();
        // Alpha 0xD1 makes this fill partly transparent, so the wide glow behind it still shows
        // through.
        sharedPaint.setColor(0xD1404040);
        mPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mPath, sharedPaint);
        mPath.reset();
        
        mPath.moveTo(733.782f, 433.95f);
        mPath.cubicTo(733.782f, 433.95f, 722.531f, 432.895f, 709.916f, 430.924f);
        mPath.cubicTo(699.16f, 429.243f, 687.059f, 430.252f, 687.059f, 430.252f);
        mPath.cubicTo(687.059f, 430.252f, 687.378f, 380.035f, 688.329f, 350.564f);
        mPath.cubicTo(689.252f, 321.958f, 691.429f, 285.714f, 691.429f, 285.714f);
        mPath.cubicTo(691.429f, 285.714f, 699.263f, 280.927f, 708.77f, 280.927f);
        mPath.cubicTo(718.277f, 280.927f, 726.723f, 286.05f, 726.723f, 286.05f);
        mPath.cubicTo(726.723f, 286.05f, 729.072f, 319.922f, 730.42f, 348.908f);
        mPath.cubicTo(731.765f, 377.816f, 733.782f, 433.95f, 733.782f, 433.95f);
        mPath.close();
        sharedPaint.setColor(0xFF414255);
        mPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mPath, sharedPaint);
        mPath.reset();
        
        // Five thin strips in one call, stacked at about y 295, 323, 352, 380 and 410, over the
        // tall shape drawn just before.
        mPath.moveTo(706.63f, 294.86f);
        mPath.cubicTo(724.708f, 294.93f, 729.329f, 295.098f, 728.616f, 297.475f);
        mPath.cubicTo(727.92f, 299.797f, 720.535f, 296.761f, 708.413f, 297.118f);
        mPath.cubicTo(692.128f, 297.597f, 689.755f, 299.97f, 689.636f, 298.306f);
        mPath.cubicTo(689.478f, 296.091f, 694.861f, 294.814f, 706.63f, 294.86f);
        mPath.close();
        mPath.moveTo(706.393f, 322.908f);
        mPath.cubicTo(718.99f, 322.789f, 730.874f, 324.453f, 730.161f, 325.998f);
        mPath.cubicTo(729.448f, 327.543f, 724.813f, 325.404f, 710.077f, 325.404f);
        mPath.cubicTo(695.341f, 325.404f, 688.448f, 328.613f, 688.21f, 326.83f);
        mPath.cubicTo(687.972f, 325.047f, 693.796f, 323.027f, 706.393f, 322.908f);
        mPath.close();
        mPath.moveTo(707.819f, 351.907f);
        mPath.cubicTo(720.416f, 351.55f, 732.538f, 352.858f, 731.825f, 354.997f);
        mPath.cubicTo(731.112f, 357.136f, 724.576f, 353.927f, 709.364f, 354.64f);
        mPath.cubicTo(694.152f, 355.353f, 687.141f, 358.681f, 686.784f, 356.185f);
        mPath.cubicTo(686.427f, 353.689f, 695.222f, 352.264f, 707.819f, 351.907f);
        mPath.close();
        mPath.moveTo(705.68f, 379.598f);
        mPath.cubicTo(723.387f, 379.955f, 733.607f, 381.499f, 733.37f, 383.401f);
        mPath.cubicTo(733.056f, 385.922f, 720.892f, 382.926f, 707.938f, 382.807f);
        mPath.cubicTo(695.195f, 382.69f, 685.951f, 385.778f, 685.595f, 383.639f);
        mPath.cubicTo(685.238f, 381.5f, 694.748f, 379.378f, 705.68f, 379.598f);
        mPath.close();
        mPath.moveTo(708.175f, 409.072f);
        mPath.cubicTo(722.911f, 409.547f, 735.03f, 409.517f, 734.558f, 411.687f);
        mPath.cubicTo(733.964f, 414.421f, 725.293f, 411.767f, 709.958f, 411.449f);
        mPath.cubicTo(692.726f, 411.092f, 685.476f, 414.183f, 684.882f, 412.281f);
        mPath.cubicTo(684.288f, 410.379f, 695.703f, 408.67f, 708.175f, 409.072f);
        mPath.close();
        sharedPaint.setColor(0xFF3F1E27);
        mPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mPath, sharedPaint);
        mPath.reset();
        
        mPath.moveTo(729.58f, 250.42f);
        mPath.cubicTo(730.084f, 251.596f, 730.936f, 258.914f, 729.076f, 260.336f);
        mPath.cubicTo(726.219f, 262.521f, 725.714f, 268.235f, 725.714f, 268.235f);
        mPath.lineTo(694.118f, 268.403f);
        mPath.cubicTo(694.118f, 268.403f, 693.109f, 264.37f, 691.26f, 261.849f);
        mPath.cubicTo(689.411f, 259.328f, 688.235f, 252.605f, 689.58f, 250.756f);
        mPath.cubicTo(690.925f, 248.907f, 701.681f, 248.235f, 709.244f, 248.235f);
        mPath.cubicTo(716.807f, 248.235f, 729.076f, 249.244f, 729.58f, 250.42f);
        mPath.close();
        sharedPaint.setColor(0xFF46212C);
        mPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mPath, sharedPaint);
        mPath.reset();
        
        // A narrow upright shape closed back at its start point, spanning y 191.6 to 233.3 above
        // the glow center.
        mPath.moveTo(710.227f, 192.459f);
        mPath.lineTo(710.378f, 192.437f);
        mPath.cubicTo(711.19f, 192.437f, 711.849f, 193.096f, 711.849f, 193.908f);
        mPath.cubicTo(711.849f, 194.707f, 711.211f, 195.352f, 710.417f, 195.373f);
        mPath.lineTo(710.924f, 204.034f);
        mPath.cubicTo(711.189f, 208.933f, 711.252f, 216.561f, 711.265f, 219.577f);
        mPath.cubicTo(725.907f, 220.654f, 732.773f, 233.277f, 732.773f, 233.277f);
        mPath.cubicTo(732.773f, 233.277f, 718.32f, 230.084f, 709.244f, 230.252f);
        mPath.cubicTo(700.145f, 230.42f, 687.731f, 233.277f, 687.731f, 233.277f);
        mPath.cubicTo(687.731f, 233.277f, 694.641f, 219.636f, 709.113f, 219.51f);
        mPath.cubicTo(709.2f, 216.639f, 709.412f, 209.125f, 709.412f, 204.706f);
        mPath.cubicTo(709.412f, 201.649f, 709.592f, 197.975f, 709.798f, 195.297f);
        mPath.cubicTo(709.267f, 195.075f, 708.907f, 194.519f, 708.907f, 193.908f);
        mPath.cubicTo(708.907f, 193.199f, 709.412f, 192.618f, 710.08f, 192.479f);
        mPath.lineTo(710.168f, 191.597f);
        mPath.cubicTo(710.168f, 191.597f, 710.227f, 192.459f, 710.227f, 192.459f);
        mPath.close();
        sharedPaint.setColor(0xFF46212C);
        mPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mPath, sharedPaint);
        mPath.reset();
        
        mPath.moveTo(707.7f, 265.029f);
        mPath.cubicTo(716.613f, 264.91f, 735.105f, 267.368f, 735.462f, 268.319f);
        mPath.cubicTo(735.818f, 269.27f, 735.882f, 274.08f, 735.882f, 276.219f);
        mPath.cubicTo(735.882f, 278.358f, 735.375f, 282.745f, 733.277f, 284.454f);
        mPath.cubicTo(731.008f, 286.303f, 726.891f, 286.891f, 726.891f, 286.891f);
        mPath.cubicTo(726.891f, 286.891f, 719.703f, 283.066f, 709.007f, 282.828f);
        mPath.cubicTo(698.311f, 282.59f, 692.101f, 286.219f, 692.101f, 286.219f);
        mPath.cubicTo(692.101f, 286.219f, 685.95f, 285.703f, 684.286f, 283.445f);
        mPath.cubicTo(682.622f, 281.187f, 682.605f, 277.88f, 682.605f, 274.79f);
        mPath.cubicTo(682.605f, 271.7f, 682.494f, 268.549f, 683.445f, 267.479f);
        mPath.cubicTo(684.396f, 266.409f, 698.787f, 265.148f, 707.7f, 265.029f);
        mPath.close();
        sharedPaint.setColor(0xFF3F1E27);
        mPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mPath, sharedPaint);
        mPath.reset();
        
        // Glow
        if (curtain > 0) {
            // A smaller, stronger glow at the same center, drawn after the shapes so it lies over
            // them. At curtain 1.0 the radius is 27 and the center alpha 200. At 0.8 they are 21.6
            // and 160.
            Paint glow = new Paint();
            glow.setStyle(Paint.Style.FILL);
            glow.setAntiAlias(true);
            glow.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
            glow.setShader(new RadialGradient(710.186f, 239.562f, 27f * curtain, (((int) (curtain * 200f)) << 24) | 0xE9BF5A, 0x000000, Shader.TileMode.CLAMP));
            canvas.drawCircle(710.186f, 239.562f, 27f * curtain, glow);
        }
        
        float duration = 70;
        // footbounce stays 0 until time 1, climbs to 1 at time 71 (1 + duration) and then holds.
        // The 0.9 exponent bends the linear ramp slightly. Example: time 36 gives (35 / 70)^0.9 =
        // 0.5^0.9 ≈ 0.536.
        float footbounce = (float) Math.pow(Math.min(1, Math.max(0, time - 1) / duration), 0.9f);
        // Small periodic wobble
        footbounce += 0.005f * (float) Math.sin(time);
        // The translate, scale and rotate all use (1457, 546) as their reference, so that point of
        // the shapes below lands at (2057, 486) when footbounce is 0 and at (936, 665) when it is
        // 1, moving in a straight line between. The scale factor runs from 0.9 to 1.7 over the
        // same range. At time 0, the group's leftmost point (x 1388.59) lands at about 1995.
        // Because the cover transform never shows scene x beyond 1920 (864 + 0.55 * 1920), the
        // group is off screen in the still frame and slides in as time grows.
        canvas.translate(footbounce * 936 + (1 - footbounce) * 2057 - 1457, footbounce * 665 + (1 - footbounce) * 486 - 546);
        // Scale down the foot if footbounce < 1
        canvas.scale(0.9f + footbounce * 0.8f, 0.9f + footbounce * 0.8f, 1457, 546);
        // Sways up to 1.8 degrees either way around the same point, with one full swing every 2π /
        // 0.6 ≈ 10.5 time units. This sway and the small wobble continue after footbounce settles
        // at 1.
        canvas.rotate((float) Math.sin(0.6f * time) * 1.8f, 1457, 546);
        mPath.moveTo(1463.17f, 538.193f);
        mPath.cubicTo(1490.06f, 536.512f, 1543.04f, 536.292f, 1543.04f, 536.292f);
        mPath.lineTo(1538.76f, 553.883f);
        mPath.cubicTo(1538.76f, 553.883f, 1476.97f, 563.47f, 1450.76f, 563.361f);
        mPath.cubicTo(1424.55f, 563.252f, 1396.67f, 561.071f, 1396.67f, 561.071f);
        mPath.lineTo(1388.59f, 544.431f);
        mPath.cubicTo(1388.59f, 544.431f, 1436.6f, 539.854f, 1463.17f, 538.193f);
        mPath.close();
        sharedPaint.setColor(0xFF181818);
        mPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mPath, sharedPaint);
        mPath.reset();
        // Thin pieces in a slightly lighter color drawn over the dark base shape.
        mPath.moveTo(1463.87f, 331.092f);
        mPath.lineTo(1466.72f, 331.597f);
        mPath.lineTo(1463.17f, 548.178f);
        mPath.lineTo(1458.42f, 547.702f);
        mPath.cubicTo(1458.42f, 547.702f, 1463.87f, 331.092f, 1463.87f, 331.092f);
        mPath.close();
        mPath.moveTo(1463.36f, 332.269f);
        mPath.cubicTo(1463.36f, 332.269f, 1439.83f, 400.168f, 1429.24f, 431.092f);
        mPath.cubicTo(1418.65f, 462.016f, 1394.96f, 545.714f, 1394.96f, 545.714f);
        mPath.lineTo(1396.64f, 545.714f);
        mPath.cubicTo(1396.64f, 545.714f, 1425.21f, 449.58f, 1432.94f, 427.059f);
        mPath.cubicTo(1440.67f, 404.538f, 1463.7f, 333.613f, 1463.7f, 333.613f);
        mPath.cubicTo(1463.7f, 333.613f, 1463.36f, 332.269f, 1463.36f, 332.269f);
        mPath.close();
        mPath.moveTo(1524.37f, 528.319f);
        mPath.cubicTo(1524.29f, 529.117f, 1524.2f, 529.916f, 1524.2f, 529.916f);
        mPath.lineTo(1462.52f, 528.908f);
        mPath.lineTo(1462.02f, 525.21f);
        mPath.lineTo(1524.54f, 526.723f);
        mPath.cubicTo(1524.54f, 526.723f, 1524.45f, 527.521f, 1524.37f, 528.319f);
        mPath.close();
        mPath.moveTo(1527.98f, 531.849f);
        mPath.cubicTo(1525.63f, 530.841f, 1524.79f, 529.496f, 1524.79f, 529.496f);
        mPath.lineTo(1522.02f, 530.084f);
        mPath.cubicTo(1521.92f, 530.546f, 1525.07f, 532.599f, 1526.97f, 533.445f);
        mPath.cubicTo(1531.21f, 535.336f, 1539.58f, 537.899f, 1539.58f, 537.899f);
        mPath.lineTo(1540.0f, 536.471f);
        mPath.cubicTo(1540.0f, 536.471f, 1530.33f, 532.857f, 1527.98f, 531.849f);
        mPath.close();
        sharedPaint.setColor(0xFF202020);
        mPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mPath, sharedPaint);
        mPath.reset();
        // Two subpaths that share the edge from (1460.13, 515.477) to (1463.19, 526.319). They are
        // drawn last, so they sit on top of the thin pieces before them.
        mPath.moveTo(1449.39f, 474.01f);
        mPath.cubicTo(1453.4f, 490.704f, 1457.22f, 504.992f, 1460.13f, 515.477f);
        mPath.lineTo(1463.19f, 526.319f);
        mPath.cubicTo(1464.69f, 531.512f, 1465.55f, 534.39f, 1465.55f, 534.39f);
        mPath.lineTo(1395.2f, 548.653f);
        mPath.cubicTo(1395.2f, 548.653f, 1410.41f, 502.061f, 1420.39f, 465.452f);
        mPath.cubicTo(1430.37f, 428.843f, 1445.59f, 387.48f, 1445.59f, 387.48f);
        mPath.cubicTo(1445.59f, 387.48f, 1440.73f, 437.903f, 1449.39f, 474.01f);
        mPath.close();
        mPath.moveTo(1493.78f, 436.303f);
        mPath.cubicTo(1506.55f, 475.967f, 1523.36f, 528.403f, 1523.36f, 528.403f);
        mPath.lineTo(1463.19f, 526.319f);
        mPath.lineTo(1460.13f, 515.477f);
        mPath.lineTo(1465.08f, 329.477f);
        mPath.cubicTo(1465.08f, 329.477f, 1481.01f, 396.639f, 1493.78f, 436.303f);
        mPath.close();
        sharedPaint.setColor(0xFF28201A);
        mPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mPath, sharedPaint);
        mPath.reset();
        
        // Pops the save at the top of drawScene, which undoes the cover transform along with the
        // group's translate, scale and rotation. The caller's canvas is left as it was passed in.
        canvas.restore();
    }
    
    /**
     * Sets both FILL style and color on the shared paint and returns that same object. The
     * returned paint changes on the next call that touches sharedPaint, so callers must use it at
     * once.
     */
    Paint solidPaint(int color) {
        sharedPaint.setStyle(Paint.Style.FILL); sharedPaint.setColor(color); return sharedPaint;
    }
    /** Floating particle */
    static class Particle {
        float x, y, radius, phase;
        int color;
        Particle(float x, float y, float radius, int color, float phase) {
            this.x = x; this.y = y; this.radius = radius; this.color = color; this.phase = phase;
        }
        void draw(Canvas canvas, Paint paint, float time) {
            paint.setColor(color);
            // The radius swings up to 20% either way with sin(phase * time), so a particle of
            // radius 1.5 ranges from 1.2 to 1.8. The phase of 1 to 3 sets how fast it pulses, so
            // particles pulse out of step. This overwrites the passed paint's color and leaves it
            // set.
            canvas.drawCircle(x, y, radius * (1 + 0.2f * (float) Math.sin(phase * time)), paint);
        }
    }
}
