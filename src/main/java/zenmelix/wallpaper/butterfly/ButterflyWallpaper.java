/*
 * Runs a live wallpaper that paints a background bitmap and a set of animated two-winged sprites
 * onto the wallpaper surface. Each engine reads its settings when it is built and again whenever
 * they change. It picks a drawable or a user photo, which getSfondo decodes and fits to the
 * screen, and then readModel rebuilds the sprite state. onSurfaceChanged records the screen size
 * that readModel, setCenterAndAngle and getSfondo all depend on, and it starts drawing. Each
 * drawFrame paints the background, moves every sprite one step in calculateProjectPoints, draws
 * both wing halves and posts itself again 40 ms later while the wallpaper is visible.
 */
package zenmelix.wallpaper.butterfly;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Random;

/**
 * Every engine from onCreateEngine reads and writes the same outer fields below, so the background
 * and wing bitmaps are shared between engines, and onDestroy recycles them once for all.
 */
public class ButterflyWallpaper extends WallpaperService {
	
	/**
	 * Name of the preferences file that each engine reads and listens to for its settings.
	 */
	public static final String SHARED_PREFS_NAME ="butterflysettings";
	
	/**
	 * URI string of the photo currently loaded; empty means none. getSfondo sets it to "out" after
	 * an OutOfMemoryError so that onSharedPreferenceChanged can clear it and warn.
	 */
	String UriSfondo ="";
	/**
	 * Name of the drawable background last applied; a resource id is only looked up again when
	 * back_list_preference differs from this.
	 */
	String UriSfondoDef ="sfondo1";

	/**
	 * Two bitmaps per sprite, the left and right wing, read at bubbleType and bubbleType+1;
	 * readModel replaces the whole array.
	 */
	Bitmap[] farfalle =null;
	Bitmap sfondo;

	private SharedPreferences mPrefs;
	/**
	 * When true, sfondo is smaller than the screen, and drawFrame fills black and draws it at
	 * left/top; when false it is drawn at 0,0.
	 */
	private boolean drawColor = false; 
	/**
	 * Photo fit mode from opt_Foto; getSfondo handles 1 (stretch to the screen), 2 (scale keeping
	 * aspect, centred on black) and 3 (scale to cover, then crop the centre).
	 */
	int OPT_FOTO;
	float left = 0;			
	float top = 0;			

	/**
	 * rectScreen is passed to BitmapFactory.decodeStream as its padding rectangle; the screen
	 * sizes stay 0 until onSurfaceChanged, and several steps are skipped or guarded while they are
	 * 0.
	 */
	Rect rectScreen;
	int screenSizeW;
	int screenSizeH;
	
    @Override
    public void onCreate() {
        super.onCreate();        
    }

    /**
     * Wing and background bitmaps are released explicitly because they may be large; entries
     * already recycled are skipped.
     */
    @Override
    public void onDestroy() {
    	if (farfalle != null){
    		for (int i=0;i<farfalle.length;i++){
    			if (farfalle[i] != null && !farfalle[i].isRecycled())
    				farfalle[i].recycle();
    		}
    	}
    	if (sfondo != null && !sfondo.isRecycled())
    		sfondo.recycle();
    	super.onDestroy();
    }
	
    @Override
    public Engine onCreateEngine() {
        return new BubbleEngine();
    }
	
	
	/**
	 * One animation per wallpaper surface; its constructor registers it as a preference listener
	 * and builds the first sprite model before any surface size is known.
	 */
	class BubbleEngine  extends Engine	implements OnSharedPreferenceChangeListener {
			
		/**
		 * Pause threshold for modes 3 and 4: while a sprite's incrementoAngolo is above 200 it
		 * keeps its last position and size, and past 250 the counter drops to 0 and the arc
		 * resumes, so each pause lasts about 50 frames.
		 */
		private static final int LIMIT_FARFALLA_FERMA = 200;
		private final Handler mHandler = new Handler();
	
		private boolean isShake ;
	    private Paint mPaint = new Paint();  
	    private boolean mVisible;  
	    private float oldx;  
	    private float oldy;  
	  
	    private float mTouchX = -1;  
	    private float mTouchY = -1;  

	    boolean sfondodef = true;
	    int erroreNotFound = 0;
	    Random randomGenerator = new Random();
	    int intBitmap = 0;
		private double angoloX;
	    int startEl = 0;
		private double theta = 5;
		ThreeDPoint[] mRotatedPoints;
		ThreeDPoint[] mOriginalPoints;
		boolean avanti;
		int i;
		double ax=0;
		double ay=0;
		/**
		 * Upper bound for a sprite's height; readModel draws starting heights from 0 to
		 * MAX_SIZE-1, and the size bounce in calculateProjectPoints turns back above it.
		 */
		int MAX_SIZE=140;
		/**
		 * Sprite count; farfalle holds twice this many bitmaps, and both point arrays hold this
		 * many.
		 */
		int NUMBER=2;
		/**
		 * Phase counter advanced by SPEED every frame and reset to 1 once it reaches 1000; it sets
		 * the angle only for equation types 1 and 2.
		 */
		float INC=1;
		/**
		 * Step added to or taken from a sprite's arc angle each frame in modes 3 and 4, in
		 * degrees.
		 */
		double SPEED=0.2;
		boolean isShakeEnabled = true;
		final int MOON_ANGLE_START = 248;
		final int MOON_ANGLE_END = 320;
		final double MOON_ANGLE_INC = 0.2;
		boolean isChangedBubblesNumber=false;
		private double angoloY;
		private double angoloCirc=MOON_ANGLE_START;
		double ang0=0;
		/**
		 * Upper end of the range onto which INC, from 1 to 999, is mapped in
		 * calculateProjectPoints.
		 */
		double ang1=(2*Math.PI)*360;
	    int n = 1000;
	    private boolean versoVolo = false;
	    
		/**
		 * Frame task posted on mHandler; drawFrame always removes it before posting it again, so
		 * only one chain of frames is ever pending.
		 */
		private final Runnable mDrawFrame = new Runnable() {  
	        public void run() {  
	            drawFrame();  
	        }  
	    };
	    
	    private int incrementoAngolo = 0;
		private RectF rectangleLeft;
		private RectF rectangleRight;
    	private Matrix matrix;
    	float oldSPEED;
    	String lSfondo;
		Rect rectangle;
			  
	    BubbleEngine() { 

	        mPaint = new Paint();  
	        mPaint.setColor(Color.TRANSPARENT);
		    mPaint.setStyle(Style.FILL);
		    
	    	rectangle = new Rect();
	    	rectangleLeft = new RectF();
		    rectangleRight = new RectF();
			matrix = new Matrix();	    
        
			// The call with a null key applies every setting at start-up. The screen size is still
			// 0 here, so the photo load waits for onSurfaceChanged, readModel uses the low-width
			// coordinate array, and setCenterAndAngle is skipped.
			mPrefs= getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
	        isChangedBubblesNumber = true;
	        INC=1;
	        // Starting from an empty string makes any stored photo_path count as new at the first
	        // comparison.
	        UriSfondo="";
            onSharedPreferenceChanged(mPrefs, null);	      

	    }  			
		
