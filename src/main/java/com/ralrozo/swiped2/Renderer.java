/*
 * Loads drawable resources as bitmaps sized for the current screen, and draws them and outlined
 * text onto a Canvas. Most positions are given in a 320x480 design space and converted from the
 * static screen size; a few methods draw in raw canvas coordinates. loadBitmapCached decodes each
 * resource id once: fitSize picks a device-pixel target, the decode is subsampled into a shared
 * static pixel buffer, and the result is redrawn scaled, with stacked colour-plus-mask images
 * merged into ARGB. Draw methods look bitmaps up by id and draw through shared Rect and Paint
 * objects onto the canvas given to setCanvas. When tracking is on, each tracked id records the
 * first draw path that ran and its size.
 */
package com.ralrozo.swiped2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;

public class Renderer
{
	public final  int                     designWidth;                  // design coordinates of the app fixed at 320x480
	public  final int                     designHeight;
	private static Bitmap                 scratchBitmap;
	/**
	 * Static paint with filtering, antialiasing and dithering, used by the static
	 * decodeScaledBitmap for its rescaling draw; it is created in the constructor.
	 */
	static Paint                      ditherPaint;
	/**
	 * When true, the draw methods fill in the matching CacheEntry the first time a tracked
	 * resource id is drawn.
	 */
	static boolean                    trackingEnabled;

	/**
	 * Every draw method except drawBitmapOnCanvas and drawBitmapOnTarget draws onto this canvas,
	 * so setCanvas must run before any of them.
	 */
	private Canvas                      canvas;                         //target
	Context                             context;
	/**
	 * Cache of decoded bitmaps keyed by resource id. loadBitmapCached fills an id only once, and
	 * recycleBitmap recycles and removes it so the next load decodes it afresh.
	 */
	public HashMap<Integer, Bitmap>     bitmaps         = new HashMap<Integer, Bitmap>();
	/**
	 * Per resource id, {requested bytes, allocated bytes} as computed at load time; recycleBitmap
	 * subtracts these from the running totals. Static, and replaced on each construction.
	 */
	private static HashMap<Integer, long[]> sizeByResId;
	/**
	 * The draw methods unbox this flag, so every id placed in bitmaps also needs an entry here;
	 * loadBitmapCached sets both together.
	 */
	private HashMap<Integer, Boolean>   usesAltPaint   = new HashMap<Integer, Boolean>();
	/**
	 * Tracking records, searched linearly by resId; static, and replaced by each new Renderer.
	 */
	private static ArrayList<CacheEntry> entries;

	//Paints
	Rect                                srcRect;
	/**
	 * srcRect and dstRect are scratch rectangles shared by the draw methods. Each call overwrites
	 * them before drawing, so their values only mean something within a single draw.
	 */
	Rect                                dstRect;
	private Paint                       filterPaint;
	private Paint                       opaquePaint;
	private Paint                       bitmapPaint;
	private static Paint                highFilterPaint;
	private static Paint                textWhitePaint;
	Paint                               plainPaint;

	private Paint                       filterPaintAlpha;
	private Paint                       plainPaintAlpha;
	private static Resources            resources;

	private static Paint                whitePaint;


	Paint                               sparePaint;


	public final int                    textureSize     = 128;

	public final int                    modeNone        = 0;
	public final int                    modeAlt         = 1;
	public final int                    modeAlt2        = 2;
	
	boolean                             needsRedraw;
	static boolean                      initialized;
	boolean                             pendingFlag;



	static int pixelCount;
	/**
	 * Static scratch buffer of ARGB ints that decodeScaledBitmap copies decoded pixels into. Its
	 * length, set by initMemoryBudget, also caps how many pixels a subsampled decode may produce.
	 */
	static int[] pixelBuffer;
	static int screenWidth;
	static int screenHeight;
	/**
	 * Heap limit in megabytes. Decoding prefers RGB_565 for JPEGs below 100, and allows ARGB_8888
	 * alpha decodes only above 100.
	 */
	static float maxMemoryMb;
	private static float bufferScale;
	private static float memoryBudget;
	/**
	 * Largest area growth fitSize allows when converting a design size to device pixels; it equals
	 * memoryBudget divided by bufferScale.
	 */
	private static float pixelLimit;
	private Paint rotatePaint;
	private Paint textFillPaint;
	private Paint antiAliasPaint;
	private Paint alphaBlendPaint;
	private Paint mainTextPaint;
	Paint outlineTextPaint;
	Paint shadowTextPaint;
	Paint faintOutlinePaint;
	private Paint textShadowPaint;
    Paint aaPaint;
    Paint textPaintAA;
    private Paint textPaintB;
	// Requested vs allocated memory
	public static long requestedBytes;
	/**
	 * Running totals, summed in loadBitmapCached and reduced in recycleBitmap; initMemoryBudget
	 * resets both to zero.
	 */
	public static long allocatedBytes;
	
	
	/**
	 * Builds every paint, then runs initPaints, then creates the static dither paint, the tracking
	 * list and the size map, and finally calls initMemoryBudget with a size factor of 10. Static
	 * state such as pixelBuffer, entries and the byte totals is rebuilt here, so each new Renderer
	 * resets it for all instances.
	 */
	public Renderer(SoundPlayer view,Context context,Boolean highRes)
	{
		this.designWidth      = 320;
		this.designHeight	  = 480;
		entries = new ArrayList<CacheEntry>();
		resources = view.getResources();
		srcRect = new Rect();
		dstRect = new Rect();
		
		filterPaint = new Paint(); 
		filterPaint.setFilterBitmap(true);
		highFilterPaint = new Paint(); 
		highFilterPaint.setFilterBitmap(true);
		
		whitePaint = new Paint(); 
		whitePaint.setTextSize(16f);
		whitePaint.setColor(0xffffffff);
		whitePaint.setFilterBitmap(false);
		
		opaquePaint = new Paint(); 
		opaquePaint.setTextSize(16f);
		opaquePaint.setColor(0xffffffff);
		opaquePaint.setFilterBitmap(false);
		
		textWhitePaint = new Paint();
		textWhitePaint.setTextSize(16f);
		textWhitePaint.setColor(0xffffffff);
		textWhitePaint.setFilterBitmap(false);


		bitmapPaint= new Paint(); 
		bitmapPaint.setFilterBitmap(true);
		
		plainPaintAlpha = new Paint();
		plainPaintAlpha.setTextSize(16f);
		plainPaintAlpha.setColor(0xffffffff);
		plainPaintAlpha.setFilterBitmap(false);
		
		filterPaintAlpha = new Paint(); 
		filterPaintAlpha.setFilterBitmap(true);
		
		textPaintB = new Paint(); 
		textPaintB.setTextSize(16f); 
		textPaintB.setColor(0xffffffff);
		textPaintB.setFilterBitmap(false);
		
		resources = view.getResources(); 
		this.srcRect = new Rect();
		this.dstRect = new Rect();
		
		this.rotatePaint = new Paint();	 
		this.antiAliasPaint = new Paint();		 
		this.mainTextPaint = new Paint();	  
		this.textShadowPaint = new Paint();	  
		this.textFillPaint = new Paint();  
		this.sparePaint = new Paint();
		this.alphaBlendPaint = new Paint();
		this.aaPaint = new Paint();  
		
		this.context = context;
		this.rotatePaint.setFilterBitmap(true);   
		this.rotatePaint.setAntiAlias(true); 
		
		this.antiAliasPaint.setFilterBitmap(true);   
		this.antiAliasPaint.setAntiAlias(true);  
		
		this.alphaBlendPaint.setFilterBitmap(true);   
		this.alphaBlendPaint.setColor(0xff000000);  
		
		this.mainTextPaint.setAntiAlias(true);  
		this.mainTextPaint.setFilterBitmap(true);  
	
		this.textShadowPaint.setAntiAlias(true);  
		this.textShadowPaint.setFilterBitmap(true);   
		
		this.textFillPaint.setAntiAlias(true);   
		this.textFillPaint.setFilterBitmap(true);		
		
		// The stroke widths and shadow offsets set in initPaints come from toPixelX/toPixelY on
		// the static screen size, so setScreenSize must already have run for them to be non-zero;
		// with width 0, toPixelX(2) gives (int)0.5 = 0.
		initPaints(context);
		
		aaPaint.setFilterBitmap(true);
		aaPaint.setAntiAlias(true);
		textPaintAA = new Paint();
		textPaintAA.setAntiAlias(true); 
		textPaintAA.setFilterBitmap(true);	
		
		ditherPaint = new Paint(); 
		ditherPaint.setFilterBitmap(true);   
		ditherPaint.setAntiAlias(true); 
		ditherPaint.setDither(true);
		sizeByResId = new HashMap<Integer, long[]>();
		// Sizes pixelBuffer and pixelLimit from the heap limit and the static screen size as they
		// stand now. It runs last, so the byte totals start at zero.
		initMemoryBudget(10f);
	}


