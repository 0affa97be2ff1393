/*
 * Loads one bold CJK typeface from the app's files directory, choosing the font file by the device
 * locale on the first call, and shares it across the process. getInstance builds the single
 * instance under a class lock and sets the static typeface, which getTypeface then returns.
 */
package com.prisania.easiwaycorp.android.CommonAPI.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.io.File;

public class NotoSansTypefaceLoader {

    private static Typeface typeface;
    private static NotoSansTypefaceLoader instance;

    /**
     * Maps a locale string to a font file name. For example, "zh_TW" gives
     * "NotoSansCJKtc-Bold.otf", and any unlisted locale, such as "en_US", gives the kr file.
     */
    private static String fontFileName(String locale) {
        String ret = "NotoSansCJK";

        if (locale.equals("zh_CN")) {
            ret += "sc";
        }
        else if (locale.equals("zh_TW")) {
            ret += "tc";
        }
        else if (locale.equals("ja_JP")) {
            ret += "jp";
        }
        else {
            ret += "kr";
        }

        ret += "-Bold.otf";

        return ret;
    }

    public static NotoSansTypefaceLoader getInstance(Context context) {
        synchronized (NotoSansTypefaceLoader.class) {
            if (instance == null) {
                instance = new NotoSansTypefaceLoader();

                // The fallback is set first, so a missing or unreadable file leaves the platform
                // bold face in place.
                typeface = Typeface.DEFAULT_BOLD;
                // The locale is read only on the first call, so a later locale change keeps the
                // face chosen then.
                String currentLocale = context.getResources().getConfiguration().locale.toString();

                File file = new File(context.getFilesDir(), fontFileName(currentLocale));

                if (file.exists()) {
                    try {
                        Log.i("NotoSansBold",file.toString());
                        typeface = Typeface.createFromFile(file);
                    } catch(Exception e) {
                        Log.e("NotoSansBold", "NotoSansBold load fail");
                        file.deleteOnExit();
                        e.printStackTrace();
                    }
                }
            }

            return instance;
        }
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