		@Override  
	    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			// Nothing is read or rebuilt while AppModel.finito is false.
			if (AppModel.finito){
		 		// Settings are stored as strings; Boolean.parseBoolean ignores case, so the
		 		// default "True" gives true, and a non-numeric value in the numeric keys makes
		 		// Integer.valueOf throw NumberFormatException.
		 		isShakeEnabled = Boolean.parseBoolean(prefs.getString("Shake","True"));
				MAX_SIZE =Integer.valueOf(prefs.getString("cube2_shape", "140"));
				NUMBER =Integer.valueOf(prefs.getString("num_list_preference", "5"));
				// This runs before readModel, which reads wing resource ids from
				// AppModel.idTypeButterfly.
				AppModel.initilize(prefs);
				
				String strSpeed = prefs.getString("speed_list_preference", "N");
				
				// An unrecognised code leaves SPEED as it was.
				if (strSpeed.equals("N"))
					SPEED=0.4f;
				if (strSpeed.equals("S"))
					SPEED=0.2f;
				if (strSpeed.equals("F"))
					SPEED=0.05f;
				
				// Fit mode for photos; 0 is treated as 1.
				int optFoto=Integer.valueOf(prefs.getString("opt_Foto", "1"));
				if (optFoto==0)
					optFoto=1;
				// The drawable name is resolved by reflection in getIdFromResourceString; if no
				// field has that name, sfondo1 is tried instead.
				String lSfondoDef = prefs.getString("back_list_preference", "sfondo1");				
				int intSfondo=0;
				// The default is the literal string "null", which the checks below treat as no
				// photo.
				lSfondo= prefs.getString("photo_path", "null");
					
		    	// intSfondo stays 0 unless the chosen drawable name changed since the last call.
		    	if (!UriSfondoDef.equals(lSfondoDef)){
		    		UriSfondoDef = lSfondoDef;
		    		try {
		    			intSfondo =getIdFromResourceString(lSfondoDef);
		    		} catch (Exception e) 
		    		{
		    			try {
		    				intSfondo = getIdFromResourceString("sfondo1");		    				
		    			} catch (Exception e1) 
		    			{
							e1.printStackTrace();
						}
					}
		    	}
		    	
		    	// The drawable applies only if a new one was resolved and photo_path is empty.
		    	// With no stored photo_path the value is "null", length 4, so this branch is
		    	// skipped, the photo checks reject it, and the fallback below supplies sfondo1.
		    	if (intSfondo!=0 && lSfondo.length()==0){
					sfondo = ((BitmapDrawable)getResources().getDrawable(intSfondo)).getBitmap();
			    	lSfondo="";
			    	UriSfondo="";						
			    	drawColor = false;		
		    	}else{
				    	// A photo is loaded only once the surface size is known. It is reloaded
				    	// when the path or the fit mode changed, but not while the "out" marker
				    	// from a failed decode is set.
				    	if (screenSizeW>0 && screenSizeH>0)
				    		if ((!UriSfondo.equals(lSfondo) || optFoto != OPT_FOTO) && !UriSfondo.equals("out") && lSfondo.length()>1 && !lSfondo.equals("null")) {
			    			OPT_FOTO = optFoto;
			    			UriSfondo = lSfondo;
			    			getSfondo(lSfondo);
			    		}
			    	// After an OutOfMemoryError the marker is cleared and sfondo dropped, so the
			    	// fallback below applies; with 15 sprites a centred long toast is also shown.
			    	if (UriSfondo.equals("out")){
				    		UriSfondo = "";				    	
				    		sfondo = null;
				    		if (NUMBER == 15 )
				    		{
				    			CharSequence text = "                 ---ATTENTION---\n\n"
				    								+ "You just selected a big picture.\n"
				    								+ "Please see in the settings the\n"
				    								+ "section \"Knows Issues\".\n"
				    								+ "Please decrease to 5 the butterfly\n"
				    								+ "number and reload your preferred \n"
				    								+ "picture.\n"
				    								+ "Then you can increase without any\n"
				    								+ "problem the butterfly number as you\n"
				    								+ "wish.";
				    			int duration = Toast.LENGTH_LONG;
				    			Toast toast = Toast.makeText(getApplicationContext(), text, duration);
				    			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				    			toast.show();
				    			toast.show();
				    			toast = Toast.makeText(getApplicationContext(), text, duration);
				    			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				    			toast.show();
				    			toast.show();
				    		}
				    			
			    	}
		    	}
		    	
	    		// Stored even when no load happened, so the next comparison uses the current mode.
	    		OPT_FOTO=optFoto;
		    	// Makes sure a drawable background always exists after a failed load or a recycled
		    	// bitmap.
		    	if (sfondo == null ||(sfondo != null && sfondo.isRecycled())){
	    			if (sfondo != null)	    			
	    				sfondo=null;
			    	sfondo = ((BitmapDrawable)getResources().getDrawable(R.drawable.sfondo1)).getBitmap();
		    		drawColor = false;
		    	}
		    	// Every preference change rebuilds all sprites, resetting their positions, sizes
		    	// and motion modes.
		    	readModel();
			}
		}
		private void readModel() {
		
			
		   	// The coordinate array is picked by screen width: exactly 320 uses the m array, wider
		   	// the h array and narrower the l array; at construction the width is 0, so the l array
		   	// is used.
		   	String arrayCoordinate = "bolleduedpointsm";
		   	
		   	if (screenSizeW >320)
		   		arrayCoordinate="bolleduedpointsh";
		   	
		   	if (screenSizeW <320)
		   		arrayCoordinate="bolleduedpointsl";
		    	
			// leggo numero oggetti,inizializzo array di oggetti e setto icone
			int pid = getResources().getIdentifier(arrayCoordinate, "array", getPackageName());
			// The array must hold at least NUMBER entries, each two integers separated by a space;
			// fewer entries throw ArrayIndexOutOfBoundsException.
			String[] p = getResources().getStringArray(pid);
			// AppModel.idTypeButterfly must supply at least NUMBER*2 drawable ids.
			farfalle = new Bitmap[NUMBER*2];
			int i;
			
			for (i=0;i<NUMBER*2;i++){
				farfalle[i] = ((BitmapDrawable)getResources().getDrawable(AppModel.idTypeButterfly[i])).getBitmap();	    				
			}
			
			
			mOriginalPoints = new ThreeDPoint[NUMBER];
			
			mRotatedPoints = new ThreeDPoint[NUMBER];
		
	        for (i = 0; i < NUMBER; ++i) {
	        	mOriginalPoints[i] = new ThreeDPoint();
	        	mRotatedPoints[i] = new ThreeDPoint();
	        	String[] coord = p[i].split(" ");
	        	
	        	// Coordinates stored in the array are doubled before use.
	        	int xcoord  = (Integer.valueOf(coord[0]))*2;
	        	int ycoord = (Integer.valueOf(coord[1]))*2;
	        
	        	mOriginalPoints[i].x = xcoord;
	        	mOriginalPoints[i].y = ycoord;
	        	// nextInt needs MAX_SIZE above 0; the width always starts as half the height.
	        	int startSize =randomGenerator.nextInt(MAX_SIZE) ;
	       		mOriginalPoints[i].sizeh = startSize;
	       		mOriginalPoints[i].sizew = startSize/2;
	       		mOriginalPoints[i].startsize = startSize;
	        	// The guard avoids nextInt(0): a start size of 0 or 1 gives startSize/2 = 0, so
	        	// the wing offset is set to 0 instead.
	        	if (startSize>1)
	        		mOriginalPoints[i].incrementoVolo=randomGenerator.nextInt(startSize/2);
	        	else
	        		mOriginalPoints[i].incrementoVolo=0;
	        	
	        	mOriginalPoints[i].startX = xcoord;
	        	mOriginalPoints[i].startY = ycoord;
	        	
				// Ratios used only by equation types 1 and 2; for example startX 200 on a 480-wide
				// screen gives 0.5*200/480, about 0.208.
				if (screenSizeW!= 0) 
					mOriginalPoints[i].k1=0.5*mOriginalPoints[i].startX/screenSizeW;
				if (screenSizeH!= 0) 
					mOriginalPoints[i].k2=0.5*mOriginalPoints[i].startY/screenSizeH;			
					
				// Gives a minimum size from 20 to 59: a draw of 5 becomes 25, while 45 is kept.
				int minSize =randomGenerator.nextInt(60) ;
				if (minSize<20)
					minSize=minSize+20;
	       		mOriginalPoints[i].minsize = minSize;
	        	// Sprite i uses wing bitmaps i*2 and i*2+1.
	        	mOriginalPoints[i].bubbleType = i*2;

	        	
	        	// A random counter from 0 to 199 staggers when each sprite first reaches its pause
	        	// at 200.
	        	mOriginalPoints[i].incrementoAngolo=randomGenerator.nextInt(LIMIT_FARFALLA_FERMA);
	        	
        		// Above 150 the arc offset starts shrinking at each turn; otherwise it starts
        		// growing.
        		mOriginalPoints[i].raggioCirconferenza = randomGenerator.nextInt(200);
	        	if (mOriginalPoints[i].raggioCirconferenza >150)
	        		mOriginalPoints[i].versoRotazione= false;
	        	else
	        		mOriginalPoints[i].versoRotazione= true;
	        	
	        	// Skipped while the width is unknown; onSurfaceChanged calls it again for every
	        	// sprite.
	        	if (screenSizeW>0)
	        		setCenterAndAngle(i);
	        	
				// Every sprite starts in mode 3, moving forward along its arc.
				mOriginalPoints[i].equationType = 3; 
				// Sprites that start above half of MAX_SIZE shrink first; the others grow first.
				if (mOriginalPoints[i].sizeh> (MAX_SIZE/2))
	        		mOriginalPoints[i].sizeversus = false ;
	        	else
	        		mOriginalPoints[i].sizeversus = true ;
	        }

		}