	/**
	 * Turns a pixel size for a sub-rectangle into a size for the whole image, since left..right
	 * and top..bottom give the share of the image the region covers. Example: maxPixelWidth 256
	 * over a region 0.25 wide gives Math.round(256 / 0.25) = 1024. The edges on each axis must
	 * differ or the division is by zero.
	 */
	public synchronized void loadBitmapScaled(int resId, float maxPixelWidth,
			float maxPixelHeight, float left, float top, float right, float bottom, boolean isAlpha) 
	{   
		float inWidth = Math.round(maxPixelWidth / (right - left));
		float inHeight = Math.round(maxPixelHeight / (bottom - top));
		loadBitmap( resId, inWidth, inHeight,isAlpha);
	}
	
	/**
	 * Sizes a grid sheet: for example, 4 columns of 32-pixel cells and 2 rows of 48-pixel cells
	 * request 128x96.
	 */
	public synchronized void loadBitmapSized(int resId, int columns,
			int rows, int cellWidth, int cellHeight, boolean isAlpha) 
	{
		// Passes the products columns * cellWidth and rows * cellHeight as the requested
		// size.
		loadBitmap(resId, columns * cellWidth, rows * cellHeight,isAlpha);
	}
	 
	/**
	 * Loads without upscaling, so the fitted size is capped at the source image size.
	 */
	public synchronized void loadBitmap(int resId, float width, float height, boolean isAlpha)
	{	
		loadBitmapCached( resId, width,height,isAlpha, false);
	}
	/**
	 * Decodes resId once and caches it; a later call for a cached id does nothing even if the size
	 * differs, so loading at a new size needs recycleBitmap first. The requested size goes through
	 * fitSize to become a device-pixel target, a bounds-only decode supplies the source size for
	 * the cap, and decodeScaledBitmap produces the bitmap. Both the requested and the actual byte
	 * sizes are then recorded.
	 */
	public synchronized void loadBitmapCached (int resId, float width, float height, boolean isAlpha, boolean allowUpscale)
	{
		
		if (bitmaps.get(resId) == null)
		{	    
			BitmapFactory.Options options = new BitmapFactory.Options(); // Determines the Pixel Size and Dimensions By Decode As A Resource
				
			options.inSampleSize = 1;
			// The bounds-only decode fills outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(resources, resId, options);
			
			// fitSize converts the design size to device pixels, limited by pixelLimit, and rounds
			// each side down to even; the float sizes are truncated to int first.
			int[] widthHeight = fitSize((int) width,(int) height);
			// With allowUpscale set, the fitted size may go above the source size; without it, any side
			// that goes over falls back to the full source size.
			if (!allowUpscale && (widthHeight[0] > options.outWidth || widthHeight[1] > options.outHeight))	
			{
				// Never scale above the source size
				widthHeight[0] = options.outWidth;
				widthHeight[1] = options.outHeight;
			}
				
			// Create New Bitmap Of Source Resource
			Bitmap bitmap = decodeScaledBitmap(resId, widthHeight[0], widthHeight[1], isAlpha);
	
			// Any config other than ARGB_8888 counts as 2 bytes per pixel. That matches RGB_565,
			// the only other config decodeScaledBitmap returns.
			int bytesPerPixel = (bitmap.getConfig() == Bitmap.Config.ARGB_8888)? 4 : 2;//Return Configuration Used For This Bitmap
			long[] memorySize = new long[2];
			// The requested size uses the caller's width and height before fitSize, so it is in
			// design units; for example, 100x50 at 4 bytes records 20000.
			memorySize[0] = (long) (width * height * bytesPerPixel);					// Requested Pixel Size...
			// The actual size uses the decoded bitmap; for example, 150x82 at ARGB_8888 gives
			// 49200.
			memorySize[1] = bitmap.getWidth() * bitmap.getHeight() * bytesPerPixel;		// Actual pixel size
			sizeByResId.put(resId, memorySize);								
				
			requestedBytes += memorySize[0];
			allocatedBytes += memorySize[1];			
	 
			bitmaps.put(resId, bitmap);
			// Loading stores true here, which sends the id down the alt-paint branch of the draw
			// methods.
			usesAltPaint.put(resId, true);
		}
	}

	/**
	 * Produces a bitmap of exactly scaleWidth x scaleHeight for resId. Opaque images are
	 * subsampled on decode, then copied through pixelBuffer and redrawn scaled, unless the decode
	 * already matches in size and config. Alpha images are stored as a colour image stacked over a
	 * mask of the same size; the halves are merged into ARGB pixels in pixelBuffer, then drawn
	 * scaled. It is static synchronized because pixelBuffer, resources and ditherPaint are static,
	 * and a Renderer must have been built first to set them.
	 */
	public static synchronized Bitmap decodeScaledBitmap(int resId,
			int scaleWidth, int scaleHeight, boolean isAlpha) 
	{
		Bitmap bitmap = null;
		Canvas canvas = null;
		if(!isAlpha)
		{ 
			BitmapFactory.Options options = new BitmapFactory.Options(); 
			options.inSampleSize = 1;
			options.inJustDecodeBounds = true;		
			BitmapFactory.decodeResource(resources, resId, options);
			
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options(); 
			
			decodeOptions.inJustDecodeBounds = false;
			decodeOptions.inScaled = false;
			decodeOptions.inDensity = 0; // okay to set to zero
			
			// RGB_565 halves memory for JPEG sources, which carry no alpha. It is chosen on heaps
			// under 100 MB, or on any heap when the source already has exactly the target size;
			// other image types keep the decoder's default config.
			if ((maxMemoryMb < 100 || (options.outWidth == scaleWidth && options.outHeight == scaleHeight))
					&& options.outMimeType != null && options.outMimeType.equalsIgnoreCase("image/jpeg"))
			{
				decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			}
						
			// sample down so the decoded pixels fit in the pixel buffer
			decodeOptions.inSampleSize = calculateSampleSize(options, scaleWidth * 2, scaleHeight * 2, pixelBuffer.length);
			
			
			
			// The target is doubled before calculateSampleSize, so subsampling stops while the
			// decode is still larger than the target, and the final reduction happens in the
			// filtered, dithered canvas draw below.
			bitmap = BitmapFactory.decodeResource(resources, resId, decodeOptions);
			// The output keeps an alpha channel only if the decoded image has one; otherwise
			// RGB_565 is used, whatever the decode config was.
			Bitmap.Config targetConfig = Bitmap.Config.RGB_565;
			if (bitmap.hasAlpha()) 
			{
				targetConfig = Bitmap.Config.ARGB_8888;
			}		
		
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
		
			// The decoded bitmap is returned as is only when both its size and its config already
			// match; anything else goes through pixelBuffer.
			boolean passThrough = bitmapWidth == scaleWidth && bitmapHeight  == scaleHeight
								   && (bitmap.getConfig().equals(targetConfig)); 
		
			if (!passThrough) 
			{				
				// Copies the whole decode into pixelBuffer, using the decoded width as the stride;
				// calculateSampleSize sizes the sample so that width times height fits the buffer.
				// The source is recycled right after, since only the int copy is used from here
				// on.
				bitmap.getPixels(pixelBuffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
				bitmap.recycle();
				// Create new bitmap for scaled result
		
				bitmap = Bitmap.createBitmap(scaleWidth, scaleHeight, targetConfig);
				canvas = new Canvas(bitmap); 	
				// The canvas scale maps the decoded size onto the target; for example, 512x512
				// drawn into 150x82 uses factors 0.293 and 0.160.
				canvas.scale(((float) scaleWidth / bitmapWidth),((float) scaleHeight  / bitmapHeight));// Scale canvas				
				// Draws straight from the int array with hasAlpha true and ditherPaint's
				// filtering, so no intermediate Bitmap is allocated.
				canvas.drawBitmap(pixelBuffer, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight, true, ditherPaint);
			}
		} else // is alpha
		{
			
			
			BitmapFactory.Options options = new BitmapFactory.Options(); 
			options.inSampleSize = 1;
			options.inJustDecodeBounds = true;					
			BitmapFactory.decodeResource(resources, resId, options);
			
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options(); 
			decodeOptions.inJustDecodeBounds = false;
			decodeOptions.inScaled = false;
			decodeOptions.inDensity = 0; // okay to set to zero
			
			// sample down so the decoded pixels fit in the pixel buffer
			decodeOptions.inSampleSize = calculateSampleSize(options, scaleWidth * 2, scaleHeight * 2, pixelBuffer.length);
			
			// Alpha sources default to RGB_565, since the merge below reads only colour channels
			// and the mask's blue byte. ARGB_8888 is used only on heaps over 100 MB, and only when
			// the sampled decode fits in pixelBuffer.
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			if (maxMemoryMb > 100) // large heap
			{
				// Estimates the decoded pixel count; for example, 512x1024 at sample size 2 gives
				// 512*1024/4 = 131072.
				int desiredSize = options.outWidth * options.outHeight / (decodeOptions.inSampleSize * decodeOptions.inSampleSize);
				if (desiredSize < pixelBuffer.length) 
				{
					decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
				}
			}			
			
			
			bitmap = BitmapFactory.decodeResource(resources, resId, decodeOptions);		
		
			// the upper half holds the colour, the lower half the alpha mask
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight() / 2;
			
			// A zero target side means both sides fall back to the size of one half of the stacked
			// image.
			if (scaleWidth == 0 || scaleHeight == 0) 
			{
				scaleWidth = bitmapWidth;
				scaleHeight = bitmapHeight;
			}
			
			// Pixel count of one half. The colour half occupies pixelBuffer[0..numPixels) and the
			// mask half follows it.
			int numPixels = bitmapWidth * bitmapHeight;
		
			bitmap.getPixels(pixelBuffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());		
		
			bitmap.recycle();
		
			// i walks the colour half while pixel walks the mask half in step, numPixels ahead, so
			// each colour pixel pairs with the mask pixel at the same position.
			for (int i = 0, pixel = numPixels, count = numPixels; i < count; i++, pixel++)
			{
				
				// The mask's lowest (blue) byte becomes the output alpha.
				int alpha = pixelBuffer[pixel] & 0x000000ff;
				int red, green, blue;				
				
				if (alpha != 0) // undo the premultiplication by the mask value
				{
					// Example: colour channel 64 with mask 128 gives 255*64/128 = 127. Values
					// above 255 are clamped.
					red   = 255 * ((pixelBuffer[i] >> 16) & 0x000000ff) / alpha;
					green = 255 * ((pixelBuffer[i] >>	8) & 0x000000ff) / alpha;
					blue  = 255 * ((pixelBuffer[i]	   ) & 0x000000ff) / alpha;
					if (red > 255) 		red = 255;
					if (green > 255) 	green = 255;
					if (blue > 255) 	blue = 255;
				}
				else 
				{
					red = green = blue = 127; // mid grey for fully transparent pixels
				}
				// Packs alpha and the recovered colour into one ARGB int, overwriting the colour
				// half in place; the mask half is not read by the draw below.
				pixelBuffer[i] = (alpha << 24) | (red << 16) | (green << 8) | blue;
			}
	 
			// create new bitmap for scaled result	
			bitmap = Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.ARGB_8888);
			
			canvas = new Canvas(bitmap);
			float scaleX = scaleWidth / (float) bitmapWidth;
			float scaleY = scaleHeight / (float) bitmapHeight;
			canvas.scale(scaleX, scaleY); // scale canvas		
			// Only the first bitmapHeight rows of the buffer, the merged colour half, are drawn,
			// scaled to the target.
			canvas.drawBitmap(pixelBuffer, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight, true, ditherPaint);
		}		
		
		return bitmap;		
	}
	
