package unnamed;

import android.graphics.Typeface;
import android.os.Handler;

import androidx.core.provider.FontsContractCompat;

public class FontResultDispatcher {
    public final Handler handler;
    public final FontsContractCompat.FontRequestCallback callback;

    public FontResultDispatcher(FontsContractCompat.FontRequestCallback callback, Handler handler){
        this.callback = callback;
        this.handler = handler;
    }

    public final void postStatusCode(final int statusCode) {
        handler.post(new Runnable(){
            @Override
            public void run() {
                callback.onTypefaceRequestFailed(statusCode);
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
                callback.onTypefaceRetrieved(typeface);
            }
        });
    }
}