		/**
		 * Gives each of the first eight sprites an arc centre at or beyond a screen edge or
		 * corner, and the window of angles in degrees it sweeps. Higher indices keep centre 0,0
		 * and angles 0. For example, i=1 on a 480x800 screen gets centre (544, 800) and sweeps 180
		 * to 270, from left of the centre up to above it. Only i=0 starts 40 degrees into its
		 * window, at 268.
		 */
		private void setCenterAndAngle(int i) {
			if (i==0){
				mOriginalPoints[i].centerX = (screenSizeW/2)-64;
				mOriginalPoints[i].centerY =screenSizeH;
				mOriginalPoints[i].MOON_ANGLE_START=228;
				mOriginalPoints[i].angoloRotazione=mOriginalPoints[i].MOON_ANGLE_START+40;
				mOriginalPoints[i].MOON_ANGLE_END=360;
			}
			if (i==1){
				mOriginalPoints[i].centerX =screenSizeW+64;
				mOriginalPoints[i].centerY =screenSizeH;
				mOriginalPoints[i].MOON_ANGLE_START=180;
				mOriginalPoints[i].angoloRotazione=mOriginalPoints[i].MOON_ANGLE_START;
				mOriginalPoints[i].MOON_ANGLE_END=270;

			}
			if (i==2){
				mOriginalPoints[i].centerX =-64;
				mOriginalPoints[i].centerY =0;
				mOriginalPoints[i].MOON_ANGLE_START=350;
				mOriginalPoints[i].angoloRotazione=mOriginalPoints[i].MOON_ANGLE_START;
				mOriginalPoints[i].MOON_ANGLE_END=450;

			}
			if (i==3){
				mOriginalPoints[i].centerX =-64;
				mOriginalPoints[i].centerY =screenSizeH;
				mOriginalPoints[i].MOON_ANGLE_START=270;
				mOriginalPoints[i].angoloRotazione=mOriginalPoints[i].MOON_ANGLE_START;
				mOriginalPoints[i].MOON_ANGLE_END=360;

			}
			if (i==4){
				mOriginalPoints[i].centerX =screenSizeW;
				mOriginalPoints[i].centerY =0;
				mOriginalPoints[i].MOON_ANGLE_START=80;
				mOriginalPoints[i].angoloRotazione=mOriginalPoints[i].MOON_ANGLE_START;
				mOriginalPoints[i].MOON_ANGLE_END=190;

			}
			if (i==5){
				mOriginalPoints[i].centerX =(screenSizeW/2)-64;
				mOriginalPoints[i].centerY =0;
				mOriginalPoints[i].MOON_ANGLE_START=35;
				mOriginalPoints[i].angoloRotazione=mOriginalPoints[i].MOON_ANGLE_START;
				mOriginalPoints[i].MOON_ANGLE_END=175;

			}
			if (i==6){
				mOriginalPoints[i].centerX =0;
				mOriginalPoints[i].centerY =screenSizeH/2;
				mOriginalPoints[i].MOON_ANGLE_START=320;
				mOriginalPoints[i].angoloRotazione=mOriginalPoints[i].MOON_ANGLE_START;
				mOriginalPoints[i].MOON_ANGLE_END=400;

			}
			if (i==7){
				mOriginalPoints[i].centerX =screenSizeW;
				mOriginalPoints[i].centerY =screenSizeH/2;
				mOriginalPoints[i].MOON_ANGLE_START=135;
				mOriginalPoints[i].angoloRotazione=mOriginalPoints[i].MOON_ANGLE_START;
				mOriginalPoints[i].MOON_ANGLE_END=228;

			}
		}
			
		
		@Override  
	    public void onCreate(SurfaceHolder surfaceHolder) {  
	        super.onCreate(surfaceHolder);  
	    }  
	