	 /**
	  * Returns a power of two for BitmapFactory's inSampleSize. Example: a 1024x1024 source with
	  * request 256x256 and limit 262144 is not below 131072 pixels. The first loop stops at 2
	  * because 512/2 is not above 256, and 512*512 does not exceed the limit, so 2 is returned.
	  */
	 public static int calculateSampleSize(BitmapFactory.Options options,
             int reqWidth, int reqHeight, int maxPixelCount) 
	 {
		 // Raw height and width of image
		 final int height = options.outHeight;
		 final int width = options.outWidth;
		 final int numPixels = width * height;
		 // Images with fewer than half the buffer's pixel count decode at full size, whatever size
		 // is requested.
		 if (numPixels < maxPixelCount / 2) // small images need no subsampling
		 {
			 return 1;
		 }

		 int inSampleSize = 1;

		 // Sources already within both the requested size and the buffer limit keep sample size 1.
		 if (height > reqHeight || width > reqWidth || numPixels > maxPixelCount) 
		 {
			 final int halfHeight = height / 2;
			 final int halfWidth = width / 2;
	
			 // Halve until either dimension would drop below the requested size
			 while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) 
			 {
				 inSampleSize *= 2;
			 }
			
			 // Reduce the sample size further as needed to fit in the pixel buffer without reallocation
			 while ((width / inSampleSize) * (height / inSampleSize) > maxPixelCount) 
			 {
				 inSampleSize *= 2;
			 }
			 
		 }
	 
