package unnamed;

import android.graphics.Typeface;
import android.os.Handler;

public class FontResultDispatcher {
    public final Handler handler;
    public final FontFetcher.FontCallback callback;

    public FontResultDispatcher(FontFetcher.FontCallback callback, Handler handler){
        this.callback = callback;
        this.handler = handler;
    }

    public final void postStatusCode(final int statusCode) {
        handler.post(new Runnable(){
            @Override
            public void run() {
                callback.onFailed(statusCode);
            }
        });
    }

    public void dispatchResult(FontLoader.FontResult result) {
        if (result.isSuccess()){
            postTypeface(result.typeface);
        } else {
            postStatusCode(result.status);
        }
    }

    public final void postTypeface(final Typeface typeface){
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRetrieved(typeface);
            }
        });
    }
}