		@Override  
	    public void onDestroy() {  
	        super.onDestroy();  
	        // Removing the frame task stops the drawing chain once the engine is gone.
	        mHandler.removeCallbacks(mDrawFrame);  
	        mPrefs.unregisterOnSharedPreferenceChangeListener(this);
	    }  
  
	    
	    @Override  
	    public void onVisibilityChanged(boolean visible) {  
	        // Becoming visible restarts the chain through drawFrame; when hidden, the pending
	        // frame is removed, and drawFrame does not post again because mVisible is false.
	        mVisible = visible;  
	        if (visible) {  
	            drawFrame();  
	        } else {  
	            mHandler.removeCallbacks(mDrawFrame);  
	        }  
	    }  

	    
	    @Override  
	    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {  	    	
	        super.onSurfaceChanged(holder, format, width, height);  
	        
	        // These sizes feed the per-sprite ratios, arc centres, the coordinate-array choice and
	        // the photo fitting.
	        screenSizeW=width;
	    	screenSizeH=height;
        	ax=((width)/3)*Math.cos(theta);
        	ay=(height/3)*Math.sin(theta);	
        	
        	// Relies on the NUMBER points that the constructor's readModel built.
        	for (int i=0 ;i<NUMBER;i++){
        		mOriginalPoints[i].k1=0.5*mOriginalPoints[i].startX/screenSizeW;
        		mOriginalPoints[i].k2=0.5*mOriginalPoints[i].startY/screenSizeH;
        		setCenterAndAngle(i);
        	}
			// Only the sizes 80 and 200 are adjusted, by 50 up on screens wider than 320 and by 50
			// down on narrower ones; 200 on a 480-wide screen becomes 250, and a width of exactly
			// 320 changes nothing.
			if (screenSizeW> 320 && (MAX_SIZE ==80 || MAX_SIZE ==200))
	   			MAX_SIZE=MAX_SIZE+50;
			if (screenSizeW< 320 && (MAX_SIZE ==80 || MAX_SIZE ==200))
		   		MAX_SIZE=MAX_SIZE-50;
		   	
			// The photo load deferred from the constructor happens here, now that the screen size
			// is set.
			if (!UriSfondo.equals(lSfondo) && lSfondo.length()>1 && !lSfondo.equals("null")) {
    			UriSfondo = lSfondo;
    			getSfondo(lSfondo);
    		}

	    	if (sfondo == null ||(sfondo != null && sfondo.isRecycled())){
		    	sfondo = ((BitmapDrawable)getResources().getDrawable(R.drawable.sfondo1)).getBitmap();
	    		drawColor = false;
	    	}
	        	        
	        // Draws the first frame and starts the 40 ms chain.
	        drawFrame();  
	    }  
	
	    @Override  
	    public void onSurfaceCreated(SurfaceHolder holder) {  
	        super.onSurfaceCreated(holder);  
	    }  
	  
	    @Override  
	    public void onSurfaceDestroyed(SurfaceHolder holder) {  
	        super.onSurfaceDestroyed(holder);  
	        // Clearing mVisible keeps a drawFrame already under way from posting another frame.
	        mVisible = false;  
	        mHandler.removeCallbacks(mDrawFrame);  
	    }  

	    @Override  
	    public void onOffsetsChanged(float xOffset, float yOffset,  
	        float xStep, float yStep, int xPixels, int yPixels) {  
	        // Only redraws; the background and sprites do not move with the wallpaper offsets.
	        drawFrame();  
	    }  

	    
	    @Override  
	    public void onTouchEvent(MotionEvent event) {  
	        // The touch point is kept only while a finger is down, and -1 marks none;
	        // drawTouchPoint reads it.
	        if (event.getAction() == MotionEvent.ACTION_DOWN) {  
	            mTouchX = event.getX();  
	            mTouchY = event.getY();  
	        } else if (event.getAction() == MotionEvent.ACTION_UP) {  
	            mTouchX = -1;  
	            mTouchY = -1;  
	        }  
	        super.onTouchEvent(event);  
	    }  
	
	    
		void drawFrame() {  
	        final SurfaceHolder holder = getSurfaceHolder();  
	  
	        Canvas c = null;  
	        try {  
	            // lockCanvas can return null when the surface is not ready; then nothing is drawn,
	            // but the next frame is still scheduled.
	            c = holder.lockCanvas();  
	            if (c != null) {  

		            // The black fill covers the screen margins that a smaller background leaves
		            // uncovered.
		            if (drawColor){
		            	c.drawColor(Color.BLACK);
		            	c.drawBitmap(sfondo, left, top, null); 
		            }else
		            	if (sfondo != null && !sfondo.isRecycled())
		            		c.drawBitmap(sfondo, 0, 0, null); 	

		            drawButterflies(c);
		            drawTouchPoint(c);
		        }  
	        } finally {  
	            // Posting in finally releases the canvas even if drawing throws.
	            if (c != null) 
	            	holder.unlockCanvasAndPost(c);  
	        }  
  
	        // Every caller, including visibility and offset changes, goes through this removal
	        // first, so frames never pile up.
	        mHandler.removeCallbacks(mDrawFrame);  
	        if (mVisible) {  
	            mHandler.postDelayed(mDrawFrame, 40);  
	        }  
	    }  


		private void drawButterflies(Canvas c) {
            // The canvas state is restored after the sprites, so their rotations do not carry into
            // the next frame.
            c.save();
            calculateProjectPoints();
            drawpoint(c);
            c.restore();
		}
		
		/**
		 * Each sprite is drawn as two halves meeting at x. The left half spans from
		 * x-sizew+incrementoVolo to x and the right from x to x+sizew-incrementoVolo, so a larger
		 * incrementoVolo narrows both wings; with sizew 40 and incrementoVolo 10 each half is 30
		 * px wide. Both halves turn by incrementoRotazione degrees around (x, y+sizeh/2).
		 */
		void drawpoint(Canvas c) {

			for (int i=0 ;i<NUMBER;i++)
            {
				ThreeDPoint start = mRotatedPoints[i];
				rectangleLeft.set((int) start.x-start.sizew+start.incrementoVolo, 
								  (int) start.y, 
								  (int) start.x,
								  (int) start.y + start.sizeh
				);
	
				rectangleRight.set((int) start.x, 
							   (int) start.y,
							   (int) start.x+ start.sizew-start.incrementoVolo,
							   (int) start.y + start.sizeh
				);
				c.save();
				c.rotate((float)start.incrementoRotazione, start.x,start.y+start.sizeh/2);
				c.drawBitmap(farfalle[(start.bubbleType)],null,rectangleLeft,null);
				c.drawBitmap(farfalle[((start.bubbleType)+1)],null,rectangleRight,null);
				c.restore();
				
			}
		}
		