		 return inSampleSize;
	 }
	
	 /**
	  * Creates the plain paint and three Serpentine.ttf text paints, all 15 px and centred: a blue
	  * face with a black drop shadow, a stroked outline, and a wider faint outline at alpha 50.
	  * Shadow offsets and stroke widths are converted from design units using the static screen
	  * size at the time of the call. The redraw and pending flags are reset.
	  */
	 public void initPaints(Context context)
	 {
		 plainPaint = new Paint();       
		shadowTextPaint = new Paint();
		outlineTextPaint = new Paint();
		faintOutlinePaint = new Paint();
		
		plainPaint.setFilterBitmap(true);

	    // Text paints
		shadowTextPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Serpentine.ttf"));

		shadowTextPaint.setTextSize(15f); 
		shadowTextPaint.setColor(Color.rgb(5, 40, 230));	
	    shadowTextPaint.setTextAlign(Paint.Align.CENTER);
	    // Shadow radius 1 and offset 2,2 in design units. On a 480x800 screen, toPixelX(2) is
	    // (int)(3.0+0.5) = 3 and toPixelY(2) is (int)(3.33+0.5) = 3.
	    shadowTextPaint.setShadowLayer(toPixelX(1), toPixelX(2), toPixelY(2), 0xff000000);
	    shadowTextPaint.setAntiAlias(true);

	    outlineTextPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Serpentine.ttf"));
	 
	    outlineTextPaint.setTextSize(15f);
	    outlineTextPaint.setColor(Color.rgb(70, 71, 230));   
	    outlineTextPaint.setStyle(Paint.Style.STROKE); 
	    outlineTextPaint.setStrokeWidth(toPixelX(2));   
	    outlineTextPaint.setTextAlign(Paint.Align.CENTER);
	    outlineTextPaint.setAntiAlias(true);
	
	    faintOutlinePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Serpentine.ttf"));
	 
	    faintOutlinePaint.setTextSize(15f);
	    faintOutlinePaint.setColor(Color.rgb(9, 86, 163));
	    faintOutlinePaint.setStyle(Paint.Style.STROKE);
	    faintOutlinePaint.setStrokeWidth(toPixelX(4));   
	    faintOutlinePaint.setTextAlign(Paint.Align.CENTER);
	    faintOutlinePaint.setAlpha(50);
	    faintOutlinePaint.setAntiAlias(true);
	
		needsRedraw = false; 
		
		// FLAGS
		initialized = true;
		pendingFlag = false;
	}
	
	/**
	 * Stores the device size in static fields, so it applies to every Renderer and to the static
	 * conversion helpers. Paints and the memory budget computed earlier keep their old values.
	 */
	public void setScreenSize(int width, int height) 
	{
		screenWidth = width;
		screenHeight = height;
	}
	
	public void setCanvas(Canvas canvas)
	{
		this.canvas = canvas;
	}

	/**
	 * Recycles and forgets a cached bitmap and subtracts its recorded sizes from the running
	 * totals; an id that is not cached is ignored. Its sizeByResId entry is overwritten on the
	 * next load.
	 */
	public void recycleBitmap(int resId) 
	{	
		if(bitmaps.get(resId) != null)
		{	
			bitmaps.get(resId).recycle();
			bitmaps.remove(resId);
			if (sizeByResId.containsKey(resId)) 
			{
				requestedBytes -= sizeByResId.get(resId)[0];
				allocatedBytes -= sizeByResId.get(resId)[1];
			}
		}
	}
	
	/**
	 * The src values are fractions of the bitmap size, and srcRight and srcBottom are the right
	 * and bottom edges, not widths. Example: srcX 0.5 and srcRight 1.0 on a 200-wide bitmap take
	 * columns 100..200.
	 */
	public  void drawBitmapRegion ( int alpha, int id, float px, float py,
			float dstWidth, float dstHeight, float srcX, float srcY, float srcRight, float srcBottom)
	{
		// A negative id, an id that is not loaded, or a recycled bitmap draws nothing.
		if (id < 0){return;}
		
		Bitmap b = bitmaps.get(new Integer(id));
		if (b == null){return;}
		if (b.isRecycled()){return;}
		
		// The alpha, 0 to 255, is set on the shared alphaBlendPaint and stays set until the next
		// call.
		alphaBlendPaint.setAlpha(alpha);
		
		int bW = b.getWidth();
		int bH = b.getHeight();
		
		srcRect.left   = (int)(srcX * bW);
		srcRect.right  = (int)(srcRight * bW);
		srcRect.top    = (int)(srcY * bH);
		srcRect.bottom = (int)(srcBottom * bH);
		// The destination is scaled per axis: x by screenWidth/320 and y by screenHeight/480.
		setDestRectScaled(px, py, dstWidth, dstHeight);	
		
		canvas.drawBitmap(b, srcRect, dstRect, alphaBlendPaint);
	}
	
	/**
	 * Draws the whole bitmap rotated by rotation degrees. The destination is scaled uniformly by
	 * the screen width, so the design rectangle keeps its proportions.
	 */
	public void drawBitmapRotated(int resId, float px, float py,
			float dstWidth, float dstHeight, float rotation) 
	{
		if (resId < 0){return;}
		
		Bitmap bitmap = bitmaps.get(new Integer(resId));
		if (bitmap == null){return;}
		if (bitmap.isRecycled()){return;}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
	
		srcRect.left = 0;
		srcRect.right = width;
		srcRect.top = 0;
		srcRect.bottom = height;
	
		setDestRectFixed(px, py, dstWidth, dstHeight);
		
		float pivotX = px + width / 2;
		float pivotY = py + height / 2;
			
		// save and restore keep the rotation from carrying over into later draws on the shared
		// canvas.
		canvas.save();   
		canvas.rotate(rotation, toScreenX(pivotX), toScreenX(pivotY));
		canvas.drawBitmap(bitmap, srcRect, dstRect, rotatePaint);
		canvas.restore();
		
	}

	/**
	 * Like drawBitmapRotated, but the destination is scaled per axis, and the pivot is given in
	 * design coordinates and converted per axis.
	 */
	public void drawBitmapRotatedAt(int resId, float px, float py,
			float dstWidth, float dstHeight, float rotation, float pivotX, float pivotY)
	{

		if (resId < 0){return;}
		
		Bitmap bitmap = bitmaps.get(new Integer(resId));
		if (bitmap == null){return;}
		if (bitmap.isRecycled()){return;}
	
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		srcRect.left = 0;
		srcRect.right = width;
		srcRect.top = 0;
		srcRect.bottom = height;
		
		setDestRectScaled(px, py, dstWidth, dstHeight);
		
		canvas.save();   
		canvas.rotate(rotation,   toScreenX(pivotX),   toScreenY(pivotY));
		
		canvas.drawBitmap(bitmap, srcRect, dstRect, rotatePaint);
		canvas.restore();
	}
	
	/**
	 * Works in raw canvas coordinates: the destination RectF is not converted, and the canvas
	 * rotates about its centre. The source edges are integers multiplied by the bitmap size, so 0
	 * and 1 select the full width or height.
	 */
	public synchronized void drawBitmapRectRotated(int resId, float px, float py,
			float dstWidth, float dstHeight, int srcX, int srcY, int srcRight, int srcBottom, float rotation) 
	{
		Bitmap bitmap = bitmaps.get(resId);
		if (bitmap == null)
			return;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
	
		srcRect.left = srcX * width;
		srcRect.right = srcRight * width;
		srcRect.top = srcY * height;
		srcRect.bottom = srcBottom * height;
	
		RectF dstBounds = new RectF(px, py, px + dstWidth, py + dstHeight);
		float centerX = px + (dstBounds.width() / 2.0f);
		float centerY = py + (dstBounds.height() / 2.0f);	
		canvas.save();
		canvas.rotate(rotation, centerX, centerY);
		canvas.drawBitmap(bitmap, srcRect, dstBounds, rotatePaint);
		canvas.restore();
	}

	
	/**
	 * Draws a caller-supplied bitmap rather than a cached one, stretched to a design rectangle
	 * scaled per axis.
	 */
	public  void drawBitmapRect(Bitmap bitmap, int px, int py,
			int dstWidth, int dstHeight) {
		if (bitmap == null){return;}
		if (bitmap.isRecycled()){return;}
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();	
		
		srcRect.left = 0;
		srcRect.right = width;
		srcRect.top = 0;
		srcRect.bottom = height;
		
		setDestRectScaled(px, py, dstWidth, dstHeight);
		
		canvas.drawBitmap(bitmap, srcRect, dstRect, rotatePaint);
	}
	
	/**
	 * rotationQuarter picks the angle around the destination's top-left corner: 0 turns 270
	 * degrees, 1 turns 180, 2 draws unrotated, 3 turns 90 and 4 turns 33. Any other value draws
	 * nothing. The source edges are fractions of the bitmap size.
	 */
	public void drawBitmapQuarterTurn(int resId, int px, int py, int dstWidth,
			int dstHeight, float srcLeft, float srcTop, float srcRight,
			float srcBottom, int rotationQuarter) {

		if (resId < 0){return;}
		
		Bitmap bitmap = bitmaps.get(new Integer(resId));
	    if (bitmap == null){return;}
	    if (bitmap.isRecycled()){return;}

	    int width = bitmap.getWidth();
	    int height = bitmap.getHeight();
     
	    srcRect.left = (int) (srcLeft * width);
	    srcRect.right = (int) (srcRight * width);
	    srcRect.top = (int) (srcTop * height);
	    srcRect.bottom = (int) (srcBottom * height);

	    setDestRectScaled(px, py, dstWidth, dstHeight);	    
	    
	    // The pivot is the destination's top-left corner in design units, converted per axis in
	    // each case below.
	    float pivotX = px;
	    float pivotY = py;	
		    
	    switch (rotationQuarter)
	    {
	    case 0: 
	    	canvas.save();
	    	canvas.rotate(270, toScreenX(pivotX),   toScreenY(pivotY));
	    	canvas.drawBitmap(bitmap, srcRect, dstRect, rotatePaint);
	    	canvas.restore();
	    	break;
	    	
	    case 1: 
	    	canvas.save();
	    	canvas.rotate(180, toScreenX(pivotX),   toScreenY(pivotY));
	    	canvas.drawBitmap(bitmap, srcRect, dstRect, rotatePaint);
	    	canvas.restore();
	    	break;
	    	
	    case 2: 
	    	canvas.drawBitmap(bitmap, srcRect, dstRect, rotatePaint);
	    	break;
	
	    case 3: 
	    	canvas.save();
	    	canvas.rotate(90, toScreenX(pivotX),   toScreenY(pivotY));
	    	canvas.drawBitmap(bitmap, srcRect, dstRect, rotatePaint);
	    	canvas.restore();
	    	break;
	    	
	    case 4: 
	    	canvas.save();
	    	canvas.rotate(33, toScreenX(pivotX),   toScreenY(pivotY));
	    	canvas.drawBitmap(bitmap, srcRect, dstRect, rotatePaint);
	    	canvas.restore();
	    	break;
	    	
	    default: 
	    	break;
	    }
	}
	
	/**
	 * Draws at raw canvas pixel coordinates, with no scaling.
	 */
	public  void drawBitmapAt(Bitmap bitmap, int px, int py)
	{		
		if (bitmap == null){return;}	
		if (bitmap.isRecycled()){return;}
	
		canvas.drawBitmap(bitmap, px, py, rotatePaint);
	}

	/**
	 * Coordinates are raw canvas values, and right and bottom are the right and bottom edges, not
	 * a width and height. The alpha stays set on the caller's paint.
	 */
	public  void fillRectAlpha(float px, float py, float right, float bottom,
			Paint paint, int alpha) {

		paint.setAlpha(alpha);
		canvas.drawRect(px, py, right, bottom, paint);
	}
	
	/**
	 * Draws a green line in raw canvas coordinates, allocating a new Paint on each call.
	 */
	public  void drawDebugLine(float startX, float startY, float endX, float endY) 
	{		
		Paint paint = new Paint();
		paint.setColor(0xff00ff00);
		canvas.drawLine(startX, startY, endX, endY, paint);
	}
	
	/**
	 * Draws onto the given canvas instead of the stored one, at raw pixel coordinates.
	 */
	public  void drawBitmapOnCanvas(Canvas canvas, Bitmap bitmap, int px, int py) {

		if (bitmap == null){return;}	
		if (bitmap.isRecycled()){return;}
		

		canvas.drawBitmap(bitmap, px, py, antiAliasPaint);
	}
	


	 /**
	  * Unrounded float conversion from design x to screen pixels; for example, 160 on a 480-wide
	  * screen gives 240.0.
	  */
	 public static float toScreenX(float f) 
	 {
			return f / 320f * screenWidth;
	 }

 	/**
 	 * The same conversion for y over a 480-unit height; for example, 240 on an 800-high screen
 	 * gives 400.0.
 	 */
 	public static float toScreenY(float f) 
	{
		return f / 480f * screenHeight;
	}
	
    /**
     * The right and bottom edges come from px + dstWidth rather than left plus a scaled width.
     * Sprites that share an edge in design space therefore meet at the same device pixel with no
     * gap.
     */
    public void setDestRectScaled(float px, float py, float dstWidth, float dstHeight)
    {
    	// Each edge rounds to nearest: px 160 with width 80 on a 480-wide screen gives left
    	// (int)(240+0.5) = 240 and right (int)(360+0.5) = 360.
    	dstRect.left   = (int)((px  * screenWidth) / 320f + 0.5f);
        dstRect.right  = (int)(((px + dstWidth) * screenWidth) / 320f + 0.5f);
        dstRect.top    = (int)((py  * screenHeight) / 480f + 0.5f);
        dstRect.bottom = (int)(((py + dstHeight) * screenHeight) / 480f + 0.5f);   
    }
 
 	// Scales both axes by the screen width
 	public void setDestRectFixed(float px, float py, float dstWidth, float dstHeight)
	{	     
	    	// Uniform scaling keeps design proportions: a 40x40 design square on a 480-wide screen
	    	// maps to 60x60 device pixels, whatever the screen height.
	    	dstRect.left   = (int)((px  * screenWidth) / 320f + 0.5f);
		    dstRect.right  = (int)(((px + dstWidth) * screenWidth) / 320f + 0.5f);
		    dstRect.top    = (int)((py  * screenWidth) / 320f + 0.5f);
		    dstRect.bottom = (int)(((py + dstHeight) * screenWidth) / 320f + 0.5f);
	}

	/**
	 * Draws text over a black copy offset 2 device pixels right and down; the offset does not
	 * scale with the screen. Both paints are fake-bold with the default typeface in every case.
	 * Text size scales with screen width, so size 16 on a 480-wide screen gives 24.5 px. Alignment
	 * and stroke style are whatever the shared paints last held.
	 */
	public void drawShadowedText(String text,int x,int y,int size,int color,boolean bold )
	{
	     //set main text paint details
		mainTextPaint.setTextSize((screenWidth * size) / 320f + 0.5f);
		mainTextPaint.setColor(color);
		mainTextPaint.setFakeBoldText(true);
		mainTextPaint.setTypeface(Typeface.DEFAULT);		
	     
	     //set shadow paint details
	   textShadowPaint.setTextSize((size * screenWidth) / 320f + 0.5f);
	   textShadowPaint.setColor(0xff000000);
	   textShadowPaint.setFakeBoldText(true);
	   textShadowPaint.setTypeface(Typeface.DEFAULT);
	     
	   // top-left
	   int pixelX = (int)((x  * screenWidth) / 320f + 0.5f);
	   // drawText treats y as the baseline, so the converted design y marks the baseline of the
	   // text.
	   int pixelY = (int)((y  * screenHeight) / 480f + 0.5f);

	     // draw shadow text
	     canvas.drawText(text, pixelX + 2, pixelY + 2, textShadowPaint);

	     // draw main text	     
	     canvas.drawText(text, pixelX, pixelY, mainTextPaint);
	}


	

	/**
	 * Draws the text twice at the same spot: first textPaintAA fills and strokes it in
	 * outlineColor, then textFillPaint draws it in color, leaving an outline of outlineSize device
	 * pixels. alignment 0 centres, 1 right-aligns and 2 left-aligns on x; other values keep the
	 * alignment from the previous call. alpha applies to both passes.
	 */
	public void drawTextAligned(String text, 
    							int x, 
    							int y, 
    							int size, 
    							int color, 
    							boolean bold, 
    							int alignment, 
    							boolean multiLine, 
    							int verticalGap, 
    							int alpha, 
    							int outlineColor, 
    							int outlineSize, 
    							boolean underline) 
    {

    	switch (alignment) 
	    {
    	case 1: 		
	    	textFillPaint.setTextAlign(Paint.Align.RIGHT);
	    	textPaintAA.setTextAlign(Paint.Align.RIGHT);
	    	break;
	    
    	case 2:
	    	textFillPaint.setTextAlign(Paint.Align.LEFT);
	    	textPaintAA.setTextAlign(Paint.Align.LEFT);
	    	break;
	    
    	case 0:
	    	textFillPaint.setTextAlign(Paint.Align.CENTER);
	    	textPaintAA.setTextAlign(Paint.Align.CENTER);
	    	break;
    }
    	
    	// Fake bold is set on every call, so the bold flag only decides whether the bold typeface
    	// is swapped in.
    	textFillPaint.setFakeBoldText(true);
    	textFillPaint.setColor(color);	
    	if (bold) 
    	{
	    	textFillPaint.setTypeface(Typeface.DEFAULT_BOLD);
	    	textPaintAA.setTypeface(Typeface.DEFAULT_BOLD);
    	}
    	// Text size stays a float with 0.5 added rather than being rounded: size 16 on a 480-wide
    	// screen gives 24.5.
    	textFillPaint.setTextSize((screenWidth * size) / 320f + 0.5f);  
    	
	    // textPaintAA takes its size from IGT_GameActivity.screenWidth rather than from this
	    // class's static width.
	    textPaintAA.setTextSize((size * IGT_GameActivity.screenWidth) / 320f + 0.5f);
	    textPaintAA.setColor(outlineColor);
	    textPaintAA.setFakeBoldText(true);
	    textPaintAA.setStyle(Paint.Style.FILL_AND_STROKE);
	    // textPaintAA is filled and stroked in outlineColor and drawn first, so the fill paint on
	    // top leaves a rim of outlineSize around each glyph.
	    textPaintAA.setStrokeWidth(outlineSize);	    
	    textPaintAA.setAlpha(alpha);
	    textFillPaint.setAlpha(alpha);
	    
	    textFillPaint.setUnderlineText(underline);	    
	    
	    int pixelX = (int) ((x * screenWidth) / 320f + 0.5f);
	    int pixelY = (int) ((y * screenHeight) / 480f + 0.5f);
		
	    if (multiLine) 
	    {
	    	// Lines split on newline are stacked downward. Each step is the outline paint's
	    	// descent minus its negative ascent, plus verticalGap device pixels, and adding it to
	    	// the int tempY truncates the fraction.
	    	String[] split = text.split("\n");
	    	int tempY = pixelY;
	    	for (int i = 0; i < split.length; i++) {
	    	canvas.drawText(split[i], pixelX, tempY, textPaintAA);
	    	canvas.drawText(split[i], pixelX, tempY, textFillPaint);
	    	tempY += textPaintAA.descent() - textPaintAA.ascent() + verticalGap;
	    	}
    	} 
    	else 
    	{
	    	canvas.drawText(text, pixelX, pixelY, textPaintAA);
	    	canvas.drawText(text, pixelX, pixelY, textFillPaint);
    	}
    	// Resetting the typeface keeps a bold call from carrying over into the next text draw.
    	// Alignment, colour, alpha, stroke and underline stay set on the shared paints.
    	textFillPaint.setTypeface(Typeface.DEFAULT);
    	textPaintAA.setTypeface(Typeface.DEFAULT);
    }
    
    /**
     * The same two-pass outlined text as drawTextAligned, but both paints take the given typeface.
     * That typeface replaces any bold typeface set just before, so the bold flag only adds fake
     * bold, which is already on.
     */
    public void drawTextTypeface(String text, 
			int x, 
			int y, 
			int size, 
			int color, 
			boolean bold, 
			int alignment, 
			boolean multiLine, 
			int verticalGap, 
			int alpha, 
			int outlineColor, 
			int outlineSize, 
			boolean underline, 
			Typeface typeface) {

    	switch (alignment) 
	    {
    	case 1: 		
	    	textFillPaint.setTextAlign(Paint.Align.RIGHT);
	    	textPaintAA.setTextAlign(Paint.Align.RIGHT);
	    	break;
	    
    	case 2:
	    	textFillPaint.setTextAlign(Paint.Align.LEFT);
	    	textPaintAA.setTextAlign(Paint.Align.LEFT);
	    	break;
	    
    	case 0:
	    	textFillPaint.setTextAlign(Paint.Align.CENTER);
	    	textPaintAA.setTextAlign(Paint.Align.CENTER);
	    	break;
    }
    
	    	textFillPaint.setFakeBoldText(true);
	    	textFillPaint.setColor(color);	
	    	if (bold) 
	    	{
		    	textFillPaint.setTypeface(Typeface.DEFAULT_BOLD);
		    	textPaintAA.setTypeface(Typeface.DEFAULT_BOLD);
	    	}
	    	textFillPaint.setTextSize((screenWidth * size) / 320f + 0.5f);  
	    	
		    textPaintAA.setTextSize((IGT_GameActivity.screenWidth * size) / 320f + 0.5f);
		    textPaintAA.setColor(outlineColor);
		    textPaintAA.setFakeBoldText(true);
		    textPaintAA.setStyle(Paint.Style.FILL_AND_STROKE);
		    textPaintAA.setStrokeWidth(outlineSize);	    
		    textPaintAA.setAlpha(alpha);
		    textFillPaint.setAlpha(alpha);
		    
		    textPaintAA.setTypeface(typeface);
		    textFillPaint.setTypeface(typeface);	    
		    
		    textFillPaint.setUnderlineText(underline);	    
		    
		    int pixelX = (int) ((screenWidth * x) / 320f + 0.5f);
		    int pixelY = (int) ((screenHeight * y) / 480f + 0.5f);
			
		    if (multiLine) 
		    {
		    	String[] split = text.split("\n");
		    	int tempY = pixelY;
		    	for (int i = 0; i < split.length; i++) {
		    	canvas.drawText(split[i], pixelX, tempY, textPaintAA);
		    	canvas.drawText(split[i], pixelX, tempY, textFillPaint);
		    	tempY += textPaintAA.descent() - textPaintAA.ascent() + verticalGap;
		    	}
	    	} 
	    	else 
	    	{
		    	canvas.drawText(text, pixelX, pixelY, textPaintAA);
		    	canvas.drawText(text, pixelX, pixelY, textFillPaint);
	    	}
	    	textFillPaint.setTypeface(Typeface.DEFAULT);
	    	textPaintAA.setTypeface(Typeface.DEFAULT);
    }
    
    /**
     * Like drawTextAligned, with the canvas rotated by rotation degrees around the anchor pixel.
     * Multi-line text steps along the rotated y axis, since every line is drawn in the rotated
     * frame.
     */
    public void drawTextRotated(String text, 
			int x, 
			int y, 
			int size, 
			int color, 
			boolean bold, 
			int alignment, 
			boolean multiLine, 
			int verticalGap, 
			int alpha, 
			int outlineColor, 
			int outlineSize, 
			boolean underline, 
			int rotation) {

			switch (alignment) 
			{
			case 1: 		
			textFillPaint.setTextAlign(Paint.Align.RIGHT);
			textPaintAA.setTextAlign(Paint.Align.RIGHT);
			break;
			
			case 2:
			textFillPaint.setTextAlign(Paint.Align.LEFT);
			textPaintAA.setTextAlign(Paint.Align.LEFT);
			break;
			
			case 0:
			textFillPaint.setTextAlign(Paint.Align.CENTER);
			textPaintAA.setTextAlign(Paint.Align.CENTER);
			break;
			}
			
			textFillPaint.setFakeBoldText(true);
			textFillPaint.setColor(color);	
			if (bold) 
			{
			textFillPaint.setTypeface(Typeface.DEFAULT_BOLD);
			textPaintAA.setTypeface(Typeface.DEFAULT_BOLD);
			}
			textFillPaint.setTextSize((screenWidth * size) / 320f + 0.5f);  
			
			textPaintAA.setTextSize((IGT_GameActivity.screenWidth * size) / 320f + 0.5f);
			textPaintAA.setColor(outlineColor);
			textPaintAA.setFakeBoldText(true);
			textPaintAA.setStyle(Paint.Style.FILL_AND_STROKE);
			textPaintAA.setStrokeWidth(outlineSize);	    
			textPaintAA.setAlpha(alpha);
			textFillPaint.setAlpha(alpha);
			textFillPaint.setUnderlineText(underline);	    
			
			int pixelX = (int) ((screenWidth * x) / 320f + 0.5f);
			int pixelY = (int) ((screenHeight * y) / 480f + 0.5f);
	
			// This save is matched by the restore at the end, which runs after the typefaces are
			// reset.
			canvas.save();
			canvas.rotate(rotation, pixelX, pixelY);
			
			if (multiLine) 
			{
				String[] split = text.split("\n");
				int tempY = pixelY;
				for (int i = 0; i < split.length; i++) {
				canvas.drawText(split[i], pixelX, tempY, textPaintAA);
				canvas.drawText(split[i], pixelX, tempY, textFillPaint);
				tempY += textPaintAA.descent() - textPaintAA.ascent() + verticalGap;
				}
			} 
			else 
			{
				canvas.drawText(text, pixelX, pixelY, textPaintAA);
				canvas.drawText(text, pixelX, pixelY, textFillPaint);
			}
			textFillPaint.setTypeface(Typeface.DEFAULT);
			textPaintAA.setTypeface(Typeface.DEFAULT);
			canvas.restore();
  }
    
	/**
	 * Draws text over a 2-pixel black stroke of itself, with the given typeface on both paints; if
	 * bold chose the bold typeface, this typeface replaces it. The stroke uses round joins, so the
	 * outline's corners are rounded. Unlike the other multi-line text methods, lines advance by
	 * the fill paint's metrics.
	 */
	public void drawOutlinedText(String text, 
								int x, 
								int y, 
								int size, 
								int color, 
								boolean bold, 
								int alignment, 
								boolean multiLine, 
								int verticalGap, 
								int alphaVal, 
								Typeface typeface) 
	{


		switch (alignment) 
		{
		case 1: 		
			mainTextPaint.setTextAlign(Paint.Align.RIGHT);
			textShadowPaint.setTextAlign(Paint.Align.RIGHT);
			break;
		
		case 2:
			mainTextPaint.setTextAlign(Paint.Align.LEFT);
			textShadowPaint.setTextAlign(Paint.Align.LEFT);
			break;
		
		case 0:
			mainTextPaint.setTextAlign(Paint.Align.CENTER);
			textShadowPaint.setTextAlign(Paint.Align.CENTER);
			break;
		}
		
		mainTextPaint.setFakeBoldText(true);
		mainTextPaint.setColor(color);
		if (bold) 
		{
			mainTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		mainTextPaint.setTextSize((screenWidth * size) / 320f + 0.5f);
		
	
		textShadowPaint.setTextSize((size * IGT_GameActivity.screenWidth) / 320f + 0.5f);
		textShadowPaint.setColor(0xff000000);
		textShadowPaint.setFakeBoldText(true);
		textShadowPaint.setStyle(Paint.Style.STROKE);
		// The stroke width is in raw device pixels and does not scale with the screen.
		textShadowPaint.setStrokeWidth(2);
		textShadowPaint.setStrokeJoin(Paint.Join.ROUND);
		textShadowPaint.setAlpha(alphaVal);
		mainTextPaint.setAlpha(alphaVal);
		mainTextPaint.setTypeface(typeface);
		textShadowPaint.setTypeface(typeface);
		// top-left
		int pixelX = (int) ((x * screenWidth) / 320f + 0.5f);
		int pixelY = (int) ((y * screenHeight) / 480f + 0.5f);
		
		if (multiLine) 
		{
			String[] split = text.split("\n");
			int tempY = pixelY;
			for (int i = 0; i < split.length; i++) {
			canvas.drawText(split[i], pixelX, tempY, textShadowPaint);
			canvas.drawText(split[i], pixelX, tempY, mainTextPaint);
			tempY += mainTextPaint.descent() - mainTextPaint.ascent() + verticalGap;
			}
		} 
		else 
		{
			// draw shadow text
			canvas.drawText(text, pixelX, pixelY, textShadowPaint);
			// draw main text
			canvas.drawText(text, pixelX, pixelY, mainTextPaint);
		}
		mainTextPaint.setTypeface(Typeface.DEFAULT);
		textShadowPaint.setTypeface(Typeface.DEFAULT);
	}

	/**
	 * Rounded integer version of toScreenX; for example, 2 on a 480-wide screen gives
	 * (int)(3.0+0.5) = 3.
	 */
	public int toPixelX(float f)
	{
		return (int)(f / 320f * screenWidth + 0.5f);
	}

	public int toPixelY(float f)
	{
		return (int)(f / 480f * screenHeight + 0.5f);
	}
	
	/**
	 * Draws a whole cached bitmap into a design rectangle. On the alt-paint path, a bitmap already
	 * within 2 pixels of the destination's device size is drawn unscaled at the converted corner;
	 * otherwise it is stretched with the filtered or the opaque paint. With tracking on and an
	 * entry for the id, the first draw records its path (5 scaled alt, 1 unscaled alt, 2 regular),
	 * its byte size and its destination size.
	 */
	public synchronized void drawBitmapCulled(int resId, float px, float py, float dstWidth, float dstHeight, boolean isFiltered)
	{
		if (resId <  0){return;}
		
		Bitmap bitmap = bitmaps.get(new Integer (resId));
		if (bitmap == null){return;}
		if (bitmap.isRecycled()){return;}
		
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();	
		
		// Unboxes the per-id flag, so the id must have been loaded through loadBitmapCached.
		if (usesAltPaint.get(new Integer(resId))) // Alt Paint
		{			
			if(!matchesDeviceSize( bitmapWidth, bitmapHeight, dstWidth, dstHeight))
			{
				srcRect.left = 0;
				srcRect.right = bitmapWidth;
				srcRect.top = 0;
				srcRect.bottom = bitmapHeight;				
				
				setDestRect(px, py, dstWidth, dstHeight);				
				
				if (isFiltered)
				{
					canvas.drawBitmap(bitmap, srcRect, dstRect, filterPaint);
				}
				else
				{
					canvas.drawBitmap(bitmap, srcRect, dstRect, opaquePaint);
				}
				
				if (trackingEnabled && hasEntry(resId))
				{	
					int entryIndex = findEntryIndex(resId);
					if (!entries.get(entryIndex).recorded)
					{						
						entries.get(entryIndex).kind = 5;
						entries.get(entryIndex).bytes = getBitmapSize(bitmap);
						entries.get(entryIndex).width = dstRect.width();
						entries.get(entryIndex).height = dstRect.height();
						entries.get(entryIndex).recorded = true;
					}
				}
			}
			else // size already matches: draw unscaled
			{
				// Uses opaquePaint whatever isFiltered says, since an unscaled draw gets nothing
				// from filtering.
				canvas.drawBitmap(bitmap, toDeviceX(px), toDeviceY(py), opaquePaint);
				
				if (trackingEnabled && hasEntry(resId))
				{
					int entryIndex = findEntryIndex(resId);
					if (!entries.get(entryIndex).recorded)
					{						
						entries.get(entryIndex).kind = 1;
						entries.get(entryIndex).bytes = getBitmapSize(bitmap);
						// dstRect is filled here only for the record, since the unscaled draw
						// above did not use it.
						setDestRect(px, py, dstWidth, dstHeight);
						entries.get(entryIndex).width = dstRect.width();
						entries.get(entryIndex).height = dstRect.height();
						entries.get(entryIndex).recorded = true;
					}
				}
			}
		}
		else // Regular Draw
		{					
			srcRect.left = 0;
			srcRect.right = bitmapWidth;
			srcRect.top = 0;
			srcRect.bottom = bitmapHeight;
			
			setDestRect(px, py, dstWidth, dstHeight);
			
			if (isFiltered)
			{
				canvas.drawBitmap(bitmap, srcRect, dstRect, filterPaint);
			}
			else
			{
				canvas.drawBitmap(bitmap, srcRect, dstRect, opaquePaint);
			}
			
			if (trackingEnabled && hasEntry(resId))
			{
				int entryIndex = findEntryIndex(resId);
				if (!entries.get(entryIndex).recorded)
				{
					entries.get(entryIndex).kind = 2;
					entries.get(entryIndex).bytes = getBitmapSize(bitmap);
					entries.get(entryIndex).width = dstRect.width();
					entries.get(entryIndex).height = dstRect.height();
					entries.get(entryIndex).recorded = true;
				}
			}
		}
	}
	
	/**
	 * Draws a source region, given as fractions, into a design rectangle with the filtered paint,
	 * but only for ids flagged for the alt-paint path; other ids draw nothing. No tracking is
	 * recorded.
	 */
	public void drawBitmapUv(int bitmapResId,
			float px, float py, float dstWidth, float dstHeight, float srcLeft,
			float srcTop, float srcRight, float srcBottom) {
		if (bitmapResId < 0) {
			return;
		}

		Bitmap bitmap = bitmaps.get(new Integer(bitmapResId));
		if (bitmap == null) {
			return;
		}
		if (bitmap.isRecycled()) {
			return;
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		srcRect.left = (int) (srcLeft * width);
		srcRect.right = (int) (srcRight * width);
		srcRect.top = (int) (srcTop * height);
		srcRect.bottom = (int) (srcBottom * height);

		setDestRect(px, py, dstWidth, dstHeight);

		if (usesAltPaint.get(new Integer(bitmapResId))) {
			canvas.drawBitmap(bitmap, srcRect, dstRect, filterPaint);
		}
	}

	/**
	 * Region draw with a choice of filtered or opaque paint on both paths; tracking records kind 3
	 * for alt-paint ids and kind 4 for the rest.
	 */
	public synchronized void drawBitmapUvBlend(int bitmapResId, float px,
			float py, float dstWidth, float dstHeight, float srcLeft, float srcTop,
			float srcRight, float srcBottom, boolean isFiltered) {
		if (bitmapResId < 0)
			return;

		Bitmap bitmap = bitmaps.get(new Integer(bitmapResId));
		if (bitmap == null)
			return;

		if (bitmap.isRecycled())
			return;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		srcRect.left = (int) (srcLeft * width);
		srcRect.right = (int) (srcRight * width);
		srcRect.top = (int) (srcTop * height);
		srcRect.bottom = (int) (srcBottom * height);

		setDestRect(px, py, dstWidth, dstHeight);

		if (usesAltPaint.get(new Integer(bitmapResId))) {
			if (isFiltered) {
				canvas.drawBitmap(bitmap, srcRect, dstRect, filterPaint);
			} else {
				canvas.drawBitmap(bitmap, srcRect, dstRect, opaquePaint);
			}

			if (trackingEnabled && hasEntry(bitmapResId)) {
				int entryIndex = findEntryIndex(bitmapResId);
				if (!entries.get(entryIndex).recorded) {
					entries.get(entryIndex).kind = 3;
					entries.get(entryIndex).bytes = getBitmapSize(bitmap);
					entries.get(entryIndex).width = dstRect.width();
					entries.get(entryIndex).height = dstRect.height();
					entries.get(entryIndex).recorded = true;
				}
			}
		} else
		{
			if (isFiltered) {
				canvas.drawBitmap(bitmap, srcRect, dstRect, filterPaint);
			} else {
				canvas.drawBitmap(bitmap, srcRect, dstRect, opaquePaint);
			}

			if (trackingEnabled && hasEntry(bitmapResId)) {
				int entryIndex = findEntryIndex(bitmapResId);
				if (!entries.get(entryIndex).recorded) {
					entries.get(entryIndex).kind = 4;
					entries.get(entryIndex).bytes = getBitmapSize(bitmap);
					entries.get(entryIndex).width = dstRect.width();
					entries.get(entryIndex).height = dstRect.height();
					entries.get(entryIndex).recorded = true;
				}
			}

		}
	}

	// Draws in raw canvas coordinates, rotated about the centre of the destination
	public synchronized void drawBitmapRotatedCentered(int resId, float px, float py,
			float dstWidth, float dstHeight, float rotation)
	{
		Bitmap bitmap = bitmaps.get(resId);
		if (bitmap == null)
			return;
		Rect rect = new Rect(0, 0, bitmaps.get(Integer.valueOf(resId)).getWidth(),
				bitmaps.get(Integer.valueOf(resId)).getHeight());
		RectF dstBounds = new RectF(px, py, px + dstWidth, py + dstHeight);
		canvas.save();
		canvas.rotate(rotation, px + dstWidth / 2.0f, py + dstHeight / 2.0f);
		canvas.drawBitmap(bitmap, rect, dstBounds, rotatePaint);
		canvas.restore();
	}

	
	/**
	 * Like drawBitmapUvBlend, but alphaValue is set on the two shared alpha paints, where it stays
	 * until the next call. Tracking uses the same kinds, 3 and 4.
	 */
	public  void drawBitmapUvAlpha(int bitmapResId, float px,
			float py, float dstWidth, float dstHeight, float srcLeft, float srcTop,
			float srcRight, float srcBottom, boolean isFiltered, int alphaValue) {
		if (bitmapResId < 0) {
			return;
		}

		Bitmap bitmap = bitmaps.get(new Integer(bitmapResId));
		if (bitmap == null) {
			return;
		}
		if (bitmap.isRecycled()) {
			return;
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		srcRect.left = (int) (srcLeft * width);
		srcRect.right = (int) (srcRight * width);
		srcRect.top = (int) (srcTop * height);
		srcRect.bottom = (int) (srcBottom * height);

		setDestRect(px, py, dstWidth, dstHeight);

		filterPaintAlpha.setAlpha(alphaValue);
		plainPaintAlpha.setAlpha(alphaValue);

		if (usesAltPaint.get(new Integer(bitmapResId))) {
			if (!isFiltered) {
				canvas.drawBitmap(bitmap, srcRect, dstRect, plainPaintAlpha);
			} else {
				canvas.drawBitmap(bitmap, srcRect, dstRect, filterPaintAlpha);
			}

			if (trackingEnabled && hasEntry(bitmapResId)) {
				int entryIndex = findEntryIndex(bitmapResId);
				if (!entries.get(entryIndex).recorded) {
					entries.get(entryIndex).kind = 3;
					entries.get(entryIndex).bytes = getBitmapSize(bitmap);
					entries.get(entryIndex).width = dstRect.width();
					entries.get(entryIndex).height = dstRect.height();
					entries.get(entryIndex).recorded = true;
				}
			}
		} else
		{
			if (isFiltered) {
				canvas.drawBitmap(bitmap, srcRect, dstRect, filterPaintAlpha);
			} else {
				canvas.drawBitmap(bitmap, srcRect, dstRect, plainPaintAlpha);
			}

			if (trackingEnabled && hasEntry(bitmapResId)) {
				int entryIndex = findEntryIndex(bitmapResId);
				if (!entries.get(entryIndex).recorded) {
					entries.get(entryIndex).kind = 4;
					entries.get(entryIndex).bytes = getBitmapSize(bitmap);
					entries.get(entryIndex).width = dstRect.width();
					entries.get(entryIndex).height = dstRect.height();
					entries.get(entryIndex).recorded = true;
				}
			}
		}

	}

	/**
	 * Region draw onto a caller-supplied canvas, using local Rects so the shared srcRect and
	 * dstRect stay untouched, and the static highFilterPaint or whitePaint. Design positions are
	 * truncated to int before conversion, so px 10.7 is treated as 10. Tracking kinds match
	 * drawBitmapUvBlend.
	 */
	public  void drawBitmapOnTarget(Canvas targetCanvas,
			int bitmapResId, float px, float py, float dstWidth, float dstHeight,
			float srcX0, float srcY0, float srcX1, float srcY1,// U,V
			boolean isFiltered) {
		if (bitmapResId < 0) {
			return;
		}

		Bitmap bitmap = bitmaps.get(new Integer(bitmapResId));
		if (bitmap == null) {
			return;
		}
		if (bitmap.isRecycled()) {
			return;
		}

		Rect srcBounds = new Rect();
		Rect dstBounds = new Rect();

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();


		srcBounds.left = (int) (srcX0 * bitmapWidth);
		srcBounds.right = (int) (srcX1 * bitmapWidth);
		srcBounds.top = (int) (srcY0 * bitmapHeight);
		srcBounds.bottom = (int) (srcY1 * bitmapHeight);

		int dstLeft = toDeviceX((int) px);
		int dstTop = toDeviceY((int) py);
		int dstRight = toDeviceX((int) (px + dstWidth));
		int dstBottom = toDeviceY((int) (py + dstHeight));

		dstBounds.left = dstLeft;
		dstBounds.right = dstRight;
		dstBounds.top = dstTop;
		dstBounds.bottom = dstBottom;

		if (usesAltPaint.get(new Integer(bitmapResId))) {
			if (isFiltered) {
				targetCanvas.drawBitmap(bitmap, srcBounds, dstBounds,
						highFilterPaint);
			} else {
				targetCanvas.drawBitmap(bitmap, srcBounds, dstBounds,
						whitePaint);
			}

			if (trackingEnabled && hasEntry(bitmapResId)) {
				int entryIndex = findEntryIndex(bitmapResId);
				if (!entries.get(entryIndex).recorded) {
					entries.get(entryIndex).kind = 3;
					entries.get(entryIndex).bytes = getBitmapSize(bitmap);
					entries.get(entryIndex).width = dstBounds.width();
					entries.get(entryIndex).height = dstBounds.height();
					entries.get(entryIndex).recorded = true;
				}
			}
		} else
		{
			if (isFiltered) {
				targetCanvas.drawBitmap(bitmap, srcBounds, dstBounds,
						highFilterPaint);
			} else {
				targetCanvas.drawBitmap(bitmap, srcBounds, dstBounds,
						whitePaint);
			}

			if (trackingEnabled && hasEntry(bitmapResId)) {
				int entryIndex = findEntryIndex(bitmapResId);
				if (!entries.get(entryIndex).recorded) {
					entries.get(entryIndex).kind = 4;
					entries.get(entryIndex).bytes = getBitmapSize(bitmap);
					entries.get(entryIndex).width = dstBounds.width();
					entries.get(entryIndex).height = dstBounds.height();
					entries.get(entryIndex).recorded = true;
				}
			}
		}

	}

	// Returns the index of the entry for the given bitmap resource, or 0 if there is none.
	private int findEntryIndex(int resId) {
		// Every caller here checks hasEntry first; a caller that skipped it would get entry 0 for
		// an unknown id.
		int index = 0;
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).resId == resId) {
				index = i;
				break;
			}
		}
		return index;
	}

	// Returns true if an entry exists for the bitmap resource.
	private boolean hasEntry(int resId) {
		boolean isValid = false;
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).resId == resId) {
				isValid = true;
				break;
			}
		}
		return isValid;
	}

	// Converts an x position in the design coordinate system to a device coordinate.
	private int toDeviceX(float x) {
		// Rounds to nearest: 100 on a 480-wide screen gives (int)(150+0.5) = 150.
		return (int) ((x * screenWidth) / 320f + 0.5f);
	}

	// Converts a y position in the design coordinate system to a device coordinate.
	private int toDeviceY(float y) {
		return (int) ((y * screenHeight) / 480f + 0.5f);
	}

	// Sets destination rectangle scaled by current screen resolution.
	private void setDestRect(float px, float py, float dstWidth, float dstHeight) {
		// px and each far edge are truncated to int before conversion, so fractional design
		// positions snap down: px 10.7 with width 5.5 uses 10 and 16.
		dstRect.left = toDeviceX((int) px);
		dstRect.right = toDeviceX((int) (px + dstWidth));
		dstRect.top = toDeviceY((int) py);
		dstRect.bottom = toDeviceY((int) (py + dstHeight));
	}

	// Compares the bitmap size with the destination size converted to device pixels,
	// allowing 2 pixels either way
	private boolean matchesDeviceSize(float bitmapWidth, float bitmapHeight, float dstWidth,
			float dstHeight) {
		// Example: dstWidth 100 on a 480-wide screen converts to 150, so bitmap widths from 148 to
		// 152 match.
		int deviceHeight = toDeviceY(dstHeight);
		int deviceWidth = toDeviceX(dstWidth);
		boolean matches = false;

		if ((bitmapWidth <= (deviceWidth + 2)) && (bitmapHeight <= (deviceHeight + 2))
				&& (bitmapWidth >= (deviceWidth - 2))
				&& (bitmapHeight >= (deviceHeight - 2))) {
			matches = true;
		}

		return matches;
	}

	protected int getBitmapSize(Bitmap bitmap) {
		int size;
		// getByteCount exists only from API 12, so on older devices the size is row bytes times
		// height.
		if (Build.VERSION.SDK_INT < 12) // Honeycomb 3.1
		{
			size = bitmap.getRowBytes() * bitmap.getHeight();
		} else {
			size = bitmap.getByteCount();
		}
		return size;
	}
	
	
	/**
	 * Turns a design size into a device-pixel size for decoding. If the area growth from design to
	 * device units exceeds pixelLimit, both sides are instead scaled by its square root, so the
	 * area grows by at most that limit. Each side is then made even by dropping one, and a zero
	 * side yields 4x4. Example on 480x800 with pixelLimit 3.4: 100x50 converts to 150x83, the area
	 * scale 1.5*1.66 = 2.5 stays under the limit, and 83 becomes 82.
	 */
	public int[] fitSize(int width, int height) 
	{
		int[] size = {width, height};
		
		if (width == 0 || height == 0) { size[0] = size[1] = 4; return size; }
		
		float deviceWidth = toDeviceX(size[0]); 
		float deviceHeight = toDeviceY(size[1]);
		
		float scaleX = deviceWidth / size[0];
		float scaleY = deviceHeight / size[1];
		float areaScale = scaleX * scaleY;
		if (areaScale > pixelLimit) // limit the area scale, so each side gets its square root
		{
			// With pixelLimit 2, 100x50 becomes round(141.4) = 141 and round(70.7) = 71, then
			// 140x70 after the even step.
			size[0] = (int) Math.round(size[0] * Math.sqrt(pixelLimit));
			size[1] = (int) Math.round(size[1] * Math.sqrt(pixelLimit));
		}
		else
		{
			size[0] = (int) deviceWidth;
			size[1] = (int) deviceHeight;
		}
		
		if (size[0] % 2 != 0) { size[0]--; }
		if (size[1] % 2 != 0) { size[1]--; }			
		
		return size;
	}
	
	/**
	 * Sets the decode budget from the heap limit: subtract 12 bytes per screen pixel plus 3 MB,
	 * keep 60 percent, and never go below 40 percent of the heap. pixelLimit is that budget
	 * divided by sizeFactor, and the pixel buffer grows with the heap from 1 to 6 MB of ints. The
	 * screen term uses the static size at the time of the call. Example: a 64 MB heap on 480x800
	 * gives (64 - 7.39) * 0.6 = 33.96, above the 25.6 floor, so pixelLimit is 3.40 and the buffer
	 * is 3 MB, or 786432 ints.
	 */
	private static void initMemoryBudget(float sizeFactor)
	{
		maxMemoryMb = Runtime.getRuntime().maxMemory() / (float)(1024 * 1024);	
		
		bufferScale = sizeFactor;
		memoryBudget = maxMemoryMb - (screenWidth * screenHeight * 12f / (1024 * 1024) + 3);
		memoryBudget *= 0.6f;
		
		if (memoryBudget < maxMemoryMb * 0.4f) { memoryBudget = maxMemoryMb * 0.4f; } // clamp to 40%
		
		pixelLimit = memoryBudget / bufferScale;
		
		// Pixel Buffer
		int bufferSize = 1;
		if (maxMemoryMb < 20)
		{
			bufferSize = 1;			
		}
		else if (maxMemoryMb < 48) 
		{
			bufferSize = 2;
		}
		else if (maxMemoryMb < 72)
		{
			bufferSize = 3;  
		}
		else if (maxMemoryMb < 128)
		{
			bufferSize = 4;
		} 
		else 
		{
			bufferSize = 6;
		}
		bufferSize *= 1024 * 1024;
		pixelBuffer = new int[bufferSize / 4]; // byte to int conversion
		
		requestedBytes = 0;
		allocatedBytes = 0;
	}
	
	/**
	 * An id that was never loaded or has been removed counts as recycled; the draw methods draw
	 * nothing for it until it is loaded again.
	 */
	public boolean isRecycled(int bitmapResId)
	{
		Bitmap bitmap = bitmaps.get(bitmapResId);
		if (bitmap == null) { return true; }
		if (bitmap.isRecycled()) { return true; }
		return false;
	}
	

	/**
	 * One tracking record per resource id, filled by the draw methods the first time a tracked id
	 * is drawn while tracking is on; recorded stops later draws from overwriting it. It is a
	 * non-static inner class, so each instance needs an enclosing Renderer.
	 */
	public class CacheEntry
	{  	
    int resId;
    int kind; // which draw path recorded the entry
    /**
     * Byte size from getBitmapSize; width and height are the destination's size in device pixels.
     */
    int bytes;
    int width;
    int height;
    boolean recorded;
	}
};
