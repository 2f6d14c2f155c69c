/*
 * Switches a debug mode on or off from the clipboard, and while it is on, forwards request data to
 * a dialog. init reads the primary clip. Plain text equal to the Base64 form of the app's package
 * name sets the stored flag, hides the floating window and starts DebugService. Any other content
 * stops the service and clears the flag, and an exception wipes the stored preferences. show
 * checks that persisted flag on every call before building a JSON string and handing it to a
 * DebugDataControl kept per Context.
 */
package com.dalvatra.customdebug;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

/**
 * 1.是否开启debug
 * 2.开启debug后就开启浮动按钮
 * 3.debug，检测剪切板，数据执行相关操作
 */

public class DebugCommand {
    /**
     * Set only when init starts the service, so every stop branch skips stopService until a start
     * has happened in this process.
     */
    private static Intent intent;
    private static DebugDataControl dataControl;

    public static void init(Context context) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (!clipboardManager.hasPrimaryClip()) {
                return;
            }
            if (!(clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
                //非纯文本不能直接转换成字符串，所以如果不是纯文本，就关闭debug
                if (intent != null) {
                    context.stopService(intent);
                }
                DebugSPreferences.getInstance(context).setDebug(false);
            } else {
                // Only the first item of the clip is compared.
                ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
                if (item.getText() != null) {
                    String pasteData = item.getText().toString();

                    //SDK中的android.util包拉取包名编码得到正确值
                    String encodedPackageName = Base64.encodeToString(context.getPackageName().getBytes(), Base64.DEFAULT);
                    // Base64.DEFAULT ends its output with a newline, so the pasted text is
                    // compared with a newline appended rather than trimming the encoded value.
                    if (encodedPackageName.equals(pasteData + '\n')) {
                        // A repeat paste after the service was started with the flag still set
                        // returns here, so the service is not started again and isShow is not
                        // reset.
                        if (intent != null && DebugSPreferences.getInstance(context).getDebug()) {
                            return;
                        }
                        //开启调试
                        DebugSPreferences.getInstance(context).setDebug(true); //开启debug
                        DebugSPreferences.getInstance(context).setIsShow(false);//默认浮动窗不开启
                        intent = new Intent(context, DebugService.class);
                        context.startService(intent);
                    } else {
                        if (intent != null) {
                            context.stopService(intent);
                        }
                        DebugSPreferences.getInstance(context).setDebug(false);
                    }
                } else {
                    if (intent != null) {
                        context.stopService(intent);
                    }
                    DebugSPreferences.getInstance(context).setDebug(false);
                }
            }
        } catch (Exception e) {
            if (intent!=null){
                context.stopService(intent);
            }
            // Any exception removes every stored key, isShow included, not only the debug flag.
            DebugSPreferences.getInstance(context).clear();
        }
    }


    /**
     * params and result are inserted without quotes or escaping, so they must already be JSON
     * text: url a, params {} and result [] give {"url":"a","params":{},"result":[]}.
     */
    public static void show(Context context, String url, String params, String result) {
        boolean debug = DebugSPreferences.getInstance(context).getDebug();
        if (!debug) {
            return;
        }
        String data = "{\"url\":\"" + url + "\",\"params\":" + params + ",\"result\":" + result + "}";
        //同一界面共用一个control，新的dialog替换上一个
        if (dataControl == null || dataControl.mContext != context) {
            // Reference comparison, so a different Context such as another Activity gets a fresh
            // control and the old one is dropped.
            dataControl = new DebugDataControl(context);
        }
        dataControl.show(data);

    }

}