		/**
		 * Moves the wing offset by 2 every frame. In normal beating it runs up to just past
		 * sizew/2 and back to just below 0. While flap is true the direction reverses on every
		 * even incFlap, so the offset hovers within a few pixels. After the first 60 frames, each
		 * 60-frame cycle has 50 frames of normal beating and 10 of hovering.
		 */
		private void incrementaContatoriVolo(ThreeDPoint p){
			if (p.versoVolo)
				p.incrementoVolo+=2;
			else
				p.incrementoVolo-=2;

			if (p.flap){
				if (p.incFlap%2==0){
					if (p.versoVolo)
						p.versoVolo=false;
					else
						p.versoVolo=true;
				}
					
			}else{
				if (p.incrementoVolo > p.sizew/2)
					p.versoVolo=false;
				if (p.incrementoVolo < 0)
					p.versoVolo=true;
			}
			p.incFlap++;
			if (p.incFlap==60){
				p.flap = false;
				p.incFlap=0;
			}
			if (p.incFlap==50){
				p.flap = true;
			}
			
		}
		
		/**
		 * Advances every sprite by one frame. It reads motion state from mOriginalPoints and the
		 * previous drawn pose from mRotatedPoints, and writes the new pose back. The mode blocks
		 * are separate ifs, so a sprite switched from 3 to 4 or 5, or from 4 to 6, is also handled
		 * by the block for its new mode in the same frame.
		 */
		void calculateProjectPoints() {
	
			INC =(float)(INC+SPEED);
			if (INC>=1000)
				INC=1;
	
	
	        for (int i = 0; i < NUMBER; ++i) {

				ThreeDPoint p = mOriginalPoints[i];
	        	int size = p.sizeh;
				boolean verso = p.sizeversus;
				int type =  p.bubbleType;
				float newy = 0;
				float newx = 0;
				// Maps INC linearly onto [ang0, ang1]; only equation types 1 and 2 use the result.
				double ang = ang0 + (((ang1-ang0)*INC)/999);
				if (p.equationType==1){
					newx= (int)((screenSizeW-(p.sizeh))*(Math.sin(p.k1*(ang))+1)*0.5 );
					newy= (int)((screenSizeH-(p.sizeh))*(Math.sin(p.k2*(ang))+1)*0.5 );
				}
				if (p.equationType==2){
					newx= (int)((screenSizeW-(p.sizeh))*(Math.sin(p.k1*(ang))+1)*0.5 );
					newy= (int)((screenSizeH-(p.sizeh))*(Math.sin(p.k2*(ang))+1)*0.5 );
				}
	    		// Mode 3 moves forward along the arc at centre + (screenSizeH -
	    		// raggioCirconferenza) * (cos, sin) of the angle. With height 800 and an offset of
	    		// 100 the arc radius is 700, so at 270 degrees the sprite is 700 px above its
	    		// centre.
	    		if (p.equationType==3){
	    			if (p.incrementoAngolo > LIMIT_FARFALLA_FERMA){
	    				newx = mRotatedPoints[i].x;
	    				newy = mRotatedPoints[i].y;
	    				mRotatedPoints[i].incrementoRotazione = mRotatedPoints[i].incrementoRotazione;
	    				if (p.incrementoAngolo> LIMIT_FARFALLA_FERMA+50)
	    					p.incrementoAngolo=0;
	    			}
	    			else
	    			{
		    			double radian = Math.toRadians(p.angoloRotazione);
						newx = (float)(p.centerX + ((screenSizeH - p.raggioCirconferenza) *Math.cos(radian))) ;
		    			newy = (float)(p.centerY + ((screenSizeH - p.raggioCirconferenza)*Math.sin(radian))) ;	
			    		p.angoloRotazione += SPEED;
			    		// At the end of the window, or once off screen sideways, the sprite
			    		// changes its arc offset by 10 and reverses its step direction below 80 or
			    		// above screenSizeH-30. If it is still on screen it glides to the new arc
			    		// in mode 5; otherwise it simply runs the arc backwards in mode 4.
			    		if (p.angoloRotazione > p.MOON_ANGLE_END  || newx >screenSizeW+p.sizeh || newx < -p.sizeh){
			    			if (newx < screenSizeW && newx > 0 && newy < screenSizeH && newy > 0){
			    				p.equationType=5;
			    				p.incrementoAngolo = LIMIT_FARFALLA_FERMA+1;
					    		if (p.versoRotazione)
					    			p.raggioCirconferenza+= 10;
					    		else
					    			p.raggioCirconferenza-= 10;
					    		if (p.raggioCirconferenza < 80)
					    			p.versoRotazione = true;
					    		if (p.raggioCirconferenza > screenSizeH-30)
					    			p.versoRotazione = false;
			    				// The gap between the current point and the same angle on the new
			    				// arc. At 270 degrees, an offset grown by 10 gives arrivoY = -10,
			    				// which mode 5 covers at -10/90 per frame.
			    				p.arrivoX = newx-(p.centerX + ((screenSizeH - p.raggioCirconferenza) *Math.cos(radian))) ;
				    			p.arrivoY = newy-(p.centerY + ((screenSizeH - p.raggioCirconferenza)*Math.sin(radian))) ;	
			    			}else{
					    		p.equationType=4;
					    		if (p.versoRotazione)
					    			p.raggioCirconferenza+= 10;
					    		else
					    			p.raggioCirconferenza-= 10;
					    		if (p.raggioCirconferenza < 80)
					    			p.versoRotazione = true;
					    		if (p.raggioCirconferenza > screenSizeH-30)
					    			p.versoRotazione = false;
			    			}
			    		}
			    		// Heading in mode 3 is the arc angle plus 180 degrees; mode 4 uses the
			    		// angle itself, and the glides in modes 5 and 6 turn between the two.
			    		mRotatedPoints[i].incrementoRotazione =  p.angoloRotazione +180;
			    	}
	    			p.incrementoAngolo++;
	    		}
				// Mode 4 runs the arc backwards, with angles decreasing towards MOON_ANGLE_START
				// and arc offset steps of 20; leaving it on screen starts the mode 6 glide, and
				// otherwise the sprite returns to mode 3.
				if (p.equationType==4){
	    			if (p.incrementoAngolo > LIMIT_FARFALLA_FERMA){
	    				newx = mRotatedPoints[i].x;
	    				newy = mRotatedPoints[i].y;
	    				mRotatedPoints[i].incrementoRotazione = mRotatedPoints[i].incrementoRotazione;
	    				if (p.incrementoAngolo> LIMIT_FARFALLA_FERMA+50)
	    					p.incrementoAngolo=0;
	    			}
					else{
		    			double radian = Math.toRadians(p.angoloRotazione);
						newx = (float)(p.centerX + ((screenSizeH - p.raggioCirconferenza) *Math.cos(radian))) ;
		    			newy = (float)(p.centerY + ((screenSizeH - p.raggioCirconferenza)*Math.sin(radian))) ;	
			    		p.angoloRotazione -= SPEED;
		
			    		if (p.angoloRotazione < p.MOON_ANGLE_START || newx >screenSizeW+p.sizeh || newx < -p.sizeh){
			    			if (newx < screenSizeW && newx > 0 && newy < screenSizeH && newy > 0){
			    				p.equationType=6;
			    				p.incrementoAngolo = LIMIT_FARFALLA_FERMA+1;
					    		if (p.versoRotazione)
					    			p.raggioCirconferenza+= 20;
					    		else
					    			p.raggioCirconferenza-= 20;
					    		if (p.raggioCirconferenza < 80)
					    			p.versoRotazione = true;
					    		if (p.raggioCirconferenza > screenSizeH-30)
					    			p.versoRotazione = false;
			    				p.arrivoX = newx-(p.centerX + ((screenSizeH - p.raggioCirconferenza) *Math.cos(radian))) ;
				    			p.arrivoY = newy-(p.centerY + ((screenSizeH - p.raggioCirconferenza)*Math.sin(radian))) ;	

			    			}else{
			    				p.equationType=3;
					    		if (p.versoRotazione)
					    			p.raggioCirconferenza+= 20;
					    		else
					    			p.raggioCirconferenza-= 20;
					    		if (p.raggioCirconferenza < 80)
					    			p.versoRotazione = true;
					    		if (p.raggioCirconferenza > screenSizeH-30)
					    			p.versoRotazione = false;
			    			}
			    		}
			    		mRotatedPoints[i].incrementoRotazione =  p.angoloRotazione;
	    			}
			    	p.incrementoAngolo++;
	    		}
				
	    		// Glide: the counter starts at 202 and the glide ends once it passes 290, so about
	    		// 90 frames each move 1/90 of arrivoX/arrivoY and turn 2 degrees, 180 degrees in
	    		// all, before the sprite resumes the arc in mode 4.
	    		if (p.equationType==5){
					newx = (float)(mRotatedPoints[i].x -(p.arrivoX /90));
					newy = (float)(mRotatedPoints[i].y -(p.arrivoY /90));
					mRotatedPoints[i].incrementoRotazione = mRotatedPoints[i].incrementoRotazione -2;
		    		if (p.incrementoAngolo > 290){
		    			p.incrementoAngolo= 0;
		    			p.equationType = 4;
		    		}
		    		p.incrementoAngolo++;
	    		}
	    		// Mirror of mode 5: the sprite turns +2 degrees per frame and then resumes mode 3.
	    		if (p.equationType==6){
					newx = (float)(mRotatedPoints[i].x -(p.arrivoX /90));
					newy = (float)(mRotatedPoints[i].y -(p.arrivoY /90));
					mRotatedPoints[i].incrementoRotazione = mRotatedPoints[i].incrementoRotazione +2;
		    		if (p.incrementoAngolo > 290){
		    			p.incrementoAngolo= 0;
		    			p.equationType = 3;
		    		}
		    		p.incrementoAngolo++;
	    		}				
				int newsize ;
	    		// Size changes by 1 per frame only while the sprite is not paused or gliding, and
	    		// it reverses below minsize or above MAX_SIZE; a size of 59 with a minsize of 60
	    		// grows next frame.
	    		if (p.incrementoAngolo < LIMIT_FARFALLA_FERMA){  		
					newsize = calculatesize(size, verso);				    
						if (newsize < p.minsize)
							verso = true;
						else if (newsize > MAX_SIZE)
							verso = false;
	    		}else{
	    			newsize = mRotatedPoints[i].sizeh;
	    		}
	    		
	            // Sizes and direction go to both arrays so that the next frame reads the current
	            // size from mOriginalPoints; positions live only in mRotatedPoints, which the
	            // pause and glide modes read back.
	            mRotatedPoints[i].x = newx;  
	            mRotatedPoints[i].y = newy; 
	            mRotatedPoints[i].sizeh = newsize;  
	            mOriginalPoints[i].sizeh = newsize;  
	            mRotatedPoints[i].sizew = newsize/2;  
	            mOriginalPoints[i].sizew = newsize/2;  
	            mRotatedPoints[i].sizeversus = verso;  
	            mOriginalPoints[i].sizeversus = verso;  
	            mRotatedPoints[i].bubbleType = type;
	            mOriginalPoints[i].bubbleType = type;
	            // Wing beat is advanced on the drawn pose, the only place where incrementoVolo is
	            // kept.
	            incrementaContatoriVolo(mRotatedPoints[i]);
	            
	            
	        }  	
	    }  
		
		
		/**
		 * Returns the size moved one step: +1 when verso is true, -1 otherwise.
		 */
		private int calculatesize(int size2, boolean verso) {
			int sizeRet;
			if(verso)
				sizeRet = size2+1;
			else
				sizeRet = size2-1;
			
			return sizeRet;
		}
			    
		

