/*
 * Converts between dp and pixels using the display density of the context's resources. getDip
 * truncates applyDimension's result, DipToPixels rounds to the nearest pixel, and PixelsToDip
 * returns the unrounded quotient.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class MetricUtil {
	
    
    public static int getDip(Context context,float length){
		DisplayMetrics dm=context.getResources().getDisplayMetrics();
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, length,dm);
	}
	
	public static int DipToPixels(Context context, int Dips){
		float SCALE=context.getResources().getDisplayMetrics().density;
		float valueDips=Dips;
		// Adding 0.5 before the int cast rounds the value. At density 1.5, 11 dp gives 16.5 + 0.5
		// = 17 px instead of a truncated 16.
		return (int) (valueDips*SCALE+0.5f);
	}
	
	public static float PixelsToDip(Context context, int Pixels){
		float SCALE=context.getResources().getDisplayMetrics().density;
		return Pixels/SCALE;
	}


}
