/*
 * A clickable text span whose behaviour depends on a mode. Web-mode links open the app's own web
 * screen through AppHelper, passing the stored title. Email-mode links use URLSpan's default
 * handling and show a toast if that throws.
 */
package mobi.zendanix.gamecenter.util;

import android.content.Context;
import android.os.Parcel;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Toast;

import mobi.zendanix.gamecenter.helper.AppHelper;

public class MyURLSpan extends URLSpan {
	
	public static final int MODEL_WEB_URL=1;  
	public static final int MODEL_EMAIL_URL=2;
	private int model;
	private String title="";

    /**
     * Spans built from a Parcel keep model at 0, which matches neither mode, so clicking them does
     * nothing.
     */
    public MyURLSpan(Parcel src) {
        super(src);
    }

    public MyURLSpan(String url,int model) {
        super(url);
        this.model=model;
    }

    public MyURLSpan(String url, String title){
    	super(url);
    	model=MODEL_WEB_URL;
    	this.title=title;
    }
    
    @Override
    public void onClick(View view) {
        // Any model value other than the two constants is ignored.
        if (model==MODEL_WEB_URL) {
        	Context context=view.getContext();
        	AppHelper.showWebActivity(context, title, getURL(),"", null);
        }else if (model==MODEL_EMAIL_URL) {
        	try {
        		super.onClick(view);
			} catch (Exception e) {
				Toast.makeText(view.getContext(), "没有应用可执行此操作", Toast.LENGTH_SHORT).show();
			}
		}
    }
}