		/** Marks the butterfly under the current touch point as hit. */ 
		    void drawTouchPoint(Canvas c) { 
	        // Scans from the last sprite, which drawpoint draws on top, and hits against the box
	        // from (x, y) to (x+sizew, y+sizeh). Only the first sprite not yet hit is marked, and
	        // then the scan stops.
	        if (mTouchX >=0 && mTouchY >= 0) {  
	        	int n = mOriginalPoints.length;
	            for (int i = n - 1; i >= 0; i--) {  
	                ThreeDPoint p = mRotatedPoints[i];  
	                
	                
	              
	                rectangle.set((int)p.x, 
                              (int)p.y, 
                              (int)p.x +p.sizew,
                              (int)p.y +p.sizeh );
	                if (rectangle.contains((int)mTouchX, (int)mTouchY)){  
	                        if (!p.isBoom){  
	                            p.isBoom = true;  
	                            p.xBoom = p.x;  
	                            p.yBoom = p.y;
	                            p.sizeversus= true;
	                            return;  
	                        }  
	                    }  
	                }  
	            }  
	        }  




}

    /**
     * Decodes the photo once at full size to learn its dimensions, then picks a power-of-two
     * sample size. It recycles that bitmap, opens the URI again and decodes it as RGB_565, then
     * fits the result to the screen by OPT_FOTO. A missing file or any other failure leaves sfondo
     * null, while running out of memory also sets UriSfondo to "out".
     */
    public  void getSfondo(String lSfondo)  {
    	Uri foto = Uri.parse(lSfondo);
    	
    	InputStream is = null;
        Bitmap mBitmapFull=null;
        // Stays 1, no subsampling, for small images or when the ratio calculation throws.
        int opsSize=1;
		try {
	    	try {
				// first open input stream to read bitmap into. This
				// should not be null most of the time.
				is = getContentResolver().openInputStream(foto);
				// decode the stream into a bitmap
				mBitmapFull = BitmapFactory.decodeStream(is);
			} catch (FileNotFoundException ex) {
				// This should not happen most of the time...
				ex.printStackTrace();
				try {
					is = getContentResolver().openInputStream(foto);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// make sure we close things on error
				if (is != null)
					is.close();
				sfondo=null;
				return;
			} catch (OutOfMemoryError ex) {
				// This can happen if the file is really big!
				ex.printStackTrace();
				// make sure we close things on error
				if (is != null)
					is.close();
				UriSfondo="out";
				sfondo=null;
				return;
			} catch (Exception ex) {
				// unexpected error condition
				ex.printStackTrace();
				// make sure we close things on error
				if (is != null)
					is.close();
				sfondo=null;
				return;
			}		
		
			rectScreen = new Rect(0,0,screenSizeW,screenSizeH);

			if (OPT_FOTO==1){
				 drawColor = false;
					
					Boolean pari = false;
					// pari is true when the height differs from the screen's at least as much as
					// the width does; the sample size then follows the height ratio.
					if (Math.abs(mBitmapFull.getHeight() - screenSizeH) >=  (Math.abs(mBitmapFull.getWidth() - screenSizeW)) )
						pari = true;
					else 
						pari = false;
					
	    			// Subsampling is considered only when height*width*2 is at least 40000, that
	    			// is for images of 20000 pixels or more.
	    			if ((mBitmapFull.getHeight()*mBitmapFull.getWidth()*2) >= (200*200)){
		    			try {
							double dim = 0f;
							// Integer division gives a whole ratio: a 2448-high image on an
							// 800-high screen gives 3, log2 3 floors to 1, so the sample size is
							// 2. A ratio of 0 gives pow(2, -Infinity) = 0, which BitmapFactory
							// treats like 1.
							if (pari)
								dim = mBitmapFull.getHeight() /screenSizeH;
							 else 
							 	dim = mBitmapFull.getWidth() /screenSizeW;
		
		    				opsSize = (int) Math.pow(2, Math.floor(Math.log(dim) / Math.log(2)));
		    			} catch (Exception e) {
							e.printStackTrace();
						}
	    			}				

					BitmapFactory.Options opts = new BitmapFactory.Options();
			         opts.inDither=true;
			         opts.inPreferredConfig=Bitmap.Config.RGB_565;
			         opts.inSampleSize= opsSize;
	                  						 
			        
			        mBitmapFull.recycle();
			        // Mode 1 decodes from a freshly opened stream and stretches to exactly the
			        // screen size, ignoring the aspect ratio.
			        is.close();
			        is = getContentResolver().openInputStream(foto);
			        Bitmap mBitmapSampled = BitmapFactory.decodeStream(is,rectScreen,opts);
					sfondo = Bitmap.createScaledBitmap(mBitmapSampled, screenSizeW, screenSizeH, false);
				    if (mBitmapSampled != sfondo)
				    	mBitmapSampled.recycle();
				
			 }
			 
			if (OPT_FOTO==2){
				Boolean pari = false;
				if (Math.abs(mBitmapFull.getHeight() - screenSizeH) >=  (Math.abs(mBitmapFull.getWidth() - screenSizeW)) )
					pari = true;
				else 
					pari = false;
				
				if ((mBitmapFull.getHeight()*mBitmapFull.getWidth()*2) >= (200*200)){
	    			try {
						double dim = 0f;
						if (pari)
							dim = mBitmapFull.getHeight() /screenSizeH;
						 else 
						 	dim = mBitmapFull.getWidth() /screenSizeW;

	    				opsSize = (int) Math.pow(2, Math.floor(Math.log(dim) / Math.log(2)));
	    			} catch (Exception e) {
						e.printStackTrace();
					}
				}
		      
					
				BitmapFactory.Options opts = new BitmapFactory.Options();
		        opts.inDither=true;
		        opts.inPreferredConfig=Bitmap.Config.RGB_565;
		        opts.inSampleSize= opsSize;


		        mBitmapFull.recycle();

			 	is.close();
			 	is = getContentResolver().openInputStream(foto);
			 	sfondo = BitmapFactory.decodeStream(is,rectScreen,opts);
			 
			 	// When the decoded image covers the screen, it is scaled along the axis with the
			 	// larger mismatch. For 1200x1600 on 480x800 the height gap of 800 beats the width
			 	// gap of 720, so the result is 600x800, drawn from 0,0.
			 	if (sfondo.getWidth() >= screenSizeW && sfondo.getHeight() >= screenSizeH){
			 		if (Math.abs(sfondo.getHeight() - screenSizeH) >=  (Math.abs(sfondo.getWidth() - screenSizeW)) ){
			 			int width = screenSizeH*sfondo.getWidth() / sfondo.getHeight();
			 			sfondo = Bitmap.createScaledBitmap(sfondo, width, screenSizeH, false);
			 		}else{
			 			int height = sfondo.getHeight()*screenSizeW / sfondo.getWidth();
			 			sfondo = Bitmap.createScaledBitmap(sfondo, screenSizeW, height, false);
			 		} 		
			 		
			 		// If either side now falls short, the image is centred on black through
			 		// drawColor, left and top.
			 		if (sfondo.getWidth() < screenSizeW || sfondo.getHeight() < screenSizeH){
						drawColor = true;
						if (sfondo.getHeight() < screenSizeH)
					 		top=screenSizeH/2-sfondo.getHeight()/2;
					 	else
					 		top=0;				
					 	
						if (sfondo.getWidth() < screenSizeW)
							left=screenSizeW/2-sfondo.getWidth()/2;
						else
							left=0;
			        }
			 	}else{
			 		drawColor = true;
					if (sfondo.getHeight() < screenSizeH)
				 		top=screenSizeH/2-sfondo.getHeight()/2;
				 	else
				 		top=0;				
				 	
					if (sfondo.getWidth() < screenSizeW)
						left=screenSizeW/2-sfondo.getWidth()/2;
					else
						left=0;			 		
			 	}
			}
			
			// Mode 3 scales the image to cover the screen and then cuts out a screen-sized middle
			// part.
			if (OPT_FOTO==3){
				 drawColor = false;
					
					Boolean pari = false;
					if (Math.abs(mBitmapFull.getHeight() - screenSizeH) >=  (Math.abs(mBitmapFull.getWidth() - screenSizeW)) )
						pari = true;
					else 
						pari = false;
					
					if ((mBitmapFull.getHeight()*mBitmapFull.getWidth()*2) >= (200*200)){	
						try {
							double dim = 0f;
							if (pari)
								dim = mBitmapFull.getHeight() /screenSizeH;
							else 
								dim = mBitmapFull.getWidth() /screenSizeW;

							opsSize = (int) Math.pow(2, Math.floor(Math.log(dim) / Math.log(2)));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inDither=true;
			         opts.inPreferredConfig=Bitmap.Config.RGB_565;
			         opts.inSampleSize= opsSize;

			        mBitmapFull.recycle();
			        is.close();
			        is = getContentResolver().openInputStream(foto);
			        Bitmap mBitmapSampled = BitmapFactory.decodeStream(is,rectScreen,opts);
			       
			        // Short images at least as wide in shape as the screen are scaled to the screen
			        // height and cropped sideways. For
			        // 640x480 on 480x800 the width becomes 1066 and the crop starts at 533-240 =
			        // 293.
			        if(mBitmapSampled.getHeight() <= screenSizeH && mBitmapSampled.getWidth()*screenSizeH >= screenSizeW*mBitmapSampled.getHeight()){
			        	int lunghezzaCrop = mBitmapSampled.getWidth()*screenSizeH/mBitmapSampled.getHeight();
			        	Bitmap mBitmapScaled = Bitmap.createScaledBitmap(mBitmapSampled, lunghezzaCrop, screenSizeH, false); 	
				        if (mBitmapScaled != mBitmapSampled)
				        	mBitmapSampled.recycle();
				      	lunghezzaCrop = lunghezzaCrop/2 - screenSizeW/2;    
				        sfondo = Bitmap.createBitmap(mBitmapScaled,lunghezzaCrop, 0, screenSizeW, screenSizeH);
				        if (mBitmapScaled != sfondo)
				        	mBitmapScaled.recycle();	
			        }else {
			        	// Narrow images, tall or narrower in shape than the screen, are scaled to
			        	// the screen width and cropped vertically around the middle.
			        	if(mBitmapSampled.getWidth() <= screenSizeW){
				        	int lunghezzaCrop = mBitmapSampled.getHeight()*screenSizeW/mBitmapSampled.getWidth();
				        	Bitmap mBitmapScaled = Bitmap.createScaledBitmap(mBitmapSampled, screenSizeW, lunghezzaCrop, false); 	
					        if (mBitmapScaled != mBitmapSampled)
					        	mBitmapSampled.recycle();
					        lunghezzaCrop = lunghezzaCrop/2 - screenSizeH/2; 
					        sfondo = Bitmap.createBitmap(mBitmapScaled,0, lunghezzaCrop, screenSizeW, screenSizeH);
							mBitmapScaled.recycle();
			        	}else{
			        		// Images larger on both sides are cropped around the centre without
			        		// scaling.
			        		int larghezzaCrop = mBitmapSampled.getWidth()/2 - screenSizeW/2;
			        		int altezzaCrop = mBitmapSampled.getHeight()/2 - screenSizeH/2;
			        		sfondo = Bitmap.createBitmap(mBitmapSampled, larghezzaCrop, altezzaCrop, screenSizeW, screenSizeH);
			        		mBitmapSampled.recycle();
			        	}
			        }				
			}
	
		} catch (FileNotFoundException ex) {
			sfondo = null;
			ex.printStackTrace();
		} catch (Exception ex) {
			sfondo = null;
			// unexpected error condition
			ex.printStackTrace();
			return;
		} finally {
			// make sure we close things
			if (mBitmapFull != null && !mBitmapFull.isRecycled()) {
					mBitmapFull.recycle();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}	
		return;
	}


    /**
     * Looks up a static int field of R.drawable by name through reflection and returns it as a
     * resource id. Every failure is logged and rethrown, and the caller then tries sfondo1.
     */
    public static int getIdFromResourceString(String name) throws Exception {
        try {
        	Class<?> resdrawable = R.drawable.class;
            Field res = resdrawable.getDeclaredField(name);
            // For a static field the instance argument is ignored, so any object works here.
            return (res.getInt(new String("")));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw e;
        } catch (SecurityException e) {
            e.printStackTrace();
            throw e;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw e;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            throw e;
        } 
    }	

    	/**
    	 * Mutable per-sprite record: each sprite has one instance holding motion state and size in
    	 * mOriginalPoints, and another holding the drawn position, size, rotation and wing beat in
    	 * mRotatedPoints.
    	 */
    	static class ThreeDPoint {		
			float x;
			float y;
			int sizeh;
			int sizew;
			int maxsize;
			int minsize;
			double k1;
			double k2;
			int startsize;
			int startX;
			int startY;
			int bubbleType;
			boolean sizeversus;
			boolean isBoom;
			public float oldx;
			public float oldy;
			float xBoom;  
		    float yBoom;
		    int alphaBoom;
		    /**
		     * Frame counter for pauses and glides, compared with LIMIT_FARFALLA_FERMA and 290.
		     */
		    public int incrementoAngolo;
		    /**
		     * Subtracted from screenSizeH to give the arc radius, so a larger value means a
		     * tighter arc.
		     */
		    public int raggioCirconferenza;
		    /**
		     * Gap to the new arc, covered over a 90-frame glide.
		     */
		    public double arrivoX;
		    public double arrivoY;
		    public int centerX;
		    public int centerY;
		    /**
		     * Window of arc angles in degrees, set by setCenterAndAngle.
		     */
		    public int MOON_ANGLE_START;
		    public int MOON_ANGLE_END;
		    /**
		     * Motion mode: 3 and 4 run the arc forwards and backwards, 5 and 6 are the glides
		     * between them.
		     */
		    public int equationType;
		    int incrementoVolo=0;
		    boolean versoVolo=true;
		    boolean flap = true;
		    int incFlap=0;
		    /**
		     * Current position on the arc in degrees; incrementoRotazione is the canvas rotation
		     * in degrees used in drawpoint.
		     */
		    double angoloRotazione = 0;
		    double incrementoRotazione = 0;
		    public boolean versoRotazione = true;
		    
		    /**
		     * A new point starts not hit, with alphaBoom at 255.
		     */
		    public ThreeDPoint(){
		    	isBoom = false;  
			    alphaBoom = 255; 
			}
		}	   

}
