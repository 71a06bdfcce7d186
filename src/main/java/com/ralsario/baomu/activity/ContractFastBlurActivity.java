/*
 * Shows a contract prompt over a blurred image of MainActivity's current window. initViews reads
 * the target URL from the "data" extra, then captures MainActivity's decor view, shrinks it
 * eightfold, blurs it and sets the result as the root layout's background. The deal button opens
 * NoTitleH5Activity with that URL and finishes this screen. The back key is swallowed, so the
 * button is the way out. MainActivity.instance must be set before this activity is created.
 */
package com.ralsario.baomu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralsario.baomu.R;
import com.ralsario.baomu.util.BlurUtils;

/**
 * 合同
 * 带模糊效果的快捷Activity
 */
public class ContractFastBlurActivity extends BaseActivity {
	private LinearLayout rootLayout;
	private Button dealButton ;
	private int screenWidth,screenHeight;
	private int statusBarTop;
	/**
	 * URL passed on to NoTitleH5Activity under the key "url".
	 */
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contract_fast_blur);
		initViews();
		setListeners();
	}

	private void initViews() {
		rootLayout = (LinearLayout)findViewById(R.id.ll);
		dealButton = (Button)findViewById(R.id.btn_contract_deal);
		if(getIntent()!=null){
			url=getIntent().getStringExtra("data");
		}
		
		DisplayMetrics dm =new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight= dm.heightPixels;
		
	    Rect frame = new Rect(); 
	    // Measures MainActivity's window, not this one; frame.top is the height above its visible
	    // area.
	    MainActivity.instance.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
	    statusBarTop = frame.top; 
		blurBackground(rootLayout);
	}
	private void blurBackground(final LinearLayout layout) {
		View decorView = MainActivity.instance.getWindow().getDecorView();
		decorView.setDrawingCacheEnabled(true);
		// The drawing cache holds what MainActivity currently shows; it can be null, in which case
		// no background is set.
		Bitmap bmp =decorView.getDrawingCache() ;
		if(bmp != null){
		    // Downscaling by 8 makes the blur cheaper, e.g. a 1080×1920 capture becomes 135×240.
		    final Bitmap bitmap = Bitmap.createBitmap((int) (bmp.getWidth() / 8f), (int) (bmp.getHeight() / 8f), Bitmap.Config.ARGB_8888);
             
		    Canvas canvas = new Canvas(bitmap);
		    // Scaling the canvas by 1/8 makes the full-size capture fit the small bitmap when
		    // drawn at 0,0; the filter flag smooths the shrink.
		    canvas.scale(1/8f, 1/8f);
		    Paint paint = new Paint();
		    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		    canvas.drawBitmap(bmp, 0, 0, paint);
		    // The cache is turned off once the pixels have been copied into the small bitmap.
		    decorView.setDrawingCacheEnabled(false);
		    // Blurs the small bitmap with radius 15 through BlurUtils.
		    final Bitmap blurredBitmap =BlurUtils.blur(this, bitmap,15);
		    
		    // Posting sets the background from the layout's message queue, after the current
		    // layout pass.
		    layout.post(new Runnable(){
		        @SuppressWarnings("deprecation")
				@Override
		        public void run() {
		            layout.setBackgroundDrawable(new BitmapDrawable(blurredBitmap));
		        }
		    });
		}
	}

	private void setListeners() {
		dealButton.setOnClickListener(clickListener);
		dealButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {  
	                case MotionEvent.ACTION_DOWN:  
	                	// Gives the pressed look on touch-down and restores the normal look on
	                	// release.
	                	dealButton.setTextColor(Color.parseColor("#d6d6d6"));
	                	dealButton.setBackgroundResource(R.drawable.bg_login_deal_touch);
	                    break;  
	                case MotionEvent.ACTION_UP:  
	                	dealButton.setTextColor(getResources().getColor(R.color.white));
	                	dealButton.setBackgroundResource(R.drawable.bg_login);
	                    break;  
	                default:  
	                    break;  
	            }  
				// Returning false leaves the event unconsumed, so the click listener still fires.
				return false;
			}
		});
	}
	
	OnClickListener clickListener = new OnClickListener() {
		
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.btn_contract_deal:
					Intent intent = new Intent(ContractFastBlurActivity.this, NoTitleH5Activity.class);
					Bundle bundle = new Bundle();
	           		bundle.putString("url", url);
	           		intent.putExtras(bundle);
	           		startActivity(intent);
					// Finishing here means back from the web page does not show this prompt again.
					ContractFastBlurActivity.this.finish();
					break;
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Consumes the back key, so only the deal button leaves this screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
